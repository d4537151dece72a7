package com.cydelix.meeting.vm

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.sellelor.common.livedata.EventData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.sellelor.common.utils.LogUtil
import com.cydelix.TangSdkApp
import com.cydelix.common.bean.HeadSetData
import com.cydelix.common.bean.MeetingMsgData
import com.cydelix.common.bean.ToolMoreMsgData
import com.cydelix.common.bean.UserOperateResult
import com.cydelix.data.CmdlineBean
import com.cydelix.data.CouponListReq
import com.cydelix.data.CouponUseReq
import com.cydelix.data.GetLinkReq
import com.cydelix.data.PersonalToolsReq
import com.cydelix.data.SecondaryReq
import com.cydelix.data.SecondaryResp
import com.cydelix.data.SyncStatusChange
import com.cydelix.data.ToastType
import com.cydelix.data.ToolsDetail
import com.cydelix.meeting.bizeditor.BizService
import com.cydelix.meeting.dialog.ToolMoreDialog
import com.cydelix.meeting.info.MeetingInfoBuilder
import com.cydelix.meeting.rollcall.RollCallData
import com.cydelix.meeting.rollcall.RollCallInfo
import com.cydelix.meeting.rollcall.RollCallListener
import com.cydelix.meeting.rollcall.RollCallService
import com.cydelix.meeting.waiting.WaitingRoomServiceListener
import com.cydelix.message.CustomizedMessageListener
import com.cydelix.message.CustomizedMessageManager
import com.cydelix.modules.Modules
import com.cydelix.sdk.ExtraInfo
import com.cydelix.sdk.manager.ExtraInfoManager
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.constants.QSMeetingStatus
import com.cydelix.service.ConfigService
import com.cydelix.service.FloatViewService
import com.cydelix.service.ServiceManager
import com.cydelix.service.SyncService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.meeting.MeetingServiceCallBack
import com.cydelix.service.user.UserService
import com.cydelix.service.user.UserServiceCallBack
import com.tang.meetingsdk.QuitReason
import com.tang.meetingsdk.bean.MeetingStatus
import java.util.Calendar
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Meeting-wide state for the in-meeting screens: quit, ready and status changes of the meeting,
 * host and role changes of the users, the sync config switches, and leaving or ending the meeting.
 */
