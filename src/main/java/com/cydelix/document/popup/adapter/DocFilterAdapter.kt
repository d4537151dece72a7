/*
 * A grid adapter that holds its own copy of the filter list and keeps at most one entry selected
 * through tap toggling; filter returns the first selected model, or null.
 */
package com.cydelix.document.popup.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.cydelix.document.popup.bean.DocFilterModel
import com.cydelix.tangmeeting.R_2

class DocFilterAdapter : RecyclerView.Adapter<DocFilterVH>() {

    private var mData: List<DocFilterModel>? = null

    /**
     * Out-of-range positions or an unset list give null instead of throwing.
     */
    private fun getItem(position: Int): DocFilterModel? = if (mData != null && position >= 0 && position <= mData!!.size - 1) mData!![position] else null

    val filter: DocFilterModel?
        get() = mData?.firstOrNull { it.isSelected }

    override fun getItemCount(): Int = mData?.size ?: 0

    val data: List<DocFilterModel>?
        get() = mData

    fun setData(data: List<DocFilterModel>?) {
        val newData = ArrayList<DocFilterModel>()
        if (data != null) newData.addAll(data)
        mData = newData
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: DocFilterVH, position: Int) {
        val filterModel = getItem(holder.layoutPosition)
        holder.bindData(filterModel)
        holder.mLayout.tag = filterModel
        holder.mLayout.setOnClickListener {
            // With entry 0 selected, tapping 3 clears 0 and sets 3; tapping 3 again clears it,
            // leaving nothing selected. The position used is the one captured when the item was
            // bound.
            mData?.forEachIndexed { index, docFilterModel ->
                docFilterModel.isSelected = if (docFilterModel.isSelected) false
                else (index == position)
            }
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DocFilterVH {
        val view = LayoutInflater.from(parent.context).inflate(R_2.layout.gnet_doc_item_filter, parent, false)
        return DocFilterVH(view)
    }


}
