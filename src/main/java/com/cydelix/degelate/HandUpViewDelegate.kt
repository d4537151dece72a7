/*
 * Turns hand-raise and speaking events into toasts, and cancels the local hand-up when it no
 * longer applies. onBind wires three LiveData observers and one custom-message listener. onUnbind
 * removes only the listener, so the observers depend on the lifecycle owner passed as this. The
 * invite hint and the hand-up success hint both go through showInviteSpeakingTip.
 */
package com.cydelix.degelate

import com.sellelor.common.utils.LogUtil
import com.cydelix.components.base.BaseViewDelegate
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.handup.HandUpViewModel
import com.cydelix.meeting.vm.AudioViewModel
import com.cydelix.meeting.vm.MeetingControlViewModel
import com.cydelix.meeting.vm.VideoViewModel
import com.cydelix.message.CustomizedMessageListener
import com.cydelix.message.CustomizedMessageManager
import com.cydelix.service.ConfigService
import com.cydelix.service.bean.GNetUser
import com.cydelix.tangmeeting.R

class HandUpViewDelegate : BaseViewDelegate() {

    private val handUpViewModel: HandUpViewModel by lazy {
        getViewModel(HandUpViewModel::class.java)
    }
    private val meetingControlViewModel: MeetingControlViewModel by lazy {
        getViewModel(MeetingControlViewModel::class.java)
    }
    private val audioViewModel: AudioViewModel by lazy {
        getViewModel(AudioViewModel::class.java)
    }
    private val videoViewModel: VideoViewModel by lazy {
        getViewModel(VideoViewModel::class.java)
    }

    /**
     * The tip appears only when the local user is already sharing video or the configuration
     * forbids video sharing; in every other case nothing is shown.
     */
    private fun showInviteSpeakingTip(tip: String) {
        if (videoViewModel.isSelfVideoSharing() || !ConfigService.canShareVideo()) {
            showToast(tip)
        }
    }

    private val customizedMessageListener = object : CustomizedMessageListener {
        // The message payload is ignored; the hint text comes from a string resource, with the
        // host role name substituted when needed.
        override fun inviteSpeaking(data: String) {
            showInviteSpeakingTip(context.getString(R.string.gnet_host_invite_speaking_hint).replaceHostRoleNameIfNeeded())
        }

        override fun stopUserSpeak(msg: String) {
            LogUtil.i(TAG, "stopUserSpeak::1")
            showToast(context.getString(R.string.gnet_meeting_handup_close_by_host).replaceHostRoleNameIfNeeded())
        }
    }

    override fun onBind() {
        meetingControlViewModel.handupChange.observe(this, {
            if (!it) {
                // 接受处理hand up操作
                handUpViewModel.cancelHandUp()
            }
        })
        // Only state 2 produces a tip, and it passes through the same video-sharing gate as the
        // invite hint; all other states are ignored here.
        handUpViewModel.handUpStateData.observe(this, { handState ->
            when (handState) {
                2 -> {
                    showInviteSpeakingTip(context.getString(R.string.gnet_meeting_handup_succ).replaceHostRoleNameIfNeeded())
                }
            }
        })
        audioViewModel.audioStatusChangeEvent.observe(this, {
            if (it == GNetUser.AudioStatus.NONE) {
                // Speaking state is read before cancelHandUp, so the break-voice toast reflects
                // the state before the cancel; a speaking user whose audio drops to NONE gets both
                // the cancel and the toast.
                val isSpeaking = handUpViewModel.isMySelfSpeaking()
                if (handUpViewModel.isMySelfHandUp() || isSpeaking) {
                    handUpViewModel.cancelHandUp()

                    if (isSpeaking) {
                        showToast(context.getString(R.string.gnet_meeting_handup_break_voice))
                    }
                }
            }
        })
        // Paired with the removal in onUnbind.
        CustomizedMessageManager.addCustomizedMessageListener(customizedMessageListener)
    }

    override fun onUnbind() {
        CustomizedMessageManager.removeCustomizedMessageListener(customizedMessageListener)
    }

    companion object {
        private const val TAG = "HandUp"
    }
}
