package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine

import android.content.res.Configuration
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import cn.norvavio.yun.meeting.common.bean.bus.CombUser
import cn.norvavio.yun.meeting.common.bean.bus.MultiLinkDeviceEvent
import cn.norvavio.yun.meeting.common.bean.bus.NotifyBeanBus
import cn.norvavio.yun.meeting.common.bean.bus.RemoteAVOptBus
import cn.norvavio.yun.meeting.common.bean.bus.RtcDetailInfoBus
import cn.norvavio.yun.meeting.common.bean.bus.ShowTipDialogNotify
import cn.norvavio.yun.meeting.common.bean.bus.ShowToastNotify
import cn.norvavio.yun.meeting.common.bean.bus.UsersGetNotify
import cn.norvavio.yun.meeting.common.bean.bus.YunRecordApplyResultNotify
import cn.norvavio.yun.meeting.common.bean.server.NotificationAuditRisk
import cn.norvavio.yun.meeting.common.collection.subscribe_fee.callback.IMeetingRtcCtrlCallBack
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meeting.common.net.socket.callback.MeetingSocketCallBackAdapter
import cn.norvavio.yun.meetingbase.bean.websocket.NotificationMeetingExpire
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.CommonUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.app.BooleanLogAppender
import cn.norvavio.yun.meetingsdk.app.StringBuilderLogger
import cn.norvavio.yun.meetingsdk.bean.RemoteAVOptBean
import cn.norvavio.yun.meetingsdk.chatcall.engine.IntLogHelper
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileOpenParams
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobilePageCoordinator
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileWebViewFragment
import cn.norvavio.yun.meetingsdk.rtc.RtcDwEventHelper
import cn.norvavio.yun.meetingsdk.ui.meeting.IMeetingLifeCycle
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.FragmentHelper
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.IMeetingBaseCtrl
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.imchat.IMeetingIMCtrlCallBack
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrl
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket.IMeetingWSSCtrl
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData
import cn.norvavio.yun.meetingsdk.ui.meeting.view.IMeetingView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingViewManager
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.MeetingMainView
import cn.norvavio.yun.meetingsdk.util.DialogUtil
import cn.norvavio.yun.meetingsdk.util.datacollection.DataCollectionUtils
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Objects
import app.log.ExceptionLogger
import params.ParamMapFactory
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Routes meeting lifecycle calls, events and EventBus notifications to the registered lifecycle
 * entries, the main view and the RTC and socket controllers.
 */
class MeetingEngine : MeetingEngineBase() {

    var mCountDownTimer: CountDownTimer? = null

    private var mWssCtrlCallBack: MeetingSocketCallBack? = null

    protected var mMeetingViewManager: MeetingViewManager? = null

    /**
     * Insertion order fixes the order in which lifecycle entries are called. The map becomes null
     * in onCleared.
     */
    private var mMeetingLifeCycleMap: MutableMap<Class<*>, IMeetingLifeCycle>? = LinkedHashMap()

    private var mMeetingRtcCtrlCallBacks: MutableList<IMeetingRtcCtrlCallBack>? = ArrayList()

    private var mMeetingWssCtrlCallBacks: MutableList<MeetingSocketCallBackAdapter>? = ArrayList()

    private var mMeetingIMCtrlCallBacks: MutableList<IMeetingIMCtrlCallBack>? = ArrayList()

    
    protected var mHandler: Handler? = Handler(Looper.getMainLooper())

    private var fragmentHelper: FragmentHelper? = null
    private val creatingMeetlessFragments = LinkedHashMap<Long, MeetlessMobileWebViewFragment>()
    private val activeMeetlessFragments = LinkedHashMap<String, MeetlessMobileWebViewFragment>()
    private val closeMeetlessAfterCommitReasons = LinkedHashMap<Long, String>()
    /**
     * One id per engine. It scopes the pending meetless opens that leaveMeeting and onCleared
     * cancel.
     */
    private val meetlessPageHostId = MeetlessMobilePageCoordinator.generateHostId()
    private val pendingMeetlessOpenParams = LinkedHashMap<Long, MeetlessMobileOpenParams>()
    private var isRiskDialogShowed: Boolean = false

