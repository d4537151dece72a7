/*
 * Runs after VoIP starts and sets the user's own mute state and toasts from the join settings. The
 * join-mute config setting wins when it is set. Otherwise an all-muted meeting checks the host's
 * mute state after a short delay, and a meeting without auto mute-self shows a VoIP tip and may
 * mute once for the meeting request. The AudioViewModel passed in supplies the audio service, the
 * coroutine scope and the toasts.
 */
package com.cydelix.meeting.vm

import androidx.lifecycle.viewModelScope
import com.sellelor.common.utils.LogUtil
import com.cydelix.extension.getString
import com.cydelix.service.ConfigService
import com.cydelix.service.util.ConferenceContext
import com.cydelix.tangmeeting.AppResources
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.functions.Function0

/**
 * 开启 VoIP 后按入会静音设置处理自身静音状态及提示
 */
internal class StartVoipLambda2(
    pos: Int,
    allMuted: Boolean,
    autoMuteSelf: Boolean,
    prefSyncToRoom: AudioViewModel,
    enableShowAutoSwitchVoipTip: Boolean
):
    Function0<Unit> {
    /**
     * pos is only used in the log line.
     */
    private  val pos:Int = pos
    private  val allMuted:Boolean = allMuted
    private  val autoMuteSelf:Boolean = autoMuteSelf
    private  val prefSyncToRoom:AudioViewModel = prefSyncToRoom
    private  val enableShowAutoSwitchVoipTip:Boolean = enableShowAutoSwitchVoipTip

    override fun invoke() {
        LogUtil.i("AudioViewModel", "startVoip::pos=" + pos + "; allMuted==" + allMuted + "; autoMuteSelf==" + autoMuteSelf)
        // When all are muted, the join-mute setting is skipped and control goes to the host-mute
        // handling below.
        if (allMuted) {
            LogUtil.i("AudioViewModel", "enterMeetingWithVoip isAllMuted")
        } else {
            val isJoinMute = ConfigService.audioVideoSetting.joinMute()
            // A non-null setting ends the work here: true mutes self, and false returns without
            // toasts. For example, joinMute()=false with allMuted=false does nothing more.
            if (isJoinMute != null) {
                if (isJoinMute) {
                    ConferenceContext.state.isJoinMuteStateInitialized = true
                    prefSyncToRoom.meetingAudioService.muteSelf()
                }
                return
            }
        }
        // With allMuted false and autoMuteSelf true, nothing below runs.
        if (allMuted || !autoMuteSelf) {
            if (allMuted) {
                prefSyncToRoom.viewModelScope.launch {
                    // Waits 200 ms before reading the host-mute state from the audio service.
                    delay(200)
                    // An audience member is unmuted with flag 0x3 and gets no toast.
                    if (ConfigService.isAudience()) {
                        LogUtil.i("AudioViewModel", "audience joined, auto unmute self")
                        prefSyncToRoom.unMuteBySelf(0x3)
                        return@launch
                    }
                    val audioMuteByHost = prefSyncToRoom.meetingAudioService.isAudioMuteByHost()
                    val canUnMuteBySelf = prefSyncToRoom.meetingAudioService.canUnMuteBySelf()
                    LogUtil.i("AudioViewModel", "startVoip::audioMuteByHost==$audioMuteByHost;canUnMuteBySelf==$canUnMuteBySelf")
                    // Host-muted users are told whether they can unmute themselves or must raise a
                    // hand; the VoIP tip shows only when they are not host-muted.
                    if (audioMuteByHost) {
                        if (canUnMuteBySelf) {
                            prefSyncToRoom.showToast(prefSyncToRoom.getString(AppResources.string.gnet_mute_and_can_unmute))
                        } else {
                          prefSyncToRoom.showToast(prefSyncToRoom.getString(AppResources.string.gnet_master_control_handup_tip))
                        }
                    } else if (enableShowAutoSwitchVoipTip) {
                       prefSyncToRoom.showToast(prefSyncToRoom.getString(AppResources.string.gnet_voip_in_use))
                    }
                }
            } else {
                if (enableShowAutoSwitchVoipTip) {
                 prefSyncToRoom.showToast(prefSyncToRoom.getString(AppResources.string.gnet_voip_in_use))
                }
                // All four conditions must hold: mute-on-join is requested, audio is shown, audio
                // is VoIP and the user is not yet muted.
                if (ConfigService.getMeetingReq()?.isMuteMicrophoneWhenJoin == true && ConfigService.getMeetingReq()?.isShowAudio == true && prefSyncToRoom.isAudioVoip() && !prefSyncToRoom.isAudioMute()) {
                   // Clearing the flag to null stops this mute from running again for the same
                   // meeting request.
                   ConfigService.getMeetingReq()?.isMuteMicrophoneWhenJoin = null
                    LogUtil.i("AudioViewModel", "mute self for isMuteMicrophoneWhenJoin = true")
                  prefSyncToRoom.muteBySelf(0x3)
                }
            }
        }
    }
}
