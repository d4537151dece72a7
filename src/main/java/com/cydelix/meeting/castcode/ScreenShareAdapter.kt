/*
 * Shows each ScreenShareOption as an icon and title row and hands the tapped option back through
 * onItemClick. The list is fixed at construction, so item count and positions follow it directly.
 */
package com.cydelix.meeting.castcode

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cydelix.meeting.bean.ScreenShareOption
import com.cydelix.tangmeeting.AppResources

class ScreenShareAdapter(
    private val options: List<ScreenShareOption>,
    private val onItemClick: (ScreenShareOption) -> Unit
) : RecyclerView.Adapter<ScreenShareAdapter.ViewHolder>() {

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivIcon: ImageView = itemView.findViewById(AppResources.id.ivIcon)
        val tvText: TextView = itemView.findViewById(AppResources.id.tvText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(AppResources.layout.item_screen_share_option, parent, false)
        return ViewHolder(view)
    }

    /**
     * A new click listener is set on every bind so a recycled row reports the option at its
     * current position, not the one it showed before.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val option = options[position]
        holder.ivIcon.setImageResource(option.iconResId)
        holder.tvText.text = option.title

        holder.itemView.setOnClickListener {
            onItemClick(option)
        }
    }

    override fun getItemCount(): Int = options.size
}