    protected var mHostActWeak: WeakReference<FragmentActivity>? = null
    protected var mMainView: MeetingMainView? = null
    protected var mCallback: IWebMeetingCallback? = null

    private var mMeetingData: MeetingData? = null

    override fun joinMeetingCore(info: RtcDetailInfoBus.RtcInfo?) {
        if (meetingData != null && info != null) {
            // The screen is kept on before the join starts, and only when both meetingData and
            // info are present.
            keepScreenOn(true)
            var rtcInfoData: RtcDetailInfoBus.RtcInfo? = info
            // Any exception while reading the info or starting the join is only printed, and no
            // join result is reported in that case.
            try {
                LogUtil.d(
                    "MeetingEngineBase", "joinMeetingCore | rtcInfoData = " +
                            rtcInfoData.toString()
                )
                meetingData.maxPushStreamCount = rtcInfoData!!.maxPushStreamCount
                val agoraToken = rtcInfoData.agoraToken
                val currentAgoraChannelName = rtcInfoData.currentAgoraChannelName
                val agoraUid = rtcInfoData.localAgoraUid.toInt()
                val encryptionMode = rtcInfoData.encryptionMode
                val encryptionSecret = rtcInfoData.encryptionSecret
                val user = meetingData.getSourceUserByUserId(meetingData.localUserId)
                if (user != null) {
                    DataCollectionUtils.getInstance().wpsUserID = user.wpsUserId.toInt()
                }
                // The channel name and uid read above are passed back with the result, so the
                // result handler sees the values this join used.
                mMeetingRtcCtrl?.joinChannel(
                    agoraToken, currentAgoraChannelName, agoraUid,
                    encryptionMode, encryptionSecret, rtcInfoData.localAccessPoint,
                    rtcInfoData.cloudProxy, rtcInfoData.domainLimit, meetingData.isSwitchRole
                ) { result: Boolean, code: Int? ->
                    onJoinMeetingCoreResult(
                        currentAgoraChannelName, agoraUid, result, code
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun joinRtcChannel() {
        LogUtil.i("MeetingEngineBase", "lifecycle joinRtcChannel")
        mMeetingWSSCtrl?.let {
            LogUtil.d("MeetingEngineBase", "joinRtcChannel notifyJoinedRtc")
            it.notifyJoinedRtc()
        }
        if (mMeetingLifeCycleMap != null && mMeetingLifeCycleMap!!.size > 0) {
            val keys = mMeetingLifeCycleMap!!.keys
            for (key in keys) {
                mMeetingLifeCycleMap!![key]!!.joinRtcChannel()
            }
        }
    }

    override fun keepScreenOn( on : Boolean ) {
        mCallback?.keepScreenOn( on )
    }

    override fun leaveChannel(): Int {
        LogUtil.i("MeetingEngineBase", "leaveChannel")
        // -1 means there is no RTC controller to leave.
        return if (mMeetingRtcCtrl != null) mMeetingRtcCtrl!!.leaveChannel() else -1
    }

    override fun leaveMeeting() {
        LogUtil.i("MeetingEngineBase", "lifecycle leaveMeeting")
        // Pending opens are cancelled and their params dropped before the current page is removed,
        // so no meetless page opens after the leave.
        MeetlessMobilePageCoordinator.cancelPendingOpen(meetlessPageHostId)
        pendingMeetlessOpenParams.clear()
        removeMeetlessMobileWebView("leave_meeting")
        getMeetingCaptionsPlugin()?.onLeaveMeeting()
        if (mMeetingLifeCycleMap != null && mMeetingLifeCycleMap!!.size > 0) {
            val keys = mMeetingLifeCycleMap!!.keys
            for (key in keys) {
                // the RTC and socket controllers are shut down below, not through leaveMeeting
                if (key != IMeetingRtcCtrl::class.java && key != IMeetingWSSCtrl::class.java) {
                    mMeetingLifeCycleMap!![key]!!.leaveMeeting()
                }
            }
        }
        // This runs after the lifecycle entries have left. View-model data is cleared, then the
        // socket is closed, then the RTC channel is left.
        meetingVM.clearData()
        forceCloseWebSocket()
        leaveChannel()

        MeetingSDKApp.getInstance().setTVDeviceInfo(null)
        // The in-meeting flag is cleared only after the channel leave call has returned.
        MeetingSDKApp.getInstance().setInMeeting(false)
    }

    override fun leaveRtcChannel() {
        LogUtil.i("MeetingEngineBase", "lifecycle leaveRtcChannel")
        if (mMeetingLifeCycleMap != null && mMeetingLifeCycleMap!!.size > 0) {
            val keys = mMeetingLifeCycleMap!!.keys
            for (key in keys) {
                mMeetingLifeCycleMap!![key]!!.leaveRtcChannel()
            }
        }
    }

    override fun muteUserRemoteAudioStream(uid: Int, muted: Boolean) {
    }

    override fun needReJoinAgoraChannel(): Boolean {
        LogUtil.i("MeetingEngineBase", "needReJoinAgoraChannel")
        val mRTCState = meetingData.rtcJoinChannelState
        // Only states 5 and -1 ask for a rejoin; every other state returns false.
        val needReJoin =
            mRTCState == 5 || mRTCState == -1
        if (needReJoin) {
            LogUtil.i("MeetingEngineBase", "needReJoinAgoraChannel ")
        }
        return needReJoin
    }

    fun notifyAllDeviceLeaveMeeting(user: CombUser?, currentUserId: String?) {
        if (user == null) return

        // Every linked device except currentUserId gets a leave notification. With a null
        // currentUserId, every non-null id is notified. An empty or invalid list sends nothing.
        val multiUserIds: List<String> = user.getMultiUserIds()
        if (CommonUtil.isListValid(multiUserIds)) {
            for (userId in multiUserIds) {
                if (!TextUtils.equals(userId, currentUserId)) {
                    MultiLinkDeviceEvent.sendNotificationLeaveMeeting(userId)
                }
            }
        }
    }

    override fun notifyCheckPermissionResult(type: Int, result: Boolean) {
        // Without a session manager the result is ignored. Type 1 is the microphone and type 2 the
        // camera; other types are ignored.
        val sessionManager = meetingData.sessionManager ?: return
        when (type) {
            1 -> sessionManager.setGrantMicrophonePermission( result )
            2 -> sessionManager.setGrantCameraPermission( result )
        }
    }

    /**
     * The main view is told first, then each lifecycle entry in registration order. An entry that
     * is both an IMeetingView and an IMeetingBaseCtrl receives the event twice. One throwing
     * receiver stops delivery to the rest, and the exception is only logged.
     */
    override fun notifyEvent(eventId: Int, data: Any?) {
        try {
            if (mMainView != null) {
                mMainView!!.notifyEvent(eventId, data)
            }
            if (mMeetingLifeCycleMap != null && mMeetingLifeCycleMap!!.size > 0) {
                val keys = mMeetingLifeCycleMap!!.keys
                for (key in keys) {
                    val lifeCycle = mMeetingLifeCycleMap!![key]
                    if (lifeCycle is IMeetingView) {
                        lifeCycle.notifyEvent(eventId, data)
                    }
                    if (lifeCycle is IMeetingBaseCtrl) {
                        lifeCycle.notifyEvent(eventId, data)
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionLogger.log(e, StringBuilder("notifyEvent have exception = "), "MeetingEngineBase")
        }
    }

    fun notifyFragmentShowChanged(tag: String?, isShow: Int) {
        val hashMap = ParamMapFactory.create("fragment_tag", tag)
        hashMap["isShow"] = isShow
        // Event 11 carries the fragment tag and its isShow value to every receiver of notifyEvent.
        notifyEvent(11, hashMap)
    }

    /**
     * 订阅 MeetingExpire
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyMeetingExpireTime(notification: NotificationMeetingExpire.DataBean?) {
        mExpirePlugin?.handleExpireTime(notification)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyShowTipsDialog(notification: ShowTipDialogNotify?) {
        if (notification == null || notification.message == null) return
        DialogUtil.showTipDialog(activity, notification.title, notification.message)
    }

    /**
     * 订阅  ShowToastNotify
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyShowToast(notification: ShowToastNotify?) {
        if (notification == null || notification.message == null) return

        val message = notification.message
        // The keys "open_summary" and "stop_summary" are replaced by localized text and show
        // nothing without an activity. Any other message is shown as is.
        if (Objects.equals(message, "open_summary")) {
            activity?.let {
                ToastUtil.showCenterToast(it.getString(MeetingSdkResources.string.meetingsdk_auto_minutes_started_new))
            }
        } else if (Objects.equals(message, "stop_summary")) {
            activity?.let {
                ToastUtil.showCenterToast(it.getString(MeetingSdkResources.string.meetingsdk_auto_minutes_stopped_new))
            }
        } else {
            ToastUtil.showCenterToast(message)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyYunRecordResult(notification: YunRecordApplyResultNotify?) {
        StringBuilderLogger.log(
            StringBuilder("notifyYunRecordResult | event = "),
            if (notification == null) "null" else notification.event,
            "MeetingEngineBase"
        )
        if (notification == null) {
            return
        }
        if ("record_apply" == notification.event) {
            // Only a rejection is shown; an accepted application gives no feedback here.
            if (!notification.result) {
                DialogUtil.showTipDialog(
                    activity,
                    AppUtil.getString(MeetingSdkResources.string.meetingsdk_ai_minutes_apply_reject),
                    AppUtil.getString(MeetingSdkResources.string.meetingsdk_host_rejected_your_recording_application_tip)
                ).show()
            }
        } else if ("record_upload_success" == notification.event) {
            // Only the host sees the upload toast.
            if (DataEngine.getDataHelper().isHost()) {
                ToastUtil.showCenterToast(
                    AppUtil.getString(MeetingSdkResources.string.meetingsdk_text_000d33)
                )
            }
        }
    }

    /**
     * No threadMode is given, so EventBus runs this on the posting thread, unlike the MAIN
     * subscribers above.
     */
    @Subscribe
    fun observerEventNotify(data: NotifyBeanBus?) {
        StringBuilderLogger.log(
            StringBuilder("observerEventNotify data is "),
            if (data == null) "null" else data.toString(),
            "MeetingEngineBase"
        )
        if(data == null || TextUtils.isEmpty(data.getEvent())) {
            return
        }
        when (data.getEvent()) {
            "users.get" -> {
                data.getData()?.let {
                    if (it is UsersGetNotify) {
                        try {
                            // If mMeetingWSSCtrl is null, the request is dropped; the exception is
                            // caught and printed.
                            mMeetingWSSCtrl!!.sendRequestUsers(it.userIds, it.fields)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }

            "meeting.close" -> {
                handlerMeetingClose()
            }

            "meeting.risk.warning" -> {
                BooleanLogAppender.log(
                    StringBuilder("MEETING_RISK_WARNING | isRiskDialogShowed = "),
                    isRiskDialogShowed,
                    "MeetingEngineBase"
                )
                // The flag is set only after the payload passes the type check, so a malformed
                // warning does not block a later valid one. While it stays true, every further
                // warning is dropped.
                if(isRiskDialogShowed) {
                   return
                }
                if (data.getData() !is NotificationAuditRisk.DataDTO) {
                    return
                }
                isRiskDialogShowed = true
                DialogUtil.showRiskWarnDialog(activity,
                    (data.getData() as NotificationAuditRisk.DataDTO).tips
                ) { onRiskDialogResult(it) }
            }

            "meeting.user.leave" -> {
                // Data that is not an Int is passed on as -1.
                handlerUserleave(if (data.getData() is Int) data.getData() as Int else -1)
            }

            "rtc.joined" -> {
                onRtcJoin();
            }
            else -> {}
        }
    }

    @Subscribe
    fun observerRemoteAvOpt(remoteAvOpt: RemoteAVOptBus?) {
        StringBuilderLogger.log(
            StringBuilder("observerRemoteAvOpt data is "),
            if (remoteAvOpt == null) "null" else remoteAvOpt.toString(),
            "MeetingEngineBase"
        )
        if(remoteAvOpt == null || TextUtils.isEmpty(remoteAvOpt.getEvent())) {
            return
        }
        val bean: RemoteAVOptBean = RemoteAVOptBean(remoteAvOpt)
        handleRTCUserSwitchNotification(bean)
    }

    open fun onCleared() {
        LogUtil.i("MeetingEngineBase", "onCleared")
        mMeetingViewManager = null
        // Meetless cleanup runs only while fragmentHelper is still set, so a second onCleared call
        // skips it. Pending opens and the shown page are handled before the helper is cleared.
        // Leftover creating and active fragments are released after that.
        fragmentHelper?.let {
            MeetlessMobilePageCoordinator.cancelPendingOpen(meetlessPageHostId)
            pendingMeetlessOpenParams.clear()
            removeMeetlessMobileWebView("engine_cleared")
            it.clear()
            fragmentHelper = null
            creatingMeetlessFragments.values.forEach(::releaseCreatingFragment)
            activeMeetlessFragments.values.forEach(::releaseActiveFragment)
            creatingMeetlessFragments.clear()
            activeMeetlessFragments.clear()
            closeMeetlessAfterCommitReasons.clear()
        }
        // Nulling the map makes every later lifecycle fan-out in this class a no-op.
        if (mMeetingLifeCycleMap != null) {
            mMeetingLifeCycleMap!!.clear()
            mMeetingLifeCycleMap = null
        }
        mCountDownTimer?.let {
            it.cancel()
            mCountDownTimer = null
        }
        if (mMeetingRtcCtrlCallBacks != null) {
            mMeetingRtcCtrlCallBacks!!.clear()
            mMeetingRtcCtrlCallBacks = null
        }
        if (mMeetingWssCtrlCallBacks != null) {
            mMeetingWssCtrlCallBacks!!.clear()
            mMeetingWssCtrlCallBacks = null
        }
        if (mMeetingIMCtrlCallBacks != null) {
            mMeetingIMCtrlCallBacks!!.clear()
            mMeetingIMCtrlCallBacks = null
        }
        mRtcCtrlCallBack = null
        mWssCtrlCallBack = null
        mMeetingIMCtrl = null
        mMeetingData?.let {
            it.onCleared()
            mMeetingData = null
        }
        // A null token removes every pending callback and message on this main-thread handler.
        mHandler?.removeCallbacksAndMessages(null)
        mHostActWeak = null
        mMainView = null

        DataEngine.destroyFromMeeting()
        MeetingSDKApp.getInstance().setInMeeting(false)
        RtcDwEventHelper.getInstance().setMeetingEngine(null)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        foldScreenPlugin?.onConfigurationChanged(newConfig)
    }

    fun onGetNewToken(rtcInfo: RtcDetailInfoBus.RtcInfo?) {
        // Renewal happens only when both the info and an RTC controller exist; otherwise the new
        // token is ignored.
        rtcInfo?.let {
            mMeetingRtcCtrl?.let { mRTC ->
                val agoraToken = it.agoraToken
                val reNewCode = mRTC.reNewMeetingAgoraToken(agoraToken)
                IntLogHelper.log(reNewCode, "renewToken code = ", "MeetingEngineBase")
            }
        }

    }

    fun onGetToken(rtcInfo: RtcDetailInfoBus.RtcInfo?) {
        rtcInfo?.let {
            // The in-meeting flags are set before the join is attempted. Nothing here resets them
            // if joinMeetingCore returns early.
            meetingData.inMeeting = true
            MeetingSDKApp.getInstance().setInMeeting(true)
            joinMeetingCore(rtcInfo)
        }
    }
}
