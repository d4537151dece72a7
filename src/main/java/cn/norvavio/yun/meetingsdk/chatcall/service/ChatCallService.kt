/*
 * Runs the bound Android service that drives a single or group chat call from first ring to
 * hang-up. Binding builds the join proxy and the websocket controller and posts PRE_CALLING. Each
 * non-null state then delivered by ChatCallStatusViewModel re-arms the timeouts on a main-looper
 * handler, updates the call notification and switches the ringer through AudioManagerHelper.
 * Socket failures, event-bus notices and timeouts all come back as a newly posted state, mostly
 * IDLE, so that one observer also does the cleanup. Clients use ChatCallBinder, which relays data
 * as local broadcasts and starts a join through the proxy once an access code arrives.
 */
package cn.norvavio.yun.meetingsdk.chatcall.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleService
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import callcmd.ChatCallCmdHandler
import callcmd.ChatCallMeetingListener
import chat.call.notification.CallNotificationBuilder
import chatcall.ChatCallStatusViewModel
import cn.norvavio.yun.meeting.common.bean.bus.MeetingInfoBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserListBus
import cn.norvavio.yun.meeting.common.bean.bus.NotifyBeanBus
import cn.norvavio.yun.meeting.common.bean.bus.ShowToastNotify
import cn.norvavio.yun.meeting.common.bean.bus.SocketEventBus
import cn.norvavio.yun.meeting.common.constant.Constant
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meetingbase.bean.IdName
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.KMeeting
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.chatcall.CallState
import cn.norvavio.yun.meetingsdk.bean.chatcall.CallStatusData
import cn.norvavio.yun.meetingsdk.bean.chatcall.KMeetingCallUser
import cn.norvavio.yun.meetingsdk.bean.foreign.MeetingInfoForeignBean
import cn.norvavio.yun.meetingsdk.bean.meeting.CreateMeetingInfo
import cn.norvavio.yun.meetingsdk.chatcall.manager.CallUserInfoCallback
import cn.norvavio.yun.meetingsdk.chatcall.manager.CallUserInfoManager
import cn.norvavio.yun.meetingsdk.chatcall.manager.ChatCallManager
import cn.norvavio.yun.meetingsdk.chatcall.notification.AudioManagerCommand
import cn.norvavio.yun.meetingsdk.chatcall.notification.AudioManagerHelper
import cn.norvavio.yun.meetingsdk.chatcall.notification.ChatCallNotifyManager
import cn.norvavio.yun.meetingsdk.chatcall.page.activity.ChatCallMainActivity
import cn.norvavio.yun.meetingsdk.chatcall.util.AudioConstantUtil
import cn.norvavio.yun.meetingsdk.chatcall.util.SystemUtil
import cn.norvavio.yun.meetingsdk.chatcall.viewmodel.ChatCallEnterProxy
import cn.norvavio.yun.meetingsdk.chatcall.widget.floatwin.MeetingReceiverService
import cn.norvavio.yun.meetingsdk.kit.StartChatCallHelper
import cn.norvavio.yun.meetingsdk.kit.UpdateChatCallCallback
import cn.norvavio.yun.meetingsdk.util.OnFrontUtil
import cn.norvavio.yun.meetingbase.event.EventBusHelper
import app.alvivan.AlviVanController
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.bridge.ChatCallWssController

