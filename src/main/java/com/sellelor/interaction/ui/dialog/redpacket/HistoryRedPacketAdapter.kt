/*
 * Fills a RecyclerView with red packet history rows and reports taps on a packet to the caller.
 * setList replaces the adapter's own list and redraws every row. Each bind fills the creator name,
 * start time and wishing text from one RedPacketInfo. It then styles the image, the background and
 * the text dimming by whether the packet counts as received. Taps reach the caller through
 * OnRedPacketClickListener with the bound item.
 */
package com.sellelor.interaction.ui.dialog.redpacket

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.sellelor.common.baselib.util.DateUtil
import com.sellelor.interaction.R_2
import com.sellelor.interaction.db.entity.RedPacketInfo

class HistoryRedPacketAdapter(val callback: OnRedPacketClickListener) :
    RecyclerView.Adapter<HistoryRedPacketAdapter.ViewHolder>() {

    /**
     * This list is owned by the adapter, and setList copies the entries into it. Later changes to
     * the caller's list do not change the rows until setList runs again.
     */
    private val list = mutableListOf<RedPacketInfo>()

    override fun getItemCount(): Int = list.size

    fun setList(list: List<RedPacketInfo>) {
        this.list.clear()
        this.list.addAll(list)
        // With no diffing, every row is rebound; an empty list clears the view.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindViewHolder(list[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R_2.layout.gnet_item_red_packet, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val userRoleText = itemView.findViewById<TextView>(R_2.id.gnet_role_name)
        private val startTimeText = itemView.findViewById<TextView>(R_2.id.gnet_start_time)
        private val packetLayout = itemView.findViewById<ConstraintLayout>(R_2.id.gnet_packet_layout)
        private val packetImg = itemView.findViewById<ImageView>(R_2.id.gnet_packet_img)
        private val packetWishText = itemView.findViewById<TextView>(R_2.id.gnet_wishing)
        private val packetStatusText = itemView.findViewById<TextView>(R_2.id.gnet_red_packet_status)

        private fun initRoleName(data: RedPacketInfo) {
            userRoleText.text = data.creatorName
        }

        private fun initStartTime(startTime: Long) {
            val time = DateUtil.formatDate(startTime, 1)
            // Show only the part after the space when the date splits into two parts
            val times = time.split(" ")
            // For a string like "a b", times has size 2 and only "b" is shown. Text with no space,
            // or with more than one space, is shown in full.
            if (times.size == 2) {
                startTimeText.text = times[1]
            } else {
                startTimeText.text = time
            }
        }

        /**
         * 是否已抢
         */
        private fun isReceived(redPacketInfo: RedPacketInfo): Boolean {
            // A failed grab counts as received too, so it gets the disabled image, the disabled
            // background and dimmed text.
            return redPacketInfo.isReceived || redPacketInfo.isFail
        }

        private fun initPacketImg(data: RedPacketInfo) {
            if (isReceived(data)) {
                packetImg.setBackgroundResource(R_2.drawable.gnet_red_packet_disable)
            } else {
                packetImg.setBackgroundResource(R_2.drawable.gnet_red_packet_enable)
            }
        }

        private fun initPacketLayout(data: RedPacketInfo) {
            if (isReceived(data)) {
                packetLayout.setBackgroundResource(R_2.drawable.gnet_ic_red_packet_bg_disable)
            } else {
                packetLayout.setBackgroundResource(R_2.drawable.gnet_ic_red_packet_bg_enable)
            }
        }

        private fun initPacketStatus(data: RedPacketInfo) {
            if (isReceived(data)) {
                packetStatusText.text = itemView.context.getString(R_2.string.gnet_received_packet)
                // Received status dims to 0.35 while the wishing text dims to 0.5. The else
                // branches reset alpha to 1 because a recycled holder keeps the previous row's
                // alpha.
                packetStatusText.alpha = 0.35F
            } else {
                packetStatusText.text = itemView.context.getString(R_2.string.gnet_not_received_packet)
                packetStatusText.alpha = 1F
            }
        }

        private fun initPacketWish(data: RedPacketInfo) {
            packetWishText.text = data.wishing
            packetWishText.alpha = if (isReceived(data)) 0.5F else 1f
        }

        fun bindViewHolder(data: RedPacketInfo) {
            initRoleName(data)
            initStartTime(data.startTime)
            initPacketImg(data)
            initPacketLayout(data)
            initPacketWish(data)
            initPacketStatus(data)

            // The listener is set again on every bind, so a recycled holder reports the item bound
            // now, not an earlier one.
            packetLayout.setOnClickListener {
                callback.onRedPacketClick(data)
            }
        }
    }

    /**
     * Implemented by the object passed to the constructor; it receives the RedPacketInfo of the
     * tapped row.
     */
    interface OnRedPacketClickListener {
        fun onRedPacketClick(redPacketInfo: RedPacketInfo)
    }
}
