/*
 * Row holder for a waiting-room participant that finds its views once and fills them from
 * WaitingData. bindData sets the avatar, the device icon and the user name. Null data leaves the
 * row unchanged; a null user leaves avatar and icon untouched and sets an empty title.
 */
package com.cydelix.chat.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.cydelix.common.utils.UserAvatarHelper
import com.cydelix.components.UserAvatarLayout
import com.cydelix.meeting.waiting.WaitingData
import com.cydelix.service.bean.GNetUser
import com.cydelix.tangmeeting.AppResources

class WaitingControllerVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

    lateinit var context: Context
    lateinit var item: ConstraintLayout
    lateinit var avatarLayout: UserAvatarLayout
    lateinit var deviceIv: ImageView
    lateinit var title: TextView
    lateinit var pickView: ImageView

    init {
        context = itemView.context
        item = itemView.findViewById(AppResources.id.item)
        avatarLayout = itemView.findViewById(AppResources.id.avatar)
        deviceIv = itemView.findViewById(AppResources.id.device)
        title = itemView.findViewById(AppResources.id.tv_title)
        pickView = itemView.findViewById(AppResources.id.pickView)
    }

    private fun updateAvatar(user: GNetUser?) {
        if (user != null) {
            UserAvatarHelper.updateUserAvatar(user, avatarLayout)
            updateTypeAndClient(user)
        }
    }

    /**
     * Phone users hide the icon. Otherwise the first matching flag wins, in the order box, pad,
     * then phone or mini-program, so a user flagged both box and pad shows the box icon. No match
     * hides it. Resource 0 clears the image.
     */
    private fun updateTypeAndClient(user: GNetUser) {
        if (user.isPhoneUser) {
            deviceIv.setImageResource(0)
            deviceIv.visibility = View.GONE
        } else {
            deviceIv.visibility = View.VISIBLE
            when {
                user.isBox -> {
                    deviceIv.setImageResource(AppResources.drawable.gnet_svg_user_box)
                }
                user.isPad -> {
                    deviceIv.setImageResource(AppResources.drawable.gnet_svg_user_ipad)
                }
                user.isPhone || user.isMiniProgram -> {
                    deviceIv.setImageResource(AppResources.drawable.gnet_svg_user_phone)
                }
                else -> {
                    deviceIv.visibility = View.GONE
                    deviceIv.setImageResource(0)
                }
            }
        }
    }

    fun bindData(data: WaitingData?) {
        data?.let {
            updateAvatar(it?.user)
            title.text = it?.user?.userName ?: ""
        }
    }
}
