/*
 * Holds per-meeting configuration and role state in a process-wide singleton, and answers
 * permission and feature questions for the meeting UI. Server pushes arrive through
 * onSyncConfigChanged, onSyncConfigChangedNew, onSyncModeChanged and similar entry points. They
 * are parsed with Gson into MeetingSyncConfig or SyncMode and then fanned out to registered
 * callback lists. Most can/enable/is queries combine their sources in a fixed priority: first the
 * template-editor settings from EditorSettingService when they return non-null, then the synced
 * meeting config, then the role flags of self. The cached meetingSettings JSON string is kept in
 * step with the synced config by updateLocalMeetingSettings, and release clears callbacks and
 * per-meeting state between meetings.
 */
package com.cydelix.service

import android.hardware.Camera
import android.os.Build
import android.text.TextUtils
import android.util.Log
import com.sellelor.common.mmkv.factory.PersistUtil
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.store.DataStore
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.cydelix.TangSdkApp
import com.cydelix.barrage.util.LiveBarrageType
import com.cydelix.config.MeetingImmersiveConfig
import com.cydelix.config.MeetingSyncConfig
import com.cydelix.config.MeetingTempConfig
import com.cydelix.data.BtplRole
import com.cydelix.data.CmdlineBean
import com.cydelix.data.ConferenceVipsResp
import com.cydelix.data.ExtraInfoResp
import com.cydelix.data.LiveUser
import com.cydelix.data.ThirdInteraction
import com.cydelix.meeting.bean.Setting
import com.cydelix.meeting.bean.SettingBean
import com.cydelix.meeting.bizeditor.BizService
import com.cydelix.meeting.bizeditor.ConfRoleType
import com.cydelix.meeting.bizeditor.VideoRatio
import com.cydelix.meeting.bizeditor.data.LayoutInfo
import com.cydelix.meeting.bizeditor.edu.FeatureSwitch
import com.cydelix.meeting.bizeditor.edu.closedBy
import com.cydelix.meeting.bizeditor.setting.AudioVideoSettingInterface
import com.cydelix.meeting.bizeditor.setting.EditorSettingService
import com.cydelix.meeting.bizeditor.setting.OtherSettingInterface
import com.cydelix.meeting.bizeditor.setting.ShareSettingInterface
import com.cydelix.meeting.bizeditor.setting.UserListSettingInterface
import com.cydelix.meeting.settings.UnmuteOnShareReconnectSync
import com.cydelix.meeting.settings.UnmuteOnShareSettingSnapshot
import com.cydelix.net.http.resp.bean.MeetingInfoResp
import com.cydelix.sdk.IInviteSDKImpl
import com.cydelix.sdk.MeetingExtra
import com.cydelix.sdk.MeetingReq
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.device.VideoDeviceManager
import com.cydelix.sdk.manager.MeetingManager
import com.cydelix.sdk.manager.TangService
import com.cydelix.sdk.manager.TeamManager
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.bean.GNetUserComparator
import com.cydelix.service.bean.SyncMode
import com.cydelix.service.bean.UserCustomizedRole
import com.cydelix.service.bean.VideoDisplay
import com.cydelix.service.bean.VideoResolution
import com.cydelix.service.bean.VideoResolutionConfig
import com.cydelix.service.bean.ViewConfiguration
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.tang.meetingsdk.SettingParamItem
import org.json.JSONObject
import kotlin.properties.Delegates

/**
 * 会议当前的各种配置
 */
object ConfigService {
    /**
     * Keys accepted by isShowOption; each one selects a single conferenceset entry of the cached
     * meetingSettings JSON.
     */
    const val CONTROL_TYPE_CHAT = "chat"
    const val CONTROL_TYPE_RENAME = "rename"
    const val CONTROL_TYPE_SHARE = "share"
    const val CONTROL_TYPE_UNMUTE_ON_SHARE = "unmuteOnShare"
    const val CONTROL_TYPE_UN_MUTE = "unMute"
    const val CONTROL_TYPE_VIDEO_CONTROL = "videoControl"
    const val OUT_CALL_LIMIT = 50
    /**
     * Upper bound used by canSortByGroup: a live meeting with more users than this cannot be
     * sorted by group.
     */
    const val SORT_BY_GROUP_LIMIT = 500

    private const val TAG = "ConfigService"

    /**
     * Created on first use and shared by every parse and serialisation in this object.
     */
    private val gson by lazy {
        Gson()
    }

    /**
     * Assigning a new command line starts a fresh per-meeting state. The temporary tip flags are
     * dropped so the lazy getter recreates them, the all-mute unmute override is cleared, and the
     * end-meeting flag is reset. enableSelfUnMute is true only when allowUserUnmute equals the
     * string "1"; a null cmdline or any other value gives false. meetingSyncConfig is not reset
     * here, and its lazy getter reads cmdline only when it first builds the config, so cmdline
     * should be set before that first read.
     */
    var cmdline: CmdlineBean? = null
        set(value) {
            meetingTempConfig = null
            field = value
            userUnMuteBySelfConfigInAllMute = null
            enableSelfUnMute = value?.allowUserUnmute?.equals("1") ?: false
            isSelfEndMeeting = false
        }

    /**
     * Builds a new comparator on every read, so a change to attendeeSeq in the synced config takes
     * effect on the next sort without any listener.
     */
    val userOrderComparator: GNetUserComparator
        get() = GNetUserComparator(getMeetingUserOrderType())

    var meetingInfo: MeetingInfoResp? = null
    var extraInfo: ExtraInfoResp? = null
    var customerIcon: String? = null
    var self: GNetUser? = null
    val ayakaString: String?
        get() = meetingReq?.ayaka
    // 用户是否被踢
    var isKicked = false
    var isSelfEndMeeting = false
    var debugForceLive = false
    var meetingReq: MeetingReq? = null
    var cmdlineString: String? = null
    var liveUser: LiveUser? = null
    // 是否摄像头打开
    var isCameraOn = false
    // 是否有摄像头
    val isCameraDeviceEnable get() = VideoDeviceManager.getInstance().Count() != 0L
    /**
     * Requires both the template-level video switch and at least one camera device.
     */
    val isCameraUsable get() = audioVideoSetting.enableVideo() && isCameraDeviceEnable
    // 是否是共享状态
    var isSharing = false
    // 是否允许会议开始前打开视频预览
    var isOpenVideoPreview: Boolean = true
        get() {
            // Logs the template-level preview flag for comparison, but returns only the stored
            // field set through setIsOpenVideoPreview.
            LogUtil.d("ConfigService", "isOpenVideoPreview::field==$field;openVideoPreview()==${audioVideoSetting.openVideoPreview()}")
            return field
        }
    // 会议模式：0 视频会议，1 数据会议
    var confMode = 0
    var confNodeType = 1
    /**
     * confMode is written only by onSyncModeChanged(String) and initMode, and both leave it
     * untouched when the new mode is a sync mode, so these two flags describe the last non-sync
     * mode.
     */
    val isVideoMeetingMode get() = confMode == 0
    val isDataMeetingMode get() = confMode == 1
    var isWhiteBoardEnabled: Boolean = false
    // 是否开启同步
    var isSyncOn: Boolean = false
    // 弹幕开关，仅主会场生效
    var isBarrageOn: Boolean = false
        get() = isMainTeam && field
        set(value) {
            // Writes are dropped outside the main team, and the getter also reports false there,
            // so the stored value only matters while isMainTeam is true.
            if (isMainTeam) {
                field = value
            }
        }
    // 弹幕位置
    var barragePos: LiveBarrageType = LiveBarrageType.BARRAGE_LIST
    var livingBarrageDefaultOpen: Boolean = true
    // 本地记录的会议配置
    var meetingSettings: String? = null
    var hasShownPoolModeTip: Boolean = false
    var isAISubtitleOn: Boolean = false
    var audienceProperties: ExtraInfoResp.PropertyBean? = null
    var btplRole: List<BtplRole>? = null
    var isHeadOn: Boolean = false
    // 是否展示公告
    var isNoticeEnable = false
    val meetingExtra: MeetingExtra?
        get() = meetingInfo?.meetingExtra
    var isLiveFocusMode = false
        set(value) {
            field = value
        }
    var immersiveConfig: MeetingImmersiveConfig? = null
    // 全体静音时自己能否解除静音，"1" 可以，"0" 不可以
    private var userUnMuteBySelfConfigInAllMute: String? = null
    var thirdInteractionList: List<ThirdInteraction>? = null
    var enableSelfUnMute = false
    // 直播参数是否有效
    var isLiveParamValid = false

    var isMasterCoached = false
    var isSelfCoached = false
    var isCoachMode: Boolean = false
    var selfCoachGroup: List<Long> = ArrayList()
    var isSubtitleOn: Boolean = false
    var isMuteSelf: Boolean? = null
    /**
     * The template-level audio/video setting wins whenever it returns non-null; the stored field
     * is only a fallback.
     */
    var videoConferenceMode: Int? = null
        get() = audioVideoSetting.getVideoConferenceMode() ?: field
    var isWhiteListOpen: Boolean = false
    var layoutManageType: Int? = null
    // 当前mediaCount
    var currentMediaCount = 0
    // 同步的布局类型
    var syncLayoutType = -1
    // 同步的自定义布局id
    var syncCustomLayoutId = 0L
    // 当前视频分辨率
    var currentVideoResolution: VideoResolutionConfig = VideoResolutionConfig()
    // 当前视口
    var currentVideoDisplay: VideoDisplay = VideoDisplay(3)
        get() {
            // When the template allows exactly one video ratio the display is forced: TILED gives
            // VideoDisplay(3) and any other single ratio gives VideoDisplay(2). With zero or
            // several allowed ratios the last assigned value is returned.
            return when {
                audioVideoSetting.enableVideoRatio().size == 1 -> {
                    if (audioVideoSetting.enableVideoRatio()[0] == VideoRatio.TILED) {
                        VideoDisplay(3)
                    } else {
                        VideoDisplay(2)
                    }
                }
                else -> field
            }
        }
        set(value) {
            // Listeners receive the assigned value, which can differ from what the getter reports
            // while the template restricts ratios to a single entry.
            field = value
            for (callback in videoConfigChangeCallbackList) {
                callback.onVideoDisplayChanged(field)
            }
        }
    // 当前降噪等级
    var audioSuppressNoiseLevel = 1
        set(value) {
            // Every assignment notifies the audio listeners, even when the level does not change.
            field = value
            for (callback in audioConfigChangeCallbackList) {
                callback.onAudioSuppressNoiseLevelChanged(field)
            }
        }
    var isFsOpen = true
    var viewConfiguration: ViewConfiguration = ViewConfiguration()
    // wps 共享模式
    var isWpsDocShareMode = false
        set(value) {
            // Every assignment, including one that repeats the current value, notifies all
            // ConfigChangeCallback listeners.
            field = value
            for (callback in configChangeCallbackList) {
                callback.onWpsShareModeChanged(isWpsDocShareMode)
            }
        }
    private val layoutChangeListeners = ArrayList<(Int) -> Unit>()
    /**
     * Starts at 7 and, on each assignment, passes the new value to every listener added through
     * addOnPoolLayoutChangeListener.
     */
    var wpsDocShareLayout: Int by Delegates.observable(7) { _, _, newValue ->
        layoutChangeListeners.forEach {
            it.invoke(newValue)
        }
    }

    fun addOnPoolLayoutChangeListener(listener: (Int) -> Unit) {
        // No duplicate check, so a listener added twice is invoked twice per change; the list is
        // cleared in release.
        layoutChangeListeners.add(listener)
    }

    @JvmStatic
    fun addRefreshWpsDocViewListener(listener: RefreshWpsDocViewListener) {
        // Guarded by the same lock as setRefreshWpsDocView; a listener already present is not
        // added again.
        synchronized(lock) {
            if (!refreshWpsDocViewListeners.contains(listener)) {
                refreshWpsDocViewListeners.add(listener)
            }
        }
    }

    @JvmStatic
    fun removeRefreshWpsDocViewListener(listener: RefreshWpsDocViewListener) {
        synchronized(lock) {
            refreshWpsDocViewListeners.remove(listener)
        }
    }

    private var isRefreshWpsDocView: Boolean = false

    private var meetingTempConfig: MeetingTempConfig? = null
        get() {
            // The getter never returns null because it creates a fresh MeetingTempConfig on
            // demand. Assigning null, as the cmdline setter and release do, therefore resets all
            // tip flags for the next meeting.
            if (field == null) {
                field = MeetingTempConfig()
            }
            return field
        }

    var meetingSyncConfig: MeetingSyncConfig? = null
        get() {
            // Built lazily from the cmdline present at first read. onSyncConfigChanged and
            // onSyncConfigChangedNew then update this same instance, and release sets it back to
            // null so the next meeting starts from a new one.
            if (field == null) {
                field = MeetingSyncConfig().apply {
                    this.initConfig(cmdline)
                }
            }
            return field
        }

    var oldMode: SyncMode? = null
    var currentMode: SyncMode? = null

