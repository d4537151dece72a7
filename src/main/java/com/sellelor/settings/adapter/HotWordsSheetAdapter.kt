/*
 * Lists plain strings in a bottom sheet and reports taps by position. setOptions replaces the list
 * and redraws it. Each bound row stores its holder in its tag, so the single shared click listener
 * can read the tapped row's layout position and hand it to sheetSelectCallback.
 */
package com.sellelor.settings.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.settings.R

internal class HotWordsSheetAdapter : RecyclerView.Adapter<HotWordsSheetAdapter.BottomSheetVH>(),
    View.OnClickListener {

    private val options = mutableListOf<String>()

    /**
     * When null, taps on rows are ignored.
     */
    var sheetSelectCallback: SheetSelectCallback? = null

    internal inner class BottomSheetVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val optNameTv: TextView =
            itemView.findViewById(R.id.gnetConfSettingSheetOptNameTv)

        fun bind(option: String?) {
            // Takes the parent's layout direction, or the configuration's direction before the row
            // is attached.
            itemView.layoutDirection =
                itemView.parent?.layoutDirection
                    ?: itemView.context.resources.configuration.layoutDirection
            option?.let {
                optNameTv.text = it
            }
        }
    }

    fun getItem(position: Int): String? {
        // Out-of-range positions, including every position on an empty list, return null instead
        // of throwing.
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
            val position = tag.layoutPosition
            sheetSelectCallback?.onSelectChanged(position)
        }
    }

    fun setOptions(options: List<String>) {
        this.options.clear()
        this.options.addAll(options)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BottomSheetVH, position: Int) {
        // The item is looked up by the holder's layout position; if that falls outside the list,
        // bind gets null and the text stays as it was.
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
        fun onSelectChanged(position: Int) {}
    }
}
