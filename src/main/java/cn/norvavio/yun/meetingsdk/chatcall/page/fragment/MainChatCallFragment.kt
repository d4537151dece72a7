/*
 * Runs a chat call screen. onCreate reads the arguments, registers this fragment weakly in
 * ChatCallManager, picks an engine plugin type from the call params, then builds a ChatCallEngine
 * and enters the meeting. After that it wires up the view models and the float window.
 * onViewCreated gives the engine a ChatCallViewManager, builds the status tip, runs the engine
 * action and rebroadcasts any pending action. Call state changes are delayed 250 ms and then
 * posted on the event bus. Pausing shows the float window unless an exit has begun, and both exit
 * and destroy drop the manager's fragment reference.
 */
package cn.norvavio.yun.meetingsdk.chatcall.page.fragment

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import app.alvivan.MeetingEventReceiver
import app.alvivan.AlviVanController
import app.meeting.entry.NotifyPermissionManager
import chatcall.ChatCallNotificationReceiver
import chatcall.ChatCallStatusViewModel

import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.common.base.dialog.manager.MeetingWindowManager
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.KMeeting
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.chatcall.CallState
import cn.norvavio.yun.meetingsdk.bean.chatcall.CallStatusData
import cn.norvavio.yun.meetingsdk.bean.chatcall.ChatCallStatusEvent
import cn.norvavio.yun.meetingsdk.chatcall.engine.ChatCallEngine
import cn.norvavio.yun.meetingsdk.chatcall.manager.ChatCallManager
import cn.norvavio.yun.meetingsdk.chatcall.manager.ChatCallViewManager
import cn.norvavio.yun.meetingsdk.chatcall.page.activity.ChatCallMainActivity
import cn.norvavio.yun.meetingsdk.chatcall.page.base.ChatCallMainBaseFragment
import cn.norvavio.yun.meetingsdk.chatcall.util.BluetoothPermissionUtil
import cn.norvavio.yun.meetingsdk.chatcall.util.SystemUtil
import cn.norvavio.yun.meetingsdk.kit.StartChatCallHelper
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.tool.EnginePluginType
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.childview.ToastStatusTip
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.viewmodel.VPUserViewModel

import java.lang.ref.WeakReference

import cn.norvavio.yun.meetingbase.event.EventBusHelper

/**
 * Implements FloatViewCallback so a tap on the floating window reopens the call through
 * onClickFloatView.
 */
class MainChatCallFragment : ChatCallMainBaseFragment(), AlviVanController.FloatViewCallback {
    private var rootView: View? = null
    private var statusTip: ToastStatusTip? = null
    /**
     * Pending action read from the arguments; onViewCreated broadcasts it once and then sets it to
     * null, so a recreated view does not repeat it.
     */
    private var action: String? = null
    private var engine: ChatCallEngine? = null
    private var callParams: StartChatCallHelper.CallParams? = null
    private var userViewModel: VPUserViewModel? = null
    /**
     * url, sessionId and userAgent come from the "url", "sid" and "ua" arguments and are passed
     * only to engine.enterMeeting.
     */
    private var url: String? = null
    private var sessionId: String? = null
    private var userAgent: String? = null
    /**
     * Set by exitMeeting so that the pause caused by the delayed finish does not show the float
     * window again.
     */
    private var exitingMeeting = false

    companion object {
        private const val TAG = "ChatCallMainFragment"
    }

    /**
     * Falls back to CALLING when the shared view model holds no state yet.
     */
    override fun getCurrentState(): CallState {
        return ChatCallStatusViewModel.getCallState() ?: CallState.CALLING
    }

