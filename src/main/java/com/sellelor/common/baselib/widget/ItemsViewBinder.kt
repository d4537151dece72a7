/*
 * Binds DialogHelper.Item rows for a MultiType list: each row shows the item's text in its color
 * and an optional icon, and a tap on the row area reports the item through listener. ViewHolder is
 * an inner class, so clicks reach the binder's current listener.
 */
package com.sellelor.common.baselib.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.sellelor.common.baselib.R

import me.drakeet.multitype.ItemViewBinder

class ItemsViewBinder : ItemViewBinder<DialogHelper.Item, ItemsViewBinder.ViewHolder>() {

    /**
     * Read when the row is tapped, not when it is bound, so it may be set or replaced after rows
     * are bound; while null, taps do nothing.
     */
    var listener: ((DialogHelper.Item) -> Unit)? = null

    fun ViewGroup.inflate(@LayoutRes layoutId: Int, attachToRoot: Boolean = false): View {
        return LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)
    }

    override fun onBindViewHolder(holder: ItemsViewBinder.ViewHolder, menu: DialogHelper.Item) {
        holder.setContent(menu)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.bl_widget_items_dialog_item, false))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rv_menu_area: RelativeLayout = itemView.findViewById(R.id.area)
        val tv_name: TextView = itemView.findViewById(R.id.tv_name)
        val iv_ic: ImageView = itemView.findViewById<AppCompatImageView>(R.id.iv_ic)

        fun setContent(item: DialogHelper.Item) {
            rv_menu_area.setOnClickListener {
                listener?.invoke(item)
            }
            tv_name.text = item.text
            // item.color is a color resource id, resolved against the row's context.
            tv_name.setTextColor(ContextCompat.getColor(tv_name.context, item.color))
            // An icon of 0 means none; setting GONE makes a recycled row that showed an icon hide
            // it.
            if (item.icon != 0) {
                iv_ic.visibility = View.VISIBLE
                iv_ic.setImageResource(item.icon)
            } else {
                iv_ic.visibility = View.GONE
            }
        }
    }
}
