/*
 * Keeps one shared manager that starts a chat call by binding ChatCallService, forwards later
 * room, local-user and remote-user updates to the bound binder, and hands an accepted call over to
 * a meeting. startChatCall runs a chain of guards, stores the builder and params, starts observing
 * ChatCallStatusViewModel and then binds; the connection callback passes the stored builder to the
 * binder's startChatCall. serviceBound, the fragment reference and the stored params decide
 * whether a call counts as running, which gates the update methods and sends a second incoming
 * call to enqueueNewCall. clearState is reached on IDLE status, on onErrorHandler, or by direct
 * call; it unbinds and drops every held reference. startChatCall, the update methods,
 * onErrorHandler, clearState and acceptGotoMeeting synchronize on the instance.
 */
package cn.norvavio.yun.meetingsdk.chatcall.manager

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import chatcall.ChatCallStatusViewModel
import cn.norvavio.yun.meeting.common.CommonApp
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean
import cn.norvavio.yun.meeting.common.constant.KMeetingConstant
import cn.norvavio.yun.meetingbase.MeetingHandler
import cn.norvavio.yun.meetingbase.bean.brimezo.BrimeZoUserStatus
import cn.norvavio.yun.meetingbase.bean.brimezo.ThirdVoiceCallConfig
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.KMeeting
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.chatcall.CallState
import cn.norvavio.yun.meetingsdk.bean.chatcall.CallStatusData
import cn.norvavio.yun.meetingsdk.bean.chatcall.KMeetingCallUser
import cn.norvavio.yun.meetingsdk.bean.chatcall.NewCallInBean
import cn.norvavio.yun.meetingsdk.bean.foreign.MeetingInfoForeignBean
import cn.norvavio.yun.meetingsdk.chatcall.service.ChatCallService
import cn.norvavio.yun.meetingsdk.chatcall.util.ParamsUtil
import cn.norvavio.yun.meetingsdk.chatcall.util.SystemUtil
import cn.norvavio.yun.meetingsdk.kit.StartChatCallHelper
import cn.norvavio.yun.meetingsdk.kit.UpdateChatCallCallback
import cn.norvavio.yun.meetingsdk.brimeZoKit.viewmodel.BrimeZoViewModel
import cn.norvavio.yun.meetingsdk.ui.activity.manager.MeetingCallBackManager
import cn.norvavio.yun.meetingsdk.ui.activity.manager.WebMeetingWrapManager
import cn.norvavio.yun.meetingsdk.web.ChatCallCallBack
import cn.norvavio.yun.meetingsdk.web.IMeetingCallback
import cn.norvavio.yun.meetingbase.event.EventBusHelper
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.HashMap

class ChatCallManager : UpdateChatCallCallback {
    /**
     * Held weakly so the manager does not keep a caller's Context alive; onServiceConnected falls
     * back to the application when it has been collected.
     */
    private var contextRef: WeakReference<Context>? = null
    private var meetingCallback: IMeetingCallback? = null
    var fragmentRef: WeakReference<Fragment>? = null
    @JvmField
    var chatService: ChatCallService.ChatCallBinder? = null
    /**
     * Assigned in startChatCall and edited in place by the update methods, so it always reflects
     * the latest values pushed by the host.
     */
    var callParams: StartChatCallHelper.CallParams? = null
        private set
    /**
     * Read by onServiceConnected after binding, which is why startChatCall stores it before
     * calling bindChatCallService2.
     */
    private var callBuilder: StartChatCallHelper.Builder? = null
    fun getCallBuilder(): StartChatCallHelper.Builder? = callBuilder
    @JvmField
    var chatCallCallback: ChatCallCallBack? = null
    /**
     * Wall-clock time of the last startChatCall that passed the fast-click check; used for the 300
     * ms window.
     */
    private var lastCallTime = 0L
    /**
     * Filled at most once per call by refreshRemoteUserInfo and reset to null by startChatCall,
     * then passed to the meeting in acceptGotoMeeting.
     */
    private var thirdVoiceCallConfig: ThirdVoiceCallConfig? = null
    /**
     * bindService成功后为true 解绑service的时候置false
     */
    @Volatile
    private var serviceBound = false

