/*
 * Lists past prize launches, one row each with its creation time, title and winner count. setList
 * replaces the whole list at once. Tapping a row's detail view opens HostPrizeWinnerDialog for
 * that prize in history mode, shown on the activity returned by RealInteraction.getContext().
 */
package com.sellelor.interaction.ui.dialog.host.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.sellelor.common.baselib.extension.setOnThrottledClickListener
import com.sellelor.interaction.R_2
import com.sellelor.interaction.RealInteraction
import com.sellelor.interaction.data.PrizeLaunchRsp
import com.sellelor.interaction.ui.dialog.host.HostPrizeWinnerDialog

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class HostHistoryPrizeAdapter : RecyclerView.Adapter<HostHistoryPrizeAdapter.ViewHolder>() {
    /**
     * The adapter owns this list. setList copies the elements in, so later changes to the caller's
     * list do not appear until setList is called again.
     */
    private val mList = mutableListOf<PrizeLaunchRsp>()

    override fun getItemCount(): Int {
        return mList.size
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setList(list: List<PrizeLaunchRsp>) {
        mList.clear()
        mList.addAll(list)
        // The whole list is refreshed without diffing, so every visible row is bound again.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindViewHolder(mList[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R_2.layout.gnet_item_host_history_prize, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val createTimeView: TextView = itemView.findViewById(R_2.id.gnet_prize_create_time)
        private val prizeNameText: TextView = itemView.findViewById(R_2.id.gnet_prize_name)
        private val prizeNumber: TextView = itemView.findViewById(R_2.id.gnet_prize_number)
        private val prizeDetail: TextView = itemView.findViewById(R_2.id.gnet_prize_detail)

        @SuppressLint("SimpleDateFormat")
        fun bindViewHolder(rsp: PrizeLaunchRsp) {
            // A formatter is built on each bind. HH:mm keeps only the 24-hour time, so a launch at
            // 2:05 pm shows as 14:05 with no date.
            val simpleDateFormat = SimpleDateFormat(PATTERN, Locale.CHINA)
            // A missing createDate shows the current time instead of leaving the field blank.
            createTimeView.text = simpleDateFormat.format(rsp.createDate ?: Date())
            prizeNameText.text = rsp.prizeTitle
            // A null winners list counts as 0. For example, three winners show "3".
            prizeNumber.text = (rsp.winners?.size ?: 0).toString()
            // Each bind replaces the listener, so a recycled row always opens the prize it
            // currently shows. Repeated quick taps are throttled.
            prizeDetail.setOnThrottledClickListener {
                // Nothing opens when RealInteraction.getContext() is null. A null prizeId is sent as 0.
                // Passing true shows the dialog's back button.
                RealInteraction.getContext()?.let { ctx ->
                    HostPrizeWinnerDialog.newInstance(rsp.prizeId ?: 0L, true).showNow(
                        ctx.supportFragmentManager,
                        HostPrizeWinnerDialog::class.java.simpleName
                    )
                }
            }
        }
    }

    companion object {
        private const val PATTERN = "HH:mm"
    }
}
