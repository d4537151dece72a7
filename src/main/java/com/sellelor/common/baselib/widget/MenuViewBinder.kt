/*
 * Binds plain string rows for a MultiType list, showing each label and a dot on the row whose
 * adapter position equals dotIndex. Taps on the row area pass the label to the OnItemClickListener
 * given at construction.
 */
package com.sellelor.common.baselib.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

import com.sellelor.common.baselib.R

import me.drakeet.multitype.ItemViewBinder

/**
 * dotIndex is only compared when a row is bound, so a new value shows on rows once they are bound
 * again.
 */
class MenuViewBinder(var dotIndex: Int, val listener: OnItemClickListener) : ItemViewBinder<String, MenuViewBinder.ViewHolder>() {

    fun ViewGroup.inflate(@LayoutRes layoutId: Int, attachToRoot: Boolean = false): View {
        return LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)
    }

    override fun onBindViewHolder(holder: ViewHolder, menu: String) {
        holder.setContent(holder.adapterPosition == dotIndex, menu, listener)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.bl_widget_menu_item, false))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rv_menu_area: RelativeLayout = itemView.findViewById(R.id.area)
        val tv_menu_name: TextView = itemView.findViewById(R.id.name)
        val dot: View = itemView.findViewById(R.id.dot)

        fun setContent(showDot: Boolean, menu: String, listener: OnItemClickListener) {
            rv_menu_area.setOnClickListener {
                listener.onItemClick(menu)
            }
            tv_menu_name.text = menu
            // Hiding the dot explicitly keeps a recycled holder from keeping a dot it showed for
            // another position.
            dot.visibility = if (showDot) View.VISIBLE else View.GONE
        }
    }

    interface OnItemClickListener {
        fun onItemClick(menu: String)
    }
}