    val isFreeChatOfMeeting: Boolean
         get() {
             // A null isFreeChat counts as free chat; otherwise any value other than 0 does.
             // Example: isFreeChat 0 gives false, 2 gives true, and a missing value gives true.
             return meetingSyncConfig?.isFreeChat?.let { meetingSyncConfig?.isFreeChat != 0 } ?: true
         }


    fun isFreeChat(): Boolean {
        // Checks run in priority order. In a full (max) meeting only the host or joint host may
        // chat freely. Next, a non-null template decision is returned as it is. Only after that
        // does the meeting flag decide, widened by host or joint host. Example: a regular attendee
        // in a max meeting gets false even if the template would allow chat.
        if (isMeetingMax()) {
            val isManager = self?.isRoleMaster ?: false
            val isJointHost = self?.isJointHost ?: false
            if (!isManager && !isJointHost) return false
        }
        otherSetting.canRoleFreeChat()?.let {
            LogUtil.i(TAG, "isFreeChat::canPublicMeetingChat -> otherSetting: $it")
            return it
        }
        val isFreeChat = isFreeChatOfMeeting
        val isRoleMaster = self?.isRoleMaster?:false
        val isJointHost = self?.isJointHost?:false

        LogUtil.i(TAG,"isFreeChat::isFreeChat==$isFreeChat;isRoleMaster==$isRoleMaster;isJointHost==$isJointHost")
        return isFreeChat || isRoleMaster || isJointHost
    }

    fun earlyStartLiveTip(): Boolean {
        return meetingSyncConfig?.earlyStartLiveTip ?: false
    }

    val isShowRecordingStatus: Boolean
        get() = if (meetingSyncConfig?.recordingStatus == true) {
            true
        } else {
            self?.isRoleMaster ?: false || self?.isJointHost ?: false
        }

    val encryptPhone: Boolean
        get() = (meetingSyncConfig?.encryptMobile ?: false) && !isHost()

    val hostShowInvite: Int?
        get() = meetingSyncConfig?.hostShowInvite

    val useTimesCard: Int?
        get() = meetingSyncConfig?.useTimesCard

    val waitingRoomController: Int?
        get() = meetingSyncConfig?.waitingRoomController

    val waitingRoomCustom: String
        get() = meetingSyncConfig?.waitingRoomCustom ?: ""

    /**
     * Listeners for synced setting changes. The list is internal, so other classes in the module
     * can iterate it directly; adding dedupes, and release clears it.
     */
    internal val syncCallBackList = ArrayList<ConfigSyncCallBack>()

    private val configChangeCallbackList = ArrayList<ConfigChangeCallback>()
    private val audioConfigChangeCallbackList = ArrayList<AudioConfigChangeCallback>()
    private val videoConfigChangeCallbackList = ArrayList<VideoConfigChangeCallback>()
    private val refreshWpsDocViewListeners = ArrayList<RefreshWpsDocViewListener>()

    private val conferenceVipsCallbackList = ArrayList<ConferenceVipsCallback>()
    /**
     * Last VIP response, kept so that late subscribers get it replayed in
     * addConferenceVipsCallback.
     */
    internal var conferenceVipsResp: ConferenceVipsResp? = null

    private var vipEnable = true

    fun enableVip(): Boolean {
        return vipEnable
    }

    fun setEnableVip(enable: Boolean) {
        vipEnable = enable
    }

    fun getUserOrderComparator(type: Int): GNetUserComparator {
        return GNetUserComparator(type)
    }

    fun canShowCloseBtn(): Boolean {
        // True only while the current sync mode has modeType 0; a null mode gives false.
        return currentMode?.modeType == 0
    }

    /**
     * 是否为主持人或联席主持人
     */
    fun isHost(): Boolean {
        // Elvis binds tighter than ||, so this reads as (master or false) or (joint host or
        // false); without a self user the result is false.
        return self?.isRoleMaster ?: false || self?.isJointHost ?: false
    }

    /**
     * 指定用户是否为转移主持人后的会议归属人
     */
    fun isUserMeetingByTansferedHost(userId: Long): Boolean {
        var isTransferHost = false
        // Example: hostUserId 100, tansferHostUserId 200 and userId 200 give true. userId 0 or a
        // different user gives false, as does any case where isMeetingTansferHost is false.
        if (isMeetingTansferHost()) {
            isTransferHost = userId != 0L && userId == extraInfo?.tansferHostUserId?.toLong()
        }
        return isTransferHost
    }

    /**
     * 主持人与转移主持人账号不同且均不为0时，视为已转移主持人
     */
    private fun isMeetingTansferHost(): Boolean {

        val hostUserId = extraInfo?.hostUserId?.toLong()
        val tansferHostUserId = extraInfo?.tansferHostUserId?.toLong()

        // Equal IDs, including both missing, mean no transfer happened; differing IDs count as a
        // transfer unless either side is 0.
        if (hostUserId != tansferHostUserId) {
            return if (extraInfo?.hostUserId?.toLong() == 0L || extraInfo?.tansferHostUserId?.toLong() == 0L) {
                false
            } else {
                true
            }
        }
        return false
    }

    // 水印透明度
    val waterMarkOpacity: Int
        get() = meetingSyncConfig?.watermarkOpacity ?: 20

    // 水印内容
    val watermarkContentMode: WatermarkContentMode
        get() {
            val watermarkContent = meetingSyncConfig?.watermarkContent
            // Only mode 1 maps to NAME_AND_PHONE; 0, null or any unknown value shows the name
            // alone.
            return when (watermarkContent) {
                WatermarkContentMode.NAME_AND_PHONE.mode -> WatermarkContentMode.NAME_AND_PHONE
                else -> WatermarkContentMode.ONLY_NAME // 默认只显示用户名
            }
        }

    enum class WatermarkContentMode(val mode: Int) {
        ONLY_NAME(0), // 只显示用户名
        NAME_AND_PHONE(1); // 显示用户名+手机号
    }

    // 允许打开录制
    fun canOpenRecord(): Boolean {
        return isSelfMaster()
    }

    // 角色权限检测
    fun isSelfMaster(): Boolean {
        return self?.isRoleMaster ?: false
    }

    // 角色权限检测
    fun isSelfJointHost(): Boolean {
        return self?.isJointHost ?: false
    }

    // 角色权限检测
    fun isSelfMainSpeaker(): Boolean {
        return self?.isRoleMainSpeaker ?: false
    }

    // 主持人、联席主持人权限
    fun isSelfMasterOrJoinHost(): Boolean {
        return isSelfJointHost() || isSelfMaster()
    }

    fun canChangeDocPower(): Boolean {
        return !BizService.isEnabled()
    }

    // 邀请他人权限
    private fun isAllowHostCallOthersPhone(): Boolean {
        return cmdline?.isAllowHostCall ?: true
    }

    // 允许会中呼叫其他人
    private fun isAllowCallOthersClient(): Boolean {
        // The host and joint host may always invite clients; others need the feature plugin with
        // its invite entry enabled.
        return isSelfMaster() || isSelfJointHost() || isFeatureInviteEnable()
    }

    // 允许会中呼叫其他人
    private fun isAllowCallOthersPhone(): Boolean {
        // Phone invitations also need the command line to allow host calls, which counts as
        // allowed when cmdline is absent.
        return isAllowHostCallOthersPhone() && (isSelfMaster() || isSelfJointHost() || isFeatureInviteEnable())
    }

    fun canCallOthersClient(): Boolean {
        // With no cmdline, isEcrptTp compares as null, which is not false, so calling is refused
        // until the command line is known.
        return cmdline?.isEcrptTp == false && isAllowCallOthersClient()
    }

    fun canCallOthersPhone(): Boolean {
        return cmdline?.isEcrptTp == false && isAllowCallOthersPhone()
    }

    fun isFeatureEnable(): Boolean {
        // Feature availability depends solely on whether a feature plugin has been registered on
        // TangInterface.
        return TangInterface.featurePlugin != null
    }

    fun isFeatureInviteEnable(): Boolean {
        return isFeatureEnable() && TangInterface.meetingOptions().showFeatureInviteEntry
    }

    fun isMtgHubMeeting(): Boolean {
        // A missing extraInfo yields null, which is not 0, so this reports true until extra info
        // arrives.
        return extraInfo?.mtgHub != 0
    }

    fun isAllowHardWare(): Boolean {
        return cmdline?.hwv == 1
    }

    fun isFree(): Boolean {
        return cmdline?.productStatus == 61
    }

    fun isPoolPageFlingHorizontal(): Boolean {
        return TangInterface.meetingOptions().poolPageFlingHorizontal
    }

    fun isStartCast(pos: Int): Boolean {
        // The pos argument is only written to the log line to identify the caller and does not
        // affect the result; the same holds for the pos parameters of the WPS helpers and mode
        // handlers in this object.
        val isStartCast = TangInterface.isStartCast
        LogUtil.i(TAG,"isStartCast::pos==$pos,isStartCast==$isStartCast")
        return isStartCast
    }

    fun isMinimized(pos: Int): Boolean {
        val isMinimized = TangInterface.isMinimized()
        LogUtil.i(TAG,"isMinimized::pos==$pos,isMinimized==$isMinimized")
        return isMinimized
    }

    fun canSupportRenderWpsDoc(pos: Int): Boolean {
        var canSupportRenderWpsDoc = false
        // Needs a registered plugin that reports document render support; a null plugin or a null
        // answer gives false.
        if (TangInterface.featurePlugin != null && TangInterface.featurePlugin?.isSupportShareDocumentRender() == true) {
            canSupportRenderWpsDoc = true
        }
        LogUtil.i(TAG,"[FileSharePlugin] canSupportRenderWpsDoc::pos==$pos;isSupportShareDocumentRender==$canSupportRenderWpsDoc")
        return canSupportRenderWpsDoc
    }

    fun canShareWpsDoc(): Boolean {
        // Starting a file share also requires being in the main team, which matches the
        // restriction in setWpsDocShareMode.
        return TangInterface.featurePlugin != null && TangInterface.featurePlugin?.isSupportStartFileShare() == true && isMainTeam
    }

    fun setWpsDocShareMode(isWpsDocShareMode: Boolean, pos: Int) {
        LogUtil.i(TAG,"[FileSharePlugin] setWpsDocShareMode::isWpsDocShareMode==$isWpsDocShareMode;pos==$pos")
        // Only switching the mode on is refused outside the main team; switching it off always
        // goes through, so release can reset the mode from any team.
        if (!isMainTeam && isWpsDocShareMode) {
            LogUtil.i(TAG,"[FileSharePlugin] not in main team, not support wps doc")
            return
        }
        this.isWpsDocShareMode = isWpsDocShareMode
    }

    fun isWpsDocShareMode(pos: Int): Boolean {
        LogUtil.i(TAG,"[FileSharePlugin] isWpsDocShareMode::isWpsDocShareMode==$isWpsDocShareMode;pos==$pos")
        return isWpsDocShareMode
    }

    fun isWpsDocType(docExt: String?, pos: Int):Boolean {
        // Exact, case-sensitive comparison: null or "WPS" gives false.
        val isWpsDocType = "wps" == docExt
        LogUtil.i(TAG,"isWpsDocType::pos==$pos；isWpsDocType==${isWpsDocType}")
        return isWpsDocType
    }

    @JvmStatic
    fun getRefreshWpsDocView(pos: Int): Boolean {
        synchronized(lock) {
            LogUtil.i(TAG,"[FileSharePlugin] getRefreshWpsDocView::isRefreshWpsDocView==$isRefreshWpsDocView;pos==$pos")
            return isRefreshWpsDocView
        }
    }

    @JvmStatic
    fun setRefreshWpsDocView(isRefreshWpsDocView: Boolean, pos: Int) {
        synchronized(lock) {
            LogUtil.i(TAG,"[FileSharePlugin] setRefreshWpsDocView::isRefreshWpsDocView==$isRefreshWpsDocView;pos==$pos")
            this.isRefreshWpsDocView = isRefreshWpsDocView
        }
        // The listener list is copied under the lock and the copy is notified outside it.
        // Listeners can therefore add or remove themselves during the callback without a
        // concurrent modification, and the lock is not held while they run. The flag write and the
        // copy are two separate lock sections.
        val notifyListeners = synchronized(lock) {
            refreshWpsDocViewListeners.toList()
        }
        for (listener in notifyListeners) {
            listener.onRefreshWpsDocViewChanged(isRefreshWpsDocView)
        }
    }

    /**
     * Monitor shared by the WPS refresh flag and its listener list in the synchronized methods
     * above.
     */
    private val lock = Any()

    fun setWpsDocShareSelfStatus(wpsDocShareSelfStatus: Boolean, pos: Int) {
        LogUtil.i(TAG,"[FileSharePlugin] setWpsDocShareSelfStatus::wpsDocShareSelfStatus==$wpsDocShareSelfStatus;pos==$pos")
        this.wpsDocShareSelfStatus = wpsDocShareSelfStatus
    }

    var wpsDocShareSelfStatus: Boolean = false

