/*
 * Draws one invitee row from a MeetingInvitee: avatar, name, one call-result label shared by both
 * call types, and phone and client call buttons. bindData tags both buttons with the invitee for
 * the adapter's click handler. It then runs updateCallPhoneState, updateCallClientState and
 * updateCallState in that order. The client step reads the phone step's result text to decide
 * whether to hide the shared label, and the last step overrides the phone button's clickability
 * set earlier.
 */
package com.cydelix.user.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.sellelor.common.utils.ResUtils
import com.sellelor.common.utils.hide
import com.cydelix.TangSdkApp
import com.cydelix.common.utils.UserAvatarHelper
import com.cydelix.components.UserAvatarLayout
import com.cydelix.net.http.resp.bean.MeetingInviteeInfoResp
import com.cydelix.service.ConfigService
import com.cydelix.service.bean.GNetUser
import com.cydelix.tangmeeting.R_2

class UserUnJoinVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var context: Context
    var avatarLayout: UserAvatarLayout
    private var nameTv: TextView
    private var callResultTv: TextView
    private var callPhoneIv: ImageView
    private var callPhoneTv: TextView
    private var callPhoneOverlay: View
    private var callPhoneLayout: View
    private var callClientIv: ImageView
    private var callClientTv: TextView
    private var callClientOverlay: View
    private var callClientLayout: View
    /**
     * False when the invitee has no mobile number or phone calls to others are not allowed;
     * switchCallPhoneButton then leaves the hidden phone button alone.
     */
    private var enableCallPhone = true
    private var enableCallClient = true

    /**
     * Child views are looked up once per holder and reused on every rebind of a recycled row.
     */
    init {
        this.context = itemView.context
        avatarLayout = itemView.findViewById(R_2.id.gnet_user_unjoin_item_avatar)
        nameTv = itemView.findViewById(R_2.id.gnet_user_unjoin_item_name)
        callResultTv = itemView.findViewById(R_2.id.gnet_user_unjoin_item_call_result)
        callPhoneIv = itemView.findViewById(R_2.id.gnet_call_phone_iv)
        callPhoneTv = itemView.findViewById(R_2.id.gnet_call_phone_tv)
        callPhoneOverlay = itemView.findViewById(R_2.id.gnet_call_phone_overlay)
        callPhoneLayout = itemView.findViewById(R_2.id.gnet_call_phone_layout)
        callClientIv = itemView.findViewById(R_2.id.gnet_call_client_iv)
        callClientTv = itemView.findViewById(R_2.id.gnet_call_client_tv)
        callClientOverlay = itemView.findViewById(R_2.id.gnet_call_client_overlay)
        callClientLayout = itemView.findViewById(R_2.id.gnet_call_client_layout)
    }

    fun bindData(user: MeetingInviteeInfoResp.MeetingInvitee?) {
        if (user != null) {
            enableCallPhone = true
            updateAvatar(user)
            nameTv.text = user.disPlayName()
            // The adapter's onClick reads these tags to find the tapped invitee; rebinding a
            // recycled holder replaces them.
            callPhoneLayout.tag = user
            callClientLayout.tag = user
            updateCallClientState(user, updateCallPhoneState(user))
            updateCallState(user)
        }
    }

    fun setCallPhoneClickListener(listener: View.OnClickListener) {
        callPhoneLayout.setOnClickListener(listener)
    }

    fun setCallClientClickListener(listener: View.OnClickListener) {
        callClientLayout.setOnClickListener(listener)
    }

    /**
     * When canClick is false, the overlay covers the phone button and taps are blocked; when true,
     * the overlay is removed and taps are allowed.
     */
    private fun switchCallPhoneButton(canClick: Boolean) {
        if (enableCallPhone) {
            if (!canClick) {
                callPhoneOverlay.visibility = View.VISIBLE
                callPhoneLayout.isClickable = false
            } else {
                callPhoneOverlay.visibility = View.GONE
                callPhoneLayout.isClickable = true
            }
        }
    }

    private fun switchCallClientButton(canClick: Boolean) {
        callClientLayout.hide()
    }

    /**
     * UserAvatarHelper takes a GNetUser, so the invitee's id, mobile, name, image path and type
     * are copied into a new one on each bind.
     */
    private fun updateAvatar(item: MeetingInviteeInfoResp.MeetingInvitee) {
        val user = GNetUser()
        user.umsUserId = item.userIdPar
        user.mobile = item.mobile
        user.userName = item.name
        user.imagePath = item.imagePath
        user.userType = item.getUserType()
        UserAvatarHelper.updateUserAvatar(user, avatarLayout)
    }

    /**
     * Returns the phone result text, or an empty string when there is none, so
     * updateCallClientState can tell whether the shared label is in use.
     */
    private fun updateCallPhoneState(item: MeetingInviteeInfoResp.MeetingInvitee): String {
        //手机号码为空，或者是不支持呼出的时候直接不显示
        if (TextUtils.isEmpty(item.mobile) || !ConfigService.canCallOthersPhone()) {
            callPhoneLayout.hide()
            enableCallPhone = false
        } else {
            callPhoneLayout.visibility = View.VISIBLE
            switchCallPhoneButton(true)
            enableCallPhone = true
        }
        val action: String
        val resultKey: String
        val actionColor: Int
        val tagColor: Int
        val resourceId: Int
        // State 1 shows the calling text with a red hang-up action and the icon. State 2 shows the
        // no-answer text in red with a green call action. Any other value shows only the green
        // call action and no result.
        when (item.callPhoneState) {
            1 -> {
                resultKey = context.getString(R_2.string.gnet_calling_user)
                tagColor = R_2.color.gnet_theme_color_white_50_fff
                action = context.getString(R_2.string.gnet_calling_hangup)
                actionColor = R_2.color.gnet_common_red_color
                resourceId = R_2.drawable.gnet_user_unjoin_call_hangup
                callPhoneIv.visibility = View.VISIBLE
            }
            2 -> {
                resultKey = context.getString(R_2.string.gnet_calling_noanswer)
                tagColor = R_2.color.gnet_common_red_color
                action = context.getString(R_2.string.gnet_calling_phone_action)
                actionColor = R_2.color.gnet_common_green_color
                resourceId = R_2.drawable.gnet_user_unjoin_call_bg
                callPhoneIv.visibility = View.GONE
            }
            else -> {
                resultKey = ""
                tagColor = R_2.color.gnet_theme_color_white_50_fff
                action = context.getString(R_2.string.gnet_calling_phone_action)
                actionColor = R_2.color.gnet_common_green_color
                resourceId = R_2.drawable.gnet_user_unjoin_call_bg
                callPhoneIv.visibility = View.GONE
            }
        }
        // An empty phone result hides the shared label; updateCallClientState may show it again
        // with its own text.
        if (resultKey.isNotEmpty()) {
            callResultTv.visibility = View.VISIBLE
            callResultTv.text = resultKey
            callResultTv.setTextColor(ContextCompat.getColor(context, tagColor))
        } else {
            callResultTv.visibility = View.GONE
        }
        callPhoneTv.text = action
        callPhoneTv.setTextColor(ResUtils.getColor(context, actionColor))
        callPhoneLayout.setBackgroundResource(resourceId)
        return resultKey
    }

    /**
     * Client call availability comes from userIdPar, login state and qsConfig.supportCallClient.
     * The button is then styled from callClientState: 1 gives hang-up, 2 gives no answer, 4 gives
     * the reject text, and any other value is idle.
     */
    private fun updateCallClientState(item: MeetingInviteeInfoResp.MeetingInvitee, result: String) {
        if (item.userIdPar == 0L) {
            switchCallClientButton(false)
            enableCallClient = false
        } else {
            // A null cmdline counts as logged in here, since null != false is true.
            if (ConfigService.getCmdline()?.isLogin != false && TangSdkApp.qsConfig.supportCallClient) {
                enableCallClient = true
            } else {
                switchCallClientButton(false)
                enableCallClient = false
            }
        }
        val action: String
        val resultKey: String
        val actionColor: Int
        val resourceId: Int
        val iconResourceId: Int
        when (item.callClientState) {
            1 -> {
                resultKey = context.getString(R_2.string.gnet_calling_user)
                action = context.getString(R_2.string.gnet_calling_hangup)
                actionColor = R_2.color.gnet_theme_color_white_50_fff
                resourceId = R_2.drawable.gnet_call_app_hangup_btn
                iconResourceId = R_2.drawable.gnet_call_client_hangup_ic
            }
            2 -> {
                resultKey = context.getString(R_2.string.gnet_calling_noanswer)
                action = context.getString(R_2.string.gnet_calling)
                actionColor = R_2.color.gnet_common_red_color
                resourceId = R_2.drawable.gnet_call_app_start_btn
                iconResourceId = R_2.drawable.gnet_call_client_ic
            }
            4 -> {
                resultKey = context.getString(R_2.string.gnet_calling_reject)
                action = context.getString(R_2.string.gnet_calling)
                actionColor = R_2.color.gnet_common_orange_color
                resourceId = R_2.drawable.gnet_call_app_start_btn
                iconResourceId = R_2.drawable.gnet_call_client_ic
            }
            else -> {
                resultKey = ""
                action = context.getString(R_2.string.gnet_calling)
                actionColor = R_2.color.gnet_skin_alpha_70_black
                resourceId = R_2.drawable.gnet_call_app_start_btn
                iconResourceId = R_2.drawable.gnet_call_client_ic
            }
        }
        // The client result takes the shared label when both results exist. Phone state 2 with
        // client state 4 ends with the reject text in orange. Phone state 2 with client state 0
        // leaves the no-answer text from the phone step.
        if (resultKey.isNotEmpty()) {
            callResultTv.visibility = View.VISIBLE
            callResultTv.text = resultKey
            callResultTv.setTextColor(ResUtils.getColor(context, actionColor))
        } else if (result.isEmpty()) {
            // keep the phone call result visible when there is one
            callResultTv.visibility = View.GONE
        }
        callClientTv.text = action
        callClientLayout.setBackgroundResource(resourceId)
        callClientIv.setImageResource(iconResourceId)
    }

    /**
     * This runs last, so it overrides the clickable state set in updateCallPhoneState. For
     * example, client state 1 with a visible phone button leaves that button greyed and not
     * tappable.
     */
    private fun updateCallState(item: MeetingInviteeInfoResp.MeetingInvitee) {
        switchCallClientButton(item.callPhoneState != 1)
        switchCallPhoneButton(item.callClientState != 1)
    }
}
