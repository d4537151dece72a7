/*
 * Lists SettingItem options in a bottom sheet, showing each item's name plus a check icon for
 * checked items, and reports taps by position. setOptions replaces the list and redraws it.
 * onBindViewHolder stores each holder in its row's tag, so the one shared click listener can
 * recover the tapped row and pass its position to sheetSelectCallback.
 */
package com.sellelor.settings.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.utils.hide
import com.sellelor.common.utils.show
import com.sellelor.settings.R
import com.sellelor.settings.bean.base.SettingItem

internal class BottomSheetAdapter : RecyclerView.Adapter<BottomSheetAdapter.BottomSheetVH>(),
    View.OnClickListener {

    private val options = mutableListOf<SettingItem>()

    var sheetSelectCallback: SheetSelectCallback? = null

    internal inner class BottomSheetVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val optNameTv: TextView =
            itemView.findViewById(R.id.gnetConfSettingSheetOptNameTv)
        private val optNameIv: AppCompatImageView =
            itemView.findViewById(R.id.gnetConfSettingSheetOptNameIv)

        fun bind(settingItem: SettingItem?) {
            // Copies the parent's layout direction, or the configuration's direction when the row
            // is not yet attached, so rows follow right-to-left locales.
            itemView.layoutDirection =
                itemView.parent?.layoutDirection
                    ?: itemView.context.resources.configuration.layoutDirection
            // A null item changes nothing, so the row keeps whatever it last showed.
            settingItem?.let {
                optNameTv.text = it.name
                if (it.isChecked) {
                    optNameIv.show()
                } else {
                    optNameIv.hide()
                }
            }
        }
    }

    fun getItem(position: Int): SettingItem? {
        // With 3 options, positions 0 to 2 return items and 3 or -1 return null; an empty list
        // gives the empty range 0..-1, so every position is null.
        return if (position in 0..itemCount - 1) {
            options[position]
        } else {
            null
        }
    }

    override fun getItemCount(): Int {
        return options.size
    }

    override fun onClick(v: View?) {
        val tag = v?.tag
        if (tag is BottomSheetVH) {
            // The position is read when the click happens, from the holder kept in the tag, so it
            // is the row's current layout position rather than the position at bind time.
            val position = tag.layoutPosition
            sheetSelectCallback?.onSelectChanged(position)
        }
    }

    fun setOptions(options: List<SettingItem>) {
        this.options.clear()
        this.options.addAll(options)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BottomSheetVH, position: Int) {
        val item = getItem(holder.layoutPosition)
        holder.itemView.tag = holder
        holder.bind(item)
        holder.itemView.setOnClickListener(this)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BottomSheetVH {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.st_setting_bottom_sheet_item,
                    parent,
                    false
                )
        return BottomSheetVH(view)
    }

    interface SheetSelectCallback {
        /**
         * The empty default body lets an implementer leave this method out.
         */
        fun onSelectChanged(position: Int) {}
    }
}