    /**
     * Every method has an empty default except onWpsShareModeChanged, which implementers must
     * provide; it is fired from the isWpsDocShareMode setter.
     */
    interface ConfigChangeCallback {
        // 数据会议/同步会议切换
        fun onModeChanged(oldMode: SyncMode?, model: SyncMode?) {}
        // 会议满员状态变化
        fun onMeetingMaxChanged(isMax: Boolean) {}
        // 用户列表设置项变化
        fun onUserListSettingChanged() {}
        // wps 共享模式变化
        fun onWpsShareModeChanged(isWpsDocShareMode: Boolean)
    }


    fun addConfigChangeCallback(callback: ConfigChangeCallback) {
        // No duplicate check here, unlike the video and sync lists; the list is cleared in
        // release.
        configChangeCallbackList.add(callback)
    }

    fun removeConfigChangeCallback(callback: ConfigChangeCallback) {
        configChangeCallbackList.remove(callback)
    }

    interface AudioConfigChangeCallback {
        fun onAudioSuppressNoiseLevelChanged(level: Int) {
        }

        fun onAudioAec3LevelChanged(level: Int) {
        }
    }

    /**
     * Follows the same pattern as audioSuppressNoiseLevel: each assignment reports the new level
     * to every audio listener.
     */
    var aec3Level = 0
        set(value) {
            field = value
            for (callback in audioConfigChangeCallbackList) {
                callback.onAudioAec3LevelChanged(field)
            }
        }


    fun addAudioConfigChangeCallback(callback: AudioConfigChangeCallback) {
        audioConfigChangeCallbackList.add(callback)
    }

    fun removeAudioConfigChangeCallback(callback: AudioConfigChangeCallback) {
        audioConfigChangeCallbackList.remove(callback)
    }

    interface VideoConfigChangeCallback {
        fun onVideoDisplayChanged(videoDisplay: VideoDisplay) {
        }

        fun onVideoResolutionChanged(videoResolution: VideoResolutionConfig) {
        }

        fun onVideoMirrorChanged(isMirror: Boolean) {

        }

        fun onCameraSwitched() {

        }
    }

    fun addVideoConfigChangeCallback(callback: VideoConfigChangeCallback) {
        // Duplicate registrations are ignored, so each listener gets one call per change.
        if (videoConfigChangeCallbackList.contains(callback)) {
            return
        }
        videoConfigChangeCallbackList.add(callback)
    }

    fun removeVideoConfigChangeCallback(callback: VideoConfigChangeCallback) {
        videoConfigChangeCallbackList.remove(callback)
    }

    fun addConferenceVipsCallback(callback: ConferenceVipsCallback) {
        // If a VIP list has already been received, it is delivered to the new callback at once, so
        // subscribers that register late do not miss it. There is no duplicate check.
        conferenceVipsCallbackList.add(callback)
        conferenceVipsResp?.vips?.let {
            callback.onReceiveVips(it)
        }
    }

    fun removeConferenceVipsCallback(callback: ConferenceVipsCallback) {
        conferenceVipsCallbackList.remove(callback)
    }


    interface ConfigSyncCallBack {
        fun onBarragePosChanged(pos: Int){}
        fun onMeetingInfoShowScopeChanged(){}
        fun onShareChanged() {}
        fun onSettingInitialed() {}
        fun onRenameChanged() {}
        fun onEncryptMobileChanged(enable: Boolean) {}
        fun onHostShowInviteChanged(hostShowInvite: Int) {}
        fun onLotteryChanged(enable: Boolean) {}
        fun onWaitingRoomSwitchChanged(isOpen: Boolean) {}
        fun onWaitingRoomWhoStayChanged(who: Int) {}
        fun onWaitingRoomControllerChanged(controller: Int) {}
        fun onWaitingRoomCustomChanged(custom: String) {}
        fun onCloudDocPermissionChanged(permission: Int?) {}
        fun onShowRuleChanged() {}
        fun onVideoControlChanged() {}
        fun onSignInChanged(enable: Boolean) {}
        fun onUnmuteOnShareChanged(enable: Boolean) {}
        fun onReliveMuteChanged(enable: Boolean) {}
        fun onFreeChatChanged() {}
        fun onWaterMarkChanged() {}
        fun onShareWhiteboardChanged() {}
        fun onRedEnvelopeChanged(enable: Boolean) {}
        fun onInteractiveCardChanged(enable: Boolean) {}
        fun onAttendSeqChanged() {}
        fun onShareNotesChanged() {}
        fun onSubtitlesChanged(enable: Boolean) {}
        fun onRecordSttSetChanged(enable: Boolean) {}

        fun onShowAttendListChanged() {}
        fun onShowVideoCloseAttendeeChanged(enable: Boolean) {}

        fun onVideoStandardSetChanged(level: Int) {}
    }

    fun addSyncConfigCallback(callback: ConfigSyncCallBack) {
        // Ignores duplicates so that one change is not reported twice to the same listener.
        if (syncCallBackList.contains(callback)) {
            return
        }
        syncCallBackList.add(callback)
    }

    fun removeSyncConfigCallback(callback: ConfigSyncCallBack) {
        syncCallBackList.remove(callback)
    }


    fun isWaterMarkEnabled(): Boolean {
        // A missing config returns false early; otherwise only the value 1 enables the watermark.
        val waterMark: Int = meetingSyncConfig?.watermark ?: return false
        return waterMark == 1
    }

    fun isPrizeEnable(): Boolean {
        // In live meetings the card also requires valid live parameters, and in both cases only
        // the host or joint host qualifies. Unlike isInteractionCardEnabled, the live branch here
        // is chosen by isLive rather than isLiveFromCloudEvent.
        return if (isLive()) {
            isLiveParamValid && (meetingSyncConfig?.interactiveCard == 1) && isHost()
        } else {
            meetingSyncConfig?.interactiveCard == 1 && isHost()
        }

    }

    fun onSyncConfigChanged(init: Boolean, config: String?) {
        LogUtil.i(TAG, "sync config changed: $config")
        // Null or empty payloads are ignored. Only JsonSyntaxException is caught, so a malformed
        // payload is logged and nothing reaches updateConfig.
        if (config?.isNotEmpty() == true) {
            try {
                val syncConfig: MeetingSyncConfig? =
                    gson.fromJson(config, MeetingSyncConfig::class.java)
                // 非初始化时，把配置变化转发给已注册的回调
                val listener = if (init) null else object : ConfigSyncCallBack {
                    // Each override relays the event to every listener in syncCallBackList at the
                    // moment the change is reported, so updateConfig can signal per-field changes
                    // through one object. With init true the listener is null, so the first load
                    // reports nothing per field and instead fires onSettingInitialed once below.
                    override fun onBarragePosChanged(pos: Int) = syncCallBackList.forEach { it.onBarragePosChanged(pos) }
                    override fun onMeetingInfoShowScopeChanged() = syncCallBackList.forEach { it.onMeetingInfoShowScopeChanged() }
                    override fun onShareChanged() = syncCallBackList.forEach { it.onShareChanged() }
                    override fun onSettingInitialed() = syncCallBackList.forEach { it.onSettingInitialed() }
                    override fun onRenameChanged() = syncCallBackList.forEach { it.onRenameChanged() }
                    override fun onEncryptMobileChanged(enable: Boolean) = syncCallBackList.forEach { it.onEncryptMobileChanged(enable) }
                    override fun onHostShowInviteChanged(hostShowInvite: Int) = syncCallBackList.forEach { it.onHostShowInviteChanged(hostShowInvite) }
                    override fun onLotteryChanged(enable: Boolean) = syncCallBackList.forEach { it.onLotteryChanged(enable) }
                    override fun onWaitingRoomSwitchChanged(isOpen: Boolean) = syncCallBackList.forEach { it.onWaitingRoomSwitchChanged(isOpen) }
                    override fun onWaitingRoomWhoStayChanged(who: Int) = syncCallBackList.forEach { it.onWaitingRoomWhoStayChanged(who) }
                    override fun onWaitingRoomControllerChanged(controller: Int) = syncCallBackList.forEach { it.onWaitingRoomControllerChanged(controller) }
                    override fun onWaitingRoomCustomChanged(custom: String) = syncCallBackList.forEach { it.onWaitingRoomCustomChanged(custom) }
                    override fun onCloudDocPermissionChanged(permission: Int?) = syncCallBackList.forEach { it.onCloudDocPermissionChanged(permission) }
                    override fun onShowRuleChanged() = syncCallBackList.forEach { it.onShowRuleChanged() }
                    override fun onVideoControlChanged() = syncCallBackList.forEach { it.onVideoControlChanged() }
                    override fun onSignInChanged(enable: Boolean) = syncCallBackList.forEach { it.onSignInChanged(enable) }
                    override fun onUnmuteOnShareChanged(enable: Boolean) = syncCallBackList.forEach { it.onUnmuteOnShareChanged(enable) }
                    override fun onReliveMuteChanged(enable: Boolean) = syncCallBackList.forEach { it.onReliveMuteChanged(enable) }
                    override fun onFreeChatChanged() = syncCallBackList.forEach { it.onFreeChatChanged() }
                    override fun onWaterMarkChanged() = syncCallBackList.forEach { it.onWaterMarkChanged() }
                    override fun onShareWhiteboardChanged() = syncCallBackList.forEach { it.onShareWhiteboardChanged() }
                    override fun onRedEnvelopeChanged(enable: Boolean) = syncCallBackList.forEach { it.onRedEnvelopeChanged(enable) }
                    override fun onInteractiveCardChanged(enable: Boolean) = syncCallBackList.forEach { it.onInteractiveCardChanged(enable) }
                    override fun onAttendSeqChanged() = syncCallBackList.forEach { it.onAttendSeqChanged() }
                    override fun onShareNotesChanged() = syncCallBackList.forEach { it.onShareNotesChanged() }
                    override fun onSubtitlesChanged(enable: Boolean) = syncCallBackList.forEach { it.onSubtitlesChanged(enable) }
                    override fun onRecordSttSetChanged(enable: Boolean) = syncCallBackList.forEach { it.onRecordSttSetChanged(enable) }
                    override fun onShowAttendListChanged() = syncCallBackList.forEach { it.onShowAttendListChanged() }
                    override fun onShowVideoCloseAttendeeChanged(enable: Boolean) = syncCallBackList.forEach { it.onShowVideoCloseAttendeeChanged(enable) }
                    override fun onVideoStandardSetChanged(level: Int) = syncCallBackList.forEach { it.onVideoStandardSetChanged(level) }
                }
                (this.meetingSyncConfig ?: MeetingSyncConfig().also { this.meetingSyncConfig = it }).updateConfig(syncConfig, listener)

                // onSettingInitialed is sent only for the initial load, and only after the config
                // has been updated, so listeners read the new values.
                if (init) {
                    for (callback in syncCallBackList) {
                        callback.onSettingInitialed()
                    }
                }
                // Rewrites the cached meetingSettings JSON so that isShowOption and other readers
                // of that string reflect the values just received.
                updateLocalMeetingSettings()
            } catch (e: JsonSyntaxException) {
                Log.e(TAG, e.message ?: "")
            }
        }
    }

