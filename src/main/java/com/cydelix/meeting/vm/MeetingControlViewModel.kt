package com.cydelix.meeting.vm

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.sellelor.common.livedata.EventData
import com.sellelor.common.mvvm.mvvm.BaseViewModel
import com.cydelix.TangSdkApp
import com.cydelix.data.CmdlineBean
import com.cydelix.data.PersonalToolsReq
import com.cydelix.data.SecondaryReq
import com.cydelix.data.SecondaryResp
import com.cydelix.data.ToolsDetail
import com.cydelix.meeting.waiting.WaitingRoomServiceListener
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.constants.QSMeetingStatus
import com.cydelix.service.ConfigService
import com.cydelix.service.FloatViewService
import com.cydelix.service.ServiceManager
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.meeting.MeetingService
import com.cydelix.service.meeting.MeetingServiceCallBack
import com.cydelix.service.user.UserService
import com.cydelix.service.user.UserServiceCallBack
import com.tang.meetingsdk.QuitReason
import com.tang.meetingsdk.bean.MeetingStatus
import java.util.Calendar

/**
 * Meeting-wide state for the in-meeting screens: quit, ready and status changes of the meeting,
 * host and role changes of the users, the sync config switches, and leaving or ending the meeting.
 */
class MeetingControlViewModel : BaseViewModel(), MeetingServiceCallBack, UserServiceCallBack,
    ConfigService.ConfigSyncCallBack {

    companion object {
        /** Counts the sync toasts shown in this process. */
        @JvmStatic
        var syncToastCount = 0

        @JvmStatic
        val context: Context
            get() = TangSdkApp.appContext

        @JvmStatic
        fun getString(resId: Int): String = context.getString(resId)
    }

    private val meetingService by lazy { ServiceManager.getService<MeetingService>() }
    private val userService by lazy(MeetingControlViewModelUserServiceLambda)
    private val floatViewService by lazy { ServiceManager.getService<FloatViewService>() }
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
    val videoInfoChange = MutableLiveData<MutableList<Pair<Long, String>>>()
    val waterMarkControlResult = MutableLiveData<Boolean>()
    val networkWarning = MutableLiveData<Boolean>()
    val secondaryData = MutableLiveData<SecondaryResp>()
    val couponCount = MutableLiveData<Int>()
    val couponUseResult = MutableLiveData<Boolean>()
    val canEndMeetingLiveData = MutableLiveData<Boolean>()
    private val beforeExitMeetingEvent = MutableLiveData<Boolean>()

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
        ConfigService.addOnPoolLayoutChangeListener { mode -> poolModeChangeEvent.postValue(EventData(mode)) }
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
     * Leaves the meeting; with rejoin the quit is reported as a rejoin. When the SDK has no meeting
     * to leave, the quit is posted here so the page still closes.
     */
    @JvmOverloads
    fun exitMeeting(rejoin: Boolean = false) {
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

    /** Drops this model's listeners and releases the meeting's services. */
    fun release() {
        meetingService.removeMeetingCallback(this)
        userService.removeUserCallback(this)
        ConfigService.removeSyncConfigCallback(this)
        waitingRoomService.removeWaitingRoomServiceListener(waitingRoomListener)
        ServiceManager.release()
    }

    override fun onCleared() {
        meetingService.removeMeetingCallback(this)
        userService.removeUserCallback(this)
        ConfigService.removeSyncConfigCallback(this)
        waitingRoomService.removeWaitingRoomServiceListener(waitingRoomListener)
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

    override fun onVideoInfoChanged(list: MutableList<Pair<Long, String>>) {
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
    }
}
