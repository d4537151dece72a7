package com.cydelix.meeting.waiting.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cydelix.common.utils.UserAvatarHelper
import com.cydelix.components.UserAvatarLayout
import com.cydelix.meeting.waiting.WaitingData
import com.cydelix.tangmeeting.AppResources

/**
 * Rows of waiting-room users, each with its unread count and admit/remove buttons.
 */
class WaitingListAdapter : RecyclerView.Adapter<WaitingListAdapter.WaitingHolder>() {

    interface OnClickCallBack {
        fun onItemClick(waitingData: WaitingData)
        fun onJoinClick(waitingData: WaitingData)
        fun onOutClick(waitingData: WaitingData)
    }

    private val dataList = mutableListOf<WaitingData>()
    private var callBack: OnClickCallBack? = null

    val allUserIds: List<Long>
        get() = dataList.map { it.userId }

    fun setOnClickCallBack(callBack: OnClickCallBack) {
        this.callBack = callBack
    }

    fun setData(list: List<WaitingData>) {
        dataList.clear()
        dataList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Redraws only the row of the given user.
     */
    fun changeData(data: WaitingData) {
        val index = dataList.indexOf(data)
        if (index < 0) return
        dataList[index] = data
        notifyItemChanged(index)
    }

    override fun getItemCount() = dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = WaitingHolder(
        LayoutInflater.from(parent.context).inflate(AppResources.layout.gnet_item_waiting_list, parent, false)
    )

    override fun onBindViewHolder(holder: WaitingHolder, position: Int) {
        val data = dataList[position]
        data.user?.let {
            holder.title.text = it.userName
            UserAvatarHelper.updateUserAvatar(it, holder.avatar)
        }
        holder.unRead.visibility = if (data.unReadCount > 0) View.VISIBLE else View.GONE
        holder.unRead.text = data.unReadCount.toString()
        holder.itemView.setOnClickListener { callBack?.onItemClick(data) }
        holder.join.setOnClickListener { callBack?.onJoinClick(data) }
        holder.out.setOnClickListener { callBack?.onOutClick(data) }
    }

    class WaitingHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: UserAvatarLayout = itemView.findViewById(AppResources.id.avatar)
        val title: TextView = itemView.findViewById(AppResources.id.tv_title)
        val unRead: TextView = itemView.findViewById(AppResources.id.unReadCount)
        val join: TextView = itemView.findViewById(AppResources.id.btnJoin)
        val out: TextView = itemView.findViewById(AppResources.id.btnOut)
    }
}