    fun onSyncConfigChangedNew(init: Boolean, config: String?, pos: Int) {
        LogUtil.i(TAG, "sync config changed new: pos==$pos;config==$config")
        // Follows the same entry pattern as onSyncConfigChanged, but the payload is the full
        // SettingBean form; null or empty input returns at once.
        if (config.isNullOrEmpty()) {
            return
        }
        try {
            val settingBean = gson.fromJson(config, SettingBean::class.java)
            // 非初始化时，把配置变化转发给已注册的回调
            val listener = if (init) null else object : ConfigSyncCallBack {
                override fun onBarragePosChanged(pos: Int) = syncCallBackList.forEach { it.onBarragePosChanged(pos) }
                override fun onMeetingInfoShowScopeChanged() = syncCallBackList.forEach { it.onMeetingInfoShowScopeChanged() }
                override fun onShareChanged() = syncCallBackList.forEach { it.onShareChanged() }
                override fun onSettingInitialed() = syncCallBackList.forEach { it.onSettingInitialed() }
                override fun onRenameChanged() = syncCallBackList.forEach { it.onRenameChanged() }
                override fun onEncryptMobileChanged(enable: Boolean) = syncCallBackList.forEach { it.onEncryptMobileChanged(enable) }
                override fun onHostShowInviteChanged(hostShowInvite: Int) = syncCallBackList.forEach { it.onHostShowInviteChanged(hostShowInvite) }
                override fun onLotteryChanged(enable: Boolean) = syncCallBackList.forEach { it.onLotteryChanged(enable) }
                override fun onWaitingRoomSwitchChanged(isOpen: Boolean) = syncCallBackList.forEach { it.onWaitingRoomSwitchChanged(isOpen) }
                override fun onWaitingRoomWhoStayChanged(who: Int) = syncCallBackList.forEach { it.onWaitingRoomWhoStayChanged(who) }
                override fun onWaitingRoomControllerChanged(controller: Int) = syncCallBackList.forEach { it.onWaitingRoomControllerChanged(controller) }
                override fun onWaitingRoomCustomChanged(custom: String) = syncCallBackList.forEach { it.onWaitingRoomCustomChanged(custom) }
                override fun onCloudDocPermissionChanged(permission: Int?) = syncCallBackList.forEach { it.onCloudDocPermissionChanged(permission) }
                override fun onShowRuleChanged() = syncCallBackList.forEach { it.onShowRuleChanged() }
                override fun onVideoControlChanged() = syncCallBackList.forEach { it.onVideoControlChanged() }
                override fun onSignInChanged(enable: Boolean) = syncCallBackList.forEach { it.onSignInChanged(enable) }
                override fun onUnmuteOnShareChanged(enable: Boolean) = syncCallBackList.forEach { it.onUnmuteOnShareChanged(enable) }
                override fun onReliveMuteChanged(enable: Boolean) = syncCallBackList.forEach { it.onReliveMuteChanged(enable) }
                override fun onFreeChatChanged() = syncCallBackList.forEach { it.onFreeChatChanged() }
                override fun onWaterMarkChanged() = syncCallBackList.forEach { it.onWaterMarkChanged() }
                override fun onShareWhiteboardChanged() = syncCallBackList.forEach { it.onShareWhiteboardChanged() }
                override fun onRedEnvelopeChanged(enable: Boolean) = syncCallBackList.forEach { it.onRedEnvelopeChanged(enable) }
                override fun onInteractiveCardChanged(enable: Boolean) = syncCallBackList.forEach { it.onInteractiveCardChanged(enable) }
                override fun onAttendSeqChanged() = syncCallBackList.forEach { it.onAttendSeqChanged() }
                override fun onShareNotesChanged() = syncCallBackList.forEach { it.onShareNotesChanged() }
                override fun onSubtitlesChanged(enable: Boolean) = syncCallBackList.forEach { it.onSubtitlesChanged(enable) }
                override fun onRecordSttSetChanged(enable: Boolean) = syncCallBackList.forEach { it.onRecordSttSetChanged(enable) }
                override fun onShowAttendListChanged() = syncCallBackList.forEach { it.onShowAttendListChanged() }
                override fun onShowVideoCloseAttendeeChanged(enable: Boolean) = syncCallBackList.forEach { it.onShowVideoCloseAttendeeChanged(enable) }
                override fun onVideoStandardSetChanged(level: Int) = syncCallBackList.forEach { it.onVideoStandardSetChanged(level) }
            }
            // The lazy getter supplies an instance, so updateConfig runs whenever parsing
            // succeeds.
            meetingSyncConfig?.updateConfig(settingBean, listener)
            // After a runtime change nothing else is touched here. The derived values below are
            // computed only on the initial load, and runtime changes reach the UI solely through
            // the forwarding listener.
            if (!init) {
                return
            }
            // barrageShowLocation 0 selects the rolling display; 1, any other value or a missing
            // field selects the list.
            barragePos = if (meetingSyncConfig?.barrageShowLocation == 0) {
                LiveBarrageType.BARRAGE_ROLL
            } else {
                LiveBarrageType.BARRAGE_LIST
            }
            // Cloud-event live meetings use the live default and all others use the meeting
            // default; the isBarrageOn setter drops the value outside the main team.
            isBarrageOn = if (isLiveFromCloudEvent()) {
                meetingSyncConfig?.liveBarrageDefaultOpen == true
            } else {
                meetingSyncConfig?.meetingBarrageDefaultOpen == true
            }
            livingBarrageDefaultOpen = meetingSyncConfig?.liveBarrageDefaultOpen == true
            // "-1" marks that no noise level is stored locally. Example: with nothing stored and
            // no noiseSuppressionLevel from the server the value is "2", so
            // audioSuppressNoiseLevel becomes 2 and the audio listeners are notified. A stored "1"
            // wins over any server value.
            var noiseLevel: String? = DataStore.get("aiSuppressNoiseLevel", "-1")
            if (noiseLevel == "-1") {
                noiseLevel = settingBean?.common?.noiseSuppressionLevel?.v ?: "2"
            }
            audioSuppressNoiseLevel = noiseLevel!!.toInt()
            settingBean.common?.attCusIconUrl?.v?.let {
                customerIcon = it
            }
            // A value that is not an integer is logged and leaves layoutManageType at its previous
            // value.
            settingBean.conferenceset?.layoutManageType?.v?.let {
                try {
                    layoutManageType = it.toInt()
                } catch (e: Exception) {
                    LogUtil.e(TAG, "parse layout manager failed", e)
                }
            }
            // Fired only on the init path, after all the derived values above are set. Unlike
            // onSyncConfigChanged, this path does not call updateLocalMeetingSettings.
            for (callback in syncCallBackList) {
                callback.onSettingInitialed()
            }
        } catch (e: JsonSyntaxException) {
            Log.e(TAG, e.message ?: "")
        }
    }

