/*
 * Lists media server connection results, one text row each, for the nested list inside an expanded
 * detection row. setData replaces the backing list and rebinds everything. Each row formats the
 * server address, its 1-based order, the duration and a success or fail label into one string.
 */
package com.cydelix.meeting.wifi.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydelix.TangSdkApp
import com.cydelix.tangmeeting.AppResources
import com.tang.meetingsdk.MediaServerConnectRes
import java.util.LinkedList

class WifiMediaAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TAG = "WifiMediaAdapter"
    }

    /**
     * Backing list indexed by bind position; dataList exposes this same object as read-only.
     */
    private val _dataList = LinkedList<MediaServerConnectRes>()

    val dataList: List<MediaServerConnectRes>
        get() = _dataList

    inner class WifiCheckStateHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val tvTypeName = itemView.findViewById<TextView>(AppResources.id.gnet_tv_wifi_check_state)

        /**
         * An nResult of 0 counts as success and any other value as failure. position is shown
         * 1-based, so the first entry reads as 1.
         */
        fun bind(bean: MediaServerConnectRes, position: Int) {
            tvTypeName.text = itemView.context.getString(AppResources.string.media_server_connection_status,
                    bean.strIp,
                    position + 1,
                    bean.uDuration,
                    if (bean.nResult == 0) TangSdkApp.appContext.getString(AppResources.string.wifi_media_success) else TangSdkApp.appContext.getString(AppResources.string.wifi_media_fail))
        }
    }

    override fun getItemCount() = _dataList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val result = _dataList[position]
        when (holder) {
            is WifiCheckStateHolder -> holder.bind(result, position)
        }
    }

    /**
     * There is only one row layout, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(AppResources.layout.wifi_media_item_duration, parent, false)
        return WifiCheckStateHolder(view)
    }

    /**
     * Null keeps the existing rows; otherwise the contents are replaced and the whole list is
     * rebound.
     */
    fun setData(data: List<MediaServerConnectRes>?) {
        if (data == null) return
        _dataList.clear()
        _dataList.addAll(data)
        notifyDataSetChanged()
    }
}
