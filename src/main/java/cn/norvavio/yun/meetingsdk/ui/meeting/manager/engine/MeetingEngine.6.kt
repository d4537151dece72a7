package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import cn.norvavio.yun.meeting.common.bean.bus.CombUser
import cn.norvavio.yun.meeting.common.bean.bus.MeetingControlStateBus
import cn.norvavio.yun.meeting.common.collection.subscribe_fee.SubscribeFeesReportManager
import cn.norvavio.yun.meeting.common.collection.subscribe_fee.callback.IMeetingRtcCtrlCallBack
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meeting.common.net.socket.callback.MeetingSocketCallBackAdapter
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.TvJoinResult
import cn.norvavio.yun.meetingsdk.bean.meeting.CreateMeetingInfo
import cn.norvavio.yun.meetingsdk.bean.rtc.RtcIpDetectEvent
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileWebViewFragment
import cn.norvavio.yun.meetingsdk.tvlink.TVConfig
import cn.norvavio.yun.meetingsdk.ui.meeting.IMeetingLifeCycle
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.FragmentHelper
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.IEnterMeetingProxy
import cn.norvavio.yun.meetingsdk.ui.meeting.index.viewModel.MeetingActionProxy
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.imchat.IMeetingIMCtrl
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.imchat.MeetingIMCtrl
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.IMeetingRtcCtrl
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.rtc.MeetingRtcCtrl
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket.IMeetingWSSCtrl
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket.MeetingWSSCtrl
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.subscribe.DynaSubScribeCtrl
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.subscribe.IDynaSubScribeCtrl
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.data.MeetingData
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.viewmodel.MeetingEvent
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.viewmodel.js.MeetingJsViewModel
import cn.norvavio.yun.meetingsdk.ui.meeting.view.MeetingViewManager
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.IMeetingMainView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.MeetingMainView
import cn.norvavio.yun.meetingsdk.ui.meeting.voicemotivate.VoiceMotivateManager
import cn.norvavio.yun.meetingsdk.ui.viewmodel.MeetingDataViewModel
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback
import app.meeting.websocket.MeetingWebsocketApi
import meetingdata.MeetingLiveDataHolder
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class MeetingEngine : MeetingEngineBase() {

    companion object {
        private const val TAG = "MeetingEngineBase"
    }

    @JvmField
    protected var mMeetingViewManager: MeetingViewManager? = null
    /**
     * 业务操作代理
     */
    @JvmField
    protected var mMeetingActionProxy: MeetingActionProxy? = null
    /**
     * 数据 ViewModel
     */
    private var mMeetingVM: MeetingDataViewModel? = null

    /**
     * jsSDK会议控制Model
     */
    private var mMeetingJsViewModel: MeetingJsViewModel? = null

    /**
     * rtc adapter
     */
    private var mMeetingRtcAdapter: MeetingRtcAdapter? = null
    /**
     * WebSocket 事件回调
     */
    private var mWssCtrlCallBack: MeetingSocketCallBack? = null

    /**
     * Keyed by controller interface, so a second put for the same class replaces the first.
     * Insertion order (RTC, WSS, dynamic subscribe, then view manager) is the order joinMeeting is
     * forwarded.
     */
    private var mMeetingLifeCycleMap: MutableMap<Class<*>, IMeetingLifeCycle>? = LinkedHashMap()
    private val mMeetingRtcCtrlCallBacks: MutableList<IMeetingRtcCtrlCallBack> = ArrayList()
    /**
     * Bound to the main looper so delayed work runs on the UI thread.
     */
    @JvmField
    protected val mHandler = Handler(Looper.getMainLooper())

    private var fragmentHelper: FragmentHelper? = null
    private val activeMeetlessFragments: MutableMap<String, MeetlessMobileWebViewFragment> = LinkedHashMap()
    @JvmField
    var mCountDownTimer: CountDownTimer? = null

    @JvmField
    protected var mHostActWeak: WeakReference<FragmentActivity>? = null

    @JvmField
    protected var mMainView: MeetingMainView? = null
    @JvmField
    protected var mCallback: IWebMeetingCallback? = null

    private var mMeetingData: MeetingData? = null

    /**
     * 上报订阅费用中台管理器
     */
    private var mSubscribeFeesReportManager: SubscribeFeesReportManager? = null
    /**
     * 声音激励管理器
     */
    private var mVoiceMotivateManager: VoiceMotivateManager? = null

    /**
     * A weak reference keeps the engine from holding the activity alive. This returns null when no
     * activity is set or it was collected.
     */
    override fun getActivity(): FragmentActivity? {
        val hostActWeak = mHostActWeak
        if (hostActWeak == null) {
            return null
        }
        return hostActWeak.get()
    }

    /**
     * Returns 0 until a view manager with a body view is attached.
     */
    override fun getTopHeight(): Int {
        val viewManager = mMeetingViewManager
        if (viewManager == null || viewManager.meetingBodyView == null) {
            return 0
        }
        return viewManager.meetingBodyView.topHeight
    }

    override fun getBottomHeight(): Int {
        val viewManager = mMeetingViewManager
        if (viewManager == null || viewManager.meetingBodyView == null) {
            return 0
        }
        return viewManager.meetingBodyView.bottomHeight
    }

    override fun getDataRepository(): MeetingLiveDataHolder? {
        // The view model must already exist. Before it does, the non-null assertion throws.
        return getMeetingVM()!!.dataRepository
    }

    override fun getFeesReportManager(): SubscribeFeesReportManager? {
        return mSubscribeFeesReportManager
    }

    override fun getIMCtrl(): IMeetingIMCtrl? {
        return mMeetingIMCtrl
    }

    /**
     * Returns -1 when the view model does not exist yet.
     */
    fun getLocalCameraStatus(): Int {
        if (getMeetingVM() != null) {
            return getMeetingVM()!!.cameraStatus
        } else {
            return -1
        }
    }

    override fun getMainView(): IMeetingMainView? {
        return mMainView
    }

    /**
     * Created on first access, so callers never receive null.
     */
    override fun getMeetingData(): MeetingData {
        if (mMeetingData == null) {
            mMeetingData = MeetingData()
        }
        return mMeetingData!!
    }

    override fun getMeetingProxy(): IEnterMeetingProxy? {
        return mMeetingActionProxy
    }

    /**
     * 获取 MeetingDataViewModel 对象
     *
     * @return MeetingDataViewModel
     */
    override fun getMeetingVM(): MeetingDataViewModel? {
        // The view model is created lazily and only when the main view is a Fragment. Adding an
        // observer replays lifecycle events up to the activity's current state, so onCreate runs
        // during addObserver if the activity is already created. Otherwise this call returns null
        // and a later call returns the model.
        if (mMeetingVM == null && mMainView is Fragment) {
            val lifecycleObserver: DefaultLifecycleObserver = object : DefaultLifecycleObserver {
                override fun onCreate(owner: LifecycleOwner) {
                    // Repeated calls before onCreate each add an observer. This check makes only
                    // the first one create the model, and every observer removes itself after
                    // running once.
                    if (mMeetingVM == null) {
                        // Scoping to the activity gives all fragments of that activity the same
                        // MeetingDataViewModel instance.
                        mMeetingVM = ViewModelProvider(mMainView!!.requireActivity(), ViewModelProvider.NewInstanceFactory()).get(MeetingDataViewModel::class.java)
                        initViewModelData(mMeetingVM)
                    }
                    owner.lifecycle.removeObserver(this)
                }
            }
            mMainView!!.requireActivity().lifecycle.addObserver(lifecycleObserver)
        }
        return mMeetingVM
    }

    override fun getRootView(): View? {
        val mainView = mMainView
        if (mainView == null) {
            return null
        }
        return mainView.rootView
    }

    override fun getRtcCtrl(): IMeetingRtcCtrl? {
        return mMeetingRtcCtrl
    }

    override fun getViewLifecycleOwner(): LifecycleOwner? {
        val mainView = mMainView
        if (mainView != null) {
            return mainView.viewLifecycleOwner
        }
        return null
    }

    override fun getWebSocketCtrl(): IMeetingWSSCtrl? {
        return mMeetingWSSCtrl
    }

    override fun getWebsocketApiHepler(): MeetingWebsocketApi? {
        val wssCtrl = mMeetingWSSCtrl
        if (wssCtrl != null) {
            return wssCtrl.websocketApiHelper
        }
        return null
    }

    override fun handleEvents(meetingEvent: MeetingEvent?) {
        LogUtil.d(TAG, "handleEvents() called with: meetingEvent = [" + meetingEvent + "]")
        if (meetingEvent == null) {
            return
        }
        LogUtil.i(TAG, "handleEvents --> meetingEvent = " + meetingEvent.toString())
        // An event with a null or empty targetTag goes to the untargeted handler.
        if (TextUtils.isEmpty(meetingEvent.targetTag)) {
            handleEventsByNoTarget(meetingEvent)
        } else {
            handleEventsByHasTarget(meetingEvent)
        }
    }

    /**
     * 会议免费时长校验
     *
     * @param second 剩余秒数
     */
    override fun handleMeetingDurationFree(second: Long) {
        LogUtil.i(TAG, "handleMeetingDurationFree second = " + second)
        if (second < 0) {
            return
        }
        // Any running countdown is cancelled first, even when the branch above 620 s then starts
        // no new timer.
        val oldTimer = mCountDownTimer
        if (oldTimer != null) {
            oldTimer.cancel()
            mCountDownTimer = null
        }
        getMeetingData().countLeftSecond = second
        // Negative values returned earlier, so this branch is reached only for exactly zero.
        if (second <= 0) {
            ThreadManager.getInstance().runOnUi { onMeetingDurationFreeEnded() }
            handleTimeUseCount(0L)
            return
        } else if (second > 620 && mMainView != null) {
            mMainView!!.notifyMeetingRemainingTime(second)
            return
        }

        mCountDownTimer?.cancel()
        // The extra 500 ms keeps the floored tick value on whole seconds. For second = 300, the
        // first tick sees about 300500 ms and reports 300 rather than 299.
        mCountDownTimer = object : CountDownTimer(second * 1000L + 500L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                if (getMeetingData() == null) {
                    LogUtil.e(TAG, "meetingInfo==null")
                    return
                }
                val currentSecond = millisUntilFinished / 1000L
                getMeetingData().countLeftSecond = currentSecond
                handleTimeUseCount(currentSecond)
            }

            override fun onFinish() {
                // Runs on the UI thread because CountDownTimer callbacks may arrive on whichever
                // looper created the timer.
                ThreadManager.getInstance().runOnUi { notifyEvent(12, null) }
            }
        }
        mCountDownTimer?.start()
    }

    /**
     * 接收Rtc sdk callback event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleRtcNetCheckEvent(rtcEvent: RtcIpDetectEvent?) {
        // Only disconnected results are acted on, one second later on the main looper. A connected
        // event arriving in between does not cancel the posted check.
        if (rtcEvent == null || rtcEvent.connected) {
            return
        }
        mHandler.postDelayed({ onRtcNetCheckDelayed(rtcEvent) }, 1000L)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleTvJoinedResult(result: TvJoinResult?) {
        if (result != null) {
            tvJoinResult(result)
        }
    }

    override fun handlerCloseMeeting() {
        LogUtil.d(TAG, "handlerCloseMeeting() called")
        // Flags are set before teardown so anything triggered by the calls below already sees the
        // meeting as leaving and finished.
        getMeetingData().isToLeaveMeeting = true
        getMeetingData().isMeetingFinish = true

        // 保证会议结束之后服务不会被开启
        MeetingSDKApp.getInstance().setInMeeting(false)

        val wssCtrl = mMeetingWSSCtrl
        if (wssCtrl != null) {
            // The close request is sent while the socket is still open. forceCloseWebSocket runs
            // last.
            wssCtrl.sendRequestMeetingClose()
        }

        stopScreenShareServiceMySelf()

        meetingClose()

        exitMeeting()

        forceCloseWebSocket()
    }

    override fun handlerLeaveMeeting(user: CombUser?, leaveType: Int) {
        _handlerLeaveMeetingInner(user, leaveType)
    }

    /**
     * 外层调用退出会议代理
     */
    override fun handlerLeaveMeetingForExternal() {
        LogUtil.d(TAG, "handlerLeaveMeetingForExternal() called")
        // 通知其它的成员，离开会议
        notifyAllDeviceLeaveMeeting(getMeetingData().localCombUser, getMeetingData().localUserId)
        handlerLeaveMeeting(null)
        MeetingSDKApp.getInstance().setLinkId("")
        MeetingSDKApp.getInstance().setAccessCode("")
        MeetingSDKApp.getInstance().setMeetingUrl("")
    }

    /**
     * 折叠屏扬声器开关
     */
    override fun handlerSpeakerRouteForFoldScreen(): Boolean {
        // Returns false when no fold-screen plugin is present.
        val plugin = foldScreenPlugin
        if (plugin != null) {
            return plugin.handlerSpeakerRouteForFoldScreen()
        }
        return false
    }

    override fun hideAllPanelFragment() {
        // Without a fragment helper nothing is hidden, the meetless web view is not closed, and no
        // change is reported.
        val helper = fragmentHelper
        if (helper == null) {
            return
        }
        helper.hideAllFragment()
        closeMeetlessMobileWebView("hide_all_panels")
        notifyFragmentShowChanged("ALL", 0)
    }

    override fun hideNetStatusTip(secondTimeOut: Int) {
        val mainView = mMainView
        if (mainView != null) {
            mainView.hideNetStatus(secondTimeOut)
        }
    }

    override fun hideTopBackBt() {
        LogUtil.d(TAG, "hideTopBackBt() called")
        val viewManager = this.mMeetingViewManager
        if (viewManager != null) {
            viewManager.hideBackBt()
        }
    }

    /**
     * 收到全员静音消息时，非主持人、非主讲人的麦克风被关闭
     *
     * @param mute 是否全员静音
     */
    fun hostMuteMemberMicroPhone(mute: Boolean) {
        // Short-circuiting means the view model is read only when all earlier conditions hold, and
        // it must exist at that point.
        if (mute && !getMeetingData().isHost && !getMeetingData().isSpeaker &&
                getMeetingVM()!!.isMicOpen) {
            switchMicroPhoneStatus(false, 0, false)
        }
    }

    /**
     * 初始化控制器
     */
    override fun initCtrollers() {
        LogUtil.i(TAG, "initCtrollers")

        super.initCtrollers()

        //关闭音视频时提醒以及场景恢复回调
        registerRtcCallBack(fallbackToAudioOnlyTipsPlugin)

        val rtcCtrl = MeetingRtcCtrl(this)
        mMeetingRtcCtrl = rtcCtrl
        // The WSS controller is created only below, so the adapter is given it again by
        // setMeetingWSSCtrl after creation.
        mMeetingRtcAdapter = MeetingRtcAdapter(this, rtcCtrl, mMeetingWSSCtrl,
                mMeetingRtcCtrlCallBacks, mCallback)
        mMeetingRtcCtrl.setCallBack(mRtcCtrlCallBack)
        getMeetingLifeCycleMap().put(IMeetingRtcCtrl::class.java, mMeetingRtcCtrl)

        mMeetingWSSCtrl = MeetingWSSCtrl(this)
        val callBack = MeetingSocketCallBack()
        mWssCtrlCallBack = callBack
        mMeetingWSSCtrl.setCallBack(callBack)
        getMeetingLifeCycleMap().put(IMeetingWSSCtrl::class.java, mMeetingWSSCtrl)

        mDynaSubScribeCtrl = DynaSubScribeCtrl(this)
        // The dynamic-subscribe controller reports to the RTC controller, which must already
        // exist.
        mDynaSubScribeCtrl.setRTCCallBack(mMeetingRtcCtrl)
        getMeetingLifeCycleMap().put(IDynaSubScribeCtrl::class.java, mDynaSubScribeCtrl)

        // Rtc 、Socket 相关操作 需要在 ctroller 之间进行数据交互
        mMeetingRtcAdapter!!.setMeetingWSSCtrl(mMeetingWSSCtrl)

        // RTC and WSS controllers call each other, so both must be constructed before this two-way
        // wiring.
        mMeetingRtcCtrl.setWSSCallBack(mMeetingWSSCtrl)
        mMeetingWSSCtrl.setRTCCallBack(mMeetingRtcCtrl)

        // The IM controller is not put into the lifecycle map here, so the loop in joinMeeting
        // does not reach it.
        mMeetingIMCtrl = MeetingIMCtrl(this)
        mMeetingIMCtrl.setCallBack(mIMCtrlCallBack)

        //远程响应控制
        mMeetingJsViewModel = MeetingJsViewModel(this, mMeetingWSSCtrl, mMeetingRtcCtrl)

        createEnterMeetingProxy()
    }

    override fun initManager() {
        val feesReportManager = SubscribeFeesReportManager()
        mSubscribeFeesReportManager = feesReportManager
        registerRtcCallBack(feesReportManager)

        val voiceMotivateManager = VoiceMotivateManager(this)
        mVoiceMotivateManager = voiceMotivateManager
        setVoiceMotivateCb(voiceMotivateManager)
    }

    override fun initView(meetingViewManager: MeetingViewManager) {
        LogUtil.i(TAG, "initView")
        super.initView(meetingViewManager)
        mMeetingViewManager = meetingViewManager
        getMeetingLifeCycleMap().put(MeetingViewManager::class.java, meetingViewManager)

        initChildViews()
        initChildPanelHelper()
    }

    override fun isMeetlessMobileWebViewVisible(): Boolean {
        // Iterates a copy of the keys so the map may change during the loop without a
        // ConcurrentModificationException.
        val keyList: List<String> = ArrayList(activeMeetlessFragments.keys)
        for (key in keyList) {
            val fragment = findMeetlessHostFragment(key)
            if (fragment != null && fragment.isVisible) {
                return true
            }
        }
        return false
    }

    override fun isMuteForbidOpen(needTips: Boolean): Boolean {
        // Host and speaker are never blocked. Other users are blocked when no meeting control
        // state is known, or when mute and muteForbidOpen are both set.
        if (!getMeetingData().isHost && !getMeetingData().isSpeaker) {
            if (null == getMeetingData().meetingControl) {
                return true
            }
            val meetingControl: MeetingControlStateBus.MeetingControlState = getMeetingData().meetingControl!!
            if (meetingControl.mute && meetingControl.muteForbidOpen) {
                // The dialog appears only when needTips is true, so silent checks return the
                // result without UI.
                if (needTips) {
                    //用户不操作麦克风不弹禁言弹窗提示
                    val mainView = mMainView
                    if (mainView != null) {
                        mainView.showMuteAllDialog()
                    }
                }
                return true
            }
        }
        return false
    }

    override fun isShowFragment(tag: String?): Boolean {
        val helper = fragmentHelper
        if (helper == null) {
            return false
        }
        return helper.isShowing(tag)
    }

    override fun joinMeeting(info: CreateMeetingInfo) {
        LogUtil.i(TAG, "lifecycle joinMeeting")
        super.joinMeeting(info)
        // The meeting is marked active before controllers receive joinMeeting, so they already see
        // inMeeting set.
        getMeetingData().inMeeting = true
        MeetingSDKApp.getInstance().setInMeeting(true)
        TVConfig.getInstance().setLocalUserId(getMeetingData().localUserId)
        DataEngine.dataHelper.setLocalUserId(info.userId)
        val cycleMap = mMeetingLifeCycleMap
        // With a null or empty map no controller is notified.
        if (cycleMap != null && cycleMap.size > 0) {
            for (key in cycleMap.keys) {
                val value = cycleMap[key]
                if (value != null) {
                    value.joinMeeting(info)
                }
            }
        }
    }

    /**
     * WebSocket Callback
     */
    inner class MeetingSocketCallBack : MeetingSocketCallBackAdapter() {

    }
}
