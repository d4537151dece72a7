/*
 * Shows waiting room users in a RecyclerView. Each row has a display name, an avatar, a device
 * icon and a selection mark, and only the row at selIndex shows the mark. setData replaces the
 * whole list and redraws it. Tapping a row moves the selection there, redraws every row and passes
 * the tapped user to the callback given at construction. Each row view is inflated from one
 * layout, and GNetUserHolder looks up its child views once.
 */
package com.cydelix.chat.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.cydelix.common.utils.UserAvatarHelper
import com.cydelix.components.UserAvatarLayout
import com.cydelix.meeting.waiting.WaitingRoomService
import com.cydelix.service.bean.GNetUser
import com.cydelix.tangmeeting.AppResources

class WaitingRoomControllerAdapter(
        private val context: Context,
        private val itemClickListener: ((user: GNetUser) -> Unit)) : RecyclerView.Adapter<WaitingRoomControllerAdapter.GNetUserHolder>() {

    private var dataList: List<GNetUser> = ArrayList()
    /**
     * Position of the selected row. It starts at 0, so the first row is marked. setData does not
     * reset it, so after new data it may point at a different user or past the end.
     */
    var selIndex = 0

    override fun getItemCount() = dataList.size

    fun setData(dataList: List<GNetUser>) {
        // Replaces the list as a whole and redraws every row, with no per-item change tracking.
        this.dataList = dataList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: GNetUserHolder, position: Int) {
        val user = dataList[position]
        holder.title.text = WaitingRoomService.getShowName(context, user)

        UserAvatarHelper.updateUserAvatar(user, holder.avatarLayout)

        // Phone users get no device icon. Setting resource 0 clears the image a recycled row may
        // still hold.
        if (user.isPhoneUser) {
            holder.deviceIv.setImageResource(0)
            holder.deviceIv.visibility = View.GONE
        } else {
            holder.deviceIv.visibility = View.VISIBLE
            // Branch order decides ties, so a user flagged as both box and pad shows the box icon.
            // A user matching no flag has the icon hidden.
            when {
                user.isBox -> {
                    holder.deviceIv.setImageResource(AppResources.drawable.gnet_svg_user_box)
                }
                user.isPad -> {
                    holder.deviceIv.setImageResource(AppResources.drawable.gnet_svg_user_ipad)
                }
                user.isPhone || user.isMiniProgram-> {
                    holder.deviceIv.setImageResource(AppResources.drawable.gnet_svg_user_phone)
                }
                else -> {
                    holder.deviceIv.visibility = View.GONE
                    //就清除掉最后一个图片
                    holder.deviceIv.setImageResource(0)
                }
            }
        }
        // Visibility is set in both directions because a recycled holder keeps the previous row's
        // state.
        if (position == selIndex) {
            holder.pickView.visibility = View.VISIBLE
        } else {
            holder.pickView.visibility = View.GONE
        }

        // The position is captured at bind time. The full redraw clears the old mark and rebinds
        // every listener with its current position.
        holder.item.setOnClickListener {
            selIndex = position
            notifyDataSetChanged()
            itemClickListener.invoke(dataList[position])
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GNetUserHolder =
            GNetUserHolder(LayoutInflater.from(parent.context).inflate(AppResources.layout.gnet_item_waiting_controller, parent, false))


    class GNetUserHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var context = itemView.context!!
        var item: ConstraintLayout = itemView.findViewById(AppResources.id.item)
        var avatarLayout: UserAvatarLayout = itemView.findViewById(AppResources.id.avatar)
        var deviceIv: ImageView = itemView.findViewById(AppResources.id.device)
        var title: TextView = itemView.findViewById(AppResources.id.tv_title)
        var pickView : ImageView = itemView.findViewById(AppResources.id.pickView)
    }
}
