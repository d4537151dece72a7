/*
 * Holds one menu row and writes its text into tv_title. A null item leaves the old text in place,
 * which may belong to a recycled row.
 */
package com.sellelor.common.popup.impl.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.R_2

class BottomListViewholder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private var title: TextView? = itemView.findViewById<View>(R_2.id.tv_title) as TextView?

    fun bindData(menu: CharSequence?) {
        if (menu != null) {
            title?.text = menu
        }
    }
}