class MeetingControlViewModel : BaseViewModel(), MeetingServiceCallBack, UserServiceCallBack,
    ConfigService.ConfigSyncCallBack, SyncService.SyncServiceCallBack, RollCallListener {

    companion object {
        /** Counts the sync toasts shown in this process. */
        @JvmStatic
        var syncToastCount = 0

        @JvmStatic
        val context: Context
            get() = TangSdkApp.appContext

        @JvmStatic
        fun getString(resId: Int): String = context.getString(resId)

        private const val TAG = "MeetingViewModel"

        /** userOperateResult types: a user left, joined, or the hint is hidden. */
        private const val USER_OPERATE_LEAVE = 0
        private const val USER_OPERATE_JOIN = 1
        private const val USER_OPERATE_HIDE = -1

        /** The meeting-time coupons of the host, unused ones only (getCouponList, useCoupon). */
        private const val COUPON_TYPE_MEETING = 1
        private const val COUPON_FILTER_UNUSED = 0
    }

    private val meetingService by lazy { ServiceManager.getService<MeetingService>() }
    private val userService by lazy(MeetingControlViewModelUserServiceLambda)
    private val floatViewService by lazy { ServiceManager.getService<FloatViewService>() }
    private val syncService by lazy(MeetingControlViewModelSyncServiceLambda)
    private val rollCallService by lazy(RollCallServiceInitializer)
    private val waitingRoomService by lazy(MeetingControlViewModelWaitingRoomServiceLambda)
    private val waitingRoomListener = object : WaitingRoomServiceListener {
        override fun onSelfStatusInWaitingRoom(inWaitingRoom: Boolean) {
            inWaitingRoomResult.postValue(inWaitingRoom)
        }
    }

    /** True once the meeting is about to quit (before the SDK reports the quit). */
    @get:JvmName("meetingQuitBeforeValue")
    val meetingQuitBefore = MutableLiveData<Boolean>()
    /** The quit reason's value; -1 when the meeting was left without the SDK. */
    val meetingQuitChange = MutableLiveData<Int>()
    @get:JvmName("meetingReadyChangeValue")
    val meetingReadyChange = MutableLiveData<Boolean>()
    val meetingStatusChange = MutableLiveData<QSMeetingStatus>()
    val userReadyResult = MutableLiveData<Boolean>()
    val documentReadyChange = MutableLiveData<Boolean>()
    val poolModeChangeEvent = MutableLiveData<EventData<Int>>()
    val inWaitingRoomResult = MutableLiveData<Boolean>()
    val waitingRoomSwitch = MutableLiveData<Boolean>()
    val handupChange = MutableLiveData<Boolean>()
    val lockChange = MutableLiveData<Boolean>()
    val barrageOpenResult = MutableLiveData<Boolean>()
    val hostChangeResult = MutableLiveData<GNetUser?>()
    val jointhostChangeResult = MutableLiveData<GNetUser>()
    val roleChanged = MutableLiveData<Long>()
    val videoInfoChange = MutableLiveData<List<Pair<Long, String>>>()
    val waterMarkControlResult = MutableLiveData<Boolean>()
    val networkWarning = MutableLiveData<Boolean>()
    val secondaryData = MutableLiveData<SecondaryResp>()
    val couponCount = MutableLiveData<Int>()
    val couponUseResult = MutableLiveData<Boolean>()
    val canEndMeetingLiveData = MutableLiveData<Boolean>()
    private val beforeExitMeetingEvent = MutableLiveData<Boolean>()
    /** Red dots of the toolbar: the user list (invitees, new users, private chat). */
    val meetingMsgChange = MutableLiveData<MeetingMsgData>()
    /** Red dots of the tool-more dialog (chat). */
    val toolMoreMsgResult = MutableLiveData<ToolMoreMsgData>()
    val syncStatusChange = MutableLiveData<SyncStatusChange>()
    val poolModeChange = MutableLiveData<Int>()
    val speakerData = MutableLiveData<GNetUser?>()
    /** The headset was connected or disconnected. */
    val headChange = MutableLiveData<HeadSetData>()
    /** A user joined or left the meeting; type -1 hides the hint again. */
    val userOperateResult = MutableLiveData<UserOperateResult>()
    val redEnvelopeConfig = MutableLiveData<Boolean>()
    val rollCallData = MutableLiveData<RollCallData>()
    /** RollCallService.RollCallResult of the check-in. */
    val rollCallResult = MutableLiveData<Int>()
    val chatOpenResult = MutableLiveData<Boolean>()
    val finalExitDialogResult = MutableLiveData<Boolean>()
    private val toastData = MutableLiveData<ToastType>()
    private val freeChatResult = MutableLiveData<Boolean>()
    private val barragePosResult = MutableLiveData<Int>()
    private val cloudDocPermission = MutableLiveData<Int?>()
    private val maxMeeting = MutableLiveData<Boolean>()
    private val autoRemovedMessageListeners = mutableListOf<CustomizedMessageListener>()
    private var showUserRedDot = false
    private var headSetConnected: Boolean? = null
    private var userOperateHintJob: Job? = null

    /** PersistUtil key of the last meeting whose size-limit dialog was shown. */
    @get:JvmName("lastMaxConfIdKeyValue")
    val lastMaxConfIdKey = "last_max_conf_id"

    /** The join link of this meeting: the extra LINK entries when the meeting has them. */
    val meetingInviteLink: String
        get() {
            val links = ExtraInfoManager.getVisibleExtraInfoByType(ExtraInfo.TYPE.LINK)
            return if (links.isNotEmpty()) links.joinToString("\n", transform = MeetingInviteLinkFormatter)
            else ConfigService.meetingInfo?.conferenceJoinUrl ?: ""
        }

    /** The guest link of a cloud event. */
    val meetingGuestLink: String
        get() = ConfigService.meetingInfo?.guestJoinUrl ?: ""

    /** Set when the meeting is being left, so later errors do not ask again. */
    var meetingQuit = false

    /** Set from the customer-service tip; the feedback page shows a dot while it is true. */
    var hasCustomerRedDot = false
        private set

    var isDocumentShowing = false
        private set

    var meetingStartTime: Long
        @JvmName("meetingStartTimeValue") get() = meetingService.meetingStartTime
        set(value) {
            meetingService.meetingStartTime = value
        }

    var meetingMinimizeStatus: TangInterface.MeetingMinimizeStatus?
        get() = TangInterface.meetingMinimizeStatus
        set(value) {
            TangInterface.meetingMinimizeStatus = value
        }

    val self: GNetUser
        get() = userService.self

    init {
        meetingService.addMeetingCallback(this)
        userService.addUserCallback(this)
        ConfigService.addSyncConfigCallback(this)
        waitingRoomService.addWaitingRoomServiceListener(waitingRoomListener)
        syncService.addSyncCallback(this)
        rollCallService.addRollCallListener(this)
        ConfigService.addOnPoolLayoutChangeListener { mode ->
            poolModeChangeEvent.postValue(EventData(mode))
            poolModeChange.postValue(mode)
        }
        meetingReadyChange.value = meetingService.isMeetingReady()
    }

    fun getMeetingQuitBefore(): MutableLiveData<Boolean> = meetingQuitBefore

    fun getMeetingReadyChange(): MutableLiveData<Boolean> = meetingReadyChange

    fun getMeetingStartTime(): Long = meetingStartTime

    fun getBeforeExitMeetingEvent(): MutableLiveData<Boolean> = beforeExitMeetingEvent

    fun isDisconnecting(): Boolean = meetingService.isDisconnected

    fun isReconnecting(): Boolean = meetingService.isReConnecting

    /** Hand-up is off when the feature is closed or the meeting's hand-up item (40) is "0". */
    fun isCanHandUp(): Boolean =
        ConfigService.isHandUpEnabled() && meetingService.getConfigDataItem(40L) != "0"

    fun getUserNameByUserId(userId: Long): String = userService.findUser(userId).userName ?: ""

    fun onCsTipChanged(hasNew: Boolean) {
        hasCustomerRedDot = hasNew
    }

    fun onDocumentShowingChanged(isShowing: Boolean) {
        isDocumentShowing = isShowing
    }

    fun checkFloatWindowPermission(context: Context?): Boolean =
        floatViewService.checkFloatWindowPermission(context)

    fun requestPermission(context: Context) = floatViewService.requestPermission(context)

    /**
     * Leaves the meeting; with rejoin the quit is reported as a rejoin. A host who may transfer the
     * host role, when the host app shows that option in the leave flow, is asked first: the final
     * exit dialog transfers the host or leaves (realExitMeeting).
     */
    @JvmOverloads
    fun exitMeeting(rejoin: Boolean = false) {
        if (!rejoin && TangInterface.meetingOptions().showLeaveMeetingTransferHostTips &&
            ConfigService.isSelfMaster() && ConfigService.enableTransferHost()) {
            finalExitDialogResult.postValue(true)
            return
        }
        leaveMeeting(rejoin)
    }

    /** When the SDK has no meeting to leave, the quit is posted here so the page still closes. */
    private fun leaveMeeting(rejoin: Boolean) {
        beforeExitMeetingEvent.postValue(true)
        if (rejoin) {
            meetingService.setNeedRejoin()
        }
        if (!meetingService.leaveMeeting()) {
            meetingQuitChange.postValue(-1)
        }
    }

    /** Ends the meeting for everyone; leaves it when the SDK refuses. */
    fun endMeeting() {
        beforeExitMeetingEvent.postValue(true)
        if (!meetingService.endMeeting()) {
            exitMeeting()
        }
    }

    /**
     * Asks for the join-secondary data of this meeting (charge state and countdowns). Free
     * meetings (isFee 0) go on to the personal tools' trial times; action gets the outcome.
     */
    @JvmOverloads
    fun getJoinSecondaryData(action: ((Boolean, ToolsDetail?) -> Unit)? = null) {
        val bean = ConfigService.cmdline
        if (bean == null) {
            action?.invoke(false, null)
            return
        }
        val req = SecondaryReq(bean.cid, bean.confId, bean.huid.toLongOrNull() ?: 0L)
        quickLaunch(JoinSecondaryRequestConfigurer(req, action, Calendar.getInstance().timeInMillis, this, bean))
    }

    fun getTrailTimes(cmdlineBean: CmdlineBean, action: (Boolean, ToolsDetail?) -> Unit) {
        val req = PersonalToolsReq(cmdlineBean.huid.toLongOrNull() ?: 0L, cmdlineBean.customerCode)
        quickLaunch(TrailTimesQuickLaunchBlock(req, action))
    }

    fun getLastMaxConfIdKey(): String = lastMaxConfIdKey

    fun getToastData(): LiveData<ToastType> = toastData

    fun getFreeChatResult(): LiveData<Boolean> = freeChatResult

    fun getBarragePosResult(): LiveData<Int> = barragePosResult

    fun getCloudDocPermission(): LiveData<Int?> = cloudDocPermission

    fun isMaxMeeting(): LiveData<Boolean> = maxMeeting

    fun getShowUserRedDot(): Boolean = showUserRedDot

    fun setShowUserRedDot(show: Boolean) {
        showUserRedDot = show
    }

    fun isSyncMode(): Boolean = ConfigService.isSyncMode()

    /** The meeting-wide part of the tool-more dialog's config; the screen adds its own parts. */
    fun getMoreToolBarConfig(): ToolMoreDialog.Config = ToolMoreDialog.Config(
        isBarrageEnable = ConfigService.isBarrageEnable(),
        isBarrageOn = ConfigService.isBarrageOn,
        recordEnable = ConfigService.isRecordEnable(),
        isShowSmartSummary = ConfigService.canEnableSmartSummary(),
        isWaitingRoomOn = waitingRoomService.hasControlWaitingRoomPermission(),
        waitingTotalCount = waitingRoomService.waitingList.size,
        isSubtitleEnable = ConfigService.enableSubtitles(),
        isSubtitleOn = ConfigService.isSubtitleOn,
        isShowAISubtitles = ConfigService.isShowAISubtitles(),
        hasUserRedDot = showUserRedDot,
        isMeetingLocked = lockChange.value == true,
        isCanPublicChat = isChatPublicOrPrivate(GNetUser()),
        hasChatPower = isChatAllowed(null),
        canSendRedPacket = ConfigService.isRedPacketEnabled(),
        canLaunchPrize = ConfigService.isLotteryEnabled(),
        thirdInteractionList = ConfigService.thirdInteractionList,
        isBeautyEnable = ConfigService.enableBeauty() || ConfigService.enableVirtualBg(), // the beauty screen offers either tab
    )

    /** Turns following the host's layout on or off for self. */
    fun enableSyncMode(enable: Boolean) {
        ConfigService.setSyncOn(enable)
        syncStatusChange.postValue(SyncStatusChange(enable, false))
    }

    fun isCloudEvent(): Boolean = ConfigService.isFromCloudEvent()

    /** Shows the headset tip only when the connection state changes. */
    fun showHeadOnTip(isConnect: Boolean): Boolean {
        val changed = headSetConnected != isConnect
        headSetConnected = isConnect
        return changed
    }

    /** The user list has been opened: its invitee and new-user dots are cleared. */
    fun onUserListShowed() {
        val data = meetingMsgChange.value ?: MeetingMsgData()
        meetingMsgChange.postValue(data.copy(hasInvitee = false, hasUserAdd = false))
    }

    fun onWebChatUnReadChanged(count: Long) {
        val data = toolMoreMsgResult.value ?: ToolMoreMsgData()
        toolMoreMsgResult.postValue(data.copy(hasChatMsg = count > 0))
    }

    /** Whether self may chat with destUser (free chat, or one side is a host). */
    fun isChatAllowed(destUser: GNetUser?): Boolean {
        if (BizService.isEnabled()) {
            return ConfigService.isFreeChat() || destUser?.isRoleMasterOrJoinHost() == true
        }
        val cmdline = ConfigService.getCmdline() ?: return false
        if (!cmdline.isShowChat) {
            return false
        }
        val selfUser = userService.self
        val host = userService.master
        if (selfUser.isRoleMasterOrJoinHost() || (selfUser.umsUserId > 0L && selfUser.umsUserId == host?.umsUserId)) {
            return true
        }
        return destUser != null && (destUser.isRoleMasterOrJoinHost() ||
                (destUser.umsUserId > 0L && (destUser.umsUserId == host?.umsUserId || destUser.umsUserId == selfUser.umsUserId))) ||
                ConfigService.isFreeChat()
    }

    /** True when the chat with destUser may be public (free chat). */
    fun isChatPublicOrPrivate(destUser: GNetUser?): Boolean {
        if (BizService.isEnabled()) {
            return ConfigService.isFreeChat() || destUser?.isRoleMasterOrJoinHost() == true
        }
        return ConfigService.isFreeChat()
    }

    /**
     * The hosts and co-hosts in the meeting other than self: exactly one (or none, then the host)
     * is named so a private chat can go to that user; more means the user list must choose.
     */
    fun checkLessThanOneHostOrCoHostInMeeting(): GNetUser.HostOrCoHostResult {
        val heads = userService.getOnLineUsers(false).filter { it.isRoleMasterOrJoinHost() && it.userId != userService.selfId }
        return if (heads.size > 1) GNetUser.HostOrCoHostResult.HasHostAndCoHost
        else GNetUser.HostOrCoHostResult.LessThanOneHostOrCoHost(heads.firstOrNull() ?: userService.master ?: GNetUser())
    }

    fun checkCanEndMeetingByRole(): Boolean = self.isRoleMasterOrJoinHost()

    /** Whether self may end the meeting; from names the caller for the log. */
    fun canEndMeeting(from: Int): Boolean {
        val canEnd = ConfigService.canEndMeeting()
        LogUtil.i(TAG, "canEndMeeting from=$from canEnd=$canEnd")
        canEndMeetingLiveData.postValue(canEnd)
        return canEnd
    }

    /** Leaves the meeting without asking again (the final exit dialog was confirmed). */
    fun realExitMeeting() {
        leaveMeeting(false)
    }

    /** Only the host may use or buy coupons for the meeting. */
    fun canUseOrUpgradeCoup(): Boolean = ConfigService.isSelfMaster() && secondaryData.value != null

    fun getCouponList() {
        val userId = ConfigService.cmdline?.huid?.toLongOrNull() ?: return
        quickLaunch(CouponListQuickLaunch(CouponListReq(userId, COUPON_TYPE_MEETING, COUPON_FILTER_UNUSED), this))
    }

    fun useCoupon() {
        val bean = ConfigService.cmdline ?: return
        val req = CouponUseReq(bean.confId ?: "", bean.huid.toLongOrNull() ?: 0L, COUPON_TYPE_MEETING)
        quickLaunch(MeetingControlViewModelUseCouponLambda(req, this))
    }

    fun openCoupUrl(url: String) {
        Modules.marketing()?.openCoupUrl(url, ConfigService.cmdline?.confId ?: "")
    }

    /** Asks for the role links of the meeting (student and co-host links). */
    fun getLinks() {
        val bean = ConfigService.cmdline ?: return
        quickLaunch(GetLinksRequestConfigurer(GetLinkReq(bean.huid.toLongOrNull() ?: 0L, bean.cid ?: "", bean.confId ?: "")))
    }

    /** The first resume of the meeting screen: the charge data and role links are fetched. */
    fun onResume() {
        if (ConfigService.enableVip()) {
            getJoinSecondaryData()
        }
        getLinks()
        maxMeeting.postValue(ConfigService.isMeetingMax())
    }

    /** Builds the meeting's invitation text and hands it to copy on the main thread. */
    fun getMeetingInfo(copy: (String) -> Unit) {
        val text = MeetingInfoBuilder(null, ConfigService.meetingInfo, null, null).build()
        viewModelScope.launch(block = MeetingInfoCopier(copy, text))
    }

    /** Answers the host's roll call: 0 checks in, anything else declines. */
    fun replyRollCall(reply: Int) {
        if (reply == 0) checkIn() else denyCheckIn()
    }

    fun checkIn() = rollCallService.checkIn()

    fun denyCheckIn() = rollCallService.denyCheckIn()

    /** With autoRemove the listener is dropped together with this model. */
    fun addCustomizedMessageListener(listener: CustomizedMessageListener, autoRemove: Boolean) {
        CustomizedMessageManager.addCustomizedMessageListener(listener)
        if (autoRemove) {
            autoRemovedMessageListeners.add(listener)
        }
    }

    private fun removeListeners() {
        syncService.removeSyncCallback(this)
        rollCallService.removeRollCallListener(this)
        autoRemovedMessageListeners.forEach { CustomizedMessageManager.removeCustomizedMessageListener(it) }
        autoRemovedMessageListeners.clear()
    }

    /** Drops this model's listeners and releases the meeting's services. */
    fun release() {
        meetingService.removeMeetingCallback(this)
        userService.removeUserCallback(this)
        ConfigService.removeSyncConfigCallback(this)
        waitingRoomService.removeWaitingRoomServiceListener(waitingRoomListener)
        removeListeners()
        ServiceManager.release()
    }

    override fun onCleared() {
        meetingService.removeMeetingCallback(this)
        userService.removeUserCallback(this)
        ConfigService.removeSyncConfigCallback(this)
        waitingRoomService.removeWaitingRoomServiceListener(waitingRoomListener)
        removeListeners()
        super.onCleared()
    }

    override fun onBeforeQuit() {
        meetingQuit = true
        meetingQuitBefore.postValue(true)
    }

    override fun onQuit(reason: QuitReason?) {
        meetingQuitChange.postValue(reason?.swigValue() ?: -1)
    }

    override fun onMeetingReadyChanged(meetingReady: Boolean) {
        meetingReadyChange.postValue(meetingReady)
    }

    override fun onStatusChanged(status: MeetingStatus) {
        QSMeetingStatus.values().firstOrNull { it.name == status.name }?.let { meetingStatusChange.postValue(it) }
    }

    override fun onDocumentReadyChanged(documentReady: Boolean) {
        documentReadyChange.postValue(documentReady)
    }

    override fun onHandupChange(canHandup: Boolean?) {
        handupChange.postValue(canHandup ?: false)
    }

    override fun onLockChanged(isLock: Boolean?) {
        lockChange.postValue(isLock ?: false)
    }

    override fun onNetworkWarning() {
        networkWarning.postValue(true)
    }

    override fun onVideoInfoChanged(list: List<Pair<Long, String>>) {
        videoInfoChange.postValue(list)
    }

    override fun onUsersInitialed() {
        userReadyResult.postValue(true)
    }

    override fun onHostChanged(oldUser: GNetUser?, newUser: GNetUser?) {
        hostChangeResult.postValue(newUser)
    }

    override fun onJointHostChanged(user: GNetUser, isJointHost: Boolean) {
        jointhostChangeResult.postValue(user)
    }

    override fun onMainSpeakerChanged(oldUser: GNetUser?, newUser: GNetUser?, operatorId: Long) {
        speakerData.postValue(newUser)
    }

    override fun onUsersAdded(userList: List<GNetUser>) {
        userList.lastOrNull()?.let { showUserOperateHint(USER_OPERATE_JOIN, it) }
    }

    override fun onUsersRemoved(userList: List<GNetUser>) {
        userList.lastOrNull()?.let { showUserOperateHint(USER_OPERATE_LEAVE, it) }
    }

    /** The name of a user who joined or left is shown for a while. */
    private fun showUserOperateHint(type: Int, user: GNetUser) {
        userOperateResult.postValue(UserOperateResult(type, user.userName ?: ""))
        userOperateHintJob?.cancel()
        userOperateHintJob = viewModelScope.launch {
            showUserOperateHintDelay()
            userOperateResult.postValue(UserOperateResult(USER_OPERATE_HIDE, ""))
        }
    }

    override fun onHeadsetChangeListener(headSetData: HeadSetData) {
        headChange.postValue(headSetData)
    }

    override fun onSyncStatusChanged(isOpen: Boolean, isBreak: Boolean) {
        syncStatusChange.postValue(SyncStatusChange(isOpen, true))
    }

    override fun onBarrageConfigChanged(opened: Boolean) {
        barrageOpenResult.postValue(opened)
    }

    override fun onBarragePosChanged(pos: Int) {
        barragePosResult.postValue(pos)
    }

    override fun onFreeChatChanged() {
        freeChatResult.postValue(ConfigService.isFreeChat())
        chatOpenResult.postValue(ConfigService.isFreeChat())
    }

    override fun onCloudDocPermissionChanged(permission: Int?) {
        cloudDocPermission.postValue(permission)
    }

    override fun onRedEnvelopeChanged(enable: Boolean) {
        redEnvelopeConfig.postValue(enable)
    }

    override fun onRollCallUpdate(rollCallInfo: RollCallInfo) {
        rollCallData.postValue(RollCallData(true, rollCallInfo))
    }

    override fun onRollCallStatusChanged(rollCallInfo: RollCallInfo) {
        rollCallData.postValue(RollCallData(false, rollCallInfo))
    }

    /** The roll call the host opens or closes (config item 30) reaches the roll-call service. */
    override fun onRollCallChanged(rollCallInfo: String) = rollCallService.rollCall(rollCallInfo)

    override fun onCheckIn(success: Boolean, userIdList: MutableList<Long>, checkInMessage: String) {
        // The check-in goes to the hosts as a custom message ("onCheckin,{...}").
        if (success) meetingService.sendCustomMessage(userIdList, checkInMessage)
        rollCallResult.postValue(if (success) RollCallService.RollCallResult.SUCCESS else RollCallService.RollCallResult.FAILED)
    }

    override fun onDenyCheckIn() {
        rollCallResult.postValue(RollCallService.RollCallResult.CANCEL)
    }

    override fun onUserRoleChanged(user: GNetUser, oldRoles: Long) {
        if (user.userId == userService.selfId) {
            roleChanged.postValue(user.roles)
        }
    }

    override fun onWaitingRoomSwitchChanged(isOpen: Boolean) {
        waitingRoomSwitch.postValue(isOpen)
    }

    override fun onWaterMarkChanged() {
        waterMarkControlResult.postValue(ConfigService.isWaterMarkEnabled())
    }

    override fun onSettingInitialed() {
        barrageOpenResult.postValue(ConfigService.isBarrageEnable())
        waterMarkControlResult.postValue(ConfigService.isWaterMarkEnabled())
        chatOpenResult.postValue(ConfigService.isFreeChat())
        maxMeeting.postValue(ConfigService.isMeetingMax())
    }
}
