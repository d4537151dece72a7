/*
 * Shows a list of network detection results in a RecyclerView, choosing one of two row layouts per
 * item. setData replaces the backing list and triggers a full rebind. getItemViewType then decides
 * per position whether the row shows a timing or a pass/fail state; onCreateViewHolder inflates
 * the matching layout and onBindViewHolder hands the item to that holder's bind. State rows can
 * expand a nested WifiMediaAdapter list. The expand flag lives on each result object, so it
 * survives rebinding and view recycling.
 */
package com.cydelix.meeting.wifi.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.utils.hide
import com.sellelor.common.utils.show
import com.cydelix.meeting.wifi.NetworkDetectResult
import com.cydelix.meeting.wifi.NetworkDetectionType
import com.cydelix.tangmeeting.AppResources
import com.tang.meetingsdk.NetworkDetectionStatus
import java.util.LinkedList

class WifiCheckResultAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TAG = "ConfDocAdapter"

        private const val VIEW_TYPE_DURATION = 0
        private const val VIEW_TYPE_STATE = 1
    }

    /**
     * Backing list for all rows. Only setData changes its contents, and every position
     * RecyclerView passes in indexes into it.
     */
    private val _dataList = LinkedList<NetworkDetectResult>()

    /**
     * Returns the backing list itself, typed as a read-only List, so callers see later setData
     * changes through the same reference.
     */
    val dataList: List<NetworkDetectResult>
        get() = _dataList

    /**
     * Row for results that passed with a measured time; it shows the type label and the duration.
     */
    inner class WifiCheckDurationHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvDuration = itemView.findViewById<TextView>(AppResources.id.gnet_tv_wifi_check_duration)
        private val tvTypeName = itemView.findViewById<TextView>(AppResources.id.gnet_tv_wifi_check_type_name)

        fun bind(bean: NetworkDetectResult) {
            // Example: a duration of 120 renders as "120ms".
            tvDuration.text = "${bean.duration}ms"
            tvTypeName.text = getTypeName(itemView,bean.typeName)
        }
    }
    /**
     * 获取检测结果类型名称
     */
    private fun getTypeName(itemView: View,typeName: NetworkDetectionType):String{
        // This is an exhaustive when over the enum with no else branch, so adding a
        // NetworkDetectionType constant stops compilation until a label is mapped here.
        return when(typeName){
            NetworkDetectionType.NETWORK_PERMISSION->{
                 itemView.context.getString(AppResources.string.network_permission_tips)
            }
            NetworkDetectionType.NETWORK_CONNECTION->{
                 itemView.context.getString(AppResources.string.network_connection_tips)
            }
            NetworkDetectionType.SERVER_CONNECTION->{
                itemView.context.getString(AppResources.string.server_connection_tips)
            }
            NetworkDetectionType.MEDIA_SERVER_CONNECTION->{
                itemView.context.getString(AppResources.string.media_server_connection_tips)
            }
            NetworkDetectionType.DOMAIN_PARSE_DURATION->{
                itemView.context.getString(AppResources.string.domain_parse_duration_tips)
            }
            NetworkDetectionType.CONNECT_DURATION->{
                itemView.context.getString(AppResources.string.connect_duration_tips)
            }
        }
    }
    /**
     * Row for failed results, or successful ones without a duration. It shows a normal or error
     * badge and, when the result carries media server entries, an arrow that toggles a nested list
     * of them.
     */
    inner class WifiCheckStateHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvState = itemView.findViewById<TextView>(AppResources.id.gnet_tv_wifi_check_state)
        private val tvTypeName = itemView.findViewById<TextView>(AppResources.id.gnet_tv_wifi_check_type_name)
        private val ivTypeState = itemView.findViewById<ImageView>(AppResources.id.gnet_iv_wifi_check_state)
        private val ivOperator = itemView.findViewById<ImageView>(AppResources.id.ivOperator)
        private val rvMediaServer = itemView.findViewById<RecyclerView>(AppResources.id.rvMediaServer)


        /**
         * Builds a fresh layout manager and WifiMediaAdapter on every expanded bind, loading a
         * list made from bean.res, so the nested list always matches the bean currently bound.
         */
        private fun initRecyclerView(bean: NetworkDetectResult) {
            rvMediaServer.layoutManager = LinearLayoutManager(itemView.context)
            val adapter = WifiMediaAdapter()
            adapter.setData(bean.res?.toList())
            rvMediaServer.adapter = adapter
        }


        fun bind(bean: NetworkDetectResult) {
            tvTypeName.text =   getTypeName(itemView,bean.typeName)
            // A null or empty res hides both the arrow and the nested list, since there is nothing
            // to expand.
            if (bean.res.isNullOrEmpty()) {
                ivOperator.hide()
                rvMediaServer.hide()
            } else {
                ivOperator.show()
                // isExpand is read from the bean, not the holder, so a recycled holder shows the
                // state of whichever item it is bound to.
                if (bean.isExpand) {
                    rvMediaServer.show()
                    initRecyclerView(bean)
                    ivOperator.setImageResource(AppResources.drawable.gnet_svg_arrow_expand)
                } else {
                    rvMediaServer.hide()
                    ivOperator.setImageResource(AppResources.drawable.gnet_svg_arrow_collapse)
                }
                // The click flips the flag on the bean and asks RecyclerView to rebind this
                // position. That runs bind again, which switches the list visibility and the arrow
                // icon.
                ivOperator.setOnClickListener {
                    bean.isExpand = !bean.isExpand
                    notifyItemChanged(layoutPosition)
                }

            }
            val context = itemView.context
            // Any status other than ND_STATUS_SUCCESS is shown as an error, with red text and the
            // error icon.
            if (bean.status == NetworkDetectionStatus.ND_STATUS_SUCCESS) {
                tvState.text = context.getString(AppResources.string.wifi_check_normal)
                tvState.setTextColor(ContextCompat.getColor(context, AppResources.color.gnet_theme_color_green_5cbd82))
                ivTypeState.setImageResource(AppResources.drawable.gnet_svg_wifi_check_normal)
            } else {
                tvState.text = context.getString(AppResources.string.wifi_check_error)
                tvState.setTextColor(ContextCompat.getColor(context, AppResources.color.gnet_theme_color_red_f35b67))
                ivTypeState.setImageResource(AppResources.drawable.gnet_svg_wifi_check_error)

            }
        }
    }

    override fun getItemCount() = _dataList.size

    /**
     * Success with a duration other than -1 uses the duration row. Example: success with 85 gives
     * VIEW_TYPE_DURATION, while success with -1 or any non-success status gives VIEW_TYPE_STATE.
     */
    override fun getItemViewType(position: Int): Int {
        val result = _dataList[position]
        return if (result.status == NetworkDetectionStatus.ND_STATUS_SUCCESS && result.duration != -1L) {
            VIEW_TYPE_DURATION
        } else {
            VIEW_TYPE_STATE
        }
    }

    /**
     * Dispatches by holder class. The holder was created for this position's view type, so the
     * branch taken follows getItemViewType.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val result = _dataList[position]
        when (holder) {
            is WifiCheckDurationHolder -> holder.bind(result)
            is WifiCheckStateHolder -> holder.bind(result)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {
            VIEW_TYPE_DURATION -> {
                val view = LayoutInflater.from(parent.context).inflate(AppResources.layout.wifi_check_reslut_item_duration, parent, false)
                WifiCheckDurationHolder(view)
            }

            VIEW_TYPE_STATE -> {
                val view = LayoutInflater.from(parent.context).inflate(AppResources.layout.wifi_check_reslut_item_state, parent, false)
                WifiCheckStateHolder(view)
            }
            else -> {
                // Only reached for view types that getItemViewType never returns; it wraps a bare
                // View with none of the row's child views.
                WifiCheckStateHolder(View(parent.context))
            }
        }
    }

    /**
     * Null input leaves the current rows as they are, while an empty list clears them. The whole
     * list is rebound, with no per-item change detection.
     */
    fun setData(data: List<NetworkDetectResult>?) {
        if (data == null) return
        _dataList.clear()
        _dataList.addAll(data)
        notifyDataSetChanged()
    }
}
