package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import cn.norvavio.yun.ksrtckit.rtc.listener.KSRTCCallBackAdapter
import cn.norvavio.yun.meeting.common.bean.bus.CombUser
import cn.norvavio.yun.meeting.common.bean.server.request.RequestCommonCommand
import cn.norvavio.yun.meeting.common.collection.subscribe_fee.SubscribeFeesReportManager
import cn.norvavio.yun.meeting.common.collection.subscribe_fee.callback.IMeetingRtcCtrlCallBack
import cn.norvavio.yun.meeting.common.net.socket.callback.MeetingSocketCallBackAdapter
import cn.norvavio.yun.meetingbase.bean.TimeBillBatchData
import cn.norvavio.yun.meetingbase.util.CommonUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.aidl.ChatMessage
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.chat.IMConnectStatus
import cn.norvavio.yun.meetingsdk.chatcall.engine.ExceptionLogHelper
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileOpenParams
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileOpenSource
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobilePageCoordinator
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileWebViewFragment
import cn.norvavio.yun.meetingsdk.rtc.RtcDwEventHelper
import cn.norvavio.yun.meetingsdk.tvlink.socket.TVWebSocketManager
import cn.norvavio.yun.meetingsdk.ui.meeting.IMeetingLifeCycle
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.FragmentHelper
import cn.norvavio.yun.meetingsdk.ui.meeting.call.CallStateManager
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingActionProxy
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingDataBase
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.imchat.IMeetingIMCtrlCallBack
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.tool.EnginePluginType
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.tool.MeetingAudioFocusHelper
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.tool.VolumeChangeHelper
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.viewmodel.js.MeetingJsViewModel
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingChildBaseView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingViewManager
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.IMeetingMainView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.MeetingMainView
import cn.norvavio.yun.meetingsdk.ui.meeting.voicemotivate.VoiceMotivateManager
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingDataViewModel
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback
import imcallback.ConnectionStatusListener
import imcallback.LoadUnReadNumCallback
import imcallback.OnReceiveMessageListener
import imcallback.SendMessageCallback
import sensor.ProximitySensorController
import socketcommand.CommandArgsHelper
import java.lang.ref.WeakReference

