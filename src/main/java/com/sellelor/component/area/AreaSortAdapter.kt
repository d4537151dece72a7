/*
 * Renders the area list in a RecyclerView, forwards row taps to the activity's callback, and maps
 * a side-bar letter to the first row whose sort letter matches. The list is held by reference and
 * replaced as a whole by updateAreaList, which redraws every row.
 */
package com.sellelor.component.area

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.component.R_2

internal class AreaSortAdapter : RecyclerView.Adapter<AreaViewHolder>() {
    private var areaList:List<AreaSortModel>?=null
    var areaCallBack:AreaChoiceActivity.AreaCodeCallBack?=null
    override fun getItemCount(): Int = areaList?.size?:0

    /**
     * 根据首字母的值获取数据所在列表中的位置
     *
     * @param section 首字母
     * @return 初次出现该字母地位于列表的位置
     */
    fun getPositionForSection(section: Int): Int {
        // A linear scan over the current list, so after filtering it only finds positions among
        // the filtered rows.
        val count = itemCount
        for (i in 0 until count) {
            val sortLetters = areaList?.get(i)?.sortLetters?.toUpperCase()
            if (sortLetters!![0].toInt() == section) {
                return i
            }
        }
        return -1
    }

    fun updateAreaList(userList: List<AreaSortModel>){
        this.areaList=userList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: AreaViewHolder, position: Int) {
        val areaModel=areaList?.get(holder.layoutPosition)
        holder.bindData(areaModel)
        // The listener captures the model bound at this moment; with no callback set, taps do
        // nothing.
        holder.itemView.setOnClickListener {
            areaCallBack?.areaCode(areaModel)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AreaViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R_2.layout.qs_comp_layout_area_code_item, parent, false)
        return AreaViewHolder(view)
    }
}
