/*
 * Feeds a RecyclerView of area entries, and each row is drawn by AreaViewHolder. updateAreaList
 * swaps in a new list and rebinds every row, and tapping a row hands its model to areaCallBack.
 * getPositionForSection maps a letter to the first row filed under it, for jumping within the
 * list.
 */
package com.cydelix.call.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cydelix.call.AreaChoiceActivity
import com.cydelix.call.bean.AreaSortModel
import com.cydelix.tangmeeting.AppResources

class AreaSortAdapter : RecyclerView.Adapter<AreaViewHolder>() {

    /**
     * Stays null until updateAreaList is first called, and until then the item count is 0.
     */
    private var areaList: List<AreaSortModel>? = null
    var areaCallBack: AreaChoiceActivity.AreaCodeCallBack? = null

    override fun getItemCount(): Int {
        return areaList?.size ?: 0
    }

    // Returns the first position whose sort letter matches the given section char, or -1
    fun getPositionForSection(section: Int): Int {
        val count = getItemCount()
        for (i in 0..<count) {
            val sortStr = areaList!![i].sortLetters
            // Comparison is by char code. For example, sortLetters "b" uppercases to 'B', which is
            // code 66 and matches section 66. The loop returns on the first match.
            val firstChar = sortStr!!.uppercase()[0]
            if (firstChar.code == section) {
                return i
            }
        }
        return -1
    }

    fun updateAreaList(userList: List<AreaSortModel>) {
        areaList = userList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: AreaViewHolder, position: Int) {
        // The area is captured at bind time, so a click reports the model this row was last bound
        // with.
        val area = areaList?.get(holder.layoutPosition)
        holder.bindData(area)
        holder.itemView.setOnClickListener {
            areaCallBack?.areaCode(area)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AreaViewHolder {
        val binding = LayoutInflater.from(parent.context).inflate(
            AppResources.layout.gnet_layout_areacode_item,
            parent, false
        )
        return AreaViewHolder(binding)
    }
}