open class MeetingEngine(
    activity: FragmentActivity?,
    view: IMeetingMainView?,
    fragmentManager: FragmentManager?,
    callback: IWebMeetingCallback?,
    timeBillBatchData: TimeBillBatchData?,
) : MeetingEngineBase(
    EnginePluginType.MEETING_TYPE, activity, view,
    fragmentManager, callback
) {
    inner class MeetingSocketCallBack : MeetingSocketCallBackAdapter()

    private val TAG = "MeetingEngineBase"
    private var callStateManager: CallStateManager? = null
    var mCountDownTimer: CountDownTimer? = null
    protected var mMeetingActionProxy: MeetingActionProxy? = null
    private var mMeetingJsViewModel: MeetingJsViewModel? = null
    private var mMeetingRtcAdapter: MeetingRtcAdapter? = null
    private var mMeetingVM: MeetingDataViewModel? = null
    private var mSubscribeFeesReportManager: SubscribeFeesReportManager? = null
    private var mVoiceMotivateManager: VoiceMotivateManager? = null
    private var mWssCtrlCallBack: MeetingSocketCallBack? = null
    private var proximitySensor: ProximitySensorController? = null
    protected var mMeetingViewManager: MeetingViewManager? = null
    /**
     * LinkedHashMap keeps lifecycle entries in insertion order.
     */
    private var mMeetingLifeCycleMap: MutableMap<Class<*>, IMeetingLifeCycle> = LinkedHashMap()
    private var mMeetingRtcCtrlCallBacks: MutableList<IMeetingRtcCtrlCallBack> = ArrayList()
    private var mMeetingWssCtrlCallBacks: MutableList<MeetingSocketCallBackAdapter> = ArrayList()
    private var mMeetingIMCtrlCallBacks: MutableList<IMeetingIMCtrlCallBack?> = ArrayList()
    /**
     * Bound to the main looper, so posted work runs on the main thread.
     */
    protected var mHandler: Handler = Handler(Looper.getMainLooper())
    private var fragmentHelper: FragmentHelper? = null
    /**
     * Fragments still being created are keyed by request id, and active ones by a string key.
     */
    private val creatingMeetlessFragments = mutableMapOf<Long, MeetlessMobileWebViewFragment>()
    private val activeMeetlessFragments = mutableMapOf<String, MeetlessMobileWebViewFragment>()
    private val closeMeetlessAfterCommitReasons = mutableMapOf<Long, String>()
    private val meetlessPageHostId: String =
        MeetlessMobilePageCoordinator.generateHostId()
    private val pendingMeetlessOpenParams: MutableMap<Long, MeetlessMobileOpenParams> =
        mutableMapOf()
    private val meetlessPageHostController: MeetlessMobilePageCoordinator.HostController =
        object : MeetlessMobilePageCoordinator.HostController {
            // The parameters are removed before the check, so each request is handled only once. A
            // missing entry, or a session id that no longer matches the request's session key,
            // marks the callback as stale. The coordinator is then told creation failed so it can
            // release the task.
            override fun onOpenAuthorized(request: MeetlessMobilePageCoordinator.OpenRequest) {
                val params = pendingMeetlessOpenParams.remove(request.requestId)
                if (params == null || !TextUtils.equals(
                        params.resolveSessionId(),
                        request.sessionKey
                    )
                ) {
                    LogUtil.i(
                        TAG,
                        "会中 Meetless 创建回调已过期，忽略并释放创建任务：requestId=${request.requestId}"
                    )
                    MeetlessMobilePageCoordinator.onPageCreationFailed(
                        request.requestId,
                        request.source
                    )
                } else {
                    createMeetlessMobileWebView(params, request)
                }
            }

            // Drops the stored parameters so a cancelled request leaves nothing behind in the map.
            override fun onOpenCancelled(request: MeetlessMobilePageCoordinator.OpenRequest) {
                pendingMeetlessOpenParams.remove(request.requestId)
                LogUtil.i(
                    TAG,
                    "会中 Meetless 创建请求已取消并清理参数：requestId=${request.requestId}"
                )
            }
        }
    private var callState = 0
    private var isApplicationBack = false
    private var isRiskDialogShowed = false
    private var isAllowRename = false
    private var mRtcCtrlCallBack: IMeetingRtcCtrlCallBack = object : IMeetingRtcCtrlCallBack {
        // Read on every access, so it follows the current adapter and yields null until
        // mMeetingRtcAdapter is set.
        override val kSRtcCallBackAdapter: KSRTCCallBackAdapter?
            get() =
                if (mMeetingRtcAdapter != null) mMeetingRtcAdapter!!.mKSRTCCallBackAdapter else null
    }

    private val _connectStatusListener: ConnectionStatusListener = object : ConnectionStatusListener {
        //IM连接状态监听
        override fun onChanged(connectionStatus: IMConnectStatus) {
            // Fans the status out to every registered IM callback, skipping null entries and
            // callbacks without a listener.
            if (CommonUtil.isListValid(mMeetingIMCtrlCallBacks)) {
                for (callBack in mMeetingIMCtrlCallBacks!!) {
                    if (null != callBack && null != callBack.connectionStatusListener) {
                        callBack.connectionStatusListener.onChanged(connectionStatus)
                    }
                }
            }
            if (connectionStatus.code == 3) {
                //状态码为 3 时关闭 IM 连接
                if (null != mMainView) {
                    mMainView!!.closeIMConnect()
                }
            }
            // Quick-chat visibility is refreshed after every status change, whatever the code.
            if (null != mMainView) {
                mMainView!!.setQuickChatVisible()
            }
        }
    }
    private val _receiveMessageListener: OnReceiveMessageListener = object : OnReceiveMessageListener {
        //接收消息监听
        fun onReceived(message: ChatMessage?): Boolean {
            return false
        }

        override fun onReceived(message: ChatMessage?, nLeft: Int): Boolean {
            if (CommonUtil.isListValid(mMeetingIMCtrlCallBacks)) {
                for (callBack in mMeetingIMCtrlCallBacks!!) {
                    if (null != callBack && null != callBack.onReceiveMessageListener) {
                        callBack.onReceiveMessageListener
                            .onReceived(message, nLeft)
                    }
                }
            }
            // Always reports false to the caller, after all callbacks have run.
            return false
        }
    }
    private val _sendMessageCallback: SendMessageCallback = object : SendMessageCallback { //发送消息监听
        override fun onSuccess(message: ChatMessage?) {
            if (CommonUtil.isListValid(mMeetingIMCtrlCallBacks)) {
                for (callBack in mMeetingIMCtrlCallBacks!!) {
                    if (null != callBack && null != callBack.getISendMessageCallback()) {
                        callBack.getISendMessageCallback().onSuccess(message)
                    }
                }
            }
        }
    }
    private val _loadUnreadNumCallback: LoadUnReadNumCallback<Int> = object : LoadUnReadNumCallback<Int> { //加载未读消息监听
        override fun onSuccess(t: Int?) {
            if (CommonUtil.isListValid(mMeetingIMCtrlCallBacks)) {
                for (callBack in mMeetingIMCtrlCallBacks!!) {
                    if (null != callBack && null != callBack.loadUnReadNumCallback) {
                        callBack.loadUnReadNumCallback.onSuccess(t)
                    }
                }
            }
            LogUtil.i(TAG, "loadUnReadMessageCount onSuccess")
        }

        override fun onError(errorCode: Int) {
            if (CommonUtil.isListValid(mMeetingIMCtrlCallBacks)) {
                for (callBack in mMeetingIMCtrlCallBacks!!) {
                    if (null != callBack && null != callBack.loadUnReadNumCallback) {
                        callBack.loadUnReadNumCallback.onError(errorCode)
                    }
                }
            }
            LogUtil.i(TAG, "loadUnReadMessageCount onError")
        }
    }
    /**
     * The single IM callback handed out by this engine. Each getter returns one of the fan-out
     * listeners above, so every entry in mMeetingIMCtrlCallBacks receives the events.
     */
    private val mIMCtrlCallBack: IMeetingIMCtrlCallBack = object : IMeetingIMCtrlCallBack {
        override fun getConnectionStatusListener(): ConnectionStatusListener {
            return _connectStatusListener
        }

        override fun getOnReceiveMessageListener(): OnReceiveMessageListener {
            return _receiveMessageListener
        }

        override fun getISendMessageCallback(): SendMessageCallback {
            return _sendMessageCallback
        }

        override fun getLoadUnReadNumCallback(): LoadUnReadNumCallback<Int> {
            return _loadUnreadNumCallback
        }

        override fun getUserInfoSuccess() {
            if (CommonUtil.isListValid(mMeetingIMCtrlCallBacks)) {
                for (callBack in mMeetingIMCtrlCallBacks!!) {
                    if (null != callBack) {
                        callBack.getUserInfoSuccess()
                    }
                }
            }
            // The bubble data source is set only after all registered callbacks have been told.
            if (null != mMainView) {
                mMainView!!.setBubbleDataSource()
            }
        }


        override fun loadMsgSuccess() {
            if (CommonUtil.isListValid(mMeetingIMCtrlCallBacks)) {
                for (callBack in mMeetingIMCtrlCallBacks!!) {
                    if (null != callBack) {
                        callBack.loadMsgSuccess()
                    }
                }
            }
        }


    }
    protected var mHostActWeak: WeakReference<FragmentActivity?>? = null
    protected var mFragmentManager: FragmentManager?
    protected var mMainView: MeetingMainView? = null
    protected var mCallback: IWebMeetingCallback?
    protected var mTimeBillBatchData: TimeBillBatchData?
    private var mMeetingData: MeetingData?
    private var volumeChangeHelper: VolumeChangeHelper? = null
    private var audioFocusHelper: MeetingAudioFocusHelper? = null

    init {
        // Held weakly so the engine does not keep the activity alive.
        mHostActWeak = WeakReference(activity)
        mFragmentManager = fragmentManager
        // A view of any other IMeetingMainView type is not kept, and mMainView stays null.
        if (view is MeetingMainView) {
            mMainView = view
        }
        mCallback = callback
        mTimeBillBatchData = timeBillBatchData
        mMeetingData = MeetingData()
        RtcDwEventHelper.getInstance().setMeetingEngine(this)
        // Without an activity, the volume and audio-focus helpers are never created and stay null.
        if (activity != null) {
            volumeChangeHelper = VolumeChangeHelper(activity, this, mMainView)
            audioFocusHelper = MeetingAudioFocusHelper.create(activity)
        }
        initProximitySensor()
        initCallAndCheck(activity)
    }

    private fun _handlerLeaveMeetingInner(combUser: CombUser?, leaveReason: Int) {
        LogUtil.d(
            TAG,
            "handlerLeaveMeeting() called with: userId = [$combUser, leaveReason = $leaveReason]"
        )
        // Set before any request is sent, so the flag is already true while the leave steps below
        // run.
        getMeetingData()!!.isToLeaveMeeting = true
        mMeetingWSSCtrl?.let { wssCtrl ->
            combUser?.let {
                // If the user has no first device, this returns from the whole method, so no leave
                // request, screen-share stop, exit or engine teardown below runs.
                val curUser = combUser.firstDevice ?: return
                wssCtrl.sendMeetingHostSetRequest(curUser.userId)
            }
            // A positive reason sends a user.leave command carrying exit_reason. Zero or a
            // negative value falls back to the plain leave request.
            if (leaveReason > 0) {
                // With no helper or no meeting data, nothing is sent for a positive reason, but
                // the local teardown below still runs.
                if (null != getWebsocketApiHepler() && null != getMeetingData()) {
                    val websocketApiHepler = getWebsocketApiHepler()
                    val accessCode = getMeetingData()!!.accessCode
                    val agoraUid = getMeetingData()!!.localAgoraUid
                    val localUserId = getMeetingData()!!.localUserId
                    LogUtil.d(
                        "WebsocketApiHelper",
                        "send leave meeting, agoraId = $agoraUid, leaveReason = $leaveReason"
                    )
                    // 构造 user.leave 指令并附带离会原因
                    val command = RequestCommonCommand<HashMap<String, Any?>>()
                    command.command = "user.leave"
                    val map = HashMap<String, Any?>()
                    command.args = map
                    map["agora_user_id"] = agoraUid
                    map["user_id"] = localUserId
                    map["access_code"] = accessCode
                    CommandArgsHelper.putArgAndSend(leaveReason, map, "exit_reason", websocketApiHepler, command)
                }
            } else {
                wssCtrl.sendRequestMeetingLeave()
            }
        }
        // These steps run even when mMeetingWSSCtrl is null. They stop our own screen share, exit
        // the meeting, tear down the RTC engine for reload, then tell the TV side.
        stopScreenShareServiceMySelf()
        exitMeeting()
        mMeetingRtcCtrl?.let {
            it.destroyEngineForReLoadMeeting()
        }
        TVWebSocketManager.getInstance().sendLeaveMeetingTV()
    }

    /**
     * 子view 嵌套进容器
     *
     * @param child
     */
    private fun addChildFragment(tag: String, child: MeetingChildBaseView) {
        // Returns without adding when there is no view manager, no fragment manager or no tag.
        if (mMeetingViewManager == null || mFragmentManager == null || TextUtils.isEmpty(tag)) {
            return
        }
        val realContainerId = mMeetingViewManager!!.getContainerId(tag)
        // A container id of 0 means the manager has no container for this tag, so nothing is
        // added.
        if (realContainerId == 0) {
            return
        }
        try {
            val transaction = mFragmentManager!!.beginTransaction()
            transaction?.let {
                it.add(realContainerId, child, tag)
                // Commits even after the host's state is saved, so the transaction can be lost on
                // restore. Any exception from the transaction is logged instead of thrown.
                it.commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            ExceptionLogHelper.logException(TAG, e)
        }
    }

    /**
     * For requestId 42 this yields "<fragment class name>#in_meeting#42", so each request gets its
     * own fragment tag.
     */
    private fun buildMeetlessFragmentTag(requestId: Long): String {
        return "${MeetlessMobileWebViewFragment::class.java.name}#in_meeting#$requestId"
    }

    private fun buildMeetlessMobileOpenParams(): MeetlessMobileOpenParams {
        val meetingDataBase: MeetingDataBase? = getMeetingData()
        // Each id falls back to the app-wide value when the meeting data is null or its value is
        // empty. The orEmpty calls below cover a null fallback.
        val accessCode = meetingDataBase?.accessCode.orEmpty().let {
            if (TextUtils.isEmpty(it)) MeetingSDKApp.getInstance().accessCode else it
        }
        val linkId = meetingDataBase?.linkId.orEmpty().let {
            if (TextUtils.isEmpty(it)) MeetingSDKApp.getInstance().linkId else it
        }
        val meetingId = meetingDataBase?.roomId.orEmpty().let {
            if (TextUtils.isEmpty(it)) MeetingSDKApp.getInstance().roomId else it
        }
        // The title prefers the meeting theme, then titleName. It stays empty if both are empty or
        // the data is null.
        var meetingTitle = ""
        if (meetingDataBase != null && meetingDataBase.getMeetingInfoSimp() != null) {
            meetingTitle = CommonUtil.getNotNull(meetingDataBase.getMeetingInfoSimp().meetingTheme)
        }
        if (TextUtils.isEmpty(meetingTitle) && meetingDataBase != null) {
            meetingTitle = CommonUtil.getNotNull(meetingDataBase.titleName)
        }

        val result = MeetlessMobileOpenParams(
            accessCode.orEmpty(),
            MeetingSDKApp.getInstance().deviceId,
            meetingTitle,
            linkId.orEmpty(),
            meetingId.orEmpty(),
            "",
            "",
            "",
            MeetlessMobileOpenSource.IN_MEETING_ASSISTANT
        )
        LogUtil.d(TAG, "buildMeetlessMobileOpenParams | result = $result")
        return result
    }
}
