/*
 * Binds Menu items into a multitype RecyclerView list. Each row shows the menu name in the menu's
 * text color, and tapping the row area reports the name to the OnItemClickListener given to the
 * constructor.
 */
package com.sellelor.common.baselib.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.sellelor.common.baselib.R_2

import me.drakeet.multitype.ItemViewBinder

class CustomMenuViewBinder(val listener: OnItemClickListener) : ItemViewBinder<Menu, CustomMenuViewBinder.ViewHolder>() {
    interface OnItemClickListener {
        fun onItemClick(menu: String)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // The row is inflated against the parent for layout params but not attached, since
        // RecyclerView attaches it.
        return ViewHolder(parent.inflate(R_2.layout.bl_widget_menu_item))
    }

    override fun onBindViewHolder(holder: ViewHolder, menu: Menu) {
        holder.setContent(menu, listener)
    }

    fun ViewGroup.inflate(@LayoutRes layoutId: Int, attachToRoot: Boolean = false): View {
        return LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rv_menu_area: RelativeLayout = itemView.findViewById(R_2.id.area)
        val tv_menu_name: TextView = itemView.findViewById(R_2.id.name)

        fun setContent(menu: Menu, listener: OnItemClickListener) {
            // The click listener is set again on every bind, so a recycled holder reports the menu
            // it currently shows.
            rv_menu_area.setOnClickListener { listener.onItemClick(menu.name) }
            tv_menu_name.text = menu.name
            // textColor is used as a color resource id and resolved through the row's context.
            tv_menu_name.setTextColor(ContextCompat.getColor(tv_menu_name.context, menu.textColor))
        }
    }
}
