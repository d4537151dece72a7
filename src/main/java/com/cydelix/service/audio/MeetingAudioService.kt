/*
 * Connects the meeting's user and meeting events to the audio layer and fans the results out to
 * registered MeetingAudioServiceCallback listeners. Its collaborators are resolved lazily from
 * ServiceManager, and most actions delegate to AudioService and then notify the listeners. Route
 * and speaker state reach listeners by several paths: the SDK router receiver, calibration when
 * the app returns to the foreground, explicit selection, and the guarded route-playback refresh,
 * which one shared abort flag can stop. Construction registers all listeners and starts
 * asynchronous setup, and release unregisters them in roughly reverse order.
 */
package com.cydelix.service.audio

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.text.TextUtils
import com.sellelor.common.base.lifecycle.AppStateCallback
import com.sellelor.common.base.lifecycle.IAppStateListener
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.ResUtils
import com.sellelor.common.utils.store.DataStore
import com.cydelix.TangSdkApp
import com.cydelix.common.bean.AudioRoute
import com.cydelix.common.bean.HistoryNum
import com.cydelix.common.permission.PermissionManager
import com.cydelix.common.utils.CountryCodeUtils
import com.cydelix.common.utils.MeetingUtil
import com.cydelix.common.utils.PhoneNumberUtils
import com.cydelix.common.utils.PhoneStatusManager
import com.cydelix.meeting.bean.PhoneCallBean
import com.cydelix.meeting.bizeditor.AudioType
import com.cydelix.meeting.bizeditor.BizService
import com.cydelix.meeting.settings.UnmuteOnShareCoordinator
import com.cydelix.sdk.audiorouter.AudioRouterChangeReceiver
import com.cydelix.sdk.audiorouter.AudioRouterManager
import com.cydelix.sdk.audiorouter.AudioRouterType
import com.cydelix.service.AudioService
import com.cydelix.service.ConfigService
import com.cydelix.service.DeviceService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.base.BaseService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.meeting.MeetingServiceCallBack
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.user.UserServiceCallBack
import com.cydelix.service.util.PermissionCheckHelper
import com.cydelix.service.util.VoiceInspire
import com.cydelix.tangmeeting.R
import com.sellelor.common.utils.SystemUtils
import com.tang.meetingsdk.PhoneInfo
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.launch

/**
 * Acts as a user, device and meeting callback at once; only the user and meeting registrations
 * happen in init, while the DeviceService callback interface is implemented but not registered
 * here.
 */