    override fun getRootView(): View? {
        return rootView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates only once and reuses rootView if the view is recreated while this instance
        // lives; the null parent leaves attaching to the fragment manager.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.meetingsdk_fragment_chat_call_main, null)
        }
        return rootView
    }

    override fun exitMeeting() {
        LogUtil.i(TAG, "exitMeeting()")
        // Failures while dismissing the window are swallowed so the exit still goes ahead.
        try {
            MeetingWindowManager.getInstance()
                .dismissWindow(activity, Manifest.permission.BLUETOOTH)
        } catch (e: Exception) {
        }
        exitingMeeting = true
        // The activity finishes 500 ms later, not at once.
        finishDelayed()
        // The manager is created if it is missing so that its fragment reference can be cleared;
        // registerEngineRef and onDestroy repeat this pattern.
        if (ChatCallManager.instance == null) {
            ChatCallManager.instance = ChatCallManager()
        }
        val manager = requireNotNull(ChatCallManager.instance)
        manager.fragmentRef?.clear()
        manager.fragmentRef = null
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtil.i(TAG, "onDestroy()")
        // Engine data is released first; the engine reference itself is kept.
        engine?.destroyData()
        // Removes the no-op listener that registerEngineRef set.
        setNetConnectChangeListener(null)
        if (ChatCallManager.instance == null) {
            ChatCallManager.instance = ChatCallManager()
        }
        val manager = requireNotNull(ChatCallManager.instance)
        manager.fragmentRef?.clear()
        manager.fragmentRef = null
        // Call state is cleared only on destroy, not in exitMeeting.
        manager.clearState()
        if (statusTip != null) {
            LogUtil.i(TAG, "destroyStatusTip")
            statusTip?.destroy()
        }
        // The floating window points at this fragment, so it is removed along with it.
        AlviVanController.getInstance().removeFloatWin()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogUtil.i(TAG, "onDestroyView()")
    }

    fun finishActivity() {
        activity?.finish()
    }

    override fun onFragmentBackPressed(): Boolean {
        // While resumed, back minimizes the call and returns true to consume the press; otherwise
        // it returns false so default back handling runs.
        return if (isResumed()) {
            onClickMeetingMinimized()
            true
        } else {
            false
        }
    }

    /**
     *
     * Description: 最小化按钮
     */
    override fun onClickMeetingMinimized() {
        // The fragment is registered and the callback told only when the float window was actually
        // shown; otherwise nothing happens.
        if (AlviVanController.getInstance().showFloatWin(activity)) {
            AlviVanController.getInstance().setFragment(this)
            mCallback?.meetingMinimized(null)
        }
    }

    override fun onClickFloatView() {
        try {
            // A null context means the fragment is detached, so the tap is ignored.
            if (context == null) {
                return
            }
            // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK; any
            // failure is swallowed.
            val context2 = requireContext().applicationContext
            val intent = Intent(context2, ChatCallMainActivity::class.java)
            intent.putExtra("MeetingIntentType_key", "NOTIFY_BAR_JUMP")
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context2.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    override fun showNetStatus(type: Int) {
        // statusTip is created in onViewCreated, so net status changes before then are dropped.
        if (statusTip == null) {
            return
        }
        LogUtil.i(TAG, "showNetStatus --> type: $type")
        statusTip?.showNetStatus(type)
    }

    override fun hideNetStatus(type: Int) {
        if (statusTip == null) {
            return
        }
        LogUtil.i(TAG, "hideNetStatus --> type: $type")
        statusTip?.dismissWarnTips(type)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtil.i(TAG, "onCreate() :${System.currentTimeMillis()}")
        // When restored from saved state without RECORD_AUDIO, the activity finishes and engine
        // setup is skipped entirely.
        if (savedInstanceState != null && context != null
            && ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.RECORD_AUDIO
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            Log.d(TAG, "record_audio permission not allow")
            activity?.finish()
            return
        }
        setDefaultInputSoftMethod()
        updateScreenOrientation()
        // A missing Bluetooth permission only shows a dialog; setup continues either way.
        activity?.run {
            if (!BluetoothPermissionUtil.isPermissionGranted(this)) {
                LogUtil.d(TAG, "no blue tooth permission request")
                BluetoothPermissionUtil.showPermissionDialog(this)
            } else {
                LogUtil.d(TAG, "have blue tooth permission")
            }
        }

        // Must run before the type choice and engine construction, which read callParams, url,
        // sessionId and userAgent.
        handleParams()

        registerEngineRef()

        // isSingleChat true gives CHAT_CALL_TYPE even if isGroupChat is also true. Only
        // isGroupChat true gives GROUP_CHAT_CALL_TYPE. Both false, or null callParams, gives
        // MEETING_CHAT_CALL_TYPE.
        val type = if(callParams?.isSingleChat == true){
            EnginePluginType.CHAT_CALL_TYPE
        }else if(callParams?.isGroupChat == true){
            EnginePluginType.GROUP_CHAT_CALL_TYPE
        }else{
            EnginePluginType.MEETING_CHAT_CALL_TYPE
        }
        engine = ChatCallEngine(
            type,
            activity,
            this,
            childFragmentManagerWrap,
            mCallback,
            callParams
        )
        // Runs before initViewModel, whose factory passes this engine into VPUserViewModel.
        engine?.enterMeeting(url, sessionId, userAgent)
        initViewModel()

        try {
            LogUtil.d(TAG, "onCreate | have float function")
            // The float window is shown at creation only with overlay permission; exceptions are
            // printed, not rethrown.
            if (SystemUtil.canDrawOverlays(context)) {
                LogUtil.d(TAG, "onCreate | have float permission start float service")
                AlviVanController.getInstance().showFloatWin(activity)
                AlviVanController.getInstance().setFragment(this)
            } else {
                LogUtil.d(TAG, "onCreate | no have float permission")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val childRoot: View? = rootView
        val manager = ChatCallViewManager(this)
        // The engine gets its view manager before doAction runs below.
        engine?.initView(manager)
        childRoot?.run {
            val flBody: FrameLayout = findViewById(R.id.fl_body_container)
            // The status tip is built on the root view, and net status calls are honoured only
            // after this.
            statusTip = ToastStatusTip(this)
            statusTip?.initViews()
        }
        engine?.doAction()
        // The pending action is broadcast through ChatCallNotificationReceiver, then cleared.
        action?.run {
            ChatCallNotificationReceiver.ChatCallActions.broadcastAction(context, this)
            action = null
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Orientation is re-applied on each configuration change.
        updateScreenOrientation()
    }
    /**
     *
     * Description: 屏幕旋转
     */
    private fun updateScreenOrientation() {
        try {
            // Returns without changes when the app or the activity is unavailable.
            if (AppUtil.getApp() == null) {
                return
            }
            if (AppUtil.isDestroy(activity)) {
                return
            }
            // Pads allow any orientation; phones are forced to portrait.
            if (MeetingSDKApp.getInstance().isPad) { // pad 横竖屏可切换
                mCallback?.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            } else { // phone 竖屏
                mCallback.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun handleParams() {
        // Null arguments leave all fields null. If a read throws, the fields assigned before it
        // keep their values and the rest stay null.
        arguments?.run {
            try {
                action =
                    getString("MeetingIntentChatCall_action_key")
                url = getString("url")
                sessionId = getString("sid")
                userAgent = getString("ua")
                // The call params arrive as a Serializable and are cast back to CallParams.
                callParams = getSerializable("MeetingIntentChatCallPARAMS_key") as StartChatCallHelper.CallParams?
                Log.d(TAG, "handleParams callParams = $callParams , jumpAction = $action")
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e(TAG, e.message ?: "")
            }

        }
    }

    private fun registerEngineRef() {
        // A no-op listener is set here and cleared with null in onDestroy.
        setNetConnectChangeListener { }
        if (ChatCallManager.instance == null) {
            ChatCallManager.instance = ChatCallManager()
        }
        val manager = requireNotNull(ChatCallManager.instance)
        // A weak reference lets the manager reach this fragment without keeping it alive.
        manager.fragmentRef = WeakReference(this)
    }


    /**
     *
     * Description:延时退出会议页面
     */
    private fun finishDelayed() {
        // finishActivity does nothing if the fragment has lost its activity when the delay ends.
        ThreadManager.getInstance()
            .runOnUiDelayed({ finishActivity() }, 500L)
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // The engine sees every permission result; request code 1001 is only logged here.
        engine?.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (1001 == requestCode) {
            try {
                for (p in permissions) {
                    LogUtil.d(TAG, "onRequestPermissionsResult 1001 permission = $p")
                }
                for (grant in grantResults) {
                    LogUtil.d(TAG, "onRequestPermissionsResult 1001 grantResults = $grant")
                }
            } catch (e: Exception) {
            }
        }
    }


    private fun initViewModel() {
        // Created once per fragment; the factory passes the current engine, which is null if this
        // ran before engine construction.
        if (userViewModel == null) {
            userViewModel = ViewModelProvider(this,
                object : ViewModelProvider.Factory {
                    override fun <T : ViewModel> create(modelClass: Class<T>): T {
                        return VPUserViewModel(engine) as T
                    }
                }).get(VPUserViewModel::class.java)
            userViewModel?.addDataObserver(this)
            Log.d(TAG, "VPUserViewModel -> ${userViewModel?.hashCode() ?: 0}")
        }

        // The observer is bound to this fragment's lifecycle, so updates stop after destroy.
        val chatObserver = Observer<CallStatusData> { callStatusData: CallStatusData? ->
            onCallStatusChanged(callStatusData)
        }
        ChatCallStatusViewModel.observeCallStatus(this, chatObserver)
    }

    private fun onCallStatusChanged(callStatusData: CallStatusData?) {
        // Null data or a null state is ignored; otherwise the post happens 250 ms later on the UI
        // thread.
        callStatusData?.callState?.let { callState ->
            ThreadManager.getInstance().runOnUiDelayed(
                { postCallStatus(callState) },
                250 /* timer delay */
            )
        }
    }

    private fun postCallStatus(callState: CallState) {
        // isChatOver is read when the event is posted, not when the state changed; a null engine
        // gives false.
        val chatOver = engine?.isChatOver?:false
        LogUtil.d(TAG, "ChatCallStatusEvent | callState = $callState isChatOver = $chatOver")
        ChatCallStatusEvent(callState).apply { isChatOver = chatOver }.let {
            EventBusHelper.getDefault().post(it)
        }
    }

    override fun onPause() {
        LogUtil.d(TAG, "onPause")
        super.onPause()
        // The float window is requested before any foreground start.
        showFloatWin()
        context?.let { ctx ->
            if (!isDetached) {
                val mChannel = KMeeting.getInstance().getNotificationChannelId()
                if (NotifyPermissionManager.isChannelEnabled(ctx, mChannel)) {
                    engine?.startForeground()
                }
            }
        }
    }

    override fun onResume() {
        LogUtil.d(TAG, "onResume")
        super.onResume()
        LogUtil.d(TAG, "hideFloatWin")
        // A local broadcast asks for the floating window to hide while the call screen is visible.
        val hideIntent = Intent(MeetingEventReceiver.hideAction)
        AppUtil.getApp()?.let {
            LocalBroadcastManager.getInstance(it).sendBroadcast(hideIntent)
        }
        activity?.run {
            val floatWinController = AlviVanController.getInstance()
            // If overlay permission was revoked, the float window is removed outright.
            if (!SystemUtil.canDrawOverlays(this)) {
                LogUtil.d(
                    "AlviVanWinController",
                    "float win draw over lays, has no permission! "
                )
                floatWinController.removeFloatWin()
            }
        }
    }

    private fun showFloatWin() {
        LogUtil.d(TAG, "showFloatWin | isStartExitMeeting = $exitingMeeting")
        // No float window once an exit has begun, since the activity is about to finish.
        if (exitingMeeting) {
            return
        }
        AlviVanController.broadcastShow()
    }

    /**
     * Null until onCreate builds the engine, or if onCreate returned early for missing audio
     * permission.
     */
    override fun getEngine(): IMeetingEngine? {
        return engine
    }
}
