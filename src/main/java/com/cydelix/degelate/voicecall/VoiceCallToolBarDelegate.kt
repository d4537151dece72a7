/*
 * Wires the voice-call toolbar buttons for hang-up, microphone and audio device. Hang-up and
 * audio-device clicks go straight to the lambdas the caller supplies. Microphone clicks go to
 * AudioViewModel.handleVoiceClickEvent. None of the click handlers change the views directly. The
 * buttons are repainted only by the two view-model observers: audio status drives the microphone
 * button, and audio route drives the device button. The views belong to the caller; this delegate
 * only sets their listeners, images, texts and backgrounds.
 */
package com.cydelix.degelate.voicecall

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.sellelor.common.utils.LogUtil
import com.cydelix.common.bean.AudioRoute
import com.cydelix.components.base.BaseViewDelegate
import com.cydelix.degelate.base.AudioState
import com.cydelix.degelate.base.AudioStateMapper
import com.cydelix.meeting.vm.AudioViewModel
import com.cydelix.service.bean.GNetUser
import com.cydelix.tangmeeting.R_2

/**
 * 语音通话工具条：挂断、麦克风（静音）、音频设备。
 *
 * 麦克风按钮：调用 [com.cydelix.meeting.vm.AudioViewModel.handleVoiceClickEvent]；
 * 根据 [AudioStateMapper] 将音频状态映射为 [AudioState]，更新图标、背景与文案。
 * 音频设备按钮：点击交由 onAudioDeviceClick 处理；通过 audioRouteChangeEvent 更新图标与文案。
 */
