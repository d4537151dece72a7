/*
 * Bridges the meeting SDK's audio and meeting managers to the rest of the app, and delegates
 * device routing (speaker, wired and Bluetooth headsets) to an IAudioRouterAdapter. SDK audio
 * events arrive on one AudioCallBack, which logs them and fans them out to every registered
 * AudioServiceCallBack. Outgoing commands mostly check the isQuit flag, which the meeting callback
 * sets on OnBeforeQuit, before calling the SDK. Config settings cross the SDK boundary as JSON,
 * converted with Gson. Both SDK callbacks are registered in init and removed in release.
 */
package com.cydelix.service

import android.media.projection.MediaProjection
import android.os.Build

import com.sellelor.common.utils.LogUtil
import com.google.gson.Gson
import com.cydelix.common.bean.AudioRoute
import com.cydelix.sdk.audiorouter.AudioRouterManager
import com.cydelix.sdk.callback.AudioCallBack
import com.cydelix.sdk.callback.MeetingCallBack
import com.cydelix.sdk.manager.AudioManager
import com.cydelix.sdk.manager.MeetingManager
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.audio.router.AudioRouterAdapterImpl
import com.cydelix.service.audio.router.IAudioRouterAdapter
import com.cydelix.service.base.IAudioService
import com.cydelix.service.bean.AudioConfigSetting
import com.cydelix.service.bean.GNetUser
import com.tang.meetingsdk.BreakoutRoomMuteState
import com.tang.meetingsdk.PhoneInfo
import com.tang.meetingsdk.PhoneInfoList
import com.tang.meetingsdk.VariantValue

import java.util.concurrent.CopyOnWriteArrayList

class AudioService : IAudioService() {

    companion object {
        const val TAG = "AudioService"
    }

    /**
     * Resolved on first use; when TangService supplies no manager, every command that goes through
     * it returns false or null through the elvis fallbacks.
     */
    private val meetingManager: MeetingManager? by lazy { TangService.getInstance().meetingManager }
    private val audioManager: AudioManager? by lazy { TangService.getInstance().audioManager }
    /**
     * Copy-on-write, so listeners can be added or removed while an SDK callback is iterating; each
     * forEach walks a snapshot taken when it started.
     */
    private var audioCallBackList = CopyOnWriteArrayList<AudioServiceCallBack>()
    private val gson: Gson by lazy { Gson() }
    //系统声音录制使用的屏幕投影
    private var mMediaProjection: MediaProjection? = null
    private val audioRouterAdapter: IAudioRouterAdapter =
        AudioRouterAdapterImpl()
    /**
     * Becomes true once OnBeforeQuit fires and is never reset here, so from then on most commands
     * return false or null without reaching the SDK.
     */
    private var isQuit = false
    private val meetingCallback = object : MeetingCallBack {
        override fun OnBeforeQuit() {
            isQuit = true
        }
    }

