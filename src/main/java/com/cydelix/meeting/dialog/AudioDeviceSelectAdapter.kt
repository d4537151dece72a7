/*
 * Shows audio routes as rows and marks the one equal to the current selection with a check, the
 * selected state and a selected background. Callers replace the list with setData and move the
 * mark with updateSelected, and each call rebinds every row. A tap only reports its route through
 * onClick, so the mark moves only when the owner calls updateSelected.
 */
package com.cydelix.meeting.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cydelix.common.bean.AudioRoute
import com.cydelix.tangmeeting.R

class AudioDeviceSelectAdapter(
    private val context: Context,
    private val getLabelRes: (AudioRoute) -> Int,
    private var selectedRoute: AudioRoute,
    private val onClick: (AudioRoute) -> Unit
) : RecyclerView.Adapter<AudioDeviceSelectAdapter.VH>() {

    /**
     * The adapter's own copy of the routes; setData replaces its contents, so later changes to the
     * caller's list do not show here.
     */
    private val data = mutableListOf<AudioRoute>()

    fun setData(list: List<AudioRoute>) {
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    fun updateSelected(route: AudioRoute) {
        selectedRoute = route
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.gnet_item_audio_device_select, parent, false)
        return VH(v)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val route = data[position]
        // Matches by equals, so if no route equals the selection, no row is marked.
        val isSelected = route == selectedRoute

        holder.title.text = context.getString(getLabelRes(route))
        holder.check.visibility = if (isSelected) View.VISIBLE else View.INVISIBLE
        holder.root.isSelected = isSelected
        holder.root.setBackgroundResource(
            if (isSelected) R.drawable.gnet_bg_audio_device_item_selected
            else R.drawable.gnet_bg_audio_device_item_normal
        )

        // Set again on every bind, so a recycled row reports the route at its current position.
        holder.root.setOnClickListener { onClick(route) }
    }

    override fun getItemCount() = data.size

    class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val root: View = itemView.findViewById(R.id.root)
        val title: TextView = itemView.findViewById(R.id.tvTitle)
        val check: ImageView = itemView.findViewById(R.id.ivCheck)
    }
}
