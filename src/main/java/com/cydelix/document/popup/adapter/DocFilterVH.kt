/*
 * Holds the views of one filter grid cell and paints them from a DocFilterModel. The background
 * reflects whether the entry is selected, the title shows its name, and the icon is chosen from
 * its tag.
 */
package com.cydelix.document.popup.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.cydelix.document.popup.bean.DocFilterModel
import com.cydelix.tangmeeting.R_2

class DocFilterVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var mIcon: ImageView = itemView.findViewById(R_2.id.filter_icon)

    var mTitle: TextView = itemView.findViewById(R_2.id.filter_text)

    var mLayout: ConstraintLayout = itemView.findViewById(R_2.id.filter_layout)

    var context: Context = itemView.context

    /**
     * A null model changes nothing, so a recycled holder keeps whatever it last showed.
     */
    fun bindData(filterInfo: DocFilterModel?) {
        filterInfo?.let {
            if (it.isSelected) {
                mLayout.setBackgroundResource(R_2.drawable.gnet_doc_filter_bg_check)
            } else {
                mLayout.setBackgroundResource(R_2.drawable.gnet_doc_filter_bg_normal)
            }
            mTitle.text = it.filterName
            // Tags not listed here, including the first entry's tag, fall through to the generic
            // "all" icon.
            when (it.filterTag) {
                "wedcm" -> {
                    mIcon.setImageResource(R_2.drawable.gnet_doc_ic_filter_hospital)
                }
                "ppt" -> {
                    mIcon.setImageResource(R_2.drawable.gnet_doc_ic_filter_ppt)
                }
                "doc" -> {
                    mIcon.setImageResource(R_2.drawable.gnet_doc_ic_filter_word)
                }
                "excel" -> {
                    mIcon.setImageResource(R_2.drawable.gnet_doc_ic_filter_excel)
                }
                "pdf" -> {
                    mIcon.setImageResource(R_2.drawable.gnet_doc_ic_filter_pdf)
                }
                else -> {
                    mIcon.setImageResource(R_2.drawable.gnet_doc_ic_filter_all)
                }
            }
        }
    }

}
