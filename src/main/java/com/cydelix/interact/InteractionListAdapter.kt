/*
 * Binds interaction entries to grid rows that each show an icon, a label and an optional tip
 * image, reusing inflated rows through a holder stored in the view's tag. setData replaces the
 * whole list and triggers a redraw. getView then branches on each entry's concrete type: local
 * entries run their own click lambda, and third-party entries go to the constructor callback.
 */
package com.cydelix.interact

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.sellelor.common.utils.setNoDoubleClickListener
import com.cydelix.data.ThirdInteraction
import com.cydelix.tangmeeting.R

class InteractionListAdapter(
    val thirdInteractionClick: (InteractionItem) -> Unit
) : BaseAdapter() {

    /**
     * Adapter-owned copy of the entries; a row's position in this list is also its item id.
     */
    private val data = mutableListOf<InteractionItem>()

    override fun getCount(): Int = data.size

    override fun getItem(position: Int): InteractionItem = data[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder: ViewHolder
        val view: View
        // On first use of a row, inflate it and cache its three child views in a holder on the
        // view's tag, so recycled rows skip the lookups.
        if (convertView == null){
            view = LayoutInflater.from(parent.context).inflate(R.layout.gnet_layout_interaction_tool_item_view, parent, false)
            holder = ViewHolder(
                view.findViewById(R.id.gnet_tool_item_img),
                view.findViewById(R.id.gnet_tool_item_tip_img),
                view.findViewById(R.id.gnet_tool_item_txt)
            )
            view.tag = holder
        } else {
            view = convertView
            holder = convertView.tag as ViewHolder
        }

        getItem(position).let {
            if (it is LocalInteraction) {
                Glide.with(parent.context).load(it.icon).centerCrop().into(holder.ivIcon)
                holder.tvName.text = it.text
                // Visibility is set again on every bind because a recycled row may have been
                // hidden by a third-party entry.
                holder.tipImg.visibility = View.VISIBLE
                if (it.tipIcon > 0) {
                    holder.tipImg.setImageResource(it.tipIcon)
                } else {
                    // Clearing the drawable stops a recycled row from showing an earlier entry's
                    // tip when tipIcon is 0 or below.
                    holder.tipImg.setImageDrawable(null)
                }
            } else if (it is ThirdInteraction) {
                Glide.with(parent.context).load(it.iconUrl).centerCrop().into(holder.ivIcon)
                holder.tvName.text = it.interactiveToolName
                holder.tipImg.visibility = View.GONE
            }

            // The listener is set again on each bind, so a recycled row acts on the entry it now
            // shows, not the one it first showed.
            view.setNoDoubleClickListener { _ ->
                if (it is LocalInteraction) {
                    it.click()
                } else if (it is ThirdInteraction) {
                    thirdInteractionClick(it)
                }
            }
        }
        return view
    }

    /**
     * Copies the entries into the internal list, so later changes to the caller's list don't reach
     * the rows until setData is called again.
     */
    fun setData(data: List<InteractionItem>){
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    class ViewHolder(
        val ivIcon: ImageView,
        val tipImg: ImageView,
        val tvName: TextView
    )
}