class MeetingAudioService : BaseService(), UserServiceCallBack,
    DeviceService.DeviceServiceCallBack, MeetingServiceCallBack {

    companion object {
        private const val TAG = "MeetingAudio"
    }

    /**
     * Each delegate runs serviceLazy on first access; init touches userService and meetingService,
     * so those two exist once construction finishes.
     */
    private val audioService by serviceLazy<AudioService>()
    private val userService by serviceLazy<UserService>()
    private val deviceService by serviceLazy<DeviceService>()
    private val meetingService by serviceLazy<MeetingService>()

    /**
     * 从 ServiceManager 取服务实例，不存在时先创建并登记；
     * 用户服务与流服务按配置的实现类创建，并同时登记到会议与分组房间两个键下。
     */
    private inline fun <reified T : Any> serviceLazy(): Lazy<T> = lazy {
        val manager = ServiceManager
        val clz: Class<*> = T::class.java
        // An existing registration always wins, so nothing is created twice once a key is present.
        if (manager.serviceMap[clz] == null) {
            // User and room-user keys share one instance: asking first for RoomUserService still
            // creates userServiceClz and stores it under both keys, so a later UserService lookup
            // returns that same object.
            if (clz == UserService::class.java || clz == RoomUserService::class.java) {
                LogUtil.i("ServiceManager", "user clz: ${manager.userServiceClz}")
                val service = manager.userServiceClz.newInstance() as UserService
                manager.serviceMap[UserService::class.java] = service
                manager.serviceMap[RoomUserService::class.java] = service
            } else if (clz == StreamService::class.java || clz == RoomStreamService::class.java) {
                LogUtil.i("ServiceManager", "stream clz: ${manager.streamServiceClz}")
                val service = manager.streamServiceClz.newInstance() as StreamService
                manager.serviceMap[StreamService::class.java] = service
                manager.serviceMap[RoomStreamService::class.java] = service
            } else {
                // Reflective creation needs a public no-arg constructor; if it throws, the
                // exception leaves the lazy block and a later access tries again.
                val instance = clz.newInstance()
                manager.serviceMap[clz] = instance
            }
        }
        // Unchecked cast of whatever the map holds for the key.
        manager.serviceMap[clz] as T
    }

    /**
     * Dispatch follows registration order; add does not check for duplicates, so a listener added
     * twice is notified twice and one remove drops only one copy.
     */
    private val callbacks = mutableListOf<MeetingAudioServiceCallback>()

    /** 在途路由补播放的中止标记。 */
    private val routePlaybackAbort = AtomicBoolean(false)

    /**
     * SDK 侧 AudioRouter 状态变化接收器：把换算后的路由与扬声器状态同步给回调。
     */
    private val audioRouterChangeReceiver = AudioRouterChangeReceiver { streamType ->
        val route = mapSdkRouterTypeToAudioRoute(streamType)
        // This value only feeds the log line; a failing read shows "?" here, while the mapping
        // above has already fallen back to RECEIVER.
        val codeFmt = try {
            "${streamType.value}"
        } catch (e: Exception) {
            "?"
        }
        LogUtil.i(
            TAG,
            "[AudioRoute][SDK←] RouterChangeReceiver description=${streamType.description} " +
                "value=${codeFmt} → $route",
        )
        // Speaker state is read again for each listener, and speaker is sent before route, the
        // reverse of the order used by ensureRoutePlayback.
        callbacks.forEach {
            it.onAudioSpeakerChanged(audioService.isSpeakerOn())
            it.onAudioRouteChanged(route)
        }
    }

    /**
     * Only a return to the foreground matters: listeners are resynced with the real route, and
     * going to background does nothing.
     */
    private val activityStateListener = object : IAppStateListener {
        override fun onFront() {
            LogUtil.i(TAG, "[AudioRoute][SVC] onFront → calibrationAudioRoute")
            calibrationAudioRoute()
        }

        override fun onBack() {}
    }

    /**
     * Registrations happen synchronously, before the coroutine below is started.
     */
    init {
        userService.addUserCallback(this)
        meetingService.addMeetingCallback(this)
        UnmuteOnShareCoordinator.attach(this)
        AppStateCallback.registerListener(activityStateListener)
        // 监听 SDK 侧 AudioRouter 路由变化，同步给回调
        AudioRouterManager.getInstance().addRouterChangeListener(audioRouterChangeReceiver)
        // Runs asynchronously on the service's coroutine scope, so listener callbacks may arrive
        // before these steps finish.
        launch {
            PermissionManager.init()
            updatePhoneCallStatus()
            LogUtil.i(TAG, "check all mute")
            // Config item 4 is reapplied to ConfigService only when the meeting is currently
            // all-muted.
            if (isAllMuted) {
                ConfigService.onSelfPowerConfigChanged(meetingService.getConfigDataItem(4L))
            }
            // When no voice change is wanted, both ids that startVoiceChange can start (0 and 1)
            // are stopped explicitly.
            if (ConfigService.needChangeVoice()) {
                startVoiceChange()
            } else {
                LogUtil.i(TAG, "do not need change voice")
                deviceService.stopChangeVoice(0L)
                deviceService.stopChangeVoice(1L)
            }
        }
    }

    /**
     * 将 SDK 上报的 [AudioRouterType] 换算为业务侧的 [AudioRoute]：
     * 0 扬声器、1 听筒、2 有线耳机、3 蓝牙。
     * 读取取值失败或取值不在 0..3 内时记错误日志并回退 [AudioRoute.RECEIVER]。
     */
    private fun mapSdkRouterTypeToAudioRoute(type: AudioRouterType): AudioRoute {
        val code = try {
            type.value
        } catch (e: Exception) {
            LogUtil.e(
                TAG,
                "AudioRouterType.value failed, description=${type.description}. " +
                    "Please fix in platform SDK. Returning RECEIVER.",
                e,
            )
            return AudioRoute.RECEIVER
        }
        // For example, value 2 gives WIRED_HEADSET, while value 7 is logged as invalid and becomes
        // RECEIVER.
        return when (code) {
            0 -> AudioRoute.SPEAKER
            1 -> AudioRoute.RECEIVER
            2 -> AudioRoute.WIRED_HEADSET
            3 -> AudioRoute.BLUETOOTH
            else -> {
                LogUtil.e(
                    TAG,
                    "AudioRouterType.value invalid: $code (description=${type.description}), " +
                        "expected 0..3. Please fix in platform SDK. Returning RECEIVER.",
                )
                AudioRoute.RECEIVER
            }
        }
    }

    override fun release() {
        // Coordinator is detached before the base release; listener and receiver unregistration
        // follows, mirroring the registrations made in init.
        UnmuteOnShareCoordinator.detach()
        super.release()
        userService.removeUserCallback(this)
        meetingService.removeMeetingCallback(this)
        PhoneStatusManager.release()
        PermissionManager.release()
        AppStateCallback.unRegisterListener(activityStateListener)
        AudioRouterManager.getInstance().removeRouterChangeListener(audioRouterChangeReceiver)
    }

    override fun onBeforeQuit() {}

    override fun onMuteAllChanged(isAllMuted: Boolean) {
        callbacks.forEach {
            it.onConferenceMuteChanged(isAllMuted)
        }
    }

    override fun onAudioApmStatusReport(module: Int, info: Int) {
        callbacks.forEach {
            it.onAudioApmStatusChanged(module, info)
        }
    }

    override fun onUserPropertiesChanged(user: GNetUser) {
        // Only audio-status changes are handled, and only for the local user; every other property
        // change is ignored.
        when (user.propertyChangeType) {
            GNetUser.PropertyChangeType.chgAudioStatus -> {
                if (user.isMySelf) {
                    // Tag 2 only marks the origin in the log (startVoip uses 1).
                    notifyAudioStatusChanged(user, 2)
                }
            }
            else -> {
            }
        }
    }

    override fun onUserSpeakingChanged(user: GNetUser) {
        // VoiceInspire is told about the speaker before the listeners are notified.
        VoiceInspire.setSpeakingChangeUser(user)
        callbacks.forEach { it.onUserSpeakingStateChanged(user) }
    }

    override fun onHostChanged(oldHost: GNetUser?, newHost: GNetUser?) {
        // A host change requests a generic refresh instead of pushing a specific status.
        notifyUpdateAudioStatus()
    }

    override fun onUserCustomStrChanged(user: GNetUser, oldCustomStr: GNetUser.CustomStr?) {
        // Any custom-string change of the local user stops the current voice effect first, so
        // switching between modes never leaves two running.
        if (user.isMySelf) {
            // 声音效果变化
            if (ConfigService.needChangeVoice()) {
                deviceService.stopChangeVoice()
                startVoiceChange()
            } else {
                deviceService.stopChangeVoice()
            }
        }
    }

    private fun startVoiceChange() {
        LogUtil.i(TAG, "need change voice, changeMode=${ConfigService.getChangeVoiceMode()}")
        // Mode 1 starts id 0 and mode 2 starts id 1; any other mode starts nothing. For example,
        // mode 2 calls startChangeVoice(1).
        val type = when (ConfigService.getChangeVoiceMode()) {
            1 -> 0L
            2 -> 1L
            else -> null
        }
        type?.let { deviceService.startChangeVoice(it) }
    }

    private fun updatePhoneCallStatus() {
        // The SDK phone state is updated only when a call status is known; null leaves it
        // untouched.
        PhoneStatusManager.getCurrentPhoneCallStatus()?.let { state ->
            LogUtil.i(TAG, "[AudioRoute][SDK→] setPhoneState(state=$state) → sdk.phoneStateHelper")
            AudioRouterManager.getInstance().getPhoneStateHelper().setPhoneState(state)
        }
    }

    /**
     * 请求中止在途的路由补播放。
     */
    fun abortRoutePlaybackInFlight() {
        routePlaybackAbort.set(true)
        LogUtil.i(TAG, "[AudioRoutePlayback] abort in-flight refresh requested")
    }

    fun resetRoutePlaybackAbort() {
        routePlaybackAbort.set(false)
    }

    fun routePlaybackShouldAbort(): Boolean {
        // Passed by reference to AudioService, which can poll it during a refresh; leaving the
        // meeting mid-refresh makes it true even if the flag was never set.
        return routePlaybackAbort.get() || !ConfigService.isInMeeting()
    }

    /**
     * 以扬声器路由补刷播放通道。
     *
     * [notifyCallbacks]：为 true 时把刷新后的路由与扬声器状态通知 [MeetingAudioServiceCallback]。
     */
    fun refreshSpeakerRoute(notifyCallbacks: Boolean = true) {
        ensureRoutePlayback(AudioRoute.SPEAKER, notifyCallbacks)
    }

    /**
     * 按 [route] 补刷播放通道：仅在会议中执行，经 [AudioService.refreshRoutePlayback] 刷新，
     * 可由 [routePlaybackAbort] 中止；前后记录路由与扬声器状态，
     * [notifyCallbacks] 为 true 时通知回调。
     */
    fun ensureRoutePlayback(route: AudioRoute, notifyCallbacks: Boolean = true) {
        // Outside a meeting nothing is refreshed and no listener is notified, even when
        // notifyCallbacks is true.
        if (!ConfigService.isInMeeting()) {
            LogUtil.w(TAG, "[AudioRoutePlayback] ensureRoutePlayback skip, not in meeting route=$route")
            return
        }
        // These pre-refresh snapshots are used only for the log.
        val wired = isWiredHeadsetConnected
        val bt = isBluetoothHeadsetConnected
        val preRoute = getCurrentAudioRoute()
        val preSpeaker = isSpeakerOn
        LogUtil.i(
            TAG,
            "[AudioRoutePlayback] ensureRoutePlayback start route=$route wired=$wired bt=$bt " +
                    "cur=$preRoute hwSpeakerOn=$preSpeaker notifyCallbacks=$notifyCallbacks",
        )
        // Failures are caught so the post-refresh state is still read and listeners are still
        // notified.
        try {
            audioService.refreshRoutePlayback(route, ::routePlaybackShouldAbort)
        } catch (e: Exception) {
            LogUtil.e(TAG, "[AudioRoutePlayback] ensureRoutePlayback failed route=$route", e)
        }
        val nowRoute = getCurrentAudioRoute()
        val nowSpeaker = isSpeakerOn
        // Read only for the log; an abort still leads to the notification below.
        val aborted = routePlaybackAbort.get()
        LogUtil.i(
            TAG,
            "[AudioRoutePlayback] ensureRoutePlayback done routeNow=$nowRoute " +
                    "hwSpeakerOn=$nowSpeaker aborted=$aborted notifyCallbacks=$notifyCallbacks",
        )
        // Listeners get the route actually in effect after the refresh, which may differ from the
        // requested one.
        if (notifyCallbacks) {
            callbacks.forEach {
                it.onAudioRouteChanged(nowRoute)
                it.onAudioSpeakerChanged(nowSpeaker)
            }
        }
    }

    fun resetAudioRoute() {
        LogUtil.i(TAG, "[AudioRoute][SVC→] resetAudioRoute")
        audioService.resetAudioRoute()
    }

    fun startVoip(success: (() -> Unit)? = {}, permissionChecker: PermissionCheckHelper? = null) {
        // A null checker counts as permission granted; keepLive receives the permission result
        // whether or not VoIP starts.
        val hasAudioPermission = permissionChecker?.hasAudioPermission() ?: true
        keepLive(hasAudioPermission)
        // Everything below runs only when permission is present and AudioService reports a
        // successful start.
        if (hasAudioPermission && audioService.startVoip()) {
            val user = userService.self
            // Only NONE is promoted to VOIP_ON; any other existing status is kept.
            if (user.audioStatus == GNetUser.AudioStatus.NONE) {
                user.audioStatus = GNetUser.AudioStatus.VOIP_ON
            }
            notifyAudioStatusChanged(user, 1)
            // Echo cancellation and noise suppression levels from config are applied after each
            // successful start.
            deviceService.setAec3Level(ConfigService.aec3Level)
            deviceService.setAudioSuppressNoiseLevel(ConfigService.audioSuppressNoiseLevel)
            success?.invoke()
        }
    }

    fun stopVoip() {
        audioService.stopVoip()
    }

    /**
     * from appears only in the log to tell callers apart.
     */
    private fun notifyAudioStatusChanged(user: GNetUser, from: Int) {
        LogUtil.i(TAG, "notifyAudioStatusChanged::pos==$from; user==${user.audioStatus}")
        callbacks.forEach { it.onAudioStatusChanged(user) }
    }

    /**
     * Every method has an empty default body, so listeners override only the events they need.
     */
    interface MeetingAudioServiceCallback {
        /**
         * 通知刷新音频状态
         */
        fun onNotifyUpdateAudioStatus() {}

        /**
         * 本人音频状态改变
         */
        fun onAudioStatusChanged(user: GNetUser) {}

        /**
         * 音频路由改变，（扬声器切换）
         */
        fun onAudioRouteChanged(route: AudioRoute) {}

        /**
         * 会议全员静音状态改变
         */
        fun onConferenceMuteChanged(mute: Boolean) {}

        /**
         * 扬声器状态改变
         */
        fun onAudioSpeakerChanged(on: Boolean) {}

        /**
         * 用户说话状态改变
         */
        fun onUserSpeakingStateChanged(user: GNetUser) {}

        /**
         * 音频APM状态回调
         */
        fun onAudioApmStatusChanged(module: Int, info: Int) {}
    }

    /*******************************我的音频操作*******************************/
    /**
     * 是否全体静音
     */
    val isAllMuted: Boolean
        get() = audioService.isAllMuted()

    /**
     * The property getter is renamed for the JVM because its default name would clash with this
     * function's signature.
     */
    fun isAudioMuteByHost() = userService.self.isAudioMuteByHost
    val isAudioMuteByHost: Boolean
        @JvmName("audioMuteByHostValue") get() = isAudioMuteByHost()

    /**
     * 本人能否自行解除静音，true 允许解除静音
     */
    fun canUnMuteBySelf() = userService.self.isRoleMasterOrJoinHost ||
            userService.self.isRoleMainSpeaker ||
            userService.self.hasSpeakRole() ||
            userService.self.isInviteSpeaking() ||
            !ConfigService.isMainTeam || ConfigService.canUnMuteSelf()

    /**
     * Both self actions pass the local userId to AudioService and return its result unchanged.
     */
    fun muteSelf(): Boolean = audioService.muteUser(userService.self.userId)

    fun unMuteSelf(): Boolean = audioService.unMuteUser(userService.self.userId)

    fun muteUser(userId: Long): Boolean = audioService.muteUser(userId)

    /**
     * 解除指定用户的静音
     */
    fun unMuteUser(userId: Long): Boolean = audioService.unMuteUser(userId)

    /**
     * Listeners are told the requested state, not a value read back from the hardware.
     */
    fun closeSpeaker() {
        LogUtil.i(TAG, "[AudioRoute][SVC→] closeSpeaker")
        audioService.closeSpeaker()
        callbacks.forEach { it.onAudioSpeakerChanged(false) }
    }

    fun openSpeaker() {
        LogUtil.i(TAG, "[AudioRoute][SVC→] openSpeaker")
        audioService.openSpeaker()
        callbacks.forEach { it.onAudioSpeakerChanged(true) }
    }

    /**
     * The log shows the actual route, but listeners receive the requested route; the speaker state
     * is read back for each one.
     */
    fun selectAudioRoute(route: AudioRoute) {
        LogUtil.i(TAG, "[AudioRoute][SVC→] selectAudioRoute route=$route")
        audioService.selectAudioRoute(route)
        LogUtil.i(TAG, "[AudioRoute][SVC→] selectAudioRoute done routeNow=${getCurrentAudioRoute()}")
        callbacks.forEach {
            it.onAudioRouteChanged(route)
            it.onAudioSpeakerChanged(audioService.isSpeakerOn())
        }
    }

    fun isPstnEnable(): Boolean {
        val configService = ConfigService
        // Event form 1 turns PSTN on before any audio-type or command-line check.
        if (configService.meetingInfo?.eventForm == 1) {
            return true
        }
        if (!configService.audioVideoSetting.enableAudioType().contains(AudioType.PSTN)) {
            return false
        }
        // A missing command line counts as showing PSTN.
        return configService.cmdline?.isShowPstn ?: true
    }

    /**
     * Builds a dial string from the first access number and the command-line pcode, using commas,
     * which dialers treat as pauses. With number T, pcode P and chooseBySelf 1 on a Chinese locale
     * it gives "T,,,*1,,P#"; without chooseBySelf it gives "T,,,P#". It is empty when meeting
     * info, the access number or the pcode is missing.
     */
    val callInPhoneNum: String
        get() {
            val meetingInfo = ConfigService.meetingInfo
            val cmdlineBean = ConfigService.cmdline
            var tel = ""
            var chooseBySelf = 0
            if (meetingInfo != null) {
                // Only the first access number is used.
                if (meetingInfo.accessNumList.isNotEmpty()) {
                    tel = meetingInfo.accessNumList[0].number ?: ""
                }
                if (meetingInfo.accessNumList.isNotEmpty()) {
                    chooseBySelf = meetingInfo.accessNumList[0].chooseBySelf ?: 0
                }
                val userPassword = cmdlineBean?.pcode
                val userPinCode = cmdlineBean?.pinCode
                if (!TextUtils.isEmpty(tel) && !TextUtils.isEmpty(userPassword)) {
                    val stringBuffer = StringBuffer()
                    stringBuffer.append(tel).append(",,,")
                    if (chooseBySelf == 1) {
                        // 自动判断用户当前语言
                        if (SystemUtils.isZh(TangSdkApp.appContext)) {
                            // 中文
                            stringBuffer.append("*1")
                        } else {
                            // 其他语言
                            stringBuffer.append("*2")
                        }
                        stringBuffer.append(",,")
                    }
                    stringBuffer.append(userPassword).append("#")
                    return stringBuffer.toString()
                }
            }
            return ""
        }

    /**
     * 获取当前使用的音频路由
     */
    fun getCurrentAudioRoute(): AudioRoute = audioService.getCurrentAudioRoute()

    val currentAudioRoute: AudioRoute
        @JvmName("currentAudioRouteValue") get() = getCurrentAudioRoute()

    val currentAudioStatus: Long
        @JvmName("currentAudioStatusValue") get() = getCurrentAudioStatus()

    val phoneHistory: List<HistoryNum>
        @JvmName("phoneHistoryValue") get() = getPhoneHistory()

    /**
     * Builds the phone picker list from the user's own mobile and two stored numbers. Without an
     * own mobile, two different stored numbers give two fixed entries, while a single one (or two
     * equal ones) gives one editable entry. With an own mobile, it comes first as local, followed
     * by the first stored number if it differs once country codes are stripped, otherwise by the
     * second one on the same test.
     */
    fun getPhoneHistory(): List<HistoryNum> {
        val phones = mutableListOf<HistoryNum>()
        val myPhone = userService.self.mobile
        val firstTemp = DataStore.get("TEMP_PHONE", "")
        val secondTemp = DataStore.get("TEMP_SECOND_PHONE", "")
        if (myPhone.isNullOrEmpty()) {
            if (firstTemp.isNotEmpty()) {
                if ((secondTemp.isNotEmpty()) && (firstTemp != secondTemp)) {
                    phones.add(HistoryNum(isLocal = false, isEdit = false, phoneNum = firstTemp))
                    phones.add(HistoryNum(isLocal = false, isEdit = false, phoneNum = secondTemp))
                } else {
                    phones.add(HistoryNum(isLocal = false, isEdit = true, phoneNum = firstTemp))
                }
            } else if (secondTemp.isNotEmpty()) {
                phones.add(HistoryNum(isLocal = false, isEdit = true, phoneNum = secondTemp))
            }
        } else {
            phones.add(HistoryNum(isLocal = true, isEdit = false, phoneNum = myPhone))
            // 去掉国家码后再与本机号码比较，避免重复
            if (firstTemp.isNotEmpty() &&
                MeetingUtil.removeCountryCode(firstTemp) != MeetingUtil.removeCountryCode(myPhone)
            ) {
                phones.add(HistoryNum(isLocal = false, isEdit = false, phoneNum = firstTemp))
            } else if (secondTemp.isNotEmpty()) {
                if (MeetingUtil.removeCountryCode(secondTemp) != MeetingUtil.removeCountryCode(myPhone)) {
                    phones.add(HistoryNum(isLocal = false, isEdit = false, phoneNum = secondTemp))
                }
            }
        }
        // 统一补全中国大陆号码前缀
        phones.forEach {
            it.phoneNum = CountryCodeUtils.ensureChinaMainlandPrefixIfMissing(it.phoneNum ?: "")
        }
        // The "call other number" entry is added only after real numbers; with none at all the
        // list stays empty.
        if (phones.isNotEmpty()) {
            phones.add(
                HistoryNum(
                    isLocal = false,
                    isEdit = false,
                    phoneNum = ResUtils.getString(TangSdkApp.appContext, R.string.gnet_call_other_number),
                )
            )
        }
        return phones
    }

    fun autoMuteSelf(): Boolean {
        val user = userService.self
        // Muting happens as soon as the first other client of the same user has audio open, and
        // the mute result is returned; it is false when no such client exists.
        val otherClientUsers = userService.getSelfOtherClientUsers()
        otherClientUsers.forEach {
            if (it.isAudioOpen) {
                LogUtil.i(TAG, "self other client audio is open, auto mute self")
                return audioService.muteUser(user.userId)
            }
        }
        return false
    }

    fun call(phoneNum: String): Boolean {
        val user = userService.self
        val ret = audioService.call(user.userId, phoneNum, user.userName)
        // The number is recorded even when the call fails, and breakVoice later prefers it for
        // hang-up.
        user.calledNumber = phoneNum
        return ret
    }

    fun phoneCall(phoneList: MutableList<PhoneCallBean>?) {
        // A missing command line counts as not allowed, so nothing is dialed.
        if (ConfigService.cmdline?.isAllowHostCall == true) {
            if (!phoneList.isNullOrEmpty()) {
                val phones = mutableListOf<PhoneInfo>()
                for (bean in phoneList) {
                    LogUtil.i(TAG, "phone call, $bean")
                    val phoneInfo = PhoneInfo()
                    // Every entry is sent with id 0 and a formatted number, all in a single batch
                    // call.
                    phoneInfo.id = 0L
                    phoneInfo.phone = PhoneNumberUtils.formatPhoneNumber(bean.phone)
                    phoneInfo.name = bean.name
                    phones.add(phoneInfo)
                }
                audioService.call(phones)
            } else {
                LogUtil.i(TAG, "phone list is empty")
            }
        } else {
            LogUtil.i(TAG, "not allow host call")
        }
    }

    fun phoneHangUp(phoneList: MutableList<PhoneCallBean>?) {
        // Uses the same gate and entry building as phoneCall, but sends the batch to hangup.
        if (ConfigService.cmdline?.isAllowHostCall == true) {
            if (!phoneList.isNullOrEmpty()) {
                val phones = mutableListOf<PhoneInfo>()
                for (bean in phoneList) {
                    LogUtil.i(TAG, "phone hang up, $bean")
                    val phoneInfo = PhoneInfo()
                    phoneInfo.id = 0L
                    phoneInfo.phone = PhoneNumberUtils.formatPhoneNumber(bean.phone)
                    phoneInfo.name = bean.name
                    phones.add(phoneInfo)
                }
                audioService.hangup(phones)
            } else {
                LogUtil.i(TAG, "phone list is empty")
            }
        } else {
            LogUtil.i(TAG, "not allow host hang up")
        }
    }

    /**
     * 挂断电话
     * @param phoneNum 电话号码
     */
    fun hangUp(phoneNum: String): Boolean {
        return audioService.hangup(phoneNum)
    }

    fun breakVoice() {
        val user = userService.self
        val audioVoip = user.isAudioVoip
        LogUtil.i(TAG, "breakVoice()::audioVoip==$audioVoip")
        // VoIP takes precedence; for PSTN the last dialed number is hung up, falling back to the
        // mobile, and nothing happens if both are null.
        if (audioVoip) {
            audioService.stopVoip()
        } else if (user.isAudioPstn) {
            (user.calledNumber ?: user.mobile)?.let { audioService.hangup(it, true) }
        }
    }

    /**
     * 当前音频状态
     */
    fun getCurrentAudioStatus(): Long {
        val user = userService.self
        return user.audioStatus
    }

    /**
     * Audio state may be changed only while the meeting connection is up.
     */
    fun canUpdateAudioState(): Boolean = !meetingService.isDisconnected

    /**
     * 是否支持听筒：存在内置听筒或通话输出设备时为 true，无法判断时默认支持。
     */
    val isReceiverSupported: Boolean
        get() {
            // When no AudioManager is available, a receiver is assumed.
            val manager = TangSdkApp.appContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
                ?: return true
            // getDevices requires API 23, so older devices are assumed to have a receiver.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return true
            }
            val devices = manager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)
            var hasEarpiece = false
            var hasTelephonyOut = false
            for (info in devices) {
                when (info.type) {
                    AudioDeviceInfo.TYPE_BUILTIN_EARPIECE -> hasEarpiece = true
                    AudioDeviceInfo.TYPE_TELEPHONY -> hasTelephonyOut = true
                }
            }
            // For example, outputs with only a built-in speaker and a Bluetooth device give false.
            val supported = hasEarpiece || hasTelephonyOut
            LogUtil.i(
                TAG,
                "[AudioRoute][SVC] isReceiverSupported outputs=${devices.joinToString { it.type.toString() }} " +
                    "hasEarpiece=$hasEarpiece hasTelephonyOut=$hasTelephonyOut → $supported",
            )
            return supported
        }

    fun keepLive(isKeep: Boolean) = audioService.keepLive(isKeep)

    fun calibrationAudioRoute() {
        // Only a VoIP user is resynced; PSTN users keep whatever their listeners already show.
        val selfAudioVoip = userService.self.isAudioVoip
        if (!selfAudioVoip) {
            LogUtil.i(TAG, "[AudioRoute][SVC] calibrationAudioRoute skip notVoip")
            return
        }
        // 只读取当前路由与扬声器状态并转发给回调，不改变路由
        val routeNow = audioService.getCurrentAudioRoute()
        val speakerNow = audioService.isSpeakerOn()
        LogUtil.i(TAG, "[AudioRoute][SVC] calibrationAudioRoute syncOnly route=$routeNow speakerOn=$speakerNow")
        callbacks.forEach {
            it.onAudioRouteChanged(routeNow)
            it.onAudioSpeakerChanged(speakerNow)
        }
    }

    /**
     * 注册音频服务回调
     */
    fun registerAudioServiceCallback(audioServiceCallBack: AudioService.AudioServiceCallBack) {
        // These go to AudioService's own listener list, not to this service's callbacks.
        audioService.addAudioServiceCallbackList(audioServiceCallBack)
    }

    fun unRegisterAudioServiceCallback(audioServiceCallBack: AudioService.AudioServiceCallBack) {
        audioService.removeAudioServiceCallbackList(audioServiceCallBack)
    }

    fun addCallback(callback: MeetingAudioServiceCallback) {
        callbacks.add(callback)
    }

    fun removeCallback(callback: MeetingAudioServiceCallback) {
        callbacks.remove(callback)
    }

    fun notifyUpdateAudioStatus() {
        callbacks.forEach { it.onNotifyUpdateAudioStatus() }
    }

    val isWiredHeadsetConnected: Boolean
        get() = audioService.isWiredHeadsetConnected()
    val isBluetoothHeadsetConnected: Boolean
        get() = audioService.isBluetoothHeadsetConnected()

    val isSpeakerOn: Boolean
        get() = audioService.isSpeakerOn()

    fun isVoipEnable(): Boolean {
        val meetingInfo = ConfigService.meetingInfo
        // Event form 1 disables VoIP, the reverse of isPstnEnable's handling of the same value.
        if (meetingInfo?.eventForm == 1) {
            return false
        }
        // A business config allowing only phone joining also disables VoIP.
        if (BizService.isEnabled() && BizService.hasOnlyPhoneJoinConfWay()) {
            return false
        }
        val configService = ConfigService
        if (!configService.audioVideoSetting.enableAudioType().contains(AudioType.VOIP)) {
            return false
        }
        // VoIP must be in the enabled audio types, and a missing command line counts as showing
        // it.
        return configService.cmdline?.isShowVoip ?: true
    }

}