class VoiceCallToolBarDelegate(
    private val hangUpBtn: View,
    private val muteBtn: ImageView,
    private val muteText: TextView,
    private val speakerBtn: ImageView,
    private val speakerText: TextView,
    private val exitHandler: () -> Unit,
    private val onAudioDeviceClick: () -> Unit
) : BaseViewDelegate() {

    /**
     * This is resolved lazily, on its first use in onBind, after the delegate is bound.
     */
    private val audioViewModel by lazy { getViewModel(AudioViewModel::class.java) }

    companion object {
        private const val TAG = "VoiceCallToolBar"
    }

    /**
     * The raw status is converted with AudioStateMapper first, so every branch below works on
     * AudioState. The VOIP and PHONE states share the same muted icon and labels for each kind of
     * mute. Only the "open" icons differ, with a VoIP icon for VOIP_OPEN and a phone icon for
     * PHONE_OPEN.
     */
    private fun applyMuteVisualFromAudioStatus(audioStatus: Long) {
        val audioState = AudioStateMapper.mapAudioState(audioStatus)
        // 图标、文案、背景
        when (audioState) {
            AudioState.NONE -> {
                muteBtn.setImageResource(R_2.drawable.gnet_meeting_audio_on)
                muteText.setText(R_2.string.gnet_toolbar_txt_voice_open)
            }
            AudioState.VOIP_OPEN -> {
                muteBtn.setImageResource(R_2.drawable.gnet_meeting_voip_on)
                muteText.setText(R_2.string.gnet_voice_call_mute)
            }
            AudioState.VOIP_SELF_MUTE -> {
                muteBtn.setImageResource(R_2.drawable.gnet_voice_call_mic_muted_black_24)
                muteText.setText(R_2.string.gnet_voice_call_unmute)
            }
            AudioState.VOIP_MASTER_MUTE -> {
                muteBtn.setImageResource(R_2.drawable.gnet_voice_call_mic_muted_black_24)
                muteText.setText(R_2.string.gnet_toolbar_txt_voice_muted)
            }
            AudioState.PHONE_OPEN -> {
                muteBtn.setImageResource(R_2.drawable.gnet_meeting_phone_on)
                muteText.setText(R_2.string.gnet_voice_call_mute)
            }
            AudioState.PHONE_SELF_MUTE -> {
                muteBtn.setImageResource(R_2.drawable.gnet_voice_call_mic_muted_black_24)
                muteText.setText(R_2.string.gnet_voice_call_unmute)
            }
            AudioState.PHONE_MASTER_MUTE -> {
                muteBtn.setImageResource(R_2.drawable.gnet_voice_call_mic_muted_black_24)
                muteText.setText(R_2.string.gnet_toolbar_txt_voice_muted)
            }
        }
        // All four mute states, self or master and VOIP or PHONE, get the muted background. NONE
        // and both open states fall through to the normal background.
        val bgRes = when (audioState) {
            AudioState.VOIP_SELF_MUTE, AudioState.VOIP_MASTER_MUTE,
            AudioState.PHONE_SELF_MUTE, AudioState.PHONE_MASTER_MUTE ->
                R_2.drawable.gnet_voice_call_btn_bg_muted
            else -> R_2.drawable.gnet_voice_call_btn_bg_normal
        }
        muteBtn.setBackgroundResource(bgRes)
    }

    /**
     * RECEIVER and NORMAL share the receiver icon and label. Wired and Bluetooth headsets each get
     * their own device label.
     */
    private fun updateSpeakerUI(route: AudioRoute) {
        when (route) {
            AudioRoute.SPEAKER -> {
                speakerBtn.setImageResource(R_2.drawable.gnet_meeting_title_bar_speaker_new)
                speakerText.setText(R_2.string.gnet_voice_call_speaker)
            }
            AudioRoute.RECEIVER, AudioRoute.NORMAL -> {
                speakerBtn.setImageResource(R_2.drawable.gnet_meeting_title_bar_receiver_new)
                speakerText.setText(R_2.string.gnet_voice_call_receiver)
            }
            AudioRoute.WIRED_HEADSET -> {
                speakerBtn.setImageResource(R_2.drawable.gnet_meeting_title_bar_wired_new)
                speakerText.setText(R_2.string.gnet_audio_device_wired_headset)
            }
            AudioRoute.BLUETOOTH -> {
                speakerBtn.setImageResource(R_2.drawable.gnet_meeting_title_bar_bluetooth_new)
                speakerText.setText(R_2.string.gnet_audio_device_bluetooth)
            }
        }
        // The background is set to the normal one on every route change, so the device button
        // never shows the muted style.
        speakerBtn.setBackgroundResource(R_2.drawable.gnet_voice_call_btn_bg_normal)
    }

    override fun onBind() {
        super.onBind()

        // 挂断：交由 exitHandler 处理
        hangUpBtn.setOnClickListener {
            LogUtil.i(TAG, "hang up clicked")
            exitHandler()
        }

        // 麦克风：调用 handleVoiceClickEvent；音频状态为 NONE 时重新接入 VoIP
        muteBtn.setOnClickListener {
            LogUtil.i(TAG, "mute clicked (handleVoiceClickEvent, same as meeting toolbar)")
            // The callback restarts VoIP only when the click was not a self-mute event and the
            // status came back NONE. In every other case, the view model's own handling is left as
            // the result.
            audioViewModel.handleVoiceClickEvent(2) { isMuteSelfEvent, voipStatus ->
                if (!isMuteSelfEvent && voipStatus == GNetUser.AudioStatus.NONE) {
                    LogUtil.i(TAG, "audio NONE: re-start VoIP (voice call has no PSTN/语音选择弹窗)")
                    audioViewModel.startVoip()
                }
            }
        }

        // 扬声器（音频设备）：交由 onAudioDeviceClick 处理
        speakerBtn.setOnClickListener {
            LogUtil.i(TAG, "audio device (route) clicked")
            onAudioDeviceClick()
        }

        // 静音状态变化：用 audioStatusChangeEvent 更新麦克风按钮
        audioViewModel.audioStatusChangeEvent.observe(this) { audioStatus ->
            LogUtil.i(TAG, "audioStatusChange: $audioStatus")
            applyMuteVisualFromAudioStatus(audioStatus)
        }

        // 音频路由变化：用 audioRouteChangeEvent 更新扬声器按钮图标/文字
        audioViewModel.audioRouteChangeEvent.observe(this) { route ->
            LogUtil.i(TAG, "audioRouteChange: $route")
            updateSpeakerUI(route)
        }
    }
}