    companion object {
        private const val TAG = "ChatCallManager"

        /**
         * Exposed under the JVM getter name peekInstance, which returns null instead of creating;
         * the setter lets the instance be replaced or dropped.
         */
        private var sInstance: ChatCallManager? = null

        /** The shared instance, or null before getInstance() made it. */
        var instance: ChatCallManager?
            @JvmName("peekInstance") get() = sInstance
            set(value) {
                sInstance = value
            }

        @JvmStatic
        @Synchronized
        fun getInstance(): ChatCallManager {
            // Lazy creation under the class lock, so concurrent first callers get the same
            // instance.
            if (sInstance == null) {
                sInstance = ChatCallManager()
            }
            return requireNotNull(sInstance)
        }

        @JvmStatic
        fun initMeetingSdk(builder: StartChatCallHelper.Builder?) {
            LogUtil.d(TAG, "initMeetingSdk()")
            // Only non-null builder fields are copied, so a null wpssid, channel or ua leaves the
            // value already held by MeetingSDKApp unchanged.
            builder?.wpssid?.let {
                LogUtil.d(TAG, "wpsSid length = ${it.length}")
                MeetingSDKApp.getInstance().wpsSid = it
            }
            builder?.channel?.let {
                MeetingSDKApp.getInstance().channel = it
            }
            builder?.ua?.let {
                LogUtil.d(TAG, "meetingUA = $it")
                MeetingSDKApp.getInstance().meetingUA = it
            }
        }

    }

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder?) {
            LogUtil.d(TAG, "onServiceConnected")
            try {
                // Registered before the type check so that a dying service process reaches
                // binderDied, which nulls chatService.
                service?.linkToDeath(mDeathRecipient, 0)
                if (service is ChatCallService.ChatCallBinder) {
                    chatService = service
                    LogUtil.d(TAG, "onServiceConnected | real server startChatCall")
                    // Uses the stored builder from startChatCall; if that was cleared meanwhile,
                    // the binder receives null.
                    val context = contextRef?.get() ?: AppUtil.getApp()
                    chatService?.startChatCall(context, callBuilder)
                    // Done here as well as in updateRemoteUserList so the remote user's name and
                    // icon start loading as soon as the call begins.
                    refreshRemoteUserInfo()
                }

            } catch (e: RemoteException) {
                e.printStackTrace()
                LogUtil.e(TAG, Log.getStackTraceString(e))
            }
        }

        override fun onServiceDisconnected(name: ComponentName) {
            LogUtil.e(TAG, "onServiceDisconnected() name " + name.shortClassName)
            chatService = null
        }
    }

    private val mDeathRecipient: IBinder.DeathRecipient = object : IBinder.DeathRecipient {
        override fun binderDied() {
            LogUtil.e(TAG, "mDeathRecipient binderDied()")
            // The stored binder is the same object that was linked above, so it is unlinked before
            // being dropped.
            chatService?.unlinkToDeath(this, 0)
            chatService = null
        }
    }

    fun setMeetingCallback(callback: IMeetingCallback?) {
        LogUtil.d(TAG, "setMeetingCallback | params is null " + (callback == null))
        meetingCallback = callback
    }

    fun getMeetingCallback(): IMeetingCallback? {
        return meetingCallback
    }

    @Synchronized
    override fun updateChatCallRoomInfo(chatCallData: MeetingInfoForeignBean?): Int {
        LogUtil.d(TAG, "updateChatCallRoomInfo() chatCallData = $chatCallData")
        // Check order gives the codes their priority: missing data returns -1004 even when no call
        // is running; only then does a missing call return -1012.
        if (callParams == null || chatCallData == null) {
            return -1004
        }
        if (isInChatCalling().not()) {
            LogUtil.d(TAG, KMeetingConstant.CodeMsg.ERROR_MSG_NOT_IN_CHAT_CALL_PAGE())
            return -1012
        }
        // Local params are updated before forwarding, so they keep the new values even when the
        // binder is absent and -1 is returned.
        callParams?.accessCode = chatCallData.accessCode
        callParams?.meetingUrl = chatCallData.link?.linkUrl
        return try {
            chatService?.let {
                it.updateChatCallRoomInfo(chatCallData)
                0
            } ?: -1
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.e(TAG, "updateChatCallRoomInfo error : ${e.message}")
            -1
        }
    }

    @Synchronized
    override fun updateLocalUser(localUser: KMeetingCallUser?): Int {
        // Unlike the other update methods, a null localUser passes through and clears the stored
        // local user.
        if (callParams == null) {
            return -1004
        }
        if (isInChatCalling().not()) {
            LogUtil.d(TAG, KMeetingConstant.CodeMsg.ERROR_MSG_NOT_IN_CHAT_CALL_PAGE())
            return -1012
        }
        callParams?.localUser = localUser
        return try {
            chatService?.let {
                it.updateLocalUser(localUser)
                0
            } ?: -1
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.e(TAG, "updateLocalUser error : ${e.message}")
            -1
        }

    }

    @Synchronized
    override fun updateRemoteUserList(users: ArrayList<KMeetingCallUser>?): Int {
        if (callParams == null || users == null) {
            return -1004
        }
        if (isInChatCalling().not()) {
            LogUtil.d(TAG, KMeetingConstant.CodeMsg.ERROR_MSG_NOT_IN_CHAT_CALL_PAGE())
            return -1012
        }
        callParams?.users = users
        return try {
            // Runs before the binder update, but the config is only built while
            // thirdVoiceCallConfig is null, so a changed list does not replace a name already
            // fetched in this call.
            refreshRemoteUserInfo()
            chatService?.let {
                it.updateRemoteUserList(users)
                0
            } ?: -1
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.e(TAG, "updateRemoteUserList error : ${e.message}")
            -1
        }

    }

    /**
     * 获取远端的用户信息
     */
    fun refreshRemoteUserInfo() {
        val users = callParams?.users
        if (callParams == null || users == null) {
            LogUtil.d(TAG, "getRemoteUserInfo users is null")
            return
        }

        if (users.isEmpty()) {
            LogUtil.d(TAG, "getRemoteUserInfo users is empty")
            return
        }

        // Only the first user is looked up; with users [A, B], only A's name and picture end up in
        // the config.
        val remoteUser = users[0]
        LogUtil.d(TAG, "getRemoteUserInfo remoteUser = $remoteUser")
        val callUserInfoManager = CallUserInfoManager(object : CallUserInfoCallback {
            override fun onSucceed(user: MeetingUserBean?) {
                LogUtil.d(TAG, "getRemoteUserInfo onUserInfoSuccess user = $user")
                user?.let {
                    // Guards against a second lookup overwriting the first result; startChatCall
                    // resets the field so each new call gets one fresh lookup.
                    if (thirdVoiceCallConfig == null) {
                        thirdVoiceCallConfig = ThirdVoiceCallConfig()
                        thirdVoiceCallConfig?.remoteUserName = user.name
                        thirdVoiceCallConfig?.remoteUserIcon = user.pictureUrl
                    }

                }
            }

            override fun onFailed() {
                LogUtil.d(TAG, "getRemoteUserInfo onUserInfoFail");
            }
        })
        callUserInfoManager.getUserInfo(remoteUser.userId)
    }

    fun isInChatCalling(): Boolean {
        LogUtil.d(TAG, "getInChatCallIng | isBindService=$serviceBound")
        //1、判断是否bind service
        if (serviceBound) {
            LogUtil.d(TAG, "getInChatCallIng | isBindService return true")
            return true
        }
        //2、判断fragment 是否在运行
        val isActivityRunning =
            fragmentRef?.get()?.isAdded == true && fragmentRef?.get()?.isDetached == false
        if (isActivityRunning) {
            LogUtil.d(TAG, "getInChatCallIng | ChatCallFragment is activity return true")
            return true
        }
        //3、判断下 livedata 是否有数据 没有直接返回
        if (ChatCallStatusViewModel.getCallStatusData() == null) {
            LogUtil.d(TAG, "getInChatCallIng | CallStatus is null return false")
            return false
        }
        LogUtil.d(TAG, "getInChatCallIng | final return false")
        return false

    }



    fun initAndObserveStatus(params: StartChatCallHelper.CallParams) {
        LogUtil.d(TAG, "initAndObserveChatCallStatus : $params")
        // Seeds the view model with direction, call type and users before observing, so the first
        // status an observer sees is this call's.
        ChatCallStatusViewModel.onCreate(null)
        ChatCallStatusViewModel.postCallStatusData(
            CallStatusData(
                params.inOrOut,
                params.chatCallType,
                params.users
            )
        )
        // observeForever has no lifecycle owner; the observer stays registered until the view
        // model drops it.
        ChatCallStatusViewModel.observeForever(Observer { it: CallStatusData? ->
            it?.callState?.let { state ->
                LogUtil.d(
                    TAG,
                    "ChatCallStatusViewModel observerCallStatusLiveData state = $state"
                )
                // Every non-null state is forwarded to the host callback before the IDLE check.
                chatCallCallback?.statusChanged(state)
                if (state == CallState.IDLE) {

                    // Posted rather than run inline so clearState, which tears down the view
                    // model, does not run from inside its own observer callback.
                    MeetingHandler.postTask {
                        clearState()
                    }
                }
            }

        })
    }

    fun invokeCallBackAction(action: Int) {
        LogUtil.d(TAG, "callBackAction action=$action")
        try {
            // Host callback failures are logged and swallowed so they cannot escape into the
            // caller.
            chatCallCallback?.callBackAction(action)
        } catch (e: Exception) {
            LogUtil.e(TAG, "callBackAction error: ${e.message}")
        }
    }

    @Synchronized
    override fun onErrorHandler(errorCode: Int) {
        // Only logged; the error is still forwarded and the state cleared even when no call is
        // running.
        if (isInChatCalling().not()) {
            LogUtil.d(TAG, KMeetingConstant.CodeMsg.ERROR_MSG_NOT_IN_CHAT_CALL_PAGE())
        }
        try {
            chatService?.onErrorHandler(errorCode)
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.e(TAG, "onErrorHandler error : ${e.message}")
        }
        // Runs even when the forward throws, so any reported error ends the call locally.
        clearState()
    }

    @Synchronized
    fun clearState() {
        LogUtil.i(TAG, "clear()")
        // Unbinding comes first, while serviceConnection is still the registered connection; the
        // references are dropped afterwards.
        unbindChatCallService2()
        ChatCallStatusViewModel.onDestroy()
        meetingCallback = null
        chatCallCallback = null
        fragmentRef?.clear()
        fragmentRef = null
        callBuilder = null
        callParams = null
        contextRef?.clear()
        contextRef = null
    }

    fun postFragmentDestroy() {
        // Posted to MeetingHandler so the running-service check and unbind happen after the
        // fragment teardown has returned.
        MeetingHandler.postTask {
            LogUtil.d(
                TAG,
                "notifyChatCallFragmentDestroy isChatServiceRunning = " +
                        SystemUtil.isServiceRunning(ChatCallService::class.java.name)
            )
            if (SystemUtil.isServiceRunning(ChatCallService::class.java.name)) {
                LogUtil.i(TAG, "fragment destroy and chatService is running, need to destroy service")
                unbindChatCallService2()
            }
        }

    }

    fun getMeetingUrl(): String {
        // A null accessCode is rendered as the text null by string templates; acceptGotoMeeting
        // only calls this after checking accessCode is non-null.
        return "https://meeting.example/office/meeting/${callParams?.accessCode}"
    }

    /**
     * Returns 0 when a NewCallInBean is posted for the host to queue, otherwise the errorCode
     * passed in by startChatCall.
     */
    fun enqueueNewCall(builder: StartChatCallHelper.Builder, errorCode: Int): Int {
        // All three must hold: a meeting single chat, a non-empty access code and at least one
        // user; a null user list maps to -1 and fails the size check.
        if (builder.callParams?.isMeetingSingleChat == true && TextUtils.isEmpty(builder.callParams?.accessCode).not() && (builder.callParams?.users?.size?:-1) > 0) {
            val curAc = callParams?.accessCode
            val newAc = builder.callParams?.accessCode
            LogUtil.d(TAG, "inCallOrInMeetingHandle | curAc = $curAc newAc = $newAc")
            // Example: current "A", new "B", and no web meeting wrapper for "B" leads to posting
            // and returning 0; new "A" equal to current "A" skips to returning errorCode.
            if (curAc != newAc) {
                //判断WebMeetingWrap当前是否为同一会议
                val isSameMeeting= WebMeetingWrapManager.getInstance().webMeetingWrap?.isSameMeeting(newAc)
                    ?:false
                if(!isSameMeeting){
                    LogUtil.w(TAG, "notify call queue success")
                    EventBusHelper.getDefault().post(NewCallInBean(true, builder.callParams))
                    return 0
                }
            }
            LogUtil.w(TAG, "notify call queue failed，but same accessCode call is doing")
            return errorCode
        }
        LogUtil.w(TAG, "notify call queue failed，but callParams info not enough, don't handle")
        return errorCode
    }

    @Synchronized
    override fun startChatCall(context: Context?, builder: StartChatCallHelper.Builder?): Int {
        LogUtil.d(
            TAG,
            "startChatCall | meetingState = ${MeetingSDKApp.getInstance().meetingState} " +
                    "waitRoomAccessCode = ${MeetingSDKApp.getInstance().waitAccessCode} isShareCastIng = ${MeetingSDKApp.getInstance().isShareCastIng}"
        )
        //1、入会原子过程中，不允许再次进入，此时不需要入队
        if (MeetingSDKApp.getInstance().meetingState == MeetingSDKApp.MeetingState.ENTER_ING) {
            LogUtil.e(TAG, "error: enter ing")
            return -1009
        }
        //2、不允许连续快速进入
        val curTime = System.currentTimeMillis()
        // Example: calls at 1000 and 1250 ms give 250 < 300, so the second returns -1011 without
        // moving lastCallTime; a call at 1310 passes.
        if ((curTime - lastCallTime) < 300) {
            LogUtil.e(TAG, "error: isFastClick")
            return -1011
        }
        // Stored before the later guards, so a call rejected afterwards, for example with -1004,
        // still starts a new 300 ms window.
        lastCallTime = curTime
        //3、共享播映过程中
        if(MeetingSDKApp.getInstance().isShareCastIng){
            LogUtil.e(TAG, "error: share cast ing")
            return -1013
        }
        //4、参数为null 不处理 不入队
        if (builder == null || builder.callParams == null) {
            LogUtil.e(TAG, "error: callParams is null")
            return -1004
        }
        //5、ua信息为null 直接失败返回不入队
        if (TextUtils.isEmpty(builder.ua)) {
            LogUtil.e(TAG, "error:  ua is null")
            return -1004
        }
        //6、当前入会相同accessCode 不处理 等待结果
        val waitRoomAccessCode = MeetingSDKApp.getInstance().waitAccessCode
        // Only a non-empty waiting code is compared, so an empty or null code never blocks a call
        // here.
        if (waitRoomAccessCode != null && waitRoomAccessCode.isNotEmpty() && builder.callParams.accessCode == waitRoomAccessCode) {
            LogUtil.e(TAG, "error:  cur accessCode is waitAccessCode")
            return -1009
        }
        //7、当前是否正在通话中
        if (isInChatCalling()) {
            LogUtil.w(TAG, "warn: isInChatCalling ｜ send NewCallInBean")
            // A running call does not block outright; a different access code may be queued and
            // return 0.
            return enqueueNewCall(builder, -1009)
        }
        //8、当前是否正在会议中
        if (MeetingSDKApp.getInstance().meetingState == MeetingSDKApp.MeetingState.MEETING_ING) {
            LogUtil.w(TAG, "warn: isInMeeting")
            // Checked before enqueueNewCall, so in this mode an ongoing meeting always rejects
            // with -1009 instead of queuing.
            if (CommonApp.isThird()) {
                LogUtil.w(TAG, "warn: isInMeeting is third")
                //三方会议中不能呼入通话
                return -1009
            }
            LogUtil.w(
                TAG,
                "warn: isInChatCalling ｜ send NewCallInBean cur isMix=${CommonApp.isMix}"
            )
            return enqueueNewCall(builder, -1010)
        }
        //9、腾讯会议等三方会议中 无法进入
        val isRMeet = CommonApp.isRMeet
        val keyboardLiveData = BrimeZoViewModel.getInstance()
            .getUserStatusLiveData()
        val curBrimeZoState = keyboardLiveData?.value
        LogUtil.d(
            TAG,
            "startChatCall | isRMeet = $isRMeet  curBrimeZoState=$curBrimeZoState"
        )
        // Rejects only when both hold: isRMeet is set and the BrimeZo status currently reads
        // USER_JOINED.
        if (isRMeet && curBrimeZoState == BrimeZoUserStatus.USER_JOINED) {
            LogUtil.w(TAG, "startChatCall | warn: isInMeeting is tencent");
            return -1009
        }


        return try {
            // Stored before binding because onServiceConnected reads callBuilder and contextRef
            // when the binder arrives.
            callBuilder = builder
            contextRef = WeakReference(context)
            builder.callParams?.let {
                // Observation starts before callParams is set; both happen before the bind so
                // status and params are ready for the service.
                initAndObserveStatus(it)
                callParams = it
            }
            initMeetingSdk(builder)
            // Cleared so refreshRemoteUserInfo builds a fresh config for this call instead of
            // keeping the previous caller's details.
            thirdVoiceCallConfig = null
            bindChatCallService2()
            // Returned once the bind was requested; the call itself starts later in
            // onServiceConnected.
            0
        } catch (e: Exception) {
            e.printStackTrace()
            LogUtil.e(TAG, "bindChatCallService error : ${e.message}")
            -1
        }
    }

    fun bindChatCallService2() {
        LogUtil.i(TAG, "bindChatCallService() isBindService=$serviceBound")
        // Binding only when not already bound keeps one connection; the flag takes bindService's
        // result, and stays false if there is no application.
        if (serviceBound.not()) {
            AppUtil.getApp()?.run {
                LogUtil.i(TAG, "bindChatCallService() real bind")
                serviceBound = this.bindService(
                    Intent(this, ChatCallService::class.java),
                    serviceConnection,
                    Context.BIND_AUTO_CREATE
                )
            }

        }
    }

    fun unbindChatCallService2() {
        try {
            LogUtil.i(TAG, "unbindChatCallService() isBindService=$serviceBound")
            // A no-op when not bound; an exception from unbindService is logged and swallowed, and
            // the two fields after it are then left as they were.
            if (serviceBound) {
                AppUtil.getApp()?.run {
                    LogUtil.i(TAG, "unbindChatCallService() real unbind")
                    this.unbindService(serviceConnection)
                }
                chatService = null
                serviceBound = false
            }

        } catch (e: Exception) {
            LogUtil.e(TAG, "unbindChatCallService error: ${e.message}")
        }

    }

    /**
     * 接听之后 进入KMeeting 开启会议
     */
    @Synchronized
    fun acceptGotoMeeting(mediaConfig: HashMap<*, *>) {
        LogUtil.d(TAG, "acceptGotoMeeting 呼叫页面入会")
        if (AppUtil.getApp() == null) {
            LogUtil.d(TAG, "acceptGotoMeeting | AppUtil.getApp() is null")
            return
        }
        val params = callParams
        // Example: isSingleChat true with accessCode "X" jumps to the meeting; the same call with
        // a null accessCode does nothing, not even unbinding.
        val isWpsSingleChat = (params?.isSingleChat == true || params?.isMeetingSingleChat == true)
        val isSingleCallJumpMeeting = isWpsSingleChat && params?.accessCode != null
        val singleChatType: Int? = params?.singleChatType
        val thirdConfig = thirdVoiceCallConfig
        LogUtil.d(
            TAG,
            "acceptGotoMeeting | isJumpToMeeting = $isSingleCallJumpMeeting " +
                    "singleChatType=$singleChatType thirdVoiceCallConfig=$thirdConfig"
        )
        if (isSingleCallJumpMeeting) {
            // mediaConfig is cast without checking its key type; ParamsUtil then appends its
            // entries to the meeting address.
            val meetingUrl = ParamsUtil.appendParams(getMeetingUrl(), mediaConfig as HashMap<String, Any?>)
            LogUtil.d(TAG, "KMeeting startMeeting, meetingUrl = $meetingUrl")

            var meetingCallback = this.meetingCallback
            if (meetingCallback == null) {
                // Falls back to the callback registered with MeetingCallBackManager when none was
                // set on this manager.
                meetingCallback = MeetingCallBackManager.getInstance().get()
            }
            LogUtil.d(TAG, "acceptGotoMeeting | meetingCallback is null " + (meetingCallback == null))

            // Everything the delayed task needs is read into locals now, because the unbind below
            // and a later clearState may clear these fields before the task runs.
            val callCallback = this.chatCallCallback
            val wpsSid = MeetingSDKApp.getInstance().wpsSid
            val meetingUA = MeetingSDKApp.getInstance().meetingUA
            val channel = MeetingSDKApp.getInstance().channel
            val finalCallback: IMeetingCallback? = meetingCallback
            // Runs on the UI thread after 500 ms; unbindChatCallService2 below runs right away, so
            // the service is released before the meeting starts.
            ThreadManager.getInstance().runOnUiDelayed({
                KMeeting.getInstance().startHelper
                    .setContext(AppUtil.getApp())
                    .setCallback(finalCallback)
                    .setWebUrl(meetingUrl)
                    .setWpssid(wpsSid)
                    .setUa(meetingUA)
                    .setChannel(channel)
                    .setIsCall(true)
                    .setSingleChatType(params?.singleChatType ?: -1)
                    .setThirdVoiceCallConfig(thirdConfig)
                    .setDebug(false)
                    .startMeeting()
                if (callCallback != null) {
                    try {
                        // The host is told which access code is entering; its exceptions are
                        // logged so they do not stop the task after startMeeting.
                        callCallback.groupChatMeetingEntering(params?.accessCode)
                    } catch (e: Exception) {
                        LogUtil.e(TAG, "groupChatMeetingEntering error: ${e.message}")
                    }
                }
            }, 500)

            unbindChatCallService2()
        }
    }

}
