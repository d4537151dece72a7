/*
 * Drives one-to-one and group voice calls inside the meeting screen. It turns the user's accept,
 * cancel, refuse, hang-up, speaker and microphone clicks into websocket commands or local audio
 * changes, and it turns EventBus notifications and observed user-list updates into call-state
 * changes. Call state lives in ChatCallStatusViewModel: until the state passes CALL_CONNECTING,
 * audio routing goes through the system audio manager and a device-change listener, and after that
 * it goes through the engine's rtc switches. Every membership and rtc signal feeds one delayed
 * check on the main-thread handler, which posts CALL_CONNECTED and then applies the connected
 * audio settings. onCreate registers the EventBus subscriber and device listener, and onDestroy
 * releases them along with the engine reference and any pending check.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin

import android.Manifest
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer

import cn.norvavio.yun.meeting.common.bean.bus.CombUser
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserListBus
import cn.norvavio.yun.meeting.common.bean.bus.NotifyBeanBus
import cn.norvavio.yun.meeting.common.bean.bus.UserUpdateBus
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meetingbase.bean.IdName
import cn.norvavio.yun.meetingbase.common.PermissionTool
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.chatcall.CallState
import cn.norvavio.yun.meetingsdk.chatcall.manager.ChatCallManager
import cn.norvavio.yun.meetingsdk.chatcall.notification.AudioManagerCompat
import cn.norvavio.yun.meetingsdk.chatcall.notification.AudioManagerHelper
import cn.norvavio.yun.meetingsdk.chatcall.util.AudioConstantUtil
import chatcall.ChatCallStatusViewModel
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.ctrl.socket.IMeetingWSSCtrl
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.IMeetingMainView
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MEChatCallPlugin(
    activity: FragmentActivity?,
    engine: IMeetingEngine?,
    view: IMeetingMainView?,
    manager: FragmentManager?,
    callback: IWebMeetingCallback?
) : MeetingEnginePluginBase(activity, engine, view, manager, callback), IMEChatCallPlugin {

    /**
     * Set only by positiveCloseReasonToast when the local user ends the call. Once it is non-null,
     * both toast paths for chat.call.over return early, so the user never sees a second toast for
     * the same close.
     */
    private var closeReason: Int? = null
    /**
     * Captured when chat.call.accept arrives. afterCallConnected falls back to route 1 if no
     * accept event was seen here.
     */
    private var selectedAudioRoute: Int? = null

    /**
     * Bound to the main looper so the delayed check runs on the UI thread. checkRemoteUserStatus
     * clears every message on this handler, so posting other work to it would cancel that work
     * too.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    // Marks the call as connected once both the local user and the first remote user have joined rtc
    private val checkRemoteUserStatusTask = object : Runnable {
        override fun run() {
            // A null state counts as CALLING. Returning once the state is at or past
            // CALL_CONNECTED keeps afterCallConnected from running again when later updates
            // re-trigger the check.
            val callState = ChatCallStatusViewModel.getCallState() ?: CallState.CALLING
            if (callState >= CallState.CALL_CONNECTED) {
                LogUtil.d(TAG, "chat callState $callState ,callState can't rollback")
                return
            }
            val combUserList = DataEngine.dataHelper.getCombUserList()
            // The local user plus at least one other entry must be present.
            if (combUserList.size < 2) {
                LogUtil.d(TAG, "chat call user count is not over 1, not handle")
                return
            }
            val localUser = DataEngine.dataHelper.getLocalUser()
            // The log messages treat rtcState 2 as joined, and the same value is required of the
            // remote user below.
            if (localUser.rtcState != 2) {
                LogUtil.d(TAG, "chat call local user rtc not joined, not handle")
                return
            }
            val remoteUserList: MutableList<CombUser> = ArrayList()
            for (user in combUserList) {
                // Any entry whose uniqueId differs from the local one counts as remote. Only the
                // first of them is examined, so in a group call a single joined peer is enough to
                // connect.
                if (user.uniqueId != meetingData?.localUniqueId) {
                    remoteUserList.add(user)
                }
            }
            // The combined entry is resolved to its MeetingUserBean to read rtcState. A missing
            // bean is treated the same as not joined.
            val remoteUser: MeetingUserBean? =
                if (remoteUserList.size > 0) DataEngine.dataHelper
                    .getUserWithUniqueId(remoteUserList[0].uniqueId) else null
            if (remoteUser == null || remoteUser.rtcState != 2) {
                LogUtil.d(TAG, "chat call remote user rtc not joined, not handle")
                return
            }
            // The state is posted before the audio setup so the guard at the top rejects any check
            // that runs later.
            ChatCallStatusViewModel.postCallState(CallState.CALL_CONNECTED)
            afterCallConnected()
        }
    }

    override fun onCreate() {
        // Resets microphone, speaker and route before the device listener starts reporting the
        // active device.
        initDefaultSwitch()
        listenerSystemDeviceChange()
        EventBus.getDefault().register(this)
    }

    override fun onCreateViewed() {
        super.onCreateViewed()
        observeData()
    }

    override fun onDestroy() {
        super.onDestroy()
        AudioManagerHelper.getInstance().setEventListener(null)
        EventBus.getDefault().unregister(this)
        // With mEngine cleared, any late callback that goes through the ?. chains does nothing.
        // Removing handler messages stops a pending check from firing after teardown.
        mEngine = null
        mHandler.removeCallbacksAndMessages(null)
    }

    private fun listenerSystemDeviceChange() {
        AudioManagerHelper.getInstance()
            .setEventListener(object : AudioManagerHelper.EventListener {
                override fun onAudioDeviceChanged(
                    activeDevice: AudioManagerHelper.AudioDevice,
                    availableDevices: Set<AudioManagerHelper.AudioDevice>
                ) {
                    // An empty device set is ignored and does not change the route.
                    if (availableDevices.isEmpty()) {
                        return
                    }
                    val state = ChatCallStatusViewModel.getCallState() ?: CallState.CALLING
                    // Once the state is past CALL_CONNECTING the listener unregisters itself, so
                    // this path only records devices while the call is still being set up.
                    if (CallState.CALL_CONNECTING < state) {
                        // past connecting, the rtc engine handles devices
                        AudioManagerHelper.getInstance().setEventListener(null)
                        return
                    }
                    LogUtil.d(TAG, "setAudioDevice(): activeDevice = " + activeDevice.name)

                    val viewModel = mEngine?.meetingVM ?: return
                    // The active device is mapped to a route code and stored in meetingVM with
                    // fromType 0, the same value the speaker toggle uses before the call connects.
                    val routeMode = AudioConstantUtil.toAudioRouteType(activeDevice)
                    LogUtil.d(TAG, "setAudioRouteStatus(): audioRouteCode = $routeMode")
                    viewModel.setAudioRouteStatus(routeMode, 0)
                }
            })
    }

    /**
     * This method configuration audio switch default status
     */
    private fun afterCallConnected() {
        ToastUtil.showCenterToast(R.string.meetingsdk_voice_calling)
        // Makes the local user the audio user before the rtc switches below are applied.
        refreshLocalAudioDevices()

        val meetingVM = mEngine?.meetingVM
        // The microphone stays open only if meetingVM.microStatus was 2. A missing view model
        // leaves it closed.
        val microOpen = meetingVM != null && meetingVM.microStatus == 2
        // Example: if the user picked route 3 while ringing, accept stores 3 and
        // switchAudioRouteForLocal(3) keeps it. Without an accept event, route 1 is used.
        val routeMode = selectedAudioRoute ?: 1

        LogUtil.d(TAG, "afterDependTaskDone(): routeMode = $routeMode")
        mEngine?.switchAudioStatusForLocal(true, false)
        mEngine?.switchSpeakerStatusForLocal(true)
        mEngine?.switchMicroPhoneStatusForLocal(microOpen, false)
        mEngine?.switchAudioRouteForLocal(routeMode)

        mEngine?.updateLocalAudioStatus(2, 0)
    }

    /**
     * Handles chat call accept, rtc joined and call over events
     */
    @Subscribe
    fun observerEventNotify(notifyBus: NotifyBeanBus<IdName>?) {
        // A null bus or an empty event name is ignored.
        if (notifyBus == null || TextUtils.isEmpty(notifyBus.event)) {
            return
        }
        when (notifyBus.event) {
            "chat.call.accept" -> {
                LogUtil.d(TAG, "observerEventNotify CHAT_CALL_ACCEPT")
                // Remembers the route in effect at accept time so the rtc setup in
                // afterCallConnected keeps it. Defaults to 1 when no view model is present.
                selectedAudioRoute = mEngine?.meetingVM?.audioRoute ?: 1
                LogUtil.i(TAG, "current selectedAudioRoute = $selectedAudioRoute")
                // From CALL_CONNECTING onward the speaker and microphone click handlers use the
                // rtc path instead of the system one.
                ChatCallStatusViewModel.postCallState(CallState.CALL_CONNECTING)
            }
            "rtc.joined" -> {
                LogUtil.d(TAG, "observerEventNotify RTC_JOINED")
                checkRemoteUserStatus()
            }
            "chat.call.over" -> {
                LogUtil.d(TAG, "observerEventNotify CHAT_CALL_OVER || MEETING_CLOSE")
                // The id in data selects the single-call toast. A null payload falls through to id
                // 0.
                val reasonState = notifyBus.data
                receivedMeetingCloseToToast(reasonState)
                // Leaves the meeting after the toast decision, whichever reason arrived.
                mEngine?.exitMeeting()
            }
            else -> {
            }
        }
    }

    /**
     * Checks the remote user's rtc state after a short delay
     */
    private fun checkRemoteUserStatus() {
        // Acts as a debounce. Example: rtc.joined arrives, then add.user 30 ms later; the first
        // posting is removed and one check runs 100 ms after the second event.
        mHandler.removeCallbacksAndMessages(null)
        mHandler.postDelayed(checkRemoteUserStatusTask, CHECK_DELAY_TIME)
    }

    private fun observeData() {
        mEngine?.viewLifecycleOwner?.let { owner ->
            DataEngine.dataHelper.observeUserUpdate(owner, Observer<UserUpdateBus> { bus ->
                LogUtil.d(TAG, "chat call observeUserUpdate")
                // Only user update and user add events matter, because either can change a user's
                // rtcState.
                if ("update.user" == bus?.event || "add.user" == bus?.event) {
                    checkRemoteUserStatus()
                }
            })

            DataEngine.dataHelper.observeCombUserList(owner, Observer<MeetingUserListBus?> { bus ->
                LogUtil.d(TAG, "chat call observeCombUserList")
                val count = bus?.data?.size ?: 0
                // A list with a single entry cannot contain a remote peer yet.
                if (count > 1) {
                    checkRemoteUserStatus()
                }
            })

            DataEngine.dataHelper
                .observerMultiDeviceList(owner, Observer<List<MeetingUserBean>> { list ->
                    LogUtil.d(TAG, "chat call observerMultiDeviceList")
                    val count = list?.size ?: 0
                    // A single entry is enough here. The local audio user is refreshed before the
                    // check runs.
                    if (count >= 1) {
                        refreshLocalAudioDevices()
                        checkRemoteUserStatus()
                    }
                })
        }
    }

    /**
     * Makes the local user the audio user if it isn't already
     */
    private fun refreshLocalAudioDevices() {
        val audioUser = mEngine?.meetingVM?.audioUser
        // Without a local user nothing changes. Comparing by userId avoids setting the same audio
        // user again.
        val localUser = mEngine?.meetingData?.localUser ?: return
        if (audioUser?.userId == localUser.userId) {
            return
        }
        mEngine?.meetingVM?.setAudioUser(localUser)
    }

    private fun receivedMeetingCloseToToast(reasonState: IdName?) {
        if (isSingleCallType) {
            toastBySingleChat(reasonState)
        } else {
            toastByGroupChat()
        }
    }

    private fun toastBySingleChat(reasonState: IdName?) {
        // The local user already closed the call and saw a toast from positiveCloseReasonToast.
        if (closeReason != null) {
            LogUtil.d(TAG, "toastBySingleChat | cur is active close no toast")
            return
        }
        // isCall is true when getInOrOutCall returns a non-zero value. The two tables differ only
        // for reason 2, which shows meetingsdk_cancel_call in one and close_scene_cancel in the
        // other. Ids outside 0..6 show no toast.
        val isCall = !isInCall
        LogUtil.d(TAG, "toastBySingleChat | isCall = $isCall  reasonState = ${reasonState?.id}")
        if (isCall) {
            when (reasonState?.id ?: 0) {
                1 -> ToastUtil.showCenterToast(R.string.meetingcommon_close_scene_refuse)
                2 -> ToastUtil.showCenterToast(R.string.meetingsdk_cancel_call)
                3 -> ToastUtil.showCenterToast(R.string.meetingcommon_close_scene_no_answer)
                4 -> ToastUtil.showCenterToast(R.string.meetingcommon_close_scene_connect_timeout)
                5 -> ToastUtil.showCenterToast(R.string.meetingcommon_close_scene_interrupt)
                6 -> ToastUtil.showCenterToast(R.string.meetingcommon_close_scene_connect_interrupt)
                0 -> ToastUtil.showCenterToast(R.string.meetingsdk_call_disconnected)
            }
        } else {
            when (reasonState?.id ?: 0) {
                1 -> ToastUtil.showCenterToast(R.string.meetingcommon_close_scene_refuse)
                2 -> ToastUtil.showCenterToast(R.string.meetingcommon_close_scene_cancel)
                3 -> ToastUtil.showCenterToast(R.string.meetingcommon_close_scene_no_answer)
                4 -> ToastUtil.showCenterToast(R.string.meetingcommon_close_scene_connect_timeout)
                5 -> ToastUtil.showCenterToast(R.string.meetingcommon_close_scene_interrupt)
                6 -> ToastUtil.showCenterToast(R.string.meetingcommon_close_scene_connect_interrupt)
                0 -> ToastUtil.showCenterToast(R.string.meetingsdk_call_disconnected)
            }
        }
    }

    private fun toastByGroupChat() {
        LogUtil.d(TAG, "toastByGroupChat")
        if (closeReason != null) {
            return
        }
        // A group close carries no reason id. Before the call connects, the toast depends only on
        // call direction; after it connects, the call-disconnected text is shown.
        if (callState <= CallState.CALL_CONNECTING) {
            if (isInCall) {
                ToastUtil.showCenterToast(R.string.meetingcommon_close_scene_cancel)
            } else {
                ToastUtil.showCenterToast(R.string.meetingcommon_close_scene_refuse)
            }
        } else {
            ToastUtil.showCenterToast(R.string.meetingsdk_call_disconnected)
        }
    }

    /**
     * Runs under the plugin's monitor. closeReason is stored even when the reason has no toast, so
     * any cancel type, including an unknown one, still silences the later chat.call.over toast.
     */
    @Synchronized
    private fun positiveCloseReasonToast(reason: Int?) {
        Log.i(TAG, "positiveCloseReasonToast Reason $reason")
        closeReason = reason
        // For example, onClickCancel(1004) shows R.string.meetingsdk_cancel_call and then stays silent when
        // chat.call.over arrives.
        val positiveCloseReason = when (reason) {
            POSITIVE_CANCEL_CALL_REASON -> {
                R.string.meetingsdk_cancel_call
            }
            NEGATIVE_DENY_CALL_REASON -> {
                R.string.meetingcommon_close_scene_refuse
            }
            HANGUP_CALL_REASON -> {
                R.string.meetingsdk_call_disconnected
            }
            else -> {
                null
            }
        }
        positiveCloseReason?.let {
            ToastUtil.showCenterToast(it)
        }
    }

    override fun onClickAccept() {
        Log.i(TAG, "onClickAccept()")
        // isFastClick is inherited and drops rapid repeat taps before any command is sent.
        if (isFastClick) {
            return
        }
        // Without record-audio permission the accept is never sent, and the permission dialog is
        // shown instead.
        if (!hasAudioPermission()) {
            LogUtil.e(TAG, "record audio no permission, can't ClickChatCallMicroPhone()")
            showAudioPermissionRefuseDialog()
            return
        }
        mWebSocketCtrlProxy?.acceptCall()
    }

    override fun onClickCancel(cancelType: Int) {
        Log.i(TAG, "cancel Reason $cancelType")
        if (isFastClick) {
            return
        }
        // The reason is recorded before the cancel command is sent, so the chat.call.over event
        // that follows finds closeReason already set.
        positiveCloseReasonToast(cancelType)
        mWebSocketCtrlProxy?.cancelCall()
    }

    override fun onClickRefuse() {
        Log.i(TAG, "onClickRefuse()")
        if (isFastClick) {
            return
        }
        positiveCloseReasonToast(NEGATIVE_DENY_CALL_REASON)
        mWebSocketCtrlProxy?.refuseCall()
    }

    override fun onClickHangup() {
        Log.i(TAG, "onClickHangup()")
        if (isFastClick) {
            return
        }
        positiveCloseReasonToast(HANGUP_CALL_REASON)
        mWebSocketCtrlProxy?.hangUpCall()
    }

    /**
     * Switches between earpiece and loudspeaker; external devices can't be switched
     */
    override fun onClickChatCallSpeaker() {
        val state = ChatCallStatusViewModel.getCallState() ?: CallState.CALLING
        // A missing view model counts as route 1. Example: route 1 becomes 3 with speakerOn true,
        // and route 3 becomes 1 with speakerOn false.
        var routeMode = mEngine?.meetingVM?.audioRoute ?: 1

        when (routeMode) {
            1 -> {
                routeMode = 3
            }
            3 -> {
                routeMode = 1
            }
            else -> {
                // Any other route shows this fixed toast and returns, leaving the route and all
                // speaker flags unchanged.
                ToastUtil.showCenterToast("\u5f53\u524d\u8fde\u63a5\u5916\u63a5\u8bbe\u5907,\u65e0\u6cd5\u5207\u6362\u626c\u58f0\u5668!")
                return
            }
        }
        // On a pad the toggle result is overridden to 3, so the speaker stays on there.
        if (MeetingSDKApp.getInstance().isPad) {
            routeMode = 3
        }
        val speakerOn = routeMode == 3
        // From CALL_CONNECTING onward the rtc engine owns the route. Before that, the route status
        // is written to the view model and the system speakerphone flag is set directly.
        if (state >= CallState.CALL_CONNECTING) {
            // rtc
            LogUtil.d(TAG, "chat call callStatus $state, rtc to handle loudSpeaker\uff0c routeMode $routeMode")
            //set RtcEngine devices route
            mEngine?.switchAudioRouteForLocal(routeMode)
        } else {
            // system
            LogUtil.d(TAG, "chat call callStatus $state, system audioManager to handle loudSpeaker\uff0c routeMode $routeMode")
            mEngine?.meetingVM?.setAudioRouteStatus(routeMode, 0)
            //direct switch the speaker
            AudioManagerCompat.getInstance()?.isSpeakerphoneOn = speakerOn
        }
        // The helper's speaker flag is updated on both paths so it matches the route just chosen.
        AudioManagerHelper.getInstance().isSpeakerOn = speakerOn
    }

    /**
     * whether can switch the mute
     */
    override fun onClickChatCallMicroPhone() {
        if (!hasAudioPermission()) {
            LogUtil.e(TAG, "record audio no permission, can't ClickChatCallMicroPhone()")
            showAudioPermissionRefuseDialog()
            return
        }
        val state = ChatCallStatusViewModel.getCallState() ?: CallState.CALLING
        if (state >= CallState.CALL_CONNECTING) {
            LogUtil.d(TAG, "chat call callStatus $state, rtc to handle microPhone")
            val vm = mEngine?.meetingVM
            if (vm == null) {
                LogUtil.d(TAG, "chat call mEngine?.meetingVM == null, not handle")
                return
            }
            // After connecting, the current isMicOpen value is inverted and sent through the rtc
            // switch.
            val micOpen = !vm.isMicOpen()
            mEngine?.switchMicroPhoneStatusForLocal(micOpen, false)
        } else {
            LogUtil.d(TAG, "chat call callStatus $state, system audioManager to handle microPhone")
            // Before connecting, only the stored status changes: 2 becomes 1, and any other value,
            // including a missing view model, becomes 2.
            val microStatus = if (mEngine?.meetingVM?.microStatus == 2) 1 else 2
            LogUtil.d(TAG, "updateLocalMicPhoneStatus() called with: status = [$microStatus], fromType = [0]")
            DataEngine.dataHelper.setLocalUserMicroPhoneStatus(microStatus, 0)
        }
    }

    override fun audioPermissionGrantedOrRefuse(granted: Boolean?) {
        // A null result carries no decision and is ignored.
        if (granted == null) {
            return
        }
        if (granted) {
            initDefaultSwitch()
        } else {
            LogUtil.e(TAG, "isInCall = $isInCall, has no record_audio permission, quit chat call")
            // Denial ends the call. The refuse path is used when isInCall is true, and cancel with
            // POSITIVE_CANCEL_CALL_REASON otherwise. Each path also records closeReason and shows
            // its toast.
            if (isInCall) {
                onClickRefuse()
            } else {
                onClickCancel(POSITIVE_CANCEL_CALL_REASON)
            }
        }
    }

    /**
     * Looked up again on every access. When any link in the chain is null, the click handlers send
     * nothing.
     */
    private val mWebSocketCtrlProxy: IMeetingWSSCtrl?
        get() = ChatCallManager.getInstance().chatService?.service?.webSocketClient

    /**
     * A null direction counts as 0, which makes isInCall true.
     */
    private val isInCall: Boolean
        get() = (ChatCallStatusViewModel.getInOrOutCall() ?: 0) == 0

    private val isSingleCallType: Boolean
        get() = ChatCallStatusViewModel.isSingleCall()

    private val callState: CallState
        get() = ChatCallStatusViewModel.getCallState() ?: CallState.CALLING

    private fun hasAudioPermission(): Boolean {
        // A missing engine counts as no permission.
        return mEngine?.checkSelfPermission(
            Manifest.permission.RECORD_AUDIO,
            301,
            false) ?: false
    }

    private fun showAudioPermissionRefuseDialog() {
        // The dialog appears only when both the engine and its activity exist. The first runnable
        // opens the permission settings, and the second only logs.
        mEngine?.run {
            activity?.let {
                LogUtil.i(TAG, "showAudioPermissionRefuseDialog()")
                AppUtil.showRefuseDialog(
                    it, it.getString(R.string.meetingsdk_text_6a730b),
                    it.getString(R.string.gnet_meeting_audio_micro_error_info),
                    Runnable { PermissionTool.gotoPermission(it) },
                    Runnable { LogUtil.i(TAG, "cancel goto setting page!") })
            }
        }
    }

    companion object {
        const val TAG = "MEChatCallPlugin"

        /**
         * Delay in milliseconds for the debounced remote-user check.
         */
        const val CHECK_DELAY_TIME: Long = 100

        /**
         * Close reasons 1004 to 1006 are mapped to their toasts in positiveCloseReasonToast.
         */
        const val POSITIVE_CANCEL_CALL_REASON = 1004

        const val NEGATIVE_DENY_CALL_REASON = 1005

        const val HANGUP_CALL_REASON = 1006

        /**
         * Resets the local microphone, speaker and audio route to their defaults
         */
        fun initDefaultSwitch() {
            // Called from onCreate and again when audio permission is granted. It is a companion
            // function, so it resets the shared data-layer state without needing a plugin
            // instance.
            DataEngine.dataHelper.setLocalUserMicroPhoneStatus(2, 0)

            DataEngine.dataHelper.setLocalUserSpeakerState(2, 0)

            DataEngine.dataHelper.setAudioRouteStatus(1, 0)
        }
    }
}
