/*
 * Keeps an optional title-bar audio device button in step with the meeting's audio state. When
 * bound, it observes three AudioViewModel events. Audio status changes show the button only for
 * VoIP audio and set its icon from the latest route. Route changes update the icon and the cached
 * route. Phone hang-up quits the meeting. Status events also trigger a one-time route recheck for
 * team meetings and a one-time speaker close when the meeting request asks for it.
 */
package com.cydelix.degelate

import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.sellelor.common.utils.LogUtil
import com.cydelix.common.bean.AudioRoute
import com.cydelix.components.base.BaseViewDelegate
import com.cydelix.meeting.vm.AudioViewModel
import com.cydelix.meeting.vm.MeetingControlViewModel
import com.cydelix.service.ConfigService
import com.cydelix.service.bean.GNetUser
import com.cydelix.tangmeeting.AppResources

/**
 * Every button access is null-safe, so without a button the route check, speaker close and hang-up
 * handling still run. The click callback is invoked only when it is non-null.
 */
class MeetingAudioViewDelegate(private val isFromTeam: Boolean, private val audioDeviceBtn: ImageView? = null, private var onAudioDeviceBtnClick: (() -> Unit)?) :
    BaseViewDelegate() {

    companion object {
        private const val TAG = "MeetingAudioViewDelegate"
    }

    /**
     * Cleared on the first status event, so checkAudioRoute runs at most once per delegate, and
     * only when isFromTeam is true.
     */
    private var isNeedCheckAudioRoute = true

    /**
     * Written by both observers. It stays NORMAL until a status or route event arrives.
     */
    private var currentRoute: AudioRoute = AudioRoute.NORMAL

    /**
     * Resolved on first access inside onBind rather than at construction.
     */
    private val meetingControlViewModel: MeetingControlViewModel by lazy {
        getViewModel(MeetingControlViewModel::class.java)
    }

    private val audioViewModel: AudioViewModel by lazy {
        getViewModel(AudioViewModel::class.java)
    }

    override fun onBind() {
        super.onBind()
        audioViewModel.audioStatusChangeEvent.observe(this, Observer { audioStatus ->
            if (isFromTeam && isNeedCheckAudioRoute) {
                // Cleared before the check is made, so a later status event cannot repeat it.
                isNeedCheckAudioRoute = false
                // 对于从团队过来的会议，单独再次获取音频路由，以确保获取正确
                audioViewModel.checkAudioRoute()
            }
            // 针对异常情况进行扬声器保底关闭
            if (ConfigService.meetingReq?.isOpenLoudspeaker == false) {
                // Resetting false to null makes this fire once. Later events see null, not false,
                // and skip closeSpeaker.
                ConfigService.meetingReq?.isOpenLoudspeaker = null
                LogUtil.i(TAG, "close speaker for isOpenLoudspeaker = false")
                audioViewModel.closeSpeaker()
            }
            if (GNetUser.AudioStatus.isAudioVoip(audioStatus)) {
                audioDeviceBtn?.visibility = View.VISIBLE
                // Uses the last emitted route when there is one. Before any route event has fired,
                // it falls back to displayedAudioRoute.
                audioViewModel.audioRouteChangeEvent.value?.let { route ->
                    currentRoute = route
                } ?: run {
                    // 事件没有值时，改用 getDisplayedAudioRoute() 查询当前路由
                    currentRoute = audioViewModel.displayedAudioRoute
                    LogUtil.i(TAG, "AudioRoute icon synced from getDisplayedAudioRoute() (event had no value) route=${currentRoute}")
                }
                // NORMAL shares the receiver icon. Any other route leaves the current icon
                // unchanged.
                when (currentRoute) {
                    AudioRoute.SPEAKER -> {
                        audioDeviceBtn?.setImageResource(AppResources.drawable.gnet_meeting_title_bar_speaker_new)
                    }

                    AudioRoute.RECEIVER -> {
                        audioDeviceBtn?.setImageResource(AppResources.drawable.gnet_meeting_title_bar_receiver_new)
                    }

                    AudioRoute.WIRED_HEADSET -> {
                        audioDeviceBtn?.setImageResource(AppResources.drawable.gnet_meeting_title_bar_wired_new)
                    }

                    AudioRoute.BLUETOOTH -> {
                        audioDeviceBtn?.setImageResource(AppResources.drawable.gnet_meeting_title_bar_bluetooth_new)
                    }

                    AudioRoute.NORMAL -> {
                        audioDeviceBtn?.setImageResource(AppResources.drawable.gnet_meeting_title_bar_receiver_new)
                    }

                    else -> {
                    }
                }
                LogUtil.i(TAG, "AudioRoute icon route=${currentRoute} source=audioStatusChange")
            } else {
                // Non-VoIP audio hides the button and takes no space, and its icon is not touched.
                audioDeviceBtn?.visibility = View.GONE
            }
        })

        // Same icon mapping as the status observer. Route changes update the icon even while the
        // button is hidden.
        audioViewModel.audioRouteChangeEvent.observe(this, Observer { route ->
            currentRoute = route
            when (route) {
                AudioRoute.SPEAKER -> {
                    audioDeviceBtn?.setImageResource(AppResources.drawable.gnet_meeting_title_bar_speaker_new)
                }

                AudioRoute.RECEIVER -> {
                    audioDeviceBtn?.setImageResource(AppResources.drawable.gnet_meeting_title_bar_receiver_new)
                }

                AudioRoute.WIRED_HEADSET -> {
                    audioDeviceBtn?.setImageResource(AppResources.drawable.gnet_meeting_title_bar_wired_new)
                }

                AudioRoute.BLUETOOTH -> {
                    audioDeviceBtn?.setImageResource(AppResources.drawable.gnet_meeting_title_bar_bluetooth_new)
                }

                AudioRoute.NORMAL -> {
                    audioDeviceBtn?.setImageResource(AppResources.drawable.gnet_meeting_title_bar_receiver_new)
                }

                else -> {
                }
            }
            LogUtil.i(TAG, "AudioRoute icon route=${route} source=audioRouteChange")
        })

        audioViewModel.phoneHangUpEvent.observe(this, Observer {
            // The quit flag is set before exitMeeting, so it is already true when the exit starts.
            meetingControlViewModel.meetingQuit = true
            meetingControlViewModel.exitMeeting()
        })

        audioDeviceBtn?.setOnClickListener {
            onAudioDeviceBtnClick?.invoke()
        }
    }
}