    fun dispatchSyncConfigChanged(confSet: String, newConfSet: String, changeSet: String) {
        // Only the host writes configuration back, and only while a meeting id exists; for
        // everyone else the call does nothing.
        if (isInMeeting() && isSelfMaster()) {
            LogUtil.i(TAG, "on confset changed: $confSet")
            try {
                val changeBean = gson.fromJson(changeSet, SettingBean::class.java)
                // relieveMute takes precedence: when a change set carries both relieveMute and
                // reJoin, only the mute permission is applied here. The two try blocks fail
                // independently, so a bad change set does not stop the full set below from being
                // written.
                if (changeBean?.conferenceset?.relieveMute != null) {
                    setMutePower(changeBean.conferenceset?.relieveMute?.v == "1")
                } else if (changeBean?.conferenceset?.reJoin != null) {
                    val reJoinValue = changeBean.conferenceset?.reJoin?.v ?: ""
                    LogUtil.i(TAG, "updateRejoin ---> $reJoinValue")
                    updateRejoin(reJoinValue)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                // Round-trips the full set through MeetingSyncConfig, so only fields that class
                // declares are written to item key 74, because Gson drops unknown keys. The raw
                // newConfSet and changeSet are then pushed unchanged through updateSetting.
                val syncConfig = gson.fromJson(confSet, MeetingSyncConfig::class.java)
                val configStr = gson.toJson(syncConfig)
                setConfigDataItem(74L, configStr)
                updateSetting(newConfSet, changeSet)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun setMutePower(selfUnMute: Boolean) {
        // Returns without writing when there is no self user or no role array. Empty entries are
        // dropped, and the host and speaker markers are removed before writing. Example: roles
        // [ROLE_HOST, A, ""] with selfUnMute true become [A, ROLE_ENABLE_SELF_UNMUTE], which are
        // joined with ";" in that order.
        val roles = self?.userCustomizedRoleArr?.filter { it.isNotEmpty() }?.toMutableList() ?: return
        roles.remove(UserCustomizedRole.ROLE_HOST)
        roles.remove(UserCustomizedRole.ROLE_SPEAKER)
        val selfUnMuteRole = UserCustomizedRole.ROLE_ENABLE_SELF_UNMUTE
        if (selfUnMute) {
            if (!roles.contains(selfUnMuteRole)) {
                roles.add(selfUnMuteRole)
            }
        } else {
            roles.remove(selfUnMuteRole)
        }
        // This ";"-joined format matches what onSelfPowerConfigChanged splits when the power list
        // comes back.
        TangService.getInstance().meetingManager.setConfigDataItem(4L, TextUtils.join(";", roles))
    }

    private fun updateRejoin(settingValue: String) {
        // Sends a single parameter item, with ID 1 and the raw reJoin value, through
        // updateSettingParams.
        val meetingManager = TangService.getInstance().meetingManager
        val item = SettingParamItem()
        item.setM_uParamID(1L)
        item.setM_strParamValue(settingValue)
        meetingManager.updateSettingParams(0L, listOf(item))
    }

    private fun setConfigDataItem(uKey: Long, pValue: String): Boolean {
        val teamManager: TeamManager? = TangService.getInstance().teamManager
        val meetingManager: MeetingManager? = TangService.getInstance().meetingManager
        // Without a team manager nothing is written and false is returned. Once teams are running,
        // the item goes to the main meeting instead of the current one.
        if (teamManager == null) {
            return false
        }
        if (teamManager.isTeamsStart) {
            return teamManager.setMainMeetingConfigDataItem(uKey, pValue)
        }
        return meetingManager?.setConfigDataItem(uKey, pValue) ?: false
    }

    private fun updateSetting(pFullSetting: String, pChangedSetting: String) {
        val teamManager: TeamManager? = TangService.getInstance().teamManager
        val meetingManager: MeetingManager? = TangService.getInstance().meetingManager
        // With no team manager the call does nothing; otherwise it uses the same main-meeting
        // routing as setConfigDataItem.
        if (teamManager != null) {
            if (teamManager.isTeamsStart) {
                teamManager.updateMainMeetingSetting(pFullSetting, pChangedSetting)
            } else {
                meetingManager?.updateSetting(pFullSetting, pChangedSetting)
            }
        }
    }

    fun onSelfPowerConfigChanged(powerList: String?) {
        // Null or empty lists are ignored, which leaves any previous override in place. The check
        // runs on the split list, so an entry must equal the self-unmute role exactly to count.
        if (powerList != null && powerList.isNotEmpty()) {
            val mutePowerArr = powerList.split(";")
            val mutePower: Boolean = mutePowerArr.contains(UserCustomizedRole.ROLE_ENABLE_SELF_UNMUTE)
            setCanUnMuteSelfInAllMute(mutePower)
        }
    }

    fun onMuteAllChanged(allMuted: Boolean) {
        // Once the all-mute ends, the override is dropped, so canUnMuteSelf falls back to the
        // template and synced relieveMute settings.
        if (!allMuted) {
            userUnMuteBySelfConfigInAllMute = null
        }
    }

    private fun setCanUnMuteSelfInAllMute(canMute: Boolean) {
        LogUtil.i(TAG, "un mute self changed in mute all $canMute")
        // Stored as "1" or "0" so that canUnMuteSelf can tell a set override from none (null). The
        // cached settings JSON is then rewritten with the matching relieveMute value.
        userUnMuteBySelfConfigInAllMute = if (canMute) "1" else "0"
        updateLocalMeetingSettings()
    }

    private fun allowShareDesktopInMeeting(): Boolean {
        // Needs mobileShareDesktop to be exactly 1; a missing enableDesktop counts as allowed.
        return meetingSyncConfig?.mobileShareDesktop == 1 && (meetingSyncConfig?.enableDesktop
            ?: true)
    }

    private fun enableSmartSummary(): Boolean {
        return meetingSyncConfig?.meetAiSummary == true
    }

    /**
     * 可以共享视频
     */
    fun canShareVideo(): Boolean {
        // Checks run in order: a usable camera, then video meeting mode, then, only when the sync
        // mode type is 4, whether sync is on. Any other or missing mode allows sharing.
        if (!isCameraUsable) {
            return false
        }
        if (!isVideoMeetingMode) {
            return false
        }
        currentMode?.let {
            if (it.modeType == 4) {
                return isSyncOn
            }
        }
        return true
    }

    /**
     * 可以共享桌面
     */
    fun canShareDesktop(): Boolean {
        // Both the synced meeting config and the template share setting must allow desktop
        // sharing.
        return allowShareDesktopInMeeting() && shareSetting.enableDesktopShare()
    }

    /**
     * 可以共享文档
     */
    fun canShareDocument(): Boolean {
        // Requires cloudDoc 1 and either a training meeting or the main team. Within that, a
        // non-null template role decision replaces the default of true.
        if (meetingSyncConfig?.cloudDoc == 1 && (isTraining() || isMainTeam)) {
            otherSetting.canRoleUseCloudDoc()?.let {
                LogUtil.i(TAG, "canRoleUseCloudDoc -> otherSetting: $it")
                return it
            }
            return true
        }
        return false
    }

    /**
     * 可以使用文档
     */
    fun canUseDocument(): Boolean {
        return if (!BizService.isEnabled()) {
            // Without the template editor, permission 1 lets everyone use documents, 0 limits them
            // to the host, joint host or main speaker, and any other or missing value denies. With
            // the editor, only a non-null template decision can allow.
            if (meetingSyncConfig?.cloudDocPermission == 1) {
                true
            } else {
                meetingSyncConfig?.cloudDocPermission == 0 && (isSelfMasterOrJoinHost() || isSelfMainSpeaker())
            }
        } else {
            otherSetting.canRoleUseCloudDoc()?.let {
                LogUtil.i(TAG, "canRoleUseCloudDoc -> otherSetting: $it")
                return it
            }
            return false
        }
    }

    fun canCloudSharingHealthcare(): Boolean {
        // With the template editor the template value decides, and in seat mode extraInfo must
        // also have cloudSharingHealthcare 1; no template value means false. Without the editor
        // only the extraInfo flag counts.
        if (BizService.isEnabled()) {
            otherSetting.cloudDocHealth()?.let {
                LogUtil.i(TAG, "cloudDocHealth: $it")
                if (isSeatMode) {
                    return it && extraInfo?.cloudSharingHealthcare == 1
                }
                return it
            }
            return false
        }
        return extraInfo?.cloudSharingHealthcare == 1
    }

    /**
     * 可以共享白板
     */
    fun canShareWhiteboard(): Boolean {
        // A missing enableWhiteboard counts as allowed, but the template share setting must still
        // agree.
        return (meetingSyncConfig?.enableWhiteboard
            ?: true) && shareSetting.enableWhiteboardShare()
    }

    /**
     * 参会人可以共享白板
     */
    fun canShareWhiteboardForParticipant(): Boolean {
        return meetingSyncConfig?.shareWhiteboard == 1
    }

    /**
     * 可以共享
     */
    fun canShare(): Boolean {
        // Cloud-event live meetings ignore the sync state; elsewhere an active sync restricts
        // sharing to the main speaker. Example: with free share on, sync on and a user who is not
        // the main speaker, a normal meeting gives false but a cloud-event live gives true.
        if (isLiveFromCloudEvent()) {
            return isFreeShareMode() || isSelfMainSpeaker()
        }
        if (isSyncOn) {
            return isSelfMainSpeaker()
        }
        return isSelfMainSpeaker() || isFreeShareMode()
    }

    /**
     * 自由共享
     */
    fun isFreeShareMode(): Boolean {
        // A non-null template value wins; otherwise share 0 means free sharing, and a missing
        // config gives false.
        return shareSetting.isFreeShare()
            ?: (meetingSyncConfig?.share == 0)
    }

    fun setIsOpenVideoPreview(isChecked: Boolean) {
        // The persisted flag is stored inverted relative to isChecked, while the in-memory flag
        // keeps isChecked as it is.
        PersistUtil.getInstance().putBoolean("isMeetingPreview", !isChecked)
        isOpenVideoPreview = isChecked
    }

    fun syncConfigChanged() {
        // Writes back only while in a meeting whose command line marks it as the user's own
        // conference; otherwise the local config is left as it is.
        if (!isInMeeting()) {
            return
        }
        if (cmdline?.isMyConf != true) {
            return
        }
        try {
            // This changes the in-memory config, not just the serialised copy: with video
            // annotation on, share is forced to 0 before item key 74 is written.
            if (meetingInfo?.arCommentFlag == 1) {
                meetingSyncConfig?.apply {
                    share = 0
                }
            }
            val configStr = gson.toJson(meetingSyncConfig)
            setConfigDataItem(74, configStr)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 可以标注
     */
    fun canDrawComment(): Boolean {
        // The host, joint host and main speaker may always annotate. Otherwise a non-null template
        // value decides, and only after that the synced shareNotes flag.
        if (isSelfMasterOrJoinHost() || isSelfMainSpeaker()) {
            return true
        }
        otherSetting.canComment()?.let {
            LogUtil.i(TAG, "canDrawComment -> otherSetting: $it")
            return it
        }
        val shareNotes = meetingSyncConfig?.shareNotes == 1
        LogUtil.i(TAG, "canDrawComment -> shareNotes: $shareNotes")
        return shareNotes
    }

    /**
     * 是否为直播
     */
    fun isLive(): Boolean {
        // debugForceLive overrides the command line, so every live-dependent check in this object
        // takes the live branch.
        if (debugForceLive) {
            return true
        }
        return cmdline?.live == 1
    }

    fun isSDKOpenInvite(): Boolean {
        // True only when joiner invites are open and the invitation handler is not the
        // IInviteSDKImpl implementation.
        return !(TangInterface.invitationCall is IInviteSDKImpl) && TangInterface.openJoinerInvite
    }

    fun isShowOption(option: String): Boolean {
        if (BizService.isEnabled()) {
            return false
        }
        return try {
            // The cached meetingSettings string is reparsed on every call. A null string makes
            // Gson return null, and that case, an unknown option or a missing entry all give true.
            val settingBean = Gson().fromJson(meetingSettings, SettingBean::class.java)
            val tmp = when (option) {
                CONTROL_TYPE_SHARE -> settingBean?.conferenceset?.share
                CONTROL_TYPE_CHAT -> settingBean?.conferenceset?.isFreeChat
                CONTROL_TYPE_UN_MUTE -> settingBean?.conferenceset?.relieveMute
                CONTROL_TYPE_RENAME -> settingBean?.conferenceset?.rename
                CONTROL_TYPE_VIDEO_CONTROL -> settingBean?.conferenceset?.videoControl
                CONTROL_TYPE_UNMUTE_ON_SHARE -> settingBean?.conferenceset?.unmuteOnShare
                else -> null
            }
            tmp?.let {
                when (option) {
                    // For these options the entry is hidden only when its h flag is true. For
                    // unMute, an entry with l set to true is shown only if its v is "1"; otherwise
                    // it is shown. Parse errors are logged and also yield true.
                    CONTROL_TYPE_SHARE,
                    CONTROL_TYPE_CHAT,
                    CONTROL_TYPE_RENAME,
                    CONTROL_TYPE_UNMUTE_ON_SHARE,
                    CONTROL_TYPE_VIDEO_CONTROL -> tmp.h?.not() ?: true
                    CONTROL_TYPE_UN_MUTE -> if (tmp.l == true) tmp.v == "1" else true
                    else -> true
                }
            } ?: true
        } catch (e: Exception) {
            e.printStackTrace()
            true
        }
    }

    /**
     * 是否显示共享入口
     */
    fun showShare(): Boolean {
        LogUtil.d(TAG, "is hide join= ${self?.isHideJoin()}")
        // A missing self user compares as null, not false, so the entry stays hidden until the
        // self user is known.
        return shareSetting.enableShare() && (self?.isHideJoin() == false)
    }

    fun needSendForceSync(): Boolean {
        // The template decision comes first, then the synced layoutFollow flag, then false.
        otherSetting.needSendForceSync()?.let {
            return it
        }
        return meetingSyncConfig?.layoutFollow ?: false
    }

    /**
     * 是否开启消息审核
     */
    fun isMeetingMsgAudit(): Boolean {
        // Only a msgAudit value that is present and exactly 1 enables auditing.
        extraInfo?.msgAudit?.let {
            return it == 1
        }
        return false
    }

    fun showRule(): Setting.ShowRule {
        // Each field defaults to true and keeps that default when its key is missing or when
        // showRule is not valid JSON; a parse failure is only logged.
        val rule = Setting.ShowRule()
        meetingSyncConfig?.showRule?.let {
            LogUtil.d(TAG, "showRule: $it")
            try {
                val jsonObj = JSONObject(it)
                rule.grouping = jsonObj.optBoolean("grouping", true)
                rule.email = jsonObj.optBoolean("email", true)
                rule.mobile = jsonObj.optBoolean("mobile", true)
            } catch (e: Exception) {
                LogUtil.e(TAG, "showRule: ${e.message}")
            }
        }
        return rule
    }

    fun setMeetingUserOrderType(orderType: Int) {
        DataStore.put("meetingUserOrder", orderType)
    }

    fun getMeetingUserOrderType(): Int {
        // The order comes only from the synced attendeeSeq, with JOIN_ORDER as the default when
        // there is none.
        return meetingSyncConfig?.attendeeSeq
            ?: GNetUserComparator.JOIN_ORDER
    }

    fun isOrderByUserName(): Boolean {
        return getMeetingUserOrderType() == GNetUserComparator.NAME_ORDER
    }

    fun canUnMuteSelf(): Boolean {
        // Checks run in priority order: the template relieve-mute setting, then the all-mute
        // override set through setCanUnMuteSelfInAllMute, then the synced relieveMute flag.
        // Example: an override of "0" with relieveMute 1 gives false; after
        // onMuteAllChanged(false) clears the override, the same config gives true.
        audioVideoSetting.enableRelieveMute()?.let {
            return it
        }
        if (!userUnMuteBySelfConfigInAllMute.isNullOrEmpty()) {
            return "1" == userUnMuteBySelfConfigInAllMute
        }
        return meetingSyncConfig?.relieveMute == 1
    }

    fun canReliveMute(): Boolean {
        // Reads only the synced flag, without the template value or the all-mute override that
        // canUnMuteSelf consults.
        return meetingSyncConfig?.relieveMute == 1
    }

    fun isUnMuteAskAttendee(): Boolean {
        return meetingSyncConfig?.relieveMuteAskAttendee == 1
    }

    fun supportAudioSharing(): Boolean {
        // Gated on API level 29 (Android 10) or later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

    /**
     * 是否可以开启会中直播
     */
    fun canOpenMeetingLive(): Boolean {
        if (BizService.isEnabled()) {
            // Under the template editor, non-hosts are refused first; a host then gets the
            // template value, or true when there is none. Without the editor only the host check
            // applies.
            if (!isSelfMasterOrJoinHost()) {
                return false
            }
            val canOpenMeetingLive: Boolean = if (otherSetting.canOpenMeetingLive() == null) {
                isSelfMasterOrJoinHost()
            } else {
                LogUtil.i(TAG, "canOpenMeetingLive -> otherSetting: ${otherSetting.canOpenMeetingLive()}")
                otherSetting.canOpenMeetingLive()!!
            }
            return canOpenMeetingLive
        }

        return isSelfMasterOrJoinHost()
    }

    fun canInviteSpeak(): Boolean {
        // The role-level value is used only when the meeting-level template value is true and the
        // role value is non-null. Example: a meeting-level false, or true with no role value,
        // falls through to the host check rather than returning false.
        otherSetting.canMeetingInviteSpeak()?.let {
            LogUtil.i(TAG, "canMeetingInviteSpeak -> otherSetting: $it")
            if (it) {
                otherSetting.canRoleInviteSpeak()?.let {
                    LogUtil.i(TAG, "canRoleInviteSpeak -> otherSetting: $it")
                    return it
                }
            }
        }
        return isSelfMasterOrJoinHost()
    }

    fun canFollowSync(): Boolean {
        return otherSetting.canFollowSync()
    }

    fun canEndMeeting(): Boolean {
        return isSelfMaster()
    }

    fun canSortByGroup(userCount: Long): Boolean {
        // Example: 600 users in a live meeting gives false, while 600 in a normal meeting or 400
        // in a live one gives true.
        if (userCount <= SORT_BY_GROUP_LIMIT || !isLive()) {
            return true
        }
        return false
    }

    fun canShowSyncTip(): Boolean {
        // Sync tips are hidden only for live meetings that were not started from the client.
        return !isLive() || isLiveFromClient()
    }

    fun canShowRename(): Boolean {
        return meetingSyncConfig?.changeName == 1
    }

    fun canRename(): Boolean {
        // changeName 0 disables renaming for everyone, hosts included. Template meetings also need
        // an explicit true from the template. Past those two checks, the template or meeting rule
        // applies, and the host or joint host is always allowed.
        if (meetingSyncConfig?.changeName == 0) {
            LogUtil.i(TAG, "rename is disabled in meetingSyncConfig?.changeName：${meetingSyncConfig?.changeName}")
            return false
        }
        if (isTemplateMeeting() && userListSetting.enableRename() != true) {
            LogUtil.i(TAG, "rename is disabled in template")
            return false
        }
        val enableRename: Boolean = userListSetting.enableRename()
                ?: enableRenameOfMeeting()
        LogUtil.d(TAG, "meetingSyncConfig:${meetingSyncConfig?.rename}, meetingInfo:${meetingInfo?.rename}")
        return enableRename || isHost()
    }

    fun canEnableAISubtitles(): Boolean {
        if (extraInfo?.aiSpeakWorld == 1) {
            return true
        }
        return false
    }

    /**
     * 是否可以开启智能总结
     */
    fun canEnableSmartSummary(): Boolean {
        // Both the business rule (not a cloud-event meeting, and self is the host) and the
        // meeting's AI summary flag must hold.
        return canUseSmartSummaryByBusinessRule() && isAiSummaryMeeting()
    }

    /**
     * 业务限制 是否可使用智能总结
     */
    fun canUseSmartSummaryByBusinessRule(): Boolean {
        // 云上活动创建的会议不可用
        if (isFromCloudEvent()) return false
        // 仅主持人可用
        if (!isSelfMaster()) return false
        return true
    }

    fun isSmartSummaryAutoOn(): Boolean {
        if (canEnableSmartSummary()) {
            // Auto start is considered only when the summary may be enabled at all, and then it
            // needs autoMeetAiSummary 1.
            return extraInfo?.autoMeetAiSummary == 1
        }
        return false
    }


    fun isAISubtitleAutoOn(): Boolean {
        // Requires both the AI subtitle feature and its auto-on flag.
        if (canEnableAISubtitles() && extraInfo?.aiSpeakWorldAutoOn == 1) {
            return true
        }
        return false
    }

    fun isShowAISubtitles(): Boolean {
        // Shown when the feature is on; otherwise the marketing variant may still show the entry.
        if (extraInfo?.aiSpeakWorld == 1) {
            return true
        }
        return isShowAISubtitlesMarket()
    }

    fun isShowAISubtitlesMarket(): Boolean {
        // Marketing must be enabled, the feature off, the marketing entry limit-free, with action
        // 1 and a non-empty action URL; every other combination gives false.
        if (!TangSdkApp.qsConfig.marketEnable) return false
        if (extraInfo?.aiSpeakWorld == 0 &&
            extraInfo?.mktInfo?.mktList?.aiSpeakWorld?.limitFree == 1) {
            if (extraInfo?.mktInfo?.mktList?.aiSpeakWorld?.action == 1 &&
                    extraInfo?.mktInfo?.mktList?.aiSpeakWorld?.actionUrl.isNullOrEmpty().not()) {
                return true
            }
        }
        return false
    }

    fun isShowAdvancedSetting(): Boolean {
        return (!BizService.isEnabled()).closedBy(FeatureSwitch.AdvancedSetting)
    }

    fun isDocumentPermissionEnabled(): Boolean {
        return meetingSyncConfig?.cloudDocPermission == 1
    }

    fun hasShowHandUpListRole(): Boolean {
        return otherSetting.enableHandUpList() && isSelfMasterOrJoinHost()
    }

    fun hasHandUpRole(): Boolean {
        return otherSetting.enableHandUp() && !isSelfMasterOrJoinHost()
    }

    fun enableChat(): Boolean {
        // The meeting-level template value comes first, and when it is true a non-null role-level
        // value replaces it. When the template has no meeting-level value, the synced chat flag
        // decides.
        otherSetting.canMeetingChat()?.let {
            var isEnable = it
            LogUtil.i(TAG, "canMeetingChat -> otherSetting: ${it}")
            if (it) {
                otherSetting.canRoleChat()?.let {
                    isEnable = it
                    LogUtil.i(TAG, "canRoleChat -> otherSetting: $it")
                }
            }
            return isEnable
        }
        return meetingSyncConfig?.chat == 1
    }

    fun enableTransferHost(): Boolean {
        if (BizService.isEnabled()) {
            // Under the template editor, transfer also requires the template to define the NORMAL
            // role.
            return meetingSyncConfig?.transferHost == 1
                    && BizService.hasRoleInTemplate(ConfRoleType.NORMAL)
        }
        return meetingSyncConfig?.transferHost == 1
    }

    fun enableCancelJointHost(): Boolean {
        if (BizService.isEnabled()) {
            return BizService.hasRoleInTemplate(ConfRoleType.NORMAL)
        }
        return true
    }

    fun enableJointHost(): Boolean {
        // The synced jointHost value takes precedence whenever it is present; meetingInfo is
        // consulted only when it is null.
        return (meetingSyncConfig?.jointHost ?: meetingInfo?.jointHost) == 1
    }

    fun enableShowPCode(): Boolean {
        LogUtil.d(TAG, "meetingSyncConfig:meetingInfoShowScope=${meetingSyncConfig?.meetingInfoShowScope}")
        // The show scope is checked for "1" here and for "3", "4" and "5" in the three helpers
        // below; a missing scope hides all of them.
        return meetingSyncConfig?.meetingInfoShowScope?.contains("1") ?: false
    }

    fun enableHardWare(): Boolean {
        LogUtil.d(TAG, "meetingSyncConfig:meetingInfoShowScope=${meetingSyncConfig?.meetingInfoShowScope}")
        return meetingSyncConfig?.meetingInfoShowScope?.contains("3") ?: false
    }

    fun enableShowPhone(): Boolean {
        LogUtil.d(TAG, "meetingSyncConfig:meetingInfoShowScope=${meetingSyncConfig?.meetingInfoShowScope}")
        return meetingSyncConfig?.meetingInfoShowScope?.contains("4") ?: false
    }

    fun enableShowWebrtc(): Boolean {
        LogUtil.d(TAG, "meetingSyncConfig:meetingInfoShowScope=${meetingSyncConfig?.meetingInfoShowScope}")
        return meetingSyncConfig?.meetingInfoShowScope?.contains("5") ?: false
    }

    fun enableRenameOfMeeting(): Boolean {
        // The result is true unless rename is exactly 0; a missing config or field counts as
        // enabled.
        return if (meetingSyncConfig?.rename == null || meetingSyncConfig?.rename != 0) {
            true
        } else {
            meetingSyncConfig?.rename != 0
        }
    }

    fun enableOpenPrize(): Boolean {
        // Compares with the string "1" taken from the event settings in extraInfo, not from the
        // synced config.
        return extraInfo?.eventSettings?.audience_properties?.net?.attendeeLottery == "1"
    }

    fun enableAutoMuteAfterEou(): Boolean {
        return meetingSyncConfig?.autoMuteAfterEou == 1
    }

    fun enableSubtitles(): Boolean {
        otherSetting.enableSubtitle()?.let {
            return it
        }
        return meetingSyncConfig?.subtitles == 1
    }

    fun enableUserCount(): Boolean {
        // The count needs both the template switch and permission to see the whole list.
        return userListSetting.enableCount() && isShowAllUsers()
    }

    fun enableUserList(): Boolean {
        // Also requires the meeting request to ask for the attendee button, so no request hides
        // the list.
        return userListSetting.enableUserList() && (meetingReq?.isShowAttendeeBtn ?: false)
    }

    fun enableVideoAnnotation(): Boolean {
        return meetingInfo?.arCommentFlag == 1
    }

    fun isRedPacketEnabled(): Boolean {
        return if (isLiveFromCloudEvent()) {
            // Cloud-event live meetings also need valid live parameters, and all meetings need
            // redEnvelope 1 and a host or joint host. isRedEnvelopEnabled below applies the same
            // rule without the host check.
            isLiveParamValid && (meetingSyncConfig?.redEnvelope == 1) && isHost()
        } else {
            meetingSyncConfig?.redEnvelope == 1 && isHost()
        }
    }

    fun isLotteryEnabled(): Boolean {
        // Uses the same live-parameter gate as the other interaction features: a cloud-event live
        // needs isLiveParamValid plus the flag, while other meetings need only the flag.
        return if (isLiveFromCloudEvent()) {
            isLiveParamValid && (meetingSyncConfig?.lottery == 1)
        } else {
            meetingSyncConfig?.lottery == 1
        }
    }

    fun isRedEnvelopEnabled(): Boolean {
        return if (isLiveFromCloudEvent()) {
            isLiveParamValid && (meetingSyncConfig?.redEnvelope == 1)
        } else {
            meetingSyncConfig?.redEnvelope == 1
        }
    }

    fun isManualStartLiveRecord(): Boolean {
        // Only cloud-event live meetings with autoRec 0 require the recording to be started by
        // hand.
        return isLiveFromCloudEvent() && cmdline?.autoRec == 0
    }

    fun isInteractionCardEnabled(): Boolean {
        return if (isLiveFromCloudEvent()) {
            isLiveParamValid && (meetingSyncConfig?.interactiveCard == 1)
        } else {
            meetingSyncConfig?.interactiveCard == 1
        }
    }

    fun isHandUpEnabled(): Boolean {
        return true.closedBy(FeatureSwitch.HandUp)
    }

    fun isHandUpUserShowPlaceHolder(): Boolean {
        return meetingSyncConfig?.avatarOccupancy == 1
    }

    fun isSignInEnabled(): Boolean {
        return if (isLiveFromCloudEvent()) {
            isLiveParamValid && (meetingSyncConfig?.signIn == 1)
        } else {
            meetingSyncConfig?.signIn == 1
        }
    }

    fun isRecordEnable(): Boolean {
        // Live meetings never offer recording. With the template editor, an explicit false denies
        // it; otherwise showRecord must be 1.
        if (isLive()) return false
        if (BizService.isEnabled() && otherSetting.canRecord() == false){
            return false
        }
        return meetingSyncConfig?.showRecord == 1
    }

    fun isMcuFollowMute(): Boolean {
        return meetingSyncConfig?.mcuFollowMute == 1
    }

    fun isBringUserTopEnable(): Boolean {
        // Bringing a user to the top is restricted only while sync is on outside a cloud-event
        // live, where it needs the host or joint host.
        if (isLiveFromCloudEvent()) {
            return true
        } else if (isSyncOn) {
            return self?.isRoleMasterOrJoinHost ?: false
        }
        return true
    }

    fun isMeetingMax(): Boolean {
        // Set to true by onMeetingMaxChanged; a missing cmdline reads as not full.
        return cmdline?.isMax ?: false
    }

    fun isShowSpeaker(): Boolean {
        return cmdline?.isShowSpeaker ?: false
    }

    fun isShowAllUsers(): Boolean {
        // In a full meeting only the host or joint host sees everyone. Otherwise a template value
        // wins, then showWholeAttendList decides: 0 means host only, 1 everybody, 2 host or joint
        // host, and anything else nobody.
        if (isMeetingMax() && !isSelfMasterOrJoinHost()) {
            return false
        }
        userListSetting.showWholeList()?.let {
            return it
        }
        return when (meetingSyncConfig?.showWholeAttendList) {
            0 -> isSelfMaster()
            1 -> true
            2 -> isSelfMaster() || isSelfJointHost()
            else -> false
        }
    }

    fun isShowMeetingInfo(): Boolean {
        // Both the client request and the synced config must enable it.
        return meetingReq?.isShowMeetingInfo == true && meetingSyncConfig?.meetingInfo == 1
    }

    fun isShowMeetingLock(): Boolean {
        val showLock = meetingReq?.isShowLock == true && meetingSyncConfig?.meetingLock == 1
        return showLock.closedBy(FeatureSwitch.MeetingLock)
    }

    fun isShowSecurityTips(): Boolean {
        // Needs the flag to be set and a non-empty tips text.
        return meetingSyncConfig?.showSecurityTips == 1 && !meetingSyncConfig?.securityTips.isNullOrEmpty()
    }

    fun isShowVideoCloseAttendee(): Boolean {
        return meetingSyncConfig?.showVideoCloseAttendee == 1
    }

    fun isRequireVideoMustOpen(): Boolean {
        return false
    }

    /**
     * 是否可以自动开始录制
     */
    fun canAutoStartRecord(): Boolean {
        // Recording must be allowed, automatic recording on, and recType 0.
        return isRecordEnable() && cmdline?.autoRec == 1 && cmdline?.recType == 0
    }

    fun canControlSelfVideo(): Boolean {
        // A non-null template value wins; otherwise attendees control their own video only when
        // videoControl is 2.
        audioVideoSetting.enableVideoControl()?.let {
            return it
        }
        return meetingSyncConfig?.videoControl == 2
    }

    fun isImmersiveMode(): Boolean {
        return immersiveConfig?.status == 1
    }

    fun isPersonalModel():Boolean{
        return extraInfo?.businessModel == 14
    }

    /**
     * 获取最后一个匹配角色的链接
     */
    fun getStudentLink(): String {
        var link = ""
        btplRole?.forEach {
            // All roles are iterated, so when several match, the last one's link is returned. A
            // null link becomes an empty string, and no match yields "".
            if (it.managerType == ConfRoleType.NORMAL.value && it.roleId == 0) {
                link = it.link ?: ""
            }
        }
        return link
    }

    fun getJoinHostLink(): String {
        var link = ""
        btplRole?.forEach {
            // Applies the same last-match rule as getStudentLink, for the joint host role only.
            if (it.managerType == ConfRoleType.JOINT_HOST.value) {
                link = it.link ?: ""
            }
        }
        return link
    }

    fun getCurrentCustomLayout(): Long {
        LogUtil.i(TAG, "isSyncOn: $isSyncOn, syncLayoutType: $syncLayoutType, syncCustomLayoutId: $syncCustomLayoutId")
        // Only a synced layout of type 0 uses the synced custom layout id; otherwise the template
        // default layout is used, or 0 when none exists.
        return if (isSyncOn && syncLayoutType == 0) {
            syncCustomLayoutId
        } else {
            val defaultLayout: LayoutInfo? = BizService.defaultLayout
            val layoutId = defaultLayout?.id ?: 0L
            LogUtil.i(TAG, "defaultLayout: $layoutId")
            layoutId
        }
    }

    fun getOutCallLimit(): Int {
        // Falls back to 3 when cmdline or confscalePSTN is missing.
        return cmdline?.confscalePSTN?.toInt() ?: 3
    }

    fun getConfSet(): List<String>? {
        // Splits the command line role list on "|"; the result is null when there is no cmdline or
        // role list.
        return cmdline?.roleList?.split("|")
    }

    fun needChangeVoice(): Boolean {
        // Only a non-null template value can turn voice changing on.
        otherSetting.changeVoice()?.let {
            return it
        }
        return false
    }

    val audioVideoSetting: AudioVideoSettingInterface
        get() = EditorSettingService.audioVideoSetting

    val shareSetting: ShareSettingInterface
        get() = EditorSettingService.shareSetting

    val userListSetting: UserListSettingInterface
        get() = EditorSettingService.userListSetting

    fun getChangeVoiceMode() = otherSetting.getChangeVoiceMode()

    val otherSetting: OtherSettingInterface
        get() = EditorSettingService.otherSetting

    /**
     * 是否展示观众链接
     */
    fun showAudienceLink(): Boolean {
        LogUtil.d(TAG, "meetingSyncConfig:guestLinkShow=${meetingSyncConfig?.guestLinkShow}")
        // Visible when the synced flag is 1, to the host and joint host, and to plain attendees of
        // client-started live meetings.
        return (meetingSyncConfig?.guestLinkShow == 1 || isHost() || (isLiveFromClient() && isAttendee()))
    }

    /**
     * With no meeting request, isCreateLiveUser defaults to true, so the user is not treated as
     * audience. isLiveAudienceVoiceChat below gives the same false for a missing request through
     * its == false comparison.
     */
    fun isAudience(): Boolean {
        //只是观众
        return !(meetingReq?.isCreateLiveUser?:true)
    }

    /**
     * 是否是参加者
     */
    fun isAttendee(): Boolean {
        // Excludes guests, hosts and joint hosts even when the self attendee flag is set.
        return (self?.isAttendee?:false) && !isGuest() && !isHost()
    }

    fun isGuest():Boolean {
          return self?.isGuest?:false
    }

    fun isLiveAudienceVoiceChat(): Boolean {
        return meetingReq?.isCreateLiveUser == false
    }

    fun enableAudioWatermark(): Boolean {
        // Needs both the synced flag and an explicit true from the template.
        return meetingSyncConfig?.audioWatermark == 1
                && audioVideoSetting.enableAudioWatermark() == true
    }

    fun needDisableCustomLayout(): Boolean {
        // Custom layouts are disabled only for cloud-event meetings with liveScreen 1.
        return meetingInfo != null && (meetingInfo?.isFromCloudEvent ?: false) && (meetingInfo?.liveScreen == 1)
    }

    fun unmuteOnShare(): Boolean {
        return meetingSyncConfig?.unmuteOnShare == 1
    }

    internal fun refreshUnmuteOnShareAfterReconnect(latestMeetingSettings: String?, valueAtDisconnect: Int): Boolean {
        // Reads the unmuteOnShare entry from the settings fetched after reconnecting. The snapshot
        // is nullable, and the null case is handled below.
        val snapshot: UnmuteOnShareSettingSnapshot? = UnmuteOnShareReconnectSync.extract(latestMeetingSettings)
        val config = meetingSyncConfig ?: run {
            LogUtil.w(TAG, "refreshUnmuteOnShareAfterReconnect ignored: setting unavailable")
            return false
        }
        // valueAtDisconnect is the value held when the connection dropped. If the runtime value
        // differs from it, a push already arrived during reconnection and is kept; otherwise the
        // freshly fetched setting supplies the value. With no change and no snapshot, nothing is
        // applied and false is returned.
        val oldValue = config.unmuteOnShare ?: 0
        val remoteChangedDuringReconnect = oldValue != valueAtDisconnect
        if (!remoteChangedDuringReconnect && snapshot == null) {
            LogUtil.w(TAG, "refreshUnmuteOnShareAfterReconnect ignored: setting unavailable")
            return false
        }
        // Example: baseline 0, runtime 0 and snapshot 1 give a new value of 1, a patched cache and
        // onUnmuteOnShareChanged(true). Baseline 0 with runtime 1 keeps 1, patches the cache with
        // it, and notifies nobody because the old value equals the new one.
        val newValue = if (remoteChangedDuringReconnect) oldValue else snapshot!!.value
        config.unmuteOnShare = newValue

        // The snapshot is passed only when it was the source of the value; when the runtime value
        // won, null is passed along with that value.
        val patchedSetting = UnmuteOnShareReconnectSync.patchCachedSetting(
            meetingSettings,
            newValue,
            if (remoteChangedDuringReconnect) null else snapshot
        )
        // A null result leaves the cached settings string untouched.
        if (patchedSetting != null) {
            meetingSettings = patchedSetting
        }

        if (oldValue != newValue) {
            syncCallBackList.forEach { it.onUnmuteOnShareChanged(newValue == 1) }
        }
        LogUtil.i(
            TAG,
            "refreshUnmuteOnShareAfterReconnect: baseline=$valueAtDisconnect, old=$oldValue, new=$newValue, " +
                "source=${if (remoteChangedDuringReconnect) "runtime" else "meetingSetting"}"
        )
        return true
    }


    val isSeatMode: Boolean
        get() {
            // Business models 1 and 13 both count as seat mode, which affects
            // canCloudSharingHealthcare.
            return extraInfo?.businessModel == 1 || extraInfo?.businessModel == 13
        }

    fun enableBeauty():Boolean{
        // Beauty also needs video sharing to be possible, so it is off without a usable camera or
        // in data meetings.
        return canShareVideo() && meetingSyncConfig?.beauty == 1
    }

    fun enableVirtualBg():Boolean{
        // A non-null template value must agree with virtualBg 1; without one, the synced flag
        // alone decides. Both cases require canShareVideo.
        return canShareVideo() &&
                 otherSetting.enableVirtualBackground()?.let {
                     meetingSyncConfig?.virtualBg == 1 && it
                }?:(meetingSyncConfig?.virtualBg == 1)

    }

    fun hasShowUserListLiveTip(): Boolean {
        // These tip flags live in meetingTempConfig, which is recreated after cmdline changes and
        // after release, so each meeting starts with fresh flags.
        return meetingTempConfig?.hasShowUserListLiveTip ?: false
    }

    fun setHasShowUserListLiveTip() {
        meetingTempConfig?.hasShowUserListLiveTip = true
    }

    fun hasShowUserListTip(): Boolean {
        return meetingTempConfig?.hasShowUserListTip ?: false
    }

    fun setHasShowUserListTip() {
        meetingTempConfig?.hasShowUserListTip = true
    }

    fun hasShowUserListMaxTip(): Boolean {
        return meetingTempConfig?.hasShowUserListMaxTip ?: false
    }

    fun setHasShowUserListMaxTip() {
        meetingTempConfig?.hasShowUserListMaxTip = true
    }

    fun hasShowVoiceTip(): Boolean {
        return meetingTempConfig?.hasShowVoiceTip ?: true
    }

    fun setHasShowVideoTip() {
        meetingTempConfig?.hasShowVideoTip = true
    }

    fun hasShowAISubtitleTip(): Boolean {
        return meetingTempConfig?.hasShowAISubtitleTip ?: true
    }

    fun setHasShowAISubtitleTip() {
        meetingTempConfig?.hasShowAISubtitleTip = true
    }



    fun setHasShowVoiceTip() {
        meetingTempConfig?.hasShowVoiceTip = true
    }

    fun hasWhiteBoardUnload(): Boolean {
        return meetingTempConfig?.hasWhiteBoardUnLoad ?: false
    }

    fun setHasWhiteBoardUnload() {
        meetingTempConfig?.hasWhiteBoardUnLoad = true
    }

    fun setJoinTag(tag: String) {
        // Has no effect until a meeting request exists.
        meetingReq?.customstr = tag
    }

    var isMainTeam  = true

    fun isVoiceCallMode():Boolean{
        return meetingReq?.joinMode == TangInterface.JoinMode.VOICE_CALL
    }

    fun isTemplateMeeting() : Boolean {
        return EditorSettingService.isTemplateMeeting()
    }


    fun getSecurityTips(): String? {
        return meetingSyncConfig?.securityTips
    }

    fun getVideoStandardSet(): Int {
        return  meetingSyncConfig?.videoStandardSet ?: 1
    }

    fun isInMeeting(): Boolean {
        // A meeting counts as joined once the manager reports an id above 0; no manager or a null
        // id gives false.
        return TangService.getInstance().meetingManager?.id()?.run { this > 0 } ?: false
    }

    /**
     * These fallback values apply when extraInfo or the field is missing.
     */
    fun getAISubtitleCheckInterval(): Int = extraInfo?.aiSpeakWorldCheckInterval ?: 5
    fun getAISubtitleCheckLimits(): Int = extraInfo?.aiSpeakWorldCheckLimits ?: 30
    fun getAISubtitleCheckEpoch(): Int = extraInfo?.aiSpeakWorldCheckEpoch ?: 120
    fun getAISubtitleVoiceTypeValue(): Int = extraInfo?.aiVoiceType ?: 1

    fun isBarrageEnable(): Boolean {
        // 互动模式
        if (isLiveFromCloudEvent()) {
            // Only the main team can show barrage. A missing isShowBulletOption counts as shown;
            // after that, cloud-event live meetings use liveBarrageEnable and other meetings use
            // meetingBarrageEnable.
            if (isMainTeam) {
                return if ((meetingReq?.isShowBulletOption != false)) {
                    return meetingSyncConfig?.liveBarrageEnable == true
                } else {
                    false
                }
            }
            return false
        }
        if (isMainTeam) {
            return if ((meetingReq?.isShowBulletOption != false)) {
                return meetingSyncConfig?.meetingBarrageEnable == true
            } else {
                false
            }
        }
        return false
    }

    fun onImmersiveConfigChanged(config: String?) {
        try {
            // A null config makes Gson return null, which clears immersiveConfig; a parse failure
            // keeps the previous value.
            this.immersiveConfig = gson.fromJson(config, MeetingImmersiveConfig::class.java)
        } catch (e: Exception) {
            Log.e(TAG, e.message ?: "")
        }
    }

    fun onSyncModeChanged(msg: String?) {
        if (msg == null) return
        try {
            val model: SyncMode? = gson.fromJson(msg, SyncMode::class.java)
            // A mode equal to the current one is ignored, so listeners fire only on real changes.
            // oldMode keeps the replaced mode for listeners that read it later.
            if (model == currentMode) {
                return
            }
            this@ConfigService.oldMode = currentMode
            currentMode = model
            // Sync modes leave confMode unchanged; otherwise a data mode sets it to 1 and any
            // other mode to 0.
            if (model?.isSyncMode() != true) {
                confMode = if (currentMode?.isDataMode() == true) 1 else 0
            }
            for (callback in configChangeCallbackList) {
                callback.onModeChanged(oldMode, model)
            }
        } catch (e: JsonSyntaxException) {
            Log.e(TAG, e.message ?: "")
        }

    }

    fun onMeetingMaxChanged(meetingMode: String?) {
        // Only "1" and "2" mark the meeting as full, and nothing here clears the flag. Listeners
        // are notified even when cmdline is null and the flag could not be stored.
        if ("1" == meetingMode || "2" == meetingMode) {
            this.cmdline?.isMax = true
            for (callback in configChangeCallbackList) {
                callback.onMeetingMaxChanged(true)
            }
        }
    }

    fun enableRecordStt(): Boolean {
        return meetingSyncConfig?.rstt == 1
    }

    fun isLiveFromWeb(): Boolean {
        var isWeb = false
        meetingInfo?.chatUrl?.let {
            // A non-empty chat URL marks a web-started live; null or empty gives false.
            isWeb = it.isNotEmpty()
        }
        return isWeb
    }

    fun isFromCloudEvent(): Boolean {
        return meetingInfo?.isFromCloudEvent ?: false
    }

    fun isLiveFromCloudEvent(): Boolean {
        return isLive() && (meetingInfo?.isFromCloudEvent ?: false)
    }

    fun isLiveFromClient(): Boolean {
        return isLive() && (meetingInfo?.isFromClient ?: false)
    }

    fun isLiveAndStartSync(): Boolean {
        // True for cloud-event live meetings except those with liveScreen 1.
        return isLiveFromCloudEvent() && meetingInfo?.liveScreen != 1
    }

    fun isTraining(): Boolean {
        meetingInfo?.let {
            if (it.isFromTraining()) return true
        }
        return false
    }

    fun getMyVideoStretchMode(): Int {
        // USB cameras get stretch mode 2 and all others 3, checked for the current cameraId.
        return if (VideoDeviceManager.getInstance().isUsbCamera(cameraId.toString())) {
            2
        } else {
            3
        }
    }


    fun isShowMuteTip(): Boolean {
        // Everyone except the host sees the mute tip, joint hosts included.
        return !(self?.isRoleMaster ?: false)
    }

    var cameraId: Int = 1
        get() {
            // Both accessors clamp to 0 when at most one video device is inserted. Example: with
            // one device, an assignment of 1 stores 0. With two devices 1 is stored, and if one
            // device is later removed the getter returns 0 while the stored value stays 1.
            val count = VideoDeviceManager.getInstance().insertVideoDevices.size.toLong()
            LogUtil.i("camera", "This device has $count camera")
            return if (count <= 1) 0 else field
        }
        set(value) {
            val count = VideoDeviceManager.getInstance().insertVideoDevices.size.toLong()
            LogUtil.i("camera", "This device has $count camera")
            field = if (count <= 1) 0 else value
        }

    /**
     * 通知摄像头已经切换
     */
    fun notifyCameraSwitched() {
        // Only notifies listeners; cameraId is not changed here.
        for (callback in videoConfigChangeCallbackList) {
            callback.onCameraSwitched()
        }
    }

    fun notifyUserListSettingChanged() {
        for (callback in configChangeCallbackList) {
            callback.onUserListSettingChanged()
        }
    }

    var isVideoMirror: Boolean = true
        set(value) {
            // Every assignment, even a repeat, is reported to the video listeners.
            field = value
            for (callback in videoConfigChangeCallbackList) {
                callback.onVideoMirrorChanged(field)
            }
        }

    fun isFrontCamera(cameraId: Int): Boolean {
        // Uses the android.hardware.Camera info API. Returns false when no usable camera exists or
        // when the query throws, for example for an invalid id.
        if(!isCameraUsable)return false
        return try {
            val cameraInfo = Camera.CameraInfo()
            Camera.getCameraInfo(cameraId, cameraInfo)
            cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
        } catch (e:Exception){
            LogUtil.e(TAG, e.message?:"")
            false
        }
    }

    interface ConferenceVipsCallback {
        fun onReceiveVips(vips : List<Long>)
    }
    fun setConferenceVipsResp(conferenceVipsResp: ConferenceVipsResp) {
        // The response is cached even without a VIP list, but listeners are called only when vips
        // is non-null.
        this.conferenceVipsResp = conferenceVipsResp
        val vips = conferenceVipsResp.vips ?: return
        conferenceVipsCallbackList.forEach { callback ->
            callback.onReceiveVips(vips)
        }
    }
    
    fun isMyMeeting() :Boolean{
        // Compares the self user's umsUserId, as a decimal string, with cmdline's huid. A missing
        // self compares as "0", and a missing cmdline gives false.
        return  (self?.umsUserId ?: 0L).toString() == cmdline?.huid
    }



    fun isAiSummaryMeeting():Boolean{
        // A present extraInfo flag decides. Otherwise, when pwdType is "0", the synced
        // meetAiSummary flag decides; in every other case the result is false.
        if(extraInfo?.meetAiSummary != null) return extraInfo?.meetAiSummary ==1
        if(meetingInfo?.pwdType == "0") return enableSmartSummary()
        return  extraInfo?.meetAiSummary ==1
    }

    fun initMode(modeStr: String) {
        try {
            // Sets the mode without touching oldMode or notifying listeners, unlike
            // onSyncModeChanged; confMode follows the same non-sync rule.
            this.currentMode = gson.fromJson(modeStr, SyncMode::class.java)
            LogUtil.i(TAG, "init mode: ${this.currentMode?.modeType}")
            if (currentMode?.isSyncMode() != true) {
                confMode = if (currentMode?.isDataMode() == true) 1 else 0
            }
        } catch (e: JsonSyntaxException) {
            Log.e(TAG, e.message ?: "")
        }

    }

    fun onMediaCountChanged(mediaCount: Int, forceUpdate: Boolean = false) {
        // Repeated counts return early, and counts of 0 or below only update currentMediaCount.
        // Example: going from 3 to 5 selects 320x180 and notifies listeners, 5 to 1 selects
        // 1280x720, and 2 to 4 restores the default resolution config.
        if (mediaCount == currentMediaCount) {
            return
        }

        LogUtil.i(TAG, "onMediaCountChanged(), $currentMediaCount -> $mediaCount")
        currentMediaCount = mediaCount
        if (mediaCount > 0) {
            if (mediaCount == 1) {
                currentVideoResolution =
                    VideoResolutionConfig(VideoResolution(1280, 720), VideoResolution(1280, 720))
            } else if (mediaCount in 2..4) {
                currentVideoResolution = VideoResolutionConfig()
            } else if (mediaCount > 4) {
                currentVideoResolution =
                    VideoResolutionConfig(VideoResolution(320, 180), VideoResolution(320, 180))
            }

            for (callback in videoConfigChangeCallbackList) {
                callback.onVideoResolutionChanged(currentVideoResolution)
            }
        }
    }

    fun isShowShare(): Boolean {
        // 普通会议全部展示
        if (!isLiveFromCloudEvent()) {
            return true
        }

        // In cloud-event live meetings with liveScreen 1, only bit 0 of shareShow enables sharing.
        // Example: shareShow 3 shows it, 2 hides it, and a missing value counts as 0.
        if (meetingInfo?.liveScreen != 1) {
            return true
        }

        return ((meetingSyncConfig?.shareShow ?: 0) and 1) == 1
    }

    fun isSyncMode(): Boolean {
        return isSyncOn
    }

    /**
     * 获取 DeviceService，不存在时先创建并注册
     */
    fun isSupportSuppressNoise(): Boolean {
        val manager = ServiceManager
        val clazz: Class<*> = DeviceService::class.java
        // Looks up the DeviceService instance in ServiceManager's map, creates and registers one
        // by reflection on first use, then delegates the noise suppression query to it.
        if (manager.serviceMap[clazz] == null) {
            if (clazz != UserService::class.java && clazz != RoomUserService::class.java) {
                if (clazz != StreamService::class.java && clazz != RoomStreamService::class.java) {
                    val service = DeviceService::class.java.newInstance()
                    manager.serviceMap[clazz] = service
                } else {
                    LogUtil.i("ServiceManager", "stream clz: ${manager.streamServiceClz}")
                    val service = manager.streamServiceClz.newInstance() as StreamService
                    manager.serviceMap[StreamService::class.java] = service
                    manager.serviceMap[RoomStreamService::class.java] = service
                }
            } else {
                LogUtil.i("ServiceManager", "user clz: ${manager.userServiceClz}")
                val service = manager.userServiceClz.newInstance() as UserService
                manager.serviceMap[UserService::class.java] = service
                manager.serviceMap[RoomUserService::class.java] = service
            }
        }
        return (manager.serviceMap[clazz] as DeviceService).isSupportSuppressNoise()
    }

    fun updateLocalMeetingSettings() {
        // Null settings return at once, and empty ones are left as they are. Only entries that
        // already exist under conferenceset are updated; missing keys are not added.
        val settings = meetingSettings ?: return
        try {
            if (settings.isNotEmpty()) {
                LogUtil.d(TAG, "updateLocalMeetingSettings old setting is $settings")
                val settingJson = JSONObject(settings)
                val conferenceSet = settingJson.optJSONObject("conferenceset")
                if (conferenceSet != null) {
                    // These values are written in their string form, while relieveMute and
                    // unmuteOnShare below are written as numbers.
                    conferenceSet.optJSONObject("watermark")?.put("v", meetingSyncConfig?.watermark.toString())
                    conferenceSet.optJSONObject("share")?.put("v", meetingSyncConfig?.share.toString())
                    conferenceSet.optJSONObject("shareNotes")?.put("v", meetingSyncConfig?.shareNotes.toString())
                    conferenceSet.optJSONObject("attendeeSeq")?.put("v", meetingSyncConfig?.attendeeSeq.toString())
                    conferenceSet.optJSONObject("showWholeAttendList")?.put("v", meetingSyncConfig?.showWholeAttendList.toString())
                    conferenceSet.optJSONObject("isFreeChat")?.put("v", meetingSyncConfig?.isFreeChat.toString())
                    conferenceSet.optJSONObject("chat")?.put("v", meetingSyncConfig?.chat.toString())
                    conferenceSet.optJSONObject("meetingInfoShowScope")?.put("v", meetingSyncConfig?.meetingInfoShowScope.toString())
                    userUnMuteBySelfConfigInAllMute?.let {
                        // relieveMute is overwritten only while an all-mute override exists, and
                        // is written as 1 or 0.
                        conferenceSet.optJSONObject("relieveMute")?.put("v", if (it == "1") 1 else 0)
                    }
                    // A missing unmuteOnShare is written as 0.
                    conferenceSet.optJSONObject("unmuteOnShare")?.put("v", meetingSyncConfig?.unmuteOnShare ?: 0)
                }
                // Any failure is caught as Throwable and logged, which leaves meetingSettings
                // unchanged.
                meetingSettings = settingJson.toString()
                LogUtil.d(TAG, "updateLocalMeetingSettings new setting is $meetingSettings")
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            LogUtil.e(TAG, "updateLocalMeetingSettings error, message: ${e.message}", e)
        }
    }

    fun release() {
        // Resets per-meeting state between meetings. Assigning null to cmdline runs its setter,
        // which clears the temp config and unmute override again. The next read of
        // meetingSyncConfig rebuilds it from whatever cmdline is set at that time.
        videoConfigChangeCallbackList.clear()
        cameraId = 1
        isSharing = false
        configChangeCallbackList.clear()
        syncCallBackList.clear()
        meetingTempConfig = null
        meetingSyncConfig = null
        userUnMuteBySelfConfigInAllMute = null
        self = null
        currentMode = null
        isKicked = false
        isCameraOn = false
        hasShownPoolModeTip = false
        isSyncOn = false
        isBarrageOn = false
        barragePos = LiveBarrageType.BARRAGE_LIST
        meetingSettings = null
        liveUser = null
        cmdline = null
        syncLayoutType = -1
        syncCustomLayoutId = 0L
        thirdInteractionList = null
        viewConfiguration = ViewConfiguration()
        isSubtitleOn = false
        isAISubtitleOn = false
        // The ConfigChangeCallback list is already cleared by this point, so this reset of the WPS
        // share mode reaches no listeners.
        setWpsDocShareMode(false, 1)
        layoutChangeListeners.clear()
        refreshWpsDocViewListeners.clear()
    }

    interface RefreshWpsDocViewListener {
        fun onRefreshWpsDocViewChanged(value: Boolean)
    }



    fun enableCloudMCU():Boolean{
        // Only enableCloudMCU 1 enables it; missing meeting info gives false.
        if (meetingInfo != null) {
            return meetingInfo!!.enableCloudMCU == 1
        }
        return false
    }

    fun onSyncModeChanged(mode: SyncMode, pos: Int){
        LogUtil.i(TAG,"onSyncModeChanged::pos==$pos; new mode.modeType==${mode.modeType} oldMode $currentMode")
        // Uses the same dedupe and oldMode handling as the string overload, but does not
        // recalculate confMode.
        if (currentMode == mode) return
        this@ConfigService.oldMode = currentMode
        currentMode = mode
        for (callback in configChangeCallbackList) {
            callback.onModeChanged(oldMode, mode)
        }
    }


    // Many Kotlin callers read these properties through Java-style accessors.
    @JvmName("selfValue") fun getSelf(): GNetUser? = self
    @JvmName("cmdlineValue") fun getCmdline(): CmdlineBean? = cmdline
    @JvmName("meetingInfoValue") fun getMeetingInfo(): MeetingInfoResp? = meetingInfo
    @JvmName("meetingReqValue") fun getMeetingReq(): MeetingReq? = meetingReq
    @JvmName("extraInfoValue") fun getExtraInfo(): ExtraInfoResp? = extraInfo
    @JvmName("syncOnValue") fun isSyncOn(): Boolean = isSyncOn
    @JvmName("cameraIdValue") fun getCameraId(): Int = cameraId
    @JvmName("cameraIdAssign") fun setCameraId(id: Int) { cameraId = id }
    @JvmName("otherSettingValue") fun getOtherSetting(): OtherSettingInterface = otherSetting
    @JvmName("userListSettingValue") fun getUserListSetting(): UserListSettingInterface = userListSetting
    @JvmName("meetingSettingsValue") fun getMeetingSettings(): String? = meetingSettings
    @JvmName("currentVideoDisplayValue") fun getCurrentVideoDisplay(): VideoDisplay = currentVideoDisplay
    @JvmName("videoMeetingModeValue") fun isVideoMeetingMode(): Boolean = isVideoMeetingMode
    @JvmName("dataMeetingModeValue") fun isDataMeetingMode(): Boolean = isDataMeetingMode
    @JvmName("syncOnAssign") fun setSyncOn(on: Boolean) { isSyncOn = on }
    @JvmName("sharingAssign") fun setSharing(sharing: Boolean) { isSharing = sharing }
    @JvmName("mainTeamAssign") fun setMainTeam(main: Boolean) { isMainTeam = main }
    @JvmName("aiSubtitleOnAssign") fun setAISubtitleOn(on: Boolean) { isAISubtitleOn = on }
    @JvmName("selfEndMeetingAssign") fun setSelfEndMeeting(end: Boolean) { isSelfEndMeeting = end }
    @JvmName("btplRoleAssign") fun setBtplRole(role: List<BtplRole>?) { btplRole = role }
    @JvmName("barrageOnValue") fun isBarrageOn(): Boolean = isBarrageOn
    @JvmName("showRecordingStatusValue") fun isShowRecordingStatus(): Boolean = isShowRecordingStatus
    /**
     * Property twin of isSelfMaster(); its getter gets its own JVM name because the property
     * getter would otherwise share the function's JVM signature.
     */
    val isSelfMaster: Boolean
        @JvmName("selfMasterValue") get() = isSelfMaster()
    /**
     * Alias of isMainTeam with renamed accessors, so writes here go to the same field used by the
     * barrage and WPS checks.
     */
    var mainTeam: Boolean
        @JvmName("mainTeamValue") get() = isMainTeam
        @JvmName("mainTeamSet") set(value) { isMainTeam = value }

    /** Joined through the waiting room of event [waitingRoomEventId]. */
    var isWaitingRoom = false
    var waitingRoomEventId: String? = null
}