class ChatCallService : LifecycleService(), OnFrontUtil.OnFrontCallback,
    ChatCallWssController.ChatCallListener {

    /**
     * Rebuilt on every bind. It receives postStatus values from the observers and the
     * startJoinMeeting request, so while it is null those calls are skipped without notice.
     */
    private var enterProxy: ChatCallEnterProxy? = null
    /**
     * Created once in onCreate and set to null in onDestroy. UserInfoCallback checks it for null
     * so that a user lookup which answers after teardown shows nothing.
     */
    private var notifyManager: ChatCallNotifyManager? = null
    /**
     * Public so that the companion's startConnectAndJoin can hand it the call params and ask it to
     * join. It is created on the first bind, reused on later binds and set to null in onDestroy.
     */
    var webSocketClient: ChatCallWssController? = null
    /**
     * Runs on the main looper, so timeouts are handled on the same thread as the LiveData
     * observers. A pre-calling timeout only posts IDLE. Calling and connecting timeouts go through
     * cancelCall, so in a single chat the server is told why the call ended.
     */
    private var timeoutHandler: Handler? = object :
        Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            LogUtil.d(TAG, "handleMessage what = [" + msg.what + "]")
            when (msg.what) {
                TIME_OUT_SHORT -> {
                    LogUtil.d(TAG, "pre calling over time,")
                    // No cancel request is sent here. The IDLE state makes observeCallStatus clear
                    // the timers and release the audio.
                    ChatCallStatusViewModel.postCallState(CallState.IDLE)
                }
                TIME_OUT_CALLING -> {
                    LogUtil.d(TAG, "calling over time,")
                    cancelCall(this@ChatCallService, msg.what)
                }
                TIME_OUT_CONNECTING -> {
                    LogUtil.d(TAG, "connecting over time,")
                    cancelCall(this@ChatCallService, msg.what)
                }
                TIME_WAKE_UP_ACTIVITY -> {
                    LogUtil.d(TAG, "wake up activity msg")
                    wakeUpActivity(this@ChatCallService)
                }
            }
        }
    }
    /**
     * Replaced each time startChatCall receives an incoming call with a non-zero action. The old
     * handler is unregistered first, and onUnbind unregisters it as well.
     */
    private var callHandler: ChatCallCmdHandler? = null
    /**
     * Returned from onBind; onUnbind sets it to null.
     */
    private var binder: ChatCallBinder? = ChatCallBinder(this)

    /**
     * onCreate has already registered the call-status observer by this point, so the PRE_CALLING
     * posted below arms the 30 s timer and starts the ringer at once. The front/back callback is
     * registered here so that onFront can bring the call screen back.
     */
    override fun onBind(intent: Intent): IBinder? {
        super.onBind(intent)
        LogUtil.d(TAG, "onBind()")
        OnFrontUtil.getInstance().chatCallListener(this)
        //直接创建新的joinMeeting做请求用
        LogUtil.d(TAG, "createEnterMeetingProxy")
        enterProxy = ChatCallEnterProxy().apply {
            setJoinedSuccessCallback(
                ChatCallMeetingListener(
                    this@ChatCallService
                )
            )
        }
        LogUtil.d(TAG, "initWebSocket")
        // Reused across rebinds, so the socket controller and its listener are not duplicated.
        if (webSocketClient == null) {
            webSocketClient =
                ChatCallWssController().apply { lifecycleService = this@ChatCallService }
        }
        ChatCallStatusViewModel.postCallState(CallState.PRE_CALLING)
        return binder
    }

    /**
     * The front callback is cleared first so that no wake-up starts during teardown. The socket is
     * then closed and the shared meeting data cleared. Posting IDLE lets the status observer clear
     * the timers and release the audio before the command handler is dropped.
     */
    override fun onUnbind(intent: Intent): Boolean {
        LogUtil.d(TAG, "onUnbind()")
        OnFrontUtil.getInstance().clearChatCallListener()
        LogUtil.i(TAG, "forceCloseWebSocket")
        webSocketClient?.forceCloseWebSocket()
        DataEngine.dataHelper.clear()
        ChatCallStatusViewModel.postCallState(CallState.IDLE)
        binder = null
        callHandler?.unregister()
        callHandler = null
        return super.onUnbind(intent)
    }

    override fun closeCallWithCode(closeReason: Int) {
        LogUtil.d(TAG, "deleteCallChatMeeting(), closeReason = $closeReason")
    }

    /**
     * Called by the websocket controller when closing a call takes too long. IDLE is posted
     * without waiting any further.
     */
    override fun closeCallTimeout() {
        LogUtil.d(TAG, "chatCall close TimeOut to post IDLE")
        ChatCallStatusViewModel.postCallState(CallState.IDLE)
    }

    /**
     * Every observer registered here is bound to this service's lifecycle, so it stops when the
     * service is destroyed. The audio helper is initialized before any state can be posted,
     * because the first PRE_CALLING arrives from onBind.
     */
    override fun onCreate() {
        LogUtil.d(TAG, "onCreate")
        super.onCreate()
        EventBusHelper.getInstance().register(this)
        if (notifyManager == null) {
            notifyManager =
                ChatCallNotifyManager(applicationContext, KMeeting.getInstance().getNotificationConfig())
        }
        AudioManagerHelper.getInstance().execute(AudioManagerCommand.Initialize())
        ChatCallStatusViewModel.observeCallStatus(this) { data: CallStatusData? ->
            observeCallStatus(data)
        }
        DataEngine.dataHelper
            .observeMeetingInfo(this) { bean ->
                observeMeetingInfo(this, bean)
            }
        DataEngine.dataHelper
            .observeCombUserList(this) { bus ->
                observeCombUserList(this, bus)
            }
        DataEngine.dataHelper
            .observerSocketEvent(this) { bus ->
                observeSocketEvent(bus)
            }
        lifecycle.addObserver(MyLifecycleObserver())
    }

    /**
     * The intent is only logged. START_STICKY_COMPATIBILITY asks the system to recreate the
     * service after it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        LogUtil.d(
            TAG,
            "onStartCommand intent.action=[" + intent?.action + "], flags=[" + flags + "], startId=[" + startId + "]"
        )
        return Service.START_STICKY_COMPATIBILITY
    }

    /**
     * Acts only while ChatCallManager reports a call in progress and call params exist. Without
     * overlay permission, the floating window is removed and the call activity is woken instead.
     * With permission and MeetingReceiverService running, the floating window stays the way back
     * into the call and nothing else happens.
     */
    override fun onFront() {
        LogUtil.d(TAG, "chat call application is onFront")
        if (ChatCallManager.getInstance().isInChatCalling() && getCallParams() != null) {
            val floatController = AlviVanController.getInstance()
            val isPermissionOk: Boolean = SystemUtil.canDrawOverlays(this)
            if (!isPermissionOk) {
                LogUtil.d("AlviVanWinController", "float win draw over lays, has no permission! ")
                floatController.removeFloatWin()
            } else {
                AlviVanController.getInstance()
                val alviVanWindowIsOpen: Boolean =
                    SystemUtil.isServiceRunning(MeetingReceiverService::class.java.name)
                if (alviVanWindowIsOpen) {
                    return
                }
            }
            // Only one wake-up can be pending, so repeated foreground changes within the 100 ms
            // delay cause a single activity start.
            if (timeoutHandler != null && timeoutHandler!!.hasMessages(TIME_WAKE_UP_ACTIVITY)) {
                LogUtil.d(TAG, "repeat wake up activity, ignore this msg")
            } else {
                timeoutHandler?.sendEmptyMessageDelayed(TIME_WAKE_UP_ACTIVITY, 100)
            }
        }
    }

    override fun onBack() {
        LogUtil.d(TAG, "chat call application is onBack")
    }

    /**
     * Delivered on the main thread because a toast has to be shown from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyShowToast(showToastNotify: ShowToastNotify?) {
        if (showToastNotify?.message != null) {
            ToastUtil.showCenterToast(showToastNotify.message)
        }
    }

    /**
     * Uses the default EventBus thread mode, so it runs on whichever thread posted the notice.
     */
    @Subscribe
    fun observerEventNotify(notifyBeanBus: NotifyBeanBus<*>?) {
        if (notifyBeanBus == null || TextUtils.isEmpty(notifyBeanBus.event)) {
            return
        }
        when (notifyBeanBus.event) {
            "wss.connect.success" -> {
                LogUtil.d(TAG, "observerEventNotify wss.connect.success")
                webSocketClient?.requestInitData()
            }
            "chat.call.over" -> {
                val data = notifyBeanBus.data
                LogUtil.d(
                    TAG,
                    "observerEventNotify CHAT_CALL_OVER || MEETING_CLOSE , reason = " + (data as? IdName)
                )
                ChatCallStatusViewModel.postCallState(CallState.IDLE)
            }
            "meeting.close", "wss.connect.error", "meeting.user.leave" -> {
                LogUtil.d(
                    TAG,
                    "observerEventNotify " + notifyBeanBus.event + ", leave reason = " + notifyBeanBus.data
                )
                ChatCallStatusViewModel.postCallState(CallState.IDLE)
            }
        }
    }

    /**
     * Acts only on the "ws.connect.timeout" reason; empty and other reasons are ignored. An
     * unknown state counts as PRE_CALLING, so only a drop during CALL_CONNECTED is reported as
     * Interrupt. Every other state is reported as Connect_Interrupt. The scene code goes to
     * closeCallWithCode only for single chats. The toast and IDLE follow in both cases.
     */
    private fun onSocketFailure(code: Int, reason: String?) {
        LogUtil.d(TAG, "onSocketFailure() called with: reason = [$reason]")
        if (TextUtils.isEmpty(reason)) {
            return
        }
        if ("ws.connect.timeout" == reason) {
            LogUtil.d(TAG, "chatCall disConnected code $code, reason $reason")

            val callState = ChatCallStatusViewModel.getCallState() ?: CallState.PRE_CALLING
            val chatCloseScene: Constant.ChatCallCloseScene = if (callState === CallState.CALL_CONNECTED) {
                Constant.ChatCallCloseScene.Interrupt
            } else {
                Constant.ChatCallCloseScene.Connect_Interrupt
            }
            val callParams: StartChatCallHelper.CallParams? = getCallParams()
            if (callParams != null && callParams.isSingleChat()) {
                closeCallWithCode(chatCloseScene.code)
            } else {
                LogUtil.d(TAG, "group chatCall connect timeOut close to post idle")
            }
            ToastUtil.showCenterToast(R.string.meetingsdk_connected_exception_quit_tip)
            ChatCallStatusViewModel.postCallState(CallState.IDLE)
        }
    }

    /**
     * The timeout, failure and close events are all passed on with their close code and fail
     * reason, and events without data are dropped. Whether anything happens is then decided by the
     * reason inside onSocketFailure.
     */
    private fun observeSocketEvent(bus: SocketEventBus?) {
        if (bus != null && bus.event != null) {
            when (bus.event) {
                "ws.connect.timeout",
                "base_socket_fail",
                "base_socket_close" -> {
                    val notifyBean = bus.data
                    if (notifyBean != null) {
                        onSocketFailure(notifyBean.closeCode, notifyBean.failReason)
                    }
                }
                "base_socket_open" -> {
                    LogUtil.d(TAG, "socket is opened")
                }
            }
        }
    }

    /**
     * At most one timeout is pending at a time, because each branch clears the whole queue before
     * scheduling. That clearing also drops a pending TIME_WAKE_UP_ACTIVITY. PRE_CALLING fires
     * after 30 s and CALLING after 60 s. CALL_CONNECTING (30 s) only touches the timer for single
     * chats. CALL_CONNECTED and IDLE always clear it.
     */
    private fun updateTimeOutMsg(callState: CallState) {
        LogUtil.i(TAG, "updateTimeOutMsg  callState = $callState")
        if (callState === CallState.PRE_CALLING) {
            timeoutHandler?.run {
                removeCallbacksAndMessages(null)
                sendEmptyMessageDelayed(TIME_OUT_SHORT, PERIOD_TIME_OUT_SHORT)
            }
        }

        if (callState === CallState.CALLING) {
            timeoutHandler?.run {
                removeCallbacksAndMessages(null)
                sendEmptyMessageDelayed(TIME_OUT_CALLING, PERIOD_TIME_OUT_CALLING)
            }
        }
        // The params are read again from ChatCallManager on every state change, and missing params
        // count as a group chat. In a group chat, any timer armed by an earlier state therefore
        // stays pending through CALL_CONNECTING.
        val params: StartChatCallHelper.CallParams? =
            getCallParams()
        val isSingleChat = params?.isSingleChat ?: false
        if (isSingleChat) {
            if (callState === CallState.CALL_CONNECTING) {
                timeoutHandler?.run {
                    removeCallbacksAndMessages(null)
                    sendEmptyMessageDelayed(TIME_OUT_CONNECTING, PERIOD_TIME_OUT_CONNECTING)
                }
            }
        }
        if (callState === CallState.CALL_CONNECTED || callState === CallState.IDLE) {
            timeoutHandler?.run { removeCallbacksAndMessages(null) }
        }
    }

    /**
     * Timers, notification and ringer are updated in that order for every state. CALL_CONNECTED
     * also reports status 4 to the join proxy.
     */
    private fun observeCallStatus(data: CallStatusData?) {
        LogUtil.d(TAG, "observerCallStatusLiveData callState = " + data?.callState)
        if (data == null) {
            return
        }
        val callState = data.callState ?: return
        updateTimeOutMsg(callState)
        startForeground(callState)
        updateRingStatus(callState)
        if (callState === CallState.CALL_CONNECTED) {
            enterProxy?.postStatus(4)
        }
    }

    /**
     * Shows or cancels the call notification through notifyManager; it does not call
     * Service.startForeground itself. A result of compareTo >= 0 means the state is declared at or
     * before CALL_CONNECTING in CallState. Any later state cancels the notification. Exceptions
     * are caught and logged so that a notification failure cannot break the state observer.
     */
    private fun startForeground(callState: CallState) {
        try {
            if (this.notifyManager == null) {
                LogUtil.d(TAG, "startForeground notifyManager == null")
                return
            }
            LogUtil.d(TAG, "startForeground callState = [$callState]")
            if (CallState.CALL_CONNECTING.compareTo(callState) >= 0) {
                LogUtil.d(TAG, "startForeground callParams = " + getCallParams())
                // If the params are null, the user list is null or empty, or the first user id is
                // blank, the notification is shown at once with an empty name.
                if (getCallParams() == null || getCallParams()?.users == null) {
                    LogUtil.d(TAG, "startForeground callParams users is null")
                    this.notifyManager?.createAndShowNotification(
                        applicationContext,
                        getCallParams(),
                        callState,
                        ""
                    )

                } else if (getCallParams()?.users!!.isEmpty()) {
                    LogUtil.d(TAG, "startForeground callParams users is empty")
                    this.notifyManager?.createAndShowNotification(
                        applicationContext,
                        getCallParams(),
                        callState,
                        ""
                    )
                } else {
                    if (TextUtils.isEmpty(getCallParams()!!.users!![0].userId)) {
                        LogUtil.d(TAG, "startForeground callParams userId is empty")
                        this.notifyManager?.createAndShowNotification(
                            applicationContext,
                            getCallParams(),
                            callState,
                            ""
                        )
                    } else {
                        LogUtil.d(
                            TAG,
                            "startForeground start request userInfo userId = " + getCallParams()!!.users!![0].userId
                        )
                        // Otherwise the name of the first listed user is looked up, and the
                        // notification is shown only when the lookup answers, whether it succeeds
                        // or fails, and only if the call state has not changed meanwhile.
                        val userInfoManager = CallUserInfoManager(
                            UserInfoCallback(
                                notifyManager!!,
                                this@ChatCallService,
                                callState
                            )
                        )
                        userInfoManager.getUserInfo(getCallParams()!!.users!![0].userId)
                    }
                }
            } else {
                LogUtil.d(TAG, "startForeground real cancel notify")
                this.notifyManager?.cancelNotify()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            LogUtil.e(TAG, "startForeground exception " + ex.message)
        }
    }

    /**
     * Remembers the call state at the time of the request, so that a late answer can tell whether
     * the call has moved on.
     */
    private class UserInfoCallback(
        private val notifyManager: ChatCallNotifyManager,
        private val service: ChatCallService,
        private val callState: CallState
    ) : CallUserInfoCallback {
        override fun onSucceed(user: MeetingUserBean?) {
            LogUtil.d(ChatCallService.TAG, "onUserInfoSuccess user = $user")
            // For example, a lookup started in PRE_CALLING that answers after CALL_CONNECTED was
            // posted shows nothing.
            if (isStale()) return
            notifyManager.createAndShowNotification(
                service.applicationContext,
                getCallParamsOf(service),
                callState,
                user?.name ?: ""
            )
        }

        /**
         * On failure the notification is still shown, with an empty name in place of the user's
         * name.
         */
        override fun onFailed() {
            LogUtil.d(ChatCallService.TAG, "onUserInfoFail")
            if (isStale()) return
            notifyManager.createAndShowNotification(
                service.applicationContext,
                getCallParams(),
                callState,
                ""
            )
        }

        /**
         * The answer is stale when the service has been torn down or the current state differs
         * from the one captured at request time.
         */
        private fun isStale(): Boolean =
            service.notifyManager == null || ChatCallStatusViewModel.getCallState() !== callState

    }

    /**
     * The event bus is unregistered first so that no notice arrives during teardown. Setting
     * notifyManager to null makes any pending user-info answer stale. The handler's messages are
     * cleared and the handler set to null, so later timeout calls do nothing.
     */
    override fun onDestroy() {
        LogUtil.d(TAG, "onDestroy")
        EventBusHelper.getInstance().unregister(this)
        AudioManagerHelper.getInstance().release()
        this.notifyManager?.cancelNotify()
        this.notifyManager = null
        this.webSocketClient?.run {
            LogUtil.d(
                ChatCallWssController.TAG,
                "destroyMeeting() called"
            )
            closeWebSocket()
        }
        this.webSocketClient = null
        this.timeoutHandler?.run { removeCallbacksAndMessages(null) }
        this.timeoutHandler = null
        super.onDestroy()
    }

    /**
     * Logs the service lifecycle's create and destroy events and does nothing else.
     */
    class MyLifecycleObserver : DefaultLifecycleObserver {
        override fun onCreate(owner: LifecycleOwner) {
            LogUtil.i(TAG, "lifeCycle onCreate")
        }

        override fun onDestroy(owner: LifecycleOwner) {
            LogUtil.i(TAG, "lifeCycle OnDestroy")
        }
    }

    /**
     * The interface handed to bound clients. Each update method wraps its payload in a local
     * broadcast with a fixed action and extra key and returns 0. Only receivers inside this app
     * can get these broadcasts.
     */
    class ChatCallBinder(val service: ChatCallService) : Binder(),
        UpdateChatCallCallback {

        /**
         * If the room info carries an access code, it also goes through forwardAccessCode to
         * checkAndStartByAccessCode, which starts the join.
         */
        override fun updateChatCallRoomInfo(meetingInfoForeignBean: MeetingInfoForeignBean?): Int {
            LogUtil.d(
                TAG,
                "updateChatCallRoomInfo() called with: chatCallData = [$meetingInfoForeignBean]"
            )
            LocalBroadcastManager.getInstance(service)
                .sendBroadcast(Intent().apply {
                    putExtra(
                        "MeetingIntentChatCallInfo_key",
                        meetingInfoForeignBean
                    )
                    action = "MeetingIntentChatCallInfo_ACTION"
                })
            meetingInfoForeignBean?.run {
                accessCode?.run { forwardAccessCode(service, this) }
            }

            return 0
        }

        /**
         * The list is placed in a Bundle as a Serializable, so a null list is sent as a null
         * extra.
         */
        override fun updateRemoteUserList(kMeetingCallUsers: ArrayList<KMeetingCallUser>?): Int {
            LogUtil.d(
                TAG,
                "updateRemoteUserList() called with: kMeetingCallUsers = [$kMeetingCallUsers]"
            )
            LocalBroadcastManager.getInstance(service)
                .sendBroadcast(Intent().apply {
                    putExtras(
                        Bundle().apply {
                            putSerializable(
                                "MeetingIntentChatCallUserList_key",
                                kMeetingCallUsers
                            )
                        }
                    )
                    action = "MeetingIntentChatCallUserList_ACTION"
                })
            return 0
        }

        override fun updateLocalUser(kMeetingCallUser: KMeetingCallUser?): Int {
            LogUtil.d(
                TAG,
                "updateLocalUser() called with: kMeetingCallUser = [$kMeetingCallUser]"
            )
            LocalBroadcastManager.getInstance(service)
                .sendBroadcast(Intent().apply {
                    action = "MeetingIntentChatCallLocalUser_ACTION"
                    putExtras(
                        Bundle().apply {
                            putSerializable(
                                "MeetingIntentChatCallLocalUser_key",
                                kMeetingCallUser
                            )
                        }
                    )
                })
            return 0
        }

        /**
         * Returns -1004 when the builder or its call params are missing, -1010 when MeetingSDKApp
         * already reports a meeting, and 0 otherwise. An incoming call with action 1 only installs
         * a fresh command handler. An outgoing call, or any call with action 0, opens
         * ChatCallMainActivity.
         */
        override fun startChatCall(
            context: Context?,
            builder: StartChatCallHelper.Builder?
        ): Int {
            LogUtil.d(TAG, "startChatCall() called with:builder = [$builder]")
            if (builder == null || builder.callParams == null) {
                return -1004
            }
            if (MeetingSDKApp.getInstance().isInMeeting) {
                return -1010
            }
            // A null context falls back to the application context, which is why the activity
            // launch uses FLAG_ACTIVITY_NEW_TASK.
            val startContext = context ?: service.applicationContext
            val action = builder.callParams.action
            val isCallOut = builder.callParams.isOut
            LogUtil.d(TAG, "startChatCall action = $action isCallOut=$isCallOut")
            if (action != 0 && !isCallOut) {
                if (service.callHandler != null) {
                    LogUtil.e(TAG, "startChatCall already in call, destroy old handler")
                    service.callHandler!!.unregister()
                    service.callHandler = null
                }
                service.callHandler = ChatCallCmdHandler()
            } else {
                startChatCallActivity(startContext, builder)
            }
            // The access code is forwarded on both paths, so a join can begin as soon as the call
            // starts.
            builder.callParams?.run { accessCode?.run { forwardAccessCode(service, this) } }
            return 0
        }

        /**
         * The error code is boxed as a Serializable Int inside a Bundle.
         */
        override fun onErrorHandler(meetingErrorCode: Int) {
            LogUtil.d(TAG, "onErrorHandler() called with: errorCode = [$meetingErrorCode]")
            LocalBroadcastManager.getInstance(service)
                .sendBroadcast(Intent().apply {
                    action = "MeetingIntentChatCallErrorCode_ACTION"
                    putExtras(
                        Bundle().apply {
                            putSerializable(
                                "MeetingIntentChatCallErrorCode_key",
                                meetingErrorCode
                            )
                        })
                })
        }

        companion object {

            /**
             * FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity. The
             * builder's params and session fields are passed as extras for the activity to read.
             */
            fun startChatCallActivity(
                context: Context,
                builder: StartChatCallHelper.Builder
            ) {
                LogUtil.d(TAG, "start ChatCall context = " + context.javaClass.simpleName)
                context.startActivity(
                    Intent().apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        setClass(context, ChatCallMainActivity::class.java)
                        putExtra("MeetingIntentChatCallPARAMS_key", builder.callParams)
                        putExtra("INTENT_KEY_WPSSID", builder.wpssid)
                        putExtra("INTENT_KEY_UA", builder.ua)
                        putExtra("INTENT_KEY_CHANNEL", builder.channel)
                        putExtra("INTENT_KEY_WEBURL", "https://meeting.example/meeting/view/homepage")
                        putExtra("INTENT_KEY_FROM", builder.from)
                    }
                )
            }


        }

    }

    /**
     * The access code only gates the join; it is not passed on. The join uses ChatCallManager's
     * params and is skipped when those are null or the proxy does not exist yet.
     */
    private fun checkAndStartByAccessCode(accessCode: String?) {
        LogUtil.d(TAG, "checkAndStartByAccessCode accessCode = $accessCode")
        if (accessCode.isNullOrEmpty()) {
            LogUtil.e(TAG, "accessCode is null or empty, not handle")
            return
        }
        val builder = ChatCallManager.getInstance().callParams
        if (builder != null) {
            LogUtil.i(TAG, "startJoinMeeting accessCode = $accessCode")
            enterProxy?.startJoinMeeting(builder)
        }
    }

    /**
     * The periods are in milliseconds. The message codes are the handler's what values;
     * updateTimeOutMsg schedules the first three and onFront schedules TIME_WAKE_UP_ACTIVITY.
     */
    companion object {
        private const val TAG = "ChatCallService"
        private const val PERIOD_TIME_OUT_SHORT = 30000L
        private const val PERIOD_TIME_OUT_CALLING = 60000L
        private val PERIOD_TIME_OUT_CONNECTING = 30000L
        private const val TIME_OUT_SHORT = 1000
        private const val TIME_OUT_CALLING = 1001
        private const val TIME_OUT_CONNECTING = 1002
        private const val TIME_WAKE_UP_ACTIVITY = 1003

        /**
         * Nothing happens without an access code. Otherwise CALLING is posted first, which arms
         * the 60 s timer, and then the current params go to the socket client before the join. If
         * the client is null, only the state change takes effect.
         */
        fun startConnectAndJoin(
            chatCallService: ChatCallService,
            meetingInfo: CreateMeetingInfo
        ) {
            LogUtil.d(TAG, "startConnectWss")
            val accessCode = meetingInfo.accessCode
            if (accessCode.isNullOrEmpty()) {
                LogUtil.i(TAG, "joinMeeting accessCode is null")
            } else {
                ChatCallStatusViewModel.postCallState(CallState.CALLING)
                chatCallService.webSocketClient?.callParams = getCallParams()
                chatCallService.webSocketClient?.joinMeeting(meetingInfo)
            }
        }

        private fun forwardAccessCode(
            chatCallService: ChatCallService,
            accessCode: String?
        ) {
            chatCallService.checkAndStartByAccessCode(accessCode)
        }

        /**
         * In a single chat the timeout is turned into a close scene and sent through the socket:
         * Call_Timeout for 1001, Connect_Timeout for 1002, Normal otherwise. No state is posted
         * here, so ending the call waits for the socket side. A group chat goes straight to IDLE.
         */
        private fun cancelCall(service: ChatCallService, what: Int) {
            LogUtil.i(TAG, "cancel Reason $what")
            if (what == TIME_OUT_CALLING) {
                getCallParams()
            }
            val callParams = getCallParams()
            val isSingleChat = callParams?.isSingleChat ?: false
            if (isSingleChat){
                val httpCloseScene = if (what == TIME_OUT_CALLING) {
                    Constant.ChatCallCloseScene.Call_Timeout
                } else if (what == TIME_OUT_CONNECTING) {
                    Constant.ChatCallCloseScene.Connect_Timeout
                } else {
                    Constant.ChatCallCloseScene.Normal
                }
                service.webSocketClient?.cancelCallReason(httpCloseScene)
            } else {
                LogUtil.i(TAG, "group chat cancel Reason $what to post idle")
                ChatCallStatusViewModel.postCallState(CallState.IDLE)
            }
        }

        /**
         * A call counts as incoming when inOrOut is 0; missing params count as outgoing.
         * PRE_CALLING starts the matching ringer. CALL_CONNECTING mutes and silences it,
         * CALL_CONNECTED stops it, and IDLE unmutes and releases the helper. Any other state
         * leaves the audio as it is.
         */
        private fun updateRingStatus(callState: CallState?) {
            LogUtil.d(TAG, "updateRingStatus callState = $callState")
            val callParams = getCallParams()
            val isInCall =
                if (callParams != null) callParams.inOrOut == 0 else false
            val audioManagerHelper = AudioManagerHelper.getInstance()
            LogUtil.d(
                TAG,
                "updateRingStatus callState = $callState , isInCall $isInCall"
            )
            when (callState) {
                CallState.PRE_CALLING -> {
                    if (isInCall) {
                        audioManagerHelper.execute(
                            AudioManagerCommand.StartIncomingRinger(
                                true,
                                AudioConstantUtil.getRingingUri()
                            )
                        )
                    } else {
                        audioManagerHelper.execute(AudioManagerCommand.StartOutgoingRinger())
                    }
                }
                CallState.CALL_CONNECTING -> {
                    audioManagerHelper.setMuted(true)
                    if (isInCall) {
                        audioManagerHelper.execute(AudioManagerCommand.SilenceIncomingRinger())
                    } else {
                        audioManagerHelper.execute(AudioManagerCommand.SilenceOutgoingRinger())
                    }
                }
                CallState.CALL_CONNECTED -> {
                    audioManagerHelper.execute(
                        AudioManagerCommand.Stop(true)
                    )
                }
                CallState.IDLE -> {
                    audioManagerHelper.setMuted(false)
                    audioManagerHelper.release()
                }
                else -> {
                }
            }
        }

        /**
         * Reads the shared ChatCallManager params on every call, so each caller sees the latest
         * params.
         */
        fun getCallParams() = ChatCallManager.getInstance().callParams

        /**
         * Reports status 1 to the join proxy whenever the meeting info carries data.
         */
        private fun observeMeetingInfo(service: ChatCallService, bus: MeetingInfoBus?) {
            LogUtil.d(TAG, "observeMeetingInfo meetingInfoBus = $bus")
            val meetingInfo = bus?.data ?: return
            service.enterProxy?.postStatus(1)
        }

        /**
         * Reports status 2 to the join proxy whenever the combined user list carries data.
         */
        private fun observeCombUserList(service: ChatCallService, bus: MeetingUserListBus?) {
            LogUtil.d(TAG, "observeCombUserList usersListBus = $bus")
            val usersList = bus?.data ?: return
            service.enterProxy?.postStatus(2)
        }


        /**
         * Returns the same shared params as getCallParams.
         */
        private fun getCallParamsOf(service: ChatCallService): StartChatCallHelper.CallParams? {
            return getCallParams()
        }

        /**
         * Starts the call activity only while this service's lifecycle is at least STARTED and the
         * chat call activity is not already resumed. It uses the application from AppUtil and
         * skips the start when that is null.
         */
        private fun wakeUpActivity(service: ChatCallService) {
            val thisRef = service
            LogUtil.d(TAG, "wakeUpActivity()")
            if (thisRef.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) && !OnFrontUtil.getInstance().isChatCallActivityResumed) {
                val app = AppUtil.getApp()
                app?.startActivity(
                    CallNotificationBuilder.createChatCallIntent(
                        app,
                        "wake.up.chat.call.action"
                    )
                )
            }
        }
    }
}
