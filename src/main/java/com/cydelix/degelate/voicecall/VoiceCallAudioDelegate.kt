/*
 * Brings a voice call straight into VoIP when the delegate binds, and applies the configured
 * join-time audio settings once VoIP first comes up. onBind first resets the audio-route session
 * and calls keepLive with the current microphone permission, then starts VoIP. After that it
 * observes audio status, and applyInitialAudioSettings runs on the first VOIP_ON or VOIP_SELF_MUTE
 * status.
 */
package com.cydelix.degelate.voicecall

import com.sellelor.common.utils.LogUtil
import com.cydelix.common.permission.PermissionManager
import com.cydelix.components.base.BaseViewDelegate
import com.cydelix.meeting.vm.AudioViewModel
import com.cydelix.service.ConfigService
import com.cydelix.service.bean.GNetUser

/**
 * 语音通话 VoIP 连接与初始音频设置。
 */
class VoiceCallAudioDelegate : BaseViewDelegate() {

    private val audioViewModel by lazy { getViewModel(AudioViewModel::class.java) }

    companion object {
        private const val TAG = "VoiceCallAudio"
    }

    override fun onBind() {
        super.onBind()

        // With no bound activity, onBind returns here, so nothing is reset, started or observed.
        val activity = getBoundActivity() ?: return
        val hasAudioPermission = PermissionManager.hasAudioPermission(activity)

        audioViewModel.resetAudioRouteSessionForNewMeeting()
        audioViewModel.keepLive(hasAudioPermission)
        LogUtil.i(TAG, "onBind, hasAudioPermission=$hasAudioPermission")

        // 语音通话下直接进入 VoIP
        autoConnectVoip()

        // This flag is created fresh on each onBind and captured by the observer, so a later
        // rebind can apply the settings again.
        var initialSettingsApplied = false

        // 首次进入 VoIP（开启或自我静音）时应用一次初始音频设置
        audioViewModel.audioStatusChangeEvent.observe(this) { audioStatus ->
            LogUtil.i(TAG, "audioStatusChange: $audioStatus")
            if (!initialSettingsApplied) {
                // Any other status leaves the flag unset, so a later VOIP_ON or VOIP_SELF_MUTE
                // still triggers the settings.
                if (audioStatus == GNetUser.AudioStatus.VOIP_ON ||
                    audioStatus == GNetUser.AudioStatus.VOIP_SELF_MUTE) {
                    initialSettingsApplied = true
                    applyInitialAudioSettings()
                }
            }
        }
    }

    private fun applyInitialAudioSettings() {
        // With no meeting request, nothing is applied, and the flag is already set, so there is no
        // retry on a later status.
        val meetingReq = ConfigService.meetingReq ?: return
        // The route, speaker and headset values are only read for the log line below.
        val currentRoute = audioViewModel.displayedAudioRoute
        val currentSpeakerOn = audioViewModel.isSpeakerOn
        val hasHeadset = audioViewModel.hasAnyHeadsetConnected()
        LogUtil.i(TAG, "[VoiceCallAudio] applyInitialAudioSettings route=$currentRoute speakerOn=$currentSpeakerOn headset=$hasHeadset")

        // Comparing with true treats a null config value as false, so the user is not muted.
        if (meetingReq.isMuteMicrophoneWhenJoin == true) {
            LogUtil.i(TAG, "auto mute by config")
            audioViewModel.muteBySelf(0)
        }
    }

    /**
     * 直接 startVoip 接入 VoIP。
     */
    private fun autoConnectVoip() {
        LogUtil.i(TAG, "autoConnectVoip, starting VOIP directly")
        audioViewModel.startVoip()
    }
}
