/*
 * Runs a bound Android service that moves a chat call through PRE_CALLING, CALLING and IDLE, and
 * reports each change to the registered callBack. Binding creates a new enter proxy and, if none
 * exists yet, a websocket controller, then enters PRE_CALLING. startJoinMeeting passes the saved
 * params to the proxy, and joinMeeting later moves the call to CALLING and gives the meeting info
 * to the controller. Each state change resets a main-looper timeout (30 s for PRE_CALLING, 60 s
 * for CALLING, none for IDLE), and expiry forces IDLE. EventBus events for wss and socket results
 * also lead to IDLE, and unbinding or destroying the service closes the socket.
 */
package cn.norvavio.yun.meetingsdk.callqueue.service

import callqueue.CallSocketCallback
import app.bridge.ChatCallWssController
import cn.norvavio.yun.meetingbase.event.EventBusHelper

import android.content.Intent
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleService

import cn.norvavio.yun.meeting.common.bean.bus.LimitedSceneBus
import cn.norvavio.yun.meeting.common.bean.server.ResponseWssConnectSuccess
import cn.norvavio.yun.meetingbase.bean.IdName
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.bean.chatcall.CallNotifyBean
import cn.norvavio.yun.meetingsdk.bean.chatcall.CallSocketEventBus
import cn.norvavio.yun.meetingsdk.bean.chatcall.CallState
import cn.norvavio.yun.meetingsdk.bean.meeting.CreateMeetingInfo
import cn.norvavio.yun.meetingsdk.chatcall.viewmodel.ChatCallEnterProxy
import cn.norvavio.yun.meetingsdk.kit.StartChatCallHelper
import cn.norvavio.yun.meetingsdk.web.ChatCallCallBack

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * desc :
 *
 * callQueue背景类，提供绑定base
 */
class CallBackgroundService : LifecycleService(), ChatCallWssController.ChatCallListener {

    //wss controller
    var meetingController: ChatCallWssController? = null

    //回调
    var callBack: ChatCallCallBack? = null

    //代理类，处理加入逻辑
    private var enterProxy: ChatCallEnterProxy? = null

    //区分加入会议参数
    private var callParams: StartChatCallHelper.CallParams? = null
    /**
     * The one binder returned from every onBind; it wraps this instance, so clients read
     * callParams and meetingController through it.
     */
    private val binder = LocalBinder(this)