    /**
     * Receives the SDK's audio events and relays the ones the app cares about to every registered
     * listener, in registration order.
     */
    private val audioCallBack = object : AudioCallBack {
        override fun OnBreakoutRoomMuteStateNotify(roomId: Long, state: BreakoutRoomMuteState?) {
            audioCallBackList.forEach {
                it.onBreakoutRoomMuteStateNotify(roomId, state)
            }
        }

        override fun OnInvalidPhoneCall(phoneNums: List<String>) {
            LogUtil.i(TAG, "OnInvalidPhoneCall $phoneNums")
            audioCallBackList.forEach {
                it.onInvalidPhoneCall(phoneNums)
            }
        }

        override fun OnSelfAudioStatusChanged(
            uOperatorID: Long,
            audioStatusNew: Long,
            audioStatusOld: Long,
            unmuteConfim: Long
        ) {
            LogUtil.i(TAG, "OnSelfAudioStatusChanged, operator: $uOperatorID, audioStatusNew: $audioStatusNew, audioStatusOld: $audioStatusOld, confirm:$unmuteConfim")
            audioCallBackList.forEach {
                // The SDK reports new status before old, but the listener takes old before new, so
                // the arguments are swapped here; unmuteConfim of 1 becomes true and any other
                // value false.
                it.onSelfAudioStatusChanged(uOperatorID, audioStatusOld, audioStatusNew, unmuteConfim == 1L)
            }
        }

        // These SDK events are deliberately ignored and not forwarded.
        override fun OnSetPhoneUserHandUpStatus(status: Long) {}

        override fun OnShareSystemSound(type: Int) {
            // Only logged; listeners are not told about system sound sharing events.
            LogUtil.i(TAG,"OnShareSystemSound, $type")
        }

        override fun OnUpdateConfigSettingFailed(errorCode: Long, pConfigSetting: String?) {
            LogUtil.i(TAG, "OnUpdateConfigSettingFailed errorCode: $errorCode  ,pConfigSetting: $pConfigSetting")
            audioCallBackList.forEach {
                // Only the error code reaches listeners; the rejected setting string is just
                // logged.
                it.onConfigSetFail(errorCode)
            }
        }

        override fun OnUpdateConfigSettingSucceed(pConfigSetting: String?) {
            LogUtil.i(TAG, "OnUpdateConfigSettingSucceed: $pConfigSetting")
            if (pConfigSetting != null) {
                try {
                    // A null string, a null parse result or malformed JSON all end with no
                    // listener being notified; parse errors are caught and printed rather than
                    // thrown into the SDK callback thread.
                    val setting = gson.fromJson(pConfigSetting, AudioConfigSetting::class.java)
                    if (setting != null) {
                        audioCallBackList.forEach {
                            it.onConfigSettingChange(setting)
                        }
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }

        override fun onCallFailed(phone: String?, errorCode: Long) {
            LogUtil.i(TAG, "call failed $phone")
            audioCallBackList.forEach {
                it.onCallFailed(phone, errorCode)
            }
        }

        override fun onCallSuccess(phone: String?) {
            LogUtil.i(TAG, "call success $phone")
            audioCallBackList.forEach {
                it.onCallSuccess(phone)
            }
        }

        override fun onEnableBroadcastToneResult(result: Long, enabled: Boolean) {}
        override fun onEnableHearInMuteResult(result: Long, enabled: Boolean) {}
        override fun onMicrophoneAccess(access: Long) {}

        override fun onMuteResError(errorCode: Int) {
            LogUtil.i(TAG, "onMuteResError $errorCode")
            audioCallBackList.forEach {
                it.onMuteResError(errorCode)
            }
        }

        override fun onSpeakingStatus(mutedOrSpeaking: Long) {
            LogUtil.i(TAG, "onSpeakingStatus $mutedOrSpeaking")
            audioCallBackList.forEach {
                it.onSpeakingStatus(mutedOrSpeaking)
            }
        }
    }

    /**
     * Hooks into both SDK managers as soon as the service is built, then applies the watermark
     * flag from ConfigService; if either manager is null that registration is skipped silently.
     */
    init {
        meetingManager?.addMeetingCallBackList(meetingCallback)
        audioManager?.addAudioCallBackList(audioCallBack)
        enableAudioWaterMark(ConfigService.enableAudioWatermark())
    }

    /*
    * ------------------音频业务对外暴露方法 start-------------------------------
    **/

    fun addAudioServiceCallbackList(callBack: AudioServiceCallBack?) {
        // Null and already-registered listeners are ignored, so each listener is held at most once
        // and gets each event once.
        if (callBack != null && !audioCallBackList.contains(callBack)) {
            audioCallBackList.add(callBack)
        }
    }

    override fun call(uDataUserID: Long, pPhoneNumber: String, pName: String?): Boolean {
        LogUtil.i(TAG, "do user call $uDataUserID, $pPhoneNumber, $pName")
        // Returns false after quit or when the audio manager is missing.
        if (isQuit) return false
        return audioManager?.call(uDataUserID, pPhoneNumber, pName) ?: false
    }

    fun closeSpeaker() {
        LogUtil.i(TAG, "close speaker")
        audioRouterAdapter.closeSpeaker()
    }

    /**
     * Not gated by isQuit; the watermark id falls back to 0L when the command line or its awmid is
     * null.
     */
    fun enableAudioWaterMark(enable: Boolean): Boolean {
        LogUtil.i(TAG, "enableAudioWaterMark $enable, awmid: ${ConfigService.cmdline?.awmid}")
        return audioManager?.enableAudioWaterMark(
            enable,
            ConfigService.cmdline?.awmid ?: 0L
        ) ?: false
    }

    override fun getConfigSetting(): AudioConfigSetting? {
        if (isQuit) return null
        try {
            // A null SDK result is treated as empty, and empty JSON yields null; any parse
            // exception is printed and also yields null.
            var jsonConfig: String? = audioManager?.GetConfigSetting()
            if (jsonConfig == null) jsonConfig = ""
            if (jsonConfig.isNotEmpty()) {
                return gson.fromJson(jsonConfig, AudioConfigSetting::class.java)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return null
    }

    fun getCurrentAudioRoute(): AudioRoute = audioRouterAdapter.getCurrentAudioRoute()

    override fun hangup(pPhoneNumber: String): Boolean {
        if (isQuit) return false
        LogUtil.i(TAG, "do hangup call $pPhoneNumber")
        // Delegates with disconnectAudio false; isQuit is checked here and again in the
        // two-argument overload.
        return hangup(pPhoneNumber, false)
    }

    fun incomingPhoneCallStatusChanged(incomingCall: Long) {
        audioManager?.incomingPhoneCallStatusChanged(incomingCall)
    }

    override fun isAllMuted(): Boolean {
        if (isQuit) return false
        val value = VariantValue()
        // Reads the SDK property "muteAll" into a VariantValue and returns its boolean field.
        audioManager?.getPropertyValue("muteAll", value)
        return value.m_bVal
    }

    fun isBluetoothHeadsetConnected(): Boolean = audioRouterAdapter.isBluetoothHeadsetConnected()

    fun isSpeakerOn(): Boolean = audioRouterAdapter.isSpeakerOn()

    fun isWiredHeadsetConnected(): Boolean = audioRouterAdapter.isWiredHeadsetConnected()

    override fun keepLive(isKeep: Boolean): Boolean {
        if (isQuit) return false
        return audioManager?.keepAlive(isKeep) ?: false
    }

    override fun muteAll(): Boolean {
        if (isQuit) return false
        return audioManager?.muteAll() ?: false
    }

    override fun muteAllByRoom(roomId: Long): Boolean {
        // Room ids must be positive; zero or negative returns false without calling the SDK.
        if (isQuit || roomId <= 0) return false
        return audioManager?.muteAllByRoom(roomId) ?: false
    }

    override fun muteOutput(): Boolean {
        if (isQuit) return false
        return audioManager?.muteOutput() ?: false
    }

    override fun muteUser(id: Long): Boolean {
        if (isQuit) return false
        LogUtil.i(TAG, "mute user $id")
        // Wraps the single id in a list so it uses the same SDK call as muteUsers.
        return audioManager?.muteUser(arrayListOf(id)) ?: false
    }

    override fun muteUsers(idList: List<Long>): Boolean {
        if (isQuit) return false
        return audioManager?.muteUser(idList) ?: false
    }

    fun openSpeaker() {
        audioRouterAdapter.openSpeaker()
    }

    /**
     * Logs route and speaker state before and after the adapter refresh so a switch can be traced;
     * shouldAbort is passed through unchanged and by default never aborts.
     */
    fun refreshRoutePlayback(route: AudioRoute, shouldAbort: () -> Boolean = { false }) {
        val before = getCurrentAudioRoute()
        val speakerBefore = isSpeakerOn()
        LogUtil.i(TAG, "[AudioRoutePlayback] refreshRoutePlayback before route=$before target=$route speakerOn=$speakerBefore")
        audioRouterAdapter.refreshRoutePlayback(route, shouldAbort)
        val after = getCurrentAudioRoute()
        val speakerAfter = isSpeakerOn()
        LogUtil.i(TAG, "[AudioRoutePlayback] refreshRoutePlayback after route=$after target=$route speakerOn=$speakerAfter")
    }

    override fun release() {
        // Unregisters both SDK callbacks and drops all listeners, so after this no SDK event
        // reaches app code through this service.
        super.release()
        meetingManager?.removeMeetingCallBackList(meetingCallback)
        audioManager?.removeAudioCallBackList(audioCallBack)
        audioCallBackList.clear()
    }

    fun releaseMediaProject() {
        // Only drops the stored reference; the projection itself is not stopped here.
        mMediaProjection = null
    }

    fun removeAudioServiceCallbackList(callBack: AudioServiceCallBack?) {
        // Removing an unregistered or null listener is a no-op.
        if (callBack != null && audioCallBackList.contains(callBack)) {
            audioCallBackList.remove(callBack)
        }
    }

    override fun renamePhoneUser(user: GNetUser, destName: String): Boolean {
        if (isQuit) return false
        return audioManager?.updatePhoneUserName(user.userId, destName) ?: false
    }

    fun resetAudioRoute() {
        audioRouterAdapter.resetAudioRoute()
    }

    fun selectAudioRoute(route: AudioRoute) {
        audioRouterAdapter.selectAudioRoute(route)
    }

    /**
     * 开始系统声音分享
     * mediaProjection为空时使用上次传入的MediaProjection
     */
    fun startShareSystemSound(mediaProjection: MediaProjection? = null): Boolean {
        // Below Android 10 this returns false before touching VoIP mode or the stored projection.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            LogUtil.w(TAG, "share system audio is not supported before Android 10")
            return false
        }
        // A null argument keeps the previously stored projection.
        if (mediaProjection != null) {
            mMediaProjection = mediaProjection
        }
        // 录制系统声音前关闭 VoIP 模式
        LogUtil.i(TAG, "[AudioRoute][SDK→] startShareSystemSound setVoipMode(false) forSystemRecord")
        // VoIP mode is turned off only for the duration of the two SDK start calls and is turned
        // back on afterwards whatever their results.
        AudioRouterManager.getInstance().setVoipMode(false)
        // Only a warning; the flow continues, both start results become false, and VoIP mode is
        // still restored.
        if (audioManager == null) {
            LogUtil.w(TAG, "audioManager is null")
        }
        // Recording starts before sharing, and both calls are made even if the first fails; the
        // method reports success only when both succeed.
        val startRecordSysSound = audioManager?.startRecordSysSound(mMediaProjection) ?: false
        val startShareSystemSound = audioManager?.startShareSystemSound() ?: false
        LogUtil.i(TAG, "startRecordSysSound: $startRecordSysSound, startShareSystemSound: $startShareSystemSound")
        // 恢复 VoIP
        LogUtil.i(TAG, "[AudioRoute][SDK→] startShareSystemSound setVoipMode(true) restore")
        AudioRouterManager.getInstance().setVoipMode(true)
        return startRecordSysSound && startShareSystemSound
    }

    override fun startVoip(): Boolean {
        if (isQuit) return false
        return audioManager?.startVoIP() ?: false
    }

    /**
     * 停止系统声音分享
     */
    fun stopShareSystemSound(): Boolean {
        // VoIP mode is restored only while the meeting is still active, but the stop calls below
        // run even after quit.
        if (!isQuit) {
            LogUtil.i(TAG, "[AudioRoute][SDK→] stopShareSystemSound setVoipMode(true) restore")
            AudioRouterManager.getInstance().setVoipMode(true)
        }
        // Result of stopping the recording is ignored; only the share stop result is returned.
        audioManager?.stopRecordSysSound()
        return audioManager?.stopShareSystemSound() ?: false
    }

    override fun stopVoip(): Boolean {
        if (isQuit) return false
        return audioManager?.stopVoIP() ?: false
    }

    override fun unMuteAll(): Boolean {
        if (isQuit) return false
        return audioManager?.unMuteAll() ?: false
    }

    override fun unMuteAllByRoom(roomId: Long): Boolean {
        if (isQuit || roomId <= 0) return false
        return audioManager?.unMuteAllByRoom(roomId) ?: false
    }

    override fun unMuteOutput(): Boolean {
        if (isQuit) return false
        return audioManager?.unMuteOutput() ?: false
    }

    override fun unMuteUser(id: Long): Boolean {
        if (isQuit) return false
        LogUtil.i(TAG, "unmute user $id")
        return audioManager?.unMuteUser(arrayListOf(id)) ?: false
    }

    override fun unMuteUsers(idList: List<Long>): Boolean {
        if (isQuit) return false
        return audioManager?.unMuteUser(idList) ?: false
    }

    override fun updateConfigSetting(pConfigSetting: AudioConfigSetting): Boolean {
        if (isQuit) return false
        try {
            // A null or empty JSON string returns false without calling the SDK; serialization
            // errors are printed and also return false.
            val jsonConfig: String? = gson.toJson(pConfigSetting)
            return if (jsonConfig == null || jsonConfig.isEmpty()) {
                false
            } else audioManager?.UpdateConfigSetting(jsonConfig) ?: false
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return false
    }

    override fun call(phoneInfoList: List<PhoneInfo>): Boolean {
        if (isQuit) return false
        // Builds a fresh SDK PhoneInfoList carrying over only id, phone and name from each entry;
        // an empty input list still calls the SDK with an empty list.
        val updatePhoneInfoList = PhoneInfoList()
        phoneInfoList.forEach {
            val phoneInfo = PhoneInfo()
            phoneInfo.id = it.id
            phoneInfo.phone = it.phone
            phoneInfo.name = it.name
            updatePhoneInfoList.Add(phoneInfo)
        }
        return audioManager?.call(updatePhoneInfoList) ?: false
    }

    override fun hangup(phoneInfoList: List<PhoneInfo>): Boolean {
        if (isQuit) return false
        // Same as the phone-number variant: disconnectAudio defaults to false.
        return hangup(phoneInfoList, false)
    }

    override fun hangup(phoneInfoList: List<PhoneInfo>, disconnectAudio: Boolean): Boolean {
        if (isQuit) return false
        // Same copying as the list call overload; disconnectAudio is passed through to the SDK.
        val updatePhoneInfoList = PhoneInfoList()
        phoneInfoList.forEach {
            val phoneInfo = PhoneInfo()
            phoneInfo.id = it.id
            phoneInfo.phone = it.phone
            phoneInfo.name = it.name
            updatePhoneInfoList.Add(phoneInfo)
        }
        return audioManager?.hangup(updatePhoneInfoList, disconnectAudio) ?: false
    }

    override fun hangup(pPhoneNumber: String, disconnectAudio: Boolean): Boolean {
        if (isQuit) {
            return false
        }
        return audioManager?.hangup(pPhoneNumber, disconnectAudio) ?: false
    }

    /**
     * Every method has an empty default body, so a listener overrides only the events it needs.
     */
    interface AudioServiceCallBack {
        fun onCallSuccess(phone: String?) {}

        fun onCallFailed(phone: String?, errorCode: Long) {}

        /**
         * Note the order here is old status then new status, the reverse of the SDK callback.
         */
        fun onSelfAudioStatusChanged(operator: Long, oldStatus: Long, newStatus: Long, showConfirm: Boolean) {}

        fun onInvalidPhoneCall(phoneNums: List<String>) {}

        fun onConfigSettingChange(config: AudioConfigSetting) {}
        fun onConfigSetFail(errorCode: Long) {}
        fun onBreakoutRoomMuteStateNotify(roomId: Long, state: BreakoutRoomMuteState?) {}
        fun onSpeakingStatus(mutedOrSpeaking: Long) {}
        fun onMuteResError(errorCode: Int) {}

    }
    /*
  * ------------------音频业务对外暴露方法 end-------------------------------
  **/
}
