/*
 * Holds the host tool entries shown in a list and binds each one's icon, label, optional tip icon
 * and click action to a row. Entries come either all at once from setList or one at a time from
 * addItem, which skips an entry whose text is already present.
 */
package com.sellelor.interaction.ui.dialog.host.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sellelor.common.baselib.extension.setOnThrottledClickListener
import com.sellelor.interaction.R_2
import com.sellelor.interaction.ui.dialog.host.HostToolItem

class HostToolAdapter : RecyclerView.Adapter<HostToolAdapter.ViewHolder>() {
    private val mList: MutableList<HostToolItem> = mutableListOf()

    @SuppressLint("NotifyDataSetChanged")
    fun addItem(item: HostToolItem) {
        // Only text is compared. If an entry "A" exists, a second "A" with another icon or action
        // is dropped and the first is kept. The refresh runs even when nothing was added.
        if (mList.none { it.text == item.text }) mList.add(item)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setList(list: List<HostToolItem>) {
        mList.clear()
        mList.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindViewHolder(mList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R_2.layout.gnet_item_host_interaction_tool, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val icon: ImageView = itemView.findViewById(R_2.id.gnet_tool_item_img)
        private val text: TextView = itemView.findViewById(R_2.id.gnet_tool_item_txt)
        private val tipIcon: ImageView = itemView.findViewById(R_2.id.gnet_tool_item_tip_img)

        fun bindViewHolder(toolItem: HostToolItem) {
            icon.setImageResource(toolItem.icon)
            // A tip of 0 clears the image so that a recycled row does not keep the previous
            // entry's tip icon.
            if (toolItem.tipIcon == 0) {
                tipIcon.setImageDrawable(null)
            } else {
                tipIcon.setImageResource(toolItem.tipIcon)
            }
            text.text = toolItem.text
            // The listener is set again on each bind, so a recycled row runs the click of the
            // entry it now shows. Rapid taps are throttled.
            itemView.setOnThrottledClickListener { toolItem.click() }
        }
    }
}