    /**
     * Created in init and set to null in onDestroy; the null-safe calls elsewhere make timeout
     * updates do nothing after destroy.
     */
    private var timeoutHandler: Handler?
    class LocalBinder(val mService: CallBackgroundService) : Binder() {
        fun getCallParams() = mService.callParams
        fun getMeetingController() = mService.meetingController
    }
    init {
        // Bound to the main looper, so timeout messages run on the main thread whichever thread
        // scheduled them.
        timeoutHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                Log.d(TAG, "handleMessage what = [" + msg.what + "]")
                when (msg.what) {
                    //预通话超时，回到idle
                    PRE_CALLING_IDLE -> {
                        LogUtil.d(TAG, "pre calling over time,")
                        // Moving to IDLE also clears any other pending timeout through
                        // updateTimeOutMessage.
                        updateCallState(CallState.IDLE)
                    }
                    //如果60s通话连接不上，关闭，回到idle
                    CALLING_IDLE -> {
                        LogUtil.d(TAG, "calling over time,")
                        // The message code (1001) is passed only so it can be logged; the result
                        // is always IDLE.
                        cancelWithReason(msg.what)
                    }
                    else -> {}
                }
            }
        }
    }



    override fun onBind(intent: Intent): IBinder {
        super.onBind(intent)
        LogUtil.d(TAG, "onBind()")
        // Every bind replaces the proxy, but an existing controller and its socket callback are
        // kept.
        enterProxy = ChatCallEnterProxy()
        enterProxy!!.setJoinedSuccessCallback(JoinMeetingStatusListener2(this))
        if (meetingController == null) {
            meetingController = ChatCallWssController(0)
            meetingController!!.lifecycleService = this
            meetingController!!.socketCallback = CallSocketCallback()
        }
        //状态置为预通话状态
        updateCallState(CallState.PRE_CALLING)
        return binder
    }

    override fun onCreate() {
        LogUtil.d(TAG, "onCreate")
        super.onCreate()
        // Registration must be paired with the unregister in onDestroy, or the bus keeps
        // delivering events to a destroyed service.
        EventBusHelper.getDefault().register(this)
        lifecycle.addObserver(MyLifecycleObserver())
    }


    override fun onDestroy() {
        LogUtil.d(TAG, "onDestroy")
        EventBusHelper.getDefault().unregister(this)
        meetingController?.let {
            LogUtil.d(ChatCallWssController.TAG, "destroyMeeting() called")
            // The socket is closed before the reference is cleared; once it is null, no later call
            // can reach the controller.
            it.closeWebSocket()
        }
        meetingController = null
        if (timeoutHandler != null) {
            // Dropping every pending message stops a timeout from firing into a destroyed service.
            timeoutHandler!!.removeCallbacksAndMessages(null)
            timeoutHandler = null
        }
        callBack = null
        super.onDestroy()
    }


    class MyLifecycleObserver : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            LogUtil.i(TAG, "lifeCycle onCreate")
        }

        override fun onDestroy(owner: LifecycleOwner) {
            LogUtil.i(TAG, "lifeCycle OnDestroy")
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        LogUtil.d(TAG, "onStartCommand intent.action=[" + intent?.action + "], flags=[" + flags + "], startId=[" + startId + "]")
        // The system may restart the service after killing it, with no guarantee that
        // onStartCommand is delivered again.
        return START_STICKY_COMPATIBILITY
    }

    //解除绑定
    override fun onUnbind(intent: Intent): Boolean {
        LogUtil.d(TAG, "onUnbind()")
        LogUtil.i(TAG, "forceCloseWebSocket")
        // The socket is force-closed before the move to IDLE, which also cancels both timers and
        // notifies the callback.
        meetingController?.forceCloseWebSocket()
        updateCallState(CallState.IDLE)
        return super.onUnbind(intent)
    }


    /**
     * Each branch clears first, so at most one timeout is pending. Example: PRE_CALLING at 0 s,
     * then CALLING at 10 s, drops the 30 s timer and sets IDLE for 70 s. A state other than these
     * three leaves timers as they are.
     */
    private fun updateTimeOutMessage(callState: CallState) {
        LogUtil.i(TAG, "updateTimeOutMsg  callState = $callState")
        if (callState === CallState.PRE_CALLING) {
            timeoutHandler?.removeCallbacksAndMessages(null)
            timeoutHandler?.sendEmptyMessageDelayed(PRE_CALLING_IDLE, PRE_CALLING_IDLE_TIMEOUT)
        }
        if (callState === CallState.CALLING) {
            timeoutHandler?.removeCallbacksAndMessages(null)
            timeoutHandler?.sendEmptyMessageDelayed(CALLING_IDLE, CALLING_IDLE_TIMEOUT)
        }
        if (callState === CallState.IDLE) {
            timeoutHandler?.removeCallbacksAndMessages(null)
        }
    }

    /**
     * A null state is ignored; otherwise the callback is told before the timers change.
     */
    private fun updateCallState(callState: CallState?) {
        if (callState == null) {
            return
        }
        LogUtil.d(TAG, "statusChanged() callState = $callState")
        callBack?.statusChanged(callState)
        updateTimeOutMessage(callState)
    }

    private fun cancelWithReason(cancelReason: Int) {
        LogUtil.i(TAG, "cancel Reason $cancelReason")
            LogUtil.i(TAG, "group chat cancel Reason $cancelReason to post idle")
            //回到idle
        updateCallState(CallState.IDLE)
    }

    /**
     * The choice rests on the reason string, not on the event name. A null or empty reason is
     * ignored, and only the timeout reason shows a toast and forces IDLE; any other reason is just
     * logged.
     */
    private fun onSocketFailure(closeCode: Int, socketFailReason: String?) {
        LogUtil.d(TAG, "onSocketFailure() called with: reason = [$socketFailReason]")
        if (TextUtils.isEmpty(socketFailReason)) {
            return
        }
        //异常退出，电话断开,直接关闭
        if (socketFailReason == SOCKET_TIME_OUT) {
            LogUtil.d(TAG, "chatCall disConnected code $closeCode, reason $socketFailReason")
            ToastUtil.showCenterToast(MeetingSdkResources.string.meetingsdk_connected_exception_quit_tip)
            //如果连接异常，回到idle
            updateCallState(CallState.IDLE)
        }
    }

    fun startJoinMeeting(params: StartChatCallHelper.CallParams) {
        //保存params
        callParams = params
        if (params.accessCode.isNullOrEmpty()) {
            LogUtil.e(TAG, "accessCode is null or empty, not handle")
            return
        }
        val accessCode = params.accessCode
        LogUtil.i(TAG, "startJoinMeeting accessCode = $accessCode")
        // Before the first bind the proxy is null, and this does nothing.
        enterProxy?.enterMeeting(params)
    }

    //拿到会议信息后加入会议，状态置为通话中
    fun joinMeeting(info: CreateMeetingInfo) {
        val accessCode = info.accessCode
        // With no access code the state stays as it is, so the PRE_CALLING timer goes on running.
        if (accessCode.isNullOrEmpty()) {
            LogUtil.i(TAG, "joinMeeting accessCode is null")
            return
        }
        // CALLING is set before joining, so the 60 s timer covers the whole connection attempt.
        updateCallState(CallState.CALLING)
        meetingController?.callParams = callParams
        meetingController?.joinMeeting(info)
    }

    //接收wss消息
    @Subscribe
    fun observerEventNotify(notifyBeanBus: CallNotifyBean<*>?) {
        if (notifyBeanBus == null || TextUtils.isEmpty(notifyBeanBus.event)) {
            return
        }

        when (notifyBeanBus.event) {
            "wss.connect.success" -> {
                LogUtil.d(TAG, "observerEventNotify wss.connect.success | data=${notifyBeanBus.data}")
                (notifyBeanBus.data as? ResponseWssConnectSuccess.DataBean)?.let { data ->//进入会议成功后，刷新安全模式
                    //处理安全模式弹窗
                    val limitedSceneBus = LimitedSceneBus()
                    data.limited_scene?.let { limitedSceneIt ->
                        limitedSceneIt.scene?.let { limitedSceneBus.errorScene = it }
                        limitedSceneIt.msg?.let { limitedSceneBus.tips = it }
                    }
                    // Callback exceptions are caught so that setConnectData and requestInitData
                    // below still run.
                    try {
                        callBack?.limitedSceneChanged(limitedSceneBus)
                    } catch (ex: Exception) {
                        LogUtil.e(TAG, "limitedSceneChanged error: ${ex.message}")
                    }
                } ?: try {
                    callBack?.limitedSceneChanged(LimitedSceneBus())
                } catch (ex: Exception) {
                    LogUtil.e(TAG, "limitedSceneChanged error: ${ex.message}")
                }
                if (notifyBeanBus.data is ResponseWssConnectSuccess.DataBean) {
                    meetingController?.setConnectData(notifyBeanBus.data as ResponseWssConnectSuccess.DataBean)
                }
                //初始化模块
                meetingController?.requestInitData()
            }
            "meeting.close",
            "wss.connect.error",
            "meeting.user.leave" -> {
                LogUtil.d(TAG, "observerEventNotify ${notifyBeanBus.event}, leave reason = ${notifyBeanBus.data}")
                // All three events end the call the same way; the data is only logged.
                updateCallState(CallState.IDLE)
            }
            "chat.call.over" -> {
                LogUtil.d(TAG, "observerEventNotify CHAT_CALL_OVER || MEETING_CLOSE , reason = ${notifyBeanBus.data as? IdName}")
                updateCallState(CallState.IDLE)
            }
            else -> {}
        }
    }

    //接收socket信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handlerSocketEvent(socketEventBus: CallSocketEventBus?) {
        if (socketEventBus?.event == null) {
            return
        }
        when (socketEventBus.event) {
            "base_socket_fail", "base_socket_close", SOCKET_TIME_OUT -> {
                // An event with no data is ignored.
                socketEventBus.data?.let { onSocketFailure(it.closeCode, it.failReason) }
            }
            "base_socket_open" -> {
                LogUtil.d(TAG, "socket is opened")
            }
            else -> {}
        }
    }

    override fun closeCallWithCode(closeReason: Int) {
        // Only logs; the call state is not changed.
        LogUtil.d(TAG, "deleteCallChatMeeting(), closeReason = $closeReason")
    }

    override fun closeCallTimeout() {
        LogUtil.d(TAG, "chatCall close TimeOut to post IDLE")
        // A close timeout reported by the controller forces IDLE and clears the timers.
        updateCallState(CallState.IDLE)
    }


    companion object {
        const val DEFAULT_CLOSE_CODE = 0

        private const val TAG = "CallBackgroundService"

        //预通话超时消息
        private const val PRE_CALLING_IDLE = 1000

        //通话超时消息
        private const val CALLING_IDLE = 1001
        /**
         * The PRE_CALLING limit in milliseconds (30 s).
         */
        private const val PRE_CALLING_IDLE_TIMEOUT = 30000L
        /**
         * The CALLING limit in milliseconds (60 s).
         */
        private const val CALLING_IDLE_TIMEOUT = 60000L
        /**
         * Matched both as a socket event name in handlerSocketEvent and as a failure reason in
         * onSocketFailure.
         */
        private const val SOCKET_TIME_OUT = "ws.connect.timeout"
    }

}
