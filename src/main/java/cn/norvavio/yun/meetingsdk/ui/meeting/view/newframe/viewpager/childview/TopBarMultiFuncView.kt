/*
 * A top bar for the meeting screen, run as a fragment, with microphone, speaker and camera
 * buttons, a clock, a battery indicator and a foldable "more" panel. initViews finds the views and
 * builds the menu delegate that owns the buttons. onViewCreated then subscribes to DataEngine
 * streams whose callbacks run updateMicroStatus, updateSpeakerStatus and updateCameraStatus, and
 * those all paint buttons through setBtnStatus. Clicks go through onClick and doMenuAction either
 * to the engine or to route and camera popup windows. Every branch reads the shared
 * mEngine.meetingVM and meetingData, and button alpha is 1 online and 0.5 offline. The EventBus
 * registration made in onCreate is undone in onDestroy.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.childview

import android.Manifest
import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCBeautyOptions
import cn.norvavio.yun.meeting.common.bean.bus.ApplySpeakStatusBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.widget.BatteryView
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.bean.MenuBean
import cn.norvavio.yun.meetingsdk.bean.eventbus.CloseDialog
import cn.norvavio.yun.meetingsdk.bean.eventbus.LocalSpeakerSwitchEvent
import cn.norvavio.yun.meetingsdk.ui.dialog.PopMenuToolBase
import cn.norvavio.yun.meetingsdk.ui.gesture.DragVerticalFrameLayout
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.config.MeetingConfigManager
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.tool.MeetingSpeakApplyTool
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.ShareStatusBarView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.imp.MultiFuncMenuViewDelegate
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.popupwindow.CameraSwitchPopupWindow
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.popupwindow.MicrophoneMuteTipPopupWindow
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.popupwindow.SpeakerRouterPopupWindow
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.footer.viewmodel.MeetingFootViewModel
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil
import cn.norvavio.yun.meetingsdk.util.TimeUtils
import cn.norvavio.yun.meetingsdk.widget.MenuItemView

import cn.norvavio.yun.meetingsdk.ui.meeting.view.top.BatteryStatusReceiver

import java.util.Calendar

import cn.norvavio.yun.meetingbase.event.EventBusHelper

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Besides showing buttons, it implements ShareStatusBarView.ClickCallback so that clicks from its
 * embedded share status bar can be relayed outward to clickCallback.
 */
class TopBarMultiFuncView : TopBarMultiFuncBaseView, ShareStatusBarView.ClickCallback, View.OnClickListener {

    /**
     * Outer listener set through setClickCallback; the four ClickCallback overrides and menu
     * action 231 forward to it, and while it is null those clicks do nothing.
     */
    private var clickCallback: ShareStatusBarView.ClickCallback? = null

    private var rootViewHeight = 0f
    private var ivMoreMenu: ImageView? = null
    private var tvSystemTime: TextView? = null
    private var ivRotate: ImageView? = null
    private var vBattery: BatteryView? = null
    private var tvBatteryNumber: TextView? = null
    /**
     * Besides being the panel root, llRootView works as a tap-outside catcher: it is clickable
     * only while the more panel is open, and onFragmentBackPressed reads that flag.
     */
    private var llRootView: LinearLayout? = null
    private var clContainer: ConstraintLayout? = null
    private var dflContainer: DragVerticalFrameLayout? = null
    private var flContainer: FrameLayout? = null
    private var llRightView: LinearLayout? = null
    private var llCenterView: LinearLayout? = null
    /**
     * A second microphone button outside the delegate's menu; setBtnStatus copies every change for
     * menu id 203 onto it so both stay in sync.
     */
    private var miMicroPhoneView: MenuItemView? = null
    /**
     * Created in onViewCreated only when an engine with a meeting VM exists, and then told to
     * observe the data engine with the view lifecycle.
     */
    private var bottomViewModel: MeetingFootViewModel? = null
    private var flMenuLeft: FrameLayout? = null

    /**
     * Exists only if moreMenuVisible was true and a context was available when initViews ran;
     * otherwise every shareStatusBarView call here is a no-op.
     */
    private var shareStatusBarView: ShareStatusBarView? = null

    // camera 相关
    private var cameraSwitchPopupWindow: CameraSwitchPopupWindow? = null

    // 扬声器路由相关
    private var speakerRouterPopupWindow: SpeakerRouterPopupWindow? = null

    // 麦克风静音 tip
    private var microMuteTipPopWindow: MicrophoneMuteTipPopupWindow? = null

    /**
     * Replaced with a fresh receiver on each onResume, after the previous one has been
     * unregistered.
     */
    private var mBatteryReceiver: BatteryStatusReceiver? = null

    /**
     * Owns the menu item views inside ll_right_view; until initViews assigns it, getMenuItemView
     * returns null and every button update returns early.
     */
    private var bottomViewMenusDelegate: MultiFuncMenuViewDelegate? = null

    /**
     * Read only inside initViews, so it must be set before the view is created; changing it later
     * does not show or hide the panel or the more button.
     */
    var moreMenuVisible = true

    companion object {
        const val TAG = "TopBarMultiFuncView"

        /**
         * Message "what" for clock ticks; sendTimeUpdateMes removes any queued message with this
         * value first, so at most one tick is pending.
         */
        const val TIME_CLOCK = 10011
    }

    /**
     * Main-looper handler that runs the Runnable carried in msg.obj for TIME_CLOCK and ignores
     * other whats; it also carries the delayed mute-tip dismissal, and onDestroy clears both.
     */
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                TIME_CLOCK -> {
                    if (msg.obj is Runnable) {
                        val runnable = msg.obj as Runnable
                        runnable.run()
                    }
                }
            }
        }
    }

    /**
     * Writes the current time into the clock label and queues itself again 60 000 ms later, so
     * ticks are spaced from the previous tick rather than aligned to a minute; once the fragment
     * is no longer added it stops re-queuing.
     */
    private val timeUpdateTask: Runnable = object : Runnable {
        override fun run() {
            if (isAdded) {
                tvSystemTime?.text = TimeUtils.millis2TimeString(Calendar.getInstance().timeInMillis)
                sendTimeUpdateMes(60 * 1000L)
            }
        }
    }

    /**
     * The no-argument form leaves the engine unset, so engine-dependent paths bail out until one
     * is provided.
     */
    constructor()

    /**
     * Stores the engine through setMeetingEngine before any lifecycle callback reads mEngine.
     */
    constructor(mEngine: IMeetingEngine) : this() {
        setMeetingEngine(mEngine)
    }

    override fun getLayoutId(): Int {
        return MeetingSdkResources.layout.meetingsdk_meeting_multi_func_view
    }

    /**
     * Returns null before initViews or when the delegate has no view for the id; every caller
     * tolerates null.
     */
    override fun getMenuItemView(menuId: Int): MenuItemView? {
        return bottomViewMenusDelegate?.getMenuView(menuId)
    }

    /**
     * All generic events are ignored here.
     */
    override fun handleEvent(event: String?, params: Map<String, Any>?) {
    }

    /**
     * Must run before anything looks up menu items, because the delegate built here is the only
     * source for getMenuItemView; moreMenuVisible is applied at this point and only here.
     */
    override fun initViews(rootView: View?) {
        llRootView = rootView?.findViewById(MeetingSdkResources.id.ll_root_view)
        clContainer = rootView?.findViewById(MeetingSdkResources.id.cl_status_bar)
        flContainer = rootView?.findViewById(MeetingSdkResources.id.fl_menu_bar)

        flContainer?.visibility = if (moreMenuVisible) View.VISIBLE else View.GONE

        llRightView = rootView?.findViewById(MeetingSdkResources.id.ll_right_view)
        // The delegate receives this view as its host and the right-side container to populate,
        // and is kept in the field only after its own initViews has run.
        val meetingMultiFuncMenuViewDelegate = MultiFuncMenuViewDelegate(this, MeetingSdkResources.id.ll_right_view)
        meetingMultiFuncMenuViewDelegate.initViews(llRightView)
        bottomViewMenusDelegate = meetingMultiFuncMenuViewDelegate

        flMenuLeft = rootView?.findViewById(MeetingSdkResources.id.ll_menu_left)
        // The share status bar gets the engine and this as its click callback, so its clicks reach
        // onclickChooseShare and the other overrides and from there the outer clickCallback.
        if (moreMenuVisible) {
            context?.let { context ->
                shareStatusBarView = ShareStatusBarView(
                        context, MeetingSdkResources.layout.meetingsdk_meeting_multi_func_sharestatus)
                shareStatusBarView?.let {
                    it.setEngine(mEngine)
                    it.setClickCallback(this)
                    it.addToContainer(flMenuLeft)
                }
            }
        }

        llCenterView = rootView?.findViewById(MeetingSdkResources.id.ll_center_menu)
        dflContainer = rootView?.findViewById(MeetingSdkResources.id.dfl_container)
        dflContainer?.addCaptureViewId(MeetingSdkResources.id.ll_center_menu)

        tvBatteryNumber = rootView?.findViewById(MeetingSdkResources.id.tv_battery_number)
        vBattery = rootView?.findViewById(MeetingSdkResources.id.v_battery)

        tvSystemTime = rootView?.findViewById(MeetingSdkResources.id.tv_time)

        ivMoreMenu = rootView?.findViewById(MeetingSdkResources.id.tv_more_menu)
        ivMoreMenu?.setOnClickListener(this)
        ivMoreMenu?.visibility = if (moreMenuVisible) View.VISIBLE else View.GONE

        miMicroPhoneView = rootView?.findViewById(MeetingSdkResources.id.tv_audio_menu)
        // The default background is cleared here; setBtnStatus later sets the black menu
        // background on every refresh.
        miMicroPhoneView?.setBackground(null)
        miMicroPhoneView?.setOnClickListener(this)

        // Styled with the delegate's default look for id 203, the same id doMenuAction sends to
        // onClickMicPhoneBtn and setBtnStatus mirrors onto this view.
        context?.let {
            miMicroPhoneView?.bind(
                    MultiFuncMenuViewDelegate.getDefaultMenuStyle(
                            203, it))
        }

        ivRotate = rootView?.findViewById(MeetingSdkResources.id.iv_rotate_view)
        ivRotate?.setOnClickListener(this)

        val color = MeetingSdkResources.color.meetingbase_white
        vBattery?.setBatteryColor(
                MeetingSdkResources.color.meetingbase_color_white_alpha90,
                MeetingSdkResources.color.meetingbase_color_white_alpha90,
                color
        )
    }

    /**
     * Central dispatch for menu ids: 205 opens the camera flow, 204 the speaker flow, 203 passes
     * straight to the engine's mic handler, 231 is forwarded to clickCallback, 209 only shows a
     * debug toast, and any other id is ignored.
     */
    @SuppressLint("SwitchIntDef")
    override fun doMenuAction(menuId: Int, itemView: View?) {
        when (menuId) {
            205 -> {
                LogUtil.d(TAG, "click camera")
                clickCameraBtn()
            }
            204 -> {
                LogUtil.d(TAG, "click speaker")
                onclickSpeakerBtn()
            }
            203 -> {
                LogUtil.d(TAG, "click mic")
                mEngine?.onClickMicPhoneBtn()
            }
            231 -> {
                clickCallback?.onclickRotate()
            }
            209 -> {
                showDebugToast("暂时未实现")
            }
            else -> {
                // nothing
            }
        }
    }

    /**
     * The count lands on menu item 209; if the delegate has no such item the call does nothing.
     */
    override fun updateUnReadView(unReadCount: Int) {
        val barShowChat = getMenuItemView(209)
        barShowChat?.setRedNum(unReadCount)
    }

    /**
     * Decides between letting the engine toggle the speaker and offering a route popup. It returns
     * early without an activity, meeting data, engine or local user, and the checks below run in a
     * fixed order.
     */
    private fun onclickSpeakerBtn() {
        val engine = mEngine
        val activity = activity

        if (activity == null || meetingData == null || engine == null || meetingData.localUser == null) {
            return
        }

        // The audio device is local only when the VM's audio user id matches the local user and an
        // audio user object exists; a null id on either side makes the match fail.
        val hasAudioDevice: Boolean =
                TextUtils.equals(
                        engine.meetingVM.audioUserId,
                        meetingData.localUser.userId
                ) && engine.meetingVM.audioUser != null

        // 音频设备不在本地时，直接交给 engine 处理
        if (!hasAudioDevice) {
            engine.onClickSpeakerBtn()
            return
        }

        // With audio not open there is nothing to route, so the engine's own click handler
        // decides.
        if (!isAudioOn()) {
            engine.onClickSpeakerBtn()
            return
        }

        // 扬声器状态为 3 或 4 时不处理
        if (engine.meetingVM.speakerStatus == 4
                || engine.meetingVM.speakerStatus == 3) {
            return
        }

        val audioRoute = engine.meetingVM.audioRoute
        // Routes 0, 2 and 5 are toggled by the engine directly with no popup, and a
        // LocalSpeakerSwitchEvent announces the change.
        if (audioRoute == 0
                || audioRoute == 2
                || audioRoute == 5) {
            engine.onClickSpeakerBtn()
            EventBusHelper.getDefault().post(LocalSpeakerSwitchEvent())
            return
        }

        // This network check only guards opening the popup; every engine path above runs even
        // while offline.
        if (!meetingData.mNetworkConnected) {
            showDebugToast("网络未连接")
            return
        }

        // 显示扬声器路由切换的 popupwindow
        dismissRouteChangePopupWindow()
        // Any older route popup is dismissed just before, so only one is showing and the field
        // always refers to the newest.
        val popupWindow = SpeakerRouterPopupWindow(activity)
        speakerRouterPopupWindow = popupWindow
        popupWindow.menuBeanList = SpeakerRouterPopupWindow.getMenuList()

        // Pre-selects an entry: speakerStatus 1 picks 303 whatever the route; otherwise route 1
        // picks 302 and anything else 301. For example, status 2 with route 3 selects 301.
        val selectedMenu: MenuBean = if (engine.meetingVM.speakerStatus
                == 1) MenuBean(303)
        else {
            (if (engine.meetingVM.audioRoute == 1)
                MenuBean(302)
            else MenuBean(301))
        }

        popupWindow.selectedMenu = selectedMenu
        popupWindow.itemClick = { bean -> speakerRouteItemClick(bean) }
        popupWindow.createDevicePopMenu()
        popupWindow.showPopUpMenuDown(getMenuItemView(204))
    }

    /**
     * Handles a route popup choice, returning -1 when there is no engine, no network, or the route
     * is now 0, 2 or 5. The route is read again at click time, so a change made while the popup
     * was open is respected. Otherwise it returns 0, including for a null bean, which posts no
     * event.
     */
    private fun speakerRouteItemClick(bean: MenuBean?): Int {
        val engine = mEngine ?: return -1

        if (!isNetConnect()) {
            showDebugToast("网络未连接")
            return -1
        }

        val audioRoute = engine.meetingVM.audioRoute
        if (audioRoute == 0
                || audioRoute == 2
                || audioRoute == 5) {
            return -1
        }
        if (bean != null) {
            when (bean.id) {
                // Example: route 1 with speakerStatus 2 calls switchAudioRoute(3) and then
                // switchSpeakerStatus(false, 0); each condition is only checked when it is
                // reached.
                303 -> {
                    if (engine.meetingVM.audioRoute == 1) {
                        engine.switchAudioRoute(3)
                    }

                    if (engine.meetingVM.speakerStatus == 2) {
                        engine.switchSpeakerStatus(false, 0)
                    }
                }
                301 -> {
                    if (engine.meetingVM.audioRoute == 1) {
                        engine.switchAudioRoute(3)
                    }

                    if (engine.meetingVM.speakerStatus == 1) {
                        engine.switchSpeakerStatus(true, 0)
                    }
                }
                // Example: route 3 with speakerStatus 1 calls switchAudioRoute(1) and then
                // switchSpeakerStatus(true, 0).
                302 -> {
                    if (engine.meetingVM.audioRoute != 1) {
                        engine.switchAudioRoute(1)
                    }

                    if (engine.meetingVM.speakerStatus == 1) {
                        engine.switchSpeakerStatus(true, 0)
                    }
                }
                else -> {
                    // nothing
                }
            }
            // Posted for any non-null bean, including ids that matched no branch.
            EventBusHelper.getDefault().post(LocalSpeakerSwitchEvent())
        }
        return 0
    }

    /**
     * Only a popup that is currently showing is dismissed, and the field keeps the instance either
     * way.
     */
    private fun dismissRouteChangePopupWindow() {
        val popupWindow: PopMenuToolBase? = speakerRouterPopupWindow
        if (popupWindow != null && popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    private fun dismissCameraSwitchWindow() {
        val popupWindow: PopMenuToolBase? = cameraSwitchPopupWindow
        if (popupWindow != null && popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

    /**
     * The network check here reads meetingData.mNetworkConnected and not the engine's flag used
     * elsewhere. Without a camera user a device dialog opens, a remote camera device goes straight
     * to the engine, and a local one opens the switch popup only when the permission check passes.
     */
    private fun clickCameraBtn() {
        if (!meetingData.mNetworkConnected) {
            showDebugToast("网络未连接")
            return
        }

        val engine = mEngine
        if (engine != null && engine.meetingVM != null) {
            val cameraUser = engine.meetingVM.cameraUser
            if (cameraUser == null) {
                engine.showRTCDeviceLocalDialog(1)
                return
            }

            if (meetingData.isLocalUsedCameraDevice) {
                // A failed check sends the click to the engine, which then decides what to do
                // without permission; the 302 and false arguments pass through unchanged.
                val hasPermission = engine.checkSelfPermission(
                        Manifest.permission.CAMERA,
                        302,
                        false
                )

                if (!hasPermission) {
                    engine.onClickCameraBtn()
                } else {
                    popUpCameraSwitchWindow()
                }
            } else {
                engine.onClickCameraBtn()
            }
        }
    }

    /**
     * Rebuilds the camera popup on each call. Plain items 11 and 205 toggle the camera and 230
     * switches it, while check items 232 and 233 toggle beauty and virtual background. Every
     * handler checks the network again at click time.
     */
    private fun popUpCameraSwitchWindow() {
        dismissCameraSwitchWindow()
        val fragmentActivity = activity

        if (fragmentActivity != null) {
            cameraSwitchPopupWindow = CameraSwitchPopupWindow(fragmentActivity)
            val mCameraSwitchWindow = cameraSwitchPopupWindow
            // Evaluates to false when the engine or its VM is missing, so the menu is then built
            // for a closed camera.
            val cameraOpen = mEngine != null && mEngine?.meetingVM?.isCameraOpen() ?: false
            mCameraSwitchWindow?.menuBeanList =
                    CameraSwitchPopupWindow.getMenuList(cameraOpen)
            mCameraSwitchWindow?.checkMenuBeanList = CameraSwitchPopupWindow.configMenuList
            mCameraSwitchWindow?.itemClick = { meetingMenuBean ->
                if (!isNetConnect()) {
                    showDebugToast("网络未连接")
                } else {
                    when (meetingMenuBean.id) {
                        11,
                        205 -> {
                            mEngine?.onClickCameraBtn()
                        }
                        230 -> {
                            mEngine?.onClickSwitchCamera()
                        }
                        else -> {
                            Log.d("TopBarMultiFuncView", "not illegal")
                        }
                    }
                }
            }
            mCameraSwitchWindow?.itemCheckClick = { meetingMenuBean, aBoolean ->
                if (!isNetConnect()) {
                    showDebugToast("网络未连接")
                } else {
                    when (meetingMenuBean.id) {
                        232 -> {
                            handleSetBeauty(aBoolean)
                        }
                        233 -> {
                            handleVirtualBackground(aBoolean)
                        }
                        else -> {
                            Log.d("MeetingFootView", "not illegal")
                        }
                    }
                }
            }

            mCameraSwitchWindow?.createDevicePopMenu()
            mCameraSwitchWindow?.showPopUpMenuDown(getMenuItemView(205))
        }
    }

    /**
     * Only the mic and rotate buttons go through the fast-click guard. The more button opens the
     * panel and makes llRootView clickable so the next tap anywhere on it closes the panel. The
     * close branch removes that listener so the root stops intercepting taps.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            MeetingSdkResources.id.tv_audio_menu -> {
                if (isFastClick()) {
                    return
                }
                doMenuAction(203, view)
            }

            MeetingSdkResources.id.iv_rotate_view -> {
                if (isFastClick()) {
                    return
                }
                doMenuAction(231, view)
            }

            MeetingSdkResources.id.tv_more_menu -> {
                flContainer?.visibility = View.VISIBLE
                clContainer?.visibility = View.VISIBLE
                llCenterView?.visibility = View.GONE
                llRootView?.setOnClickListener(this)
                llRootView?.setClickable(true)
            }

            MeetingSdkResources.id.ll_root_view -> {
                llRootView?.setOnClickListener(null)
                llRootView?.setClickable(false)
                flContainer?.visibility = View.GONE
                clContainer?.visibility = View.GONE
                llCenterView?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Runs only with an engine and a meeting VM. It builds the footer view model with a factory
     * bound to the engine and this view, subscribes to device and status streams against
     * viewLifecycleOwner, and then pushes the current values once so the buttons are right before
     * any stream changes.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val meetingFootViewModel = mEngine

        if (meetingFootViewModel != null && meetingFootViewModel.getMeetingVM() != null) {

            bottomViewModel = ViewModelProvider(this,
                    object : ViewModelProvider.Factory {
                        override fun <T : ViewModel> create(modelClass: Class<T>): T {
                            return MeetingFootViewModel(mEngine,
                                    this@TopBarMultiFuncView) as T
                        }
                    }).get(MeetingFootViewModel::class.java)

            bottomViewModel?.observerDataEngine(viewLifecycleOwner)

            val meetingVM = meetingFootViewModel.getMeetingVM()
            val lifecycleOwner = viewLifecycleOwner

            // The audio-status payload is only logged; mic and speaker are refreshed from the VM's
            // current values.
            DataEngine.dataHelper.observeAudioStatus(lifecycleOwner) {
                if (it == null) {
                    LogUtil.d(TAG, "audio status refresh status is null")
                } else {
                    LogUtil.d(TAG, "audio status refresh status is" + it.status)
                    updateMicroStatus(mEngine.meetingVM.microStatus)
                    updateSpeakerStatus(mEngine.meetingVM.speakerStatus)
                }
            }

            DataEngine.dataHelper.observeMicroStatus(lifecycleOwner) {
                if (it == null) {
                    LogUtil.d(TAG, "mic status refresh status is null")
                } else {
                    LogUtil.d(TAG, "mic status refresh status is" + it.status)
                    updateMicroStatus(it.status)
                }
            }

            // The share bar is refreshed even when the speaker status is null.
            DataEngine.dataHelper.observeSpeakerStatus(lifecycleOwner) {
                shareStatusBarView?.showShareStatusBar()
                if (it == null) {
                    LogUtil.d(TAG, "speaker status refresh status is null")
                } else {
                    LogUtil.d(TAG, "speaker status refresh status is" + it.status)
                    updateSpeakerStatus(it.status)
                }
            }

            // Feeds updateCameraStatus with the new camera status whenever it is non-null.
            DataEngine.dataHelper.observeCameraStatus(lifecycleOwner) {
                if (it == null) {
                    LogUtil.d(TAG, "mic status refresh status is null")
                } else {
                    LogUtil.d(TAG, "mic status refresh status is" + it.status)
                    updateCameraStatus(it.status)
                }
            }

            // The route is not passed on; updateSpeakerStatus re-reads it, because the route only
            // changes which icon the status-2 branch shows.
            DataEngine.dataHelper.observeAudioRoute(lifecycleOwner) {
                if (it == null) {
                    LogUtil.d(TAG, "AudioRoute refresh is null")
                } else {
                    LogUtil.d(TAG, "AudioRoute refresh is" + it.status)
                    updateSpeakerStatus(mEngine.meetingVM.speakerStatus)
                }
            }

            // A non-null audio device user refreshes mic, speaker and their tags from that user's
            // own states.
            DataEngine.dataHelper.observeAudioUser(lifecycleOwner) {
                if (it == null) {
                    LogUtil.d(TAG, "AudioUser refresh is null")
                } else {
                    LogUtil.d(TAG, "AudioUser refresh is" + it.userId)
                    onAudioDeviceChanged(it)
                }
            }

            DataEngine.dataHelper.observeCameraUser(lifecycleOwner) {
                if (it == null) {
                    LogUtil.d(TAG, "CameraUser refresh is null")
                } else {
                    LogUtil.d(TAG, "CameraUser refresh is" + it.userId)
                    onCameraDeviceChanged(it)
                }
            }

            // A host change only refreshes the share status bar.
            DataEngine.dataHelper.observeHost(lifecycleOwner) {
                shareStatusBarView?.showShareStatusBar()
            }

            // The observer is keyed by its own identity hash, so each onViewCreated registers
            // under a new key.
            val rtcDeviceUserStatusFun = meetingVM.dataRepository.rtcDeviceUserStatus
            val statusObserver = Observer<Int> { status -> setRtcDeviceUserStatus(status) }
            rtcDeviceUserStatusFun.observeWithKey(System.identityHashCode(statusObserver),
                    lifecycleOwner, statusObserver)

            // Leaving the meeting clears the status to null.
            DataEngine.dataHelper.observerLocalApplySpeakStatus(lifecycleOwner, Observer<ApplySpeakStatusBus> { it: ApplySpeakStatusBus? ->
                if (it != null && it.data != null) {
                    // Re-runs the mic update from the VM so that the status-1 branch recomputes
                    // its resources through MeetingSpeakApplyTool after an apply-speak change.
                    updateMicroStatus(meetingVM.microStatus)
                }
            })

            // Initial sync: the same local is reused first for the audio user and then for the
            // camera user.
            var audio = meetingVM.audioUser
            if (audio != null) {
                onAudioDeviceChanged(audio)
            }

            audio = meetingVM.cameraUser
            if (audio != null) {
                onCameraDeviceChanged(audio)
            }

            updateMicroStatus(meetingVM.microStatus)
            updateCameraStatus(meetingVM.cameraStatus)

            // When the fold-screen route handler returns true, the initial speaker refresh is
            // skipped.
            if (!meetingFootViewModel.handlerSpeakerRouteForFoldScreen()) {
                updateSpeakerStatus(meetingVM.speakerStatus)
            }
        }
    }

    /**
     * Battery receiver registration, an immediate clock tick and a share bar refresh all happen on
     * every resume. The clock keeps ticking while paused, because only onDestroy clears the
     * handler.
     */
    override fun onResume() {
        super.onResume()
        registerBatteryReceiver()
        sendTimeUpdateMes()
        shareStatusBarView?.showShareStatusBar()
    }

    /**
     * Every configuration change, such as rotation, closes the more panel through
     * dismissMorePanel.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        dismissMorePanel()
    }

    /**
     * Clearing all handler messages stops the clock and drops any pending mute-tip dismissal. The
     * EventBus unregister matches the register in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
        cameraSwitchPopupWindow?.let { dismissCameraSwitchWindow() }
        dismissRouteChangePopupWindow()
        dismissMicrophoneMuteTipPopWindow()
        EventBusHelper.getDefault().unregister(this)
        unregisterBatteryReceiver()
    }

    // 更多面板展开时，返回键先收起面板
    override fun onFragmentBackPressed(): Boolean {
        // Clickability marks an open panel; onClick(llRootView) runs the close branch, and the
        // press is consumed.
        if (llRootView?.isClickable() == true) {
            onClick(llRootView)
            return true
        }
        return super.onFragmentBackPressed()
    }

    /**
     * These helper pairs fix the menu id (205 camera, 204 speaker, 203 mic); the three-argument
     * forms pass -1 as the tips icon.
     */
    private fun setCameraBtn(@StringRes statusResId: Int, @DrawableRes iconDrawResId: Int,
                             @DrawableRes tipsIcon: Int, alpha: Float) {
        setBtnStatus(205, statusResId, iconDrawResId, tipsIcon, alpha)
    }

    private fun setCameraBtn(@StringRes statusResId: Int, @DrawableRes iconDrawResId: Int, alpha: Float) {
        setBtnStatus(205, statusResId, iconDrawResId, -1, alpha)
    }

    private fun setSpeakerBtn(@StringRes statusResId: Int, @DrawableRes iconDrawResId: Int, alpha: Float) {
        setBtnStatus(204, statusResId, iconDrawResId, -1, alpha)
    }

    private fun setSpeakerBtn(@StringRes statusResId: Int, @DrawableRes iconDrawResId: Int,
                              @DrawableRes tipsIcon: Int, alpha: Float) {
        setBtnStatus(204, statusResId, iconDrawResId, tipsIcon, alpha)
    }

    private fun setMicroBtn(@StringRes statusResId: Int, @DrawableRes iconDrawResId: Int, alpha: Float) {
        setBtnStatus(203, statusResId, iconDrawResId, -1, alpha)
    }

    private fun setMicroBtn(@StringRes statusResId: Int, @DrawableRes iconDrawResId: Int,
                            @DrawableRes tipsIcon: Int, alpha: Float) {
        setBtnStatus(203, statusResId, iconDrawResId, tipsIcon, alpha)
    }

    /**
     * No audio user sends status 7 to setRtcDeviceUserStatus, which marks mic and speaker with the
     * disable tip, though this is skipped when mEngine itself is null. Audio not open shows the
     * disabled icon with the disconnect tip. Status 2 shows the open icon, 1 lets
     * MeetingSpeakApplyTool choose, and 3 or 4 shows the disabled icon. Other values change
     * nothing; for example, status 2 while offline shows the open icon at alpha 0.5.
     */
    private fun updateMicroStatus(status: Int) {
        LogUtil.d(TAG, "updateMicroStatus() called with: status = [$status]")

        // 没有音频设备用户时
        if (mEngine != null && mEngine?.meetingVM?.audioUser == null) {
            setRtcDeviceUserStatus(7)
            return
        }

        val alpha = if (isNetConnect()) 1F else 0.5f
        if (!isAudioOn()) {
            setMicroBtn(
                    MeetingSdkResources.string.meetingsdk_index_micro,
                    MeetingSdkResources.drawable.meetingsdk_icon_micro_disable,
                    MeetingSdkResources.drawable.meetingsdk_ic_bottom_rtc_status_disconnect,
                    alpha
            )
            return
        }

        when (status) {
            2 -> {
                setMicroBtn(
                        MeetingSdkResources.string.meetingsdk_index_micro,
                        MeetingSdkResources.drawable.meetingsdk_ic_index_audio_open_white,
                        alpha
                )
            }
            1 -> {
                // The tool hands resources back through the lambda and returns whether the mute
                // tip should pop up; the 3 is passed through as given.
                val needShowTip = MeetingSpeakApplyTool.setLocalMicroPhoneBtnRes(
                        3,
                        alpha
                ) { statusResId: Int, iconDrawResId: Int, btnAlpha: Float ->
                    setMicroBtn(
                            statusResId,
                            iconDrawResId,
                            btnAlpha
                    )
                }
                if (needShowTip) {
                    showMicrophoneMuteTipPopWindow()
                }
            }
            3,
            4 -> {
                setMicroBtn(
                        MeetingSdkResources.string.meetingsdk_index_micro,
                        MeetingSdkResources.drawable.meetingsdk_icon_micro_disable,
                        MeetingSdkResources.drawable.meetingsdk_ic_bottom_rtc_status_disable,
                        alpha
                )
            }
        }
    }

    private fun setBtnTag(menuId: Int, tag: Int) {
    }

    /**
     * Runs its UI work through runOnUiThread. It replaces the mic icon with a volume-level
     * drawable only while online and while the mic is open, overwriting the icon set by
     * updateMicroStatus and clearing its tips icon to -1.
     */
    override fun notifyLocalAudioVolumeChanged(volume: Int) {
        if (activity == null) {
            return
        }

        runOnUiThread {
            if (!isNetConnect()) {
                return@runOnUiThread
            }

            if (mEngine != null && (mEngine?.meetingVM?.isMicOpen() == true)) {
                val alpha = if (isNetConnect()) 1F else 0.5f
                setMicroBtn(
                        MeetingSdkResources.string.meetingsdk_index_micro,
                        MeetingBusinessUtil.getLocalAudioVolumeResIdForDark(volume),
                        alpha
                )
            }
        }
    }

    /**
     * False whenever the engine or its VM is missing, which the update methods treat like closed
     * audio.
     */
    private fun isAudioOn(): Boolean {
        return mEngine != null && mEngine?.meetingVM != null && mEngine?.meetingVM?.isAudioOpen() == true
    }

    /**
     * False without an engine; this flag sets every button's alpha.
     */
    private fun isNetConnect(): Boolean {
        return mEngine != null && mEngine?.isNetConnected ?: false
    }

    /**
     * Returns silently when there is no audio user, unlike the mic update. Any open route popup
     * closes on every refresh, including route-only changes. Status 2 picks an icon from the route
     * for a local device, such as route 1 showing the speakerphone_close text with the earpiece
     * icon, while a remote device always shows speakerphone-on.
     */
    private fun updateSpeakerStatus(status: Int) {
        LogUtil.d(TAG,
                "updateSpeakerStatus() called with: isAudioOn = [" + isAudioOn() + "], status = ["
                        + status + "]")
        if (mEngine != null && mEngine?.meetingVM?.audioUser == null) {
            return
        }

        dismissRouteChangePopupWindow()
        val alpha = if (isNetConnect()) 1F else 0.5f

        if (!isAudioOn()) {
            setSpeakerBtn(MeetingSdkResources.string.meetingsdk_more_speakerphone,
                    MeetingSdkResources.drawable.meetingsdk_icon_speakerphone_disable,
                    MeetingSdkResources.drawable.meetingsdk_ic_bottom_rtc_status_disconnect, alpha)
            return
        }

        when (status) {
            3, 4 -> setSpeakerBtn(MeetingSdkResources.string.meetingsdk_more_speakerphone,
                    MeetingSdkResources.drawable.meetingsdk_icon_speakerphone_disable,
                    MeetingSdkResources.drawable.meetingsdk_ic_bottom_rtc_status_disable, alpha)
            2 -> {
                if (mEngine?.meetingVM?.audioUser != null && meetingData?.localUser != null) {
                    val isLocalAudio = TextUtils.equals(mEngine?.meetingVM?.audioUser?.userId,
                            meetingData?.localUser?.userId)
                    if (isLocalAudio) {
                        val route = mEngine?.meetingVM?.audioRoute

                        if (route == 5) {
                            setSpeakerBtn(MeetingSdkResources.string.meetingsdk_more_bluetooth,
                                    MeetingSdkResources.drawable.meetingsdk_icon_bluetooth_white, alpha)
                        } else if (route == 0
                                || route == 2) {
                            setSpeakerBtn(MeetingSdkResources.string.meetingsdk_more_headset,
                                    MeetingSdkResources.drawable.meetingsdk_icon_airhead_white, alpha)
                        } else if (route == 1) {
                            setSpeakerBtn(
                                    MeetingSdkResources.string.meetingsdk_more_speakerphone_close,
                                    MeetingSdkResources.drawable.meetingsdk_ic_index_speaker_earpiece_white, alpha
                            )
                        } else {
                            setSpeakerBtn(
                                    MeetingSdkResources.string.meetingsdk_more_speakerphone,
                                    MeetingSdkResources.drawable.meetingsdk_ic_index_speakerphone_on_white, alpha
                            )
                        }
                    } else {
                        setSpeakerBtn(MeetingSdkResources.string.meetingsdk_more_speakerphone,
                                MeetingSdkResources.drawable.meetingsdk_ic_index_speakerphone_on_white, -1, alpha)
                    }
                } else {
                    LogUtil.d(TAG, "audio User is null")
                }
            }
            1 -> setSpeakerBtn(MeetingSdkResources.string.meetingsdk_more_speakerphone,
                    MeetingSdkResources.drawable.meetingsdk_ic_index_speakerphone_close_white, alpha)
            else -> {
                // nothing
            }
        }
    }

    /**
     * The camera popup closes first on every refresh. A missing camera user maps to status 8,
     * which paints only the camera button with the disable tip. Statuses other than 1 to 4 leave
     * the button as it was.
     */
    private fun updateCameraStatus(status: Int) {
        LogUtil.d(TAG,
                "updateCameraStatus() called with: isAudioOn = ["
                        + isAudioOn()
                        + "], status = [" + status + "]")

        dismissCameraSwitchWindow()

        val alpha = if (isNetConnect()) 1F else 0.5f

        if (mEngine != null && mEngine?.meetingVM?.cameraUser == null) {
            setRtcDeviceUserStatus(8)
            return
        }

        when (status) {
            1 -> {
                setCameraBtn(MeetingSdkResources.string.meetingsdk_index_camera,
                        MeetingSdkResources.drawable.meetingsdk_index_video_close_white, alpha)
            }
            2 -> {
                setCameraBtn(MeetingSdkResources.string.meetingsdk_index_camera,
                        MeetingSdkResources.drawable.meetingsdk_index_video_open_white, alpha)
            }
            3, 4 -> {
                setCameraBtn(
                        MeetingSdkResources.string.meetingsdk_index_camera,
                        MeetingSdkResources.drawable.meetingsdk_icon_camera_disable,
                        MeetingSdkResources.drawable.meetingsdk_ic_bottom_rtc_status_disable, alpha)
            }
        }
    }

    /**
     * Unregistering first keeps repeated onResume calls from leaving an older receiver active;
     * nothing is registered without an activity.
     */
    private fun registerBatteryReceiver() {
        unregisterBatteryReceiver()
        mBatteryReceiver = BatteryStatusReceiver(tvBatteryNumber, vBattery)
        activity?.let { mBatteryReceiver?.register(it) }
    }

    /**
     * With the default delay of 0 the tick runs as soon as the main looper gets to it, and
     * timeUpdateTask then schedules itself at 60 000 ms.
     */
    private fun sendTimeUpdateMes(delayTime: Long = 0) {
        mHandler.removeMessages(TIME_CLOCK)
        val updateTimeMsg = mHandler.obtainMessage()
        updateTimeMsg.what = TIME_CLOCK
        updateTimeMsg.obj = timeUpdateTask
        mHandler.sendMessageDelayed(updateTimeMsg, delayTime)
    }

    /**
     * These four overrides relay share status bar clicks to the outer callback; with no callback
     * set they do nothing.
     */
    override fun onclickChooseShare() {
        clickCallback?.onclickChooseShare()
    }

    override fun onclickRotate() {
        clickCallback?.onclickRotate()
    }

    override fun onClickMoreMenu(view: View) {
        clickCallback?.onClickMoreMenu(view)
    }

    override fun onClickStopShare() {
        clickCallback?.onClickStopShare()
    }

    fun setClickCallback(clickCallback: ShareStatusBarView.ClickCallback) {
        this.clickCallback = clickCallback
    }

    /**
     * Changes are posted to each view's queue, so calls from any thread are applied on the UI
     * thread in call order with the values captured at call time. When the delegate lacks the
     * item, the method returns before mirroring mic id 203 onto miMicroPhoneView.
     */
    private fun setBtnStatus(
            menuId: Int,
            @StringRes statusResId: Int,
            @DrawableRes iconDrawResId: Int,
            @DrawableRes tipsIcon: Int,
            alpha: Float
    ) {
        val itemMenuView = getMenuItemView(menuId) ?: return
        itemMenuView.post {
            itemMenuView.alpha = alpha
            itemMenuView.setMenuBg(MeetingSdkResources.drawable.meetingsdk_multi_func_menu_bg_black)
            itemMenuView.setMenuIcon(iconDrawResId)
            itemMenuView.setStatusIcon(tipsIcon)
        }

        // 麦克风按钮同时刷新中间的麦克风 view
        if (menuId == 203) {
            miMicroPhoneView?.post {
                miMicroPhoneView?.apply {
                    this.alpha = alpha
                    setMenuBg(MeetingSdkResources.drawable.meetingsdk_multi_func_menu_bg_black)
                    setMenuIcon(iconDrawResId)
                    setStatusIcon(tipsIcon)
                }
            }
        }
    }

    /**
     * When connected, the three updates recompute alpha from isNetConnect, and setAllViewAlpha
     * then applies this call's value to every delegate view. When disconnected, only the alpha
     * drop and the camera popup dismissal happen.
     */
    override fun updateNetworkConnected(connected: Boolean) {
        val alpha = if (connected) 1F else 0.5f
        if (connected) {
            if (mEngine != null) {
                updateMicroStatus(mEngine!!.meetingVM.microStatus)
                updateSpeakerStatus(mEngine!!.meetingVM.speakerStatus)
                updateCameraStatus(mEngine!!.meetingVM.cameraStatus)
            }
            bottomViewMenusDelegate?.setAllViewAlpha(alpha)
        } else {
            bottomViewMenusDelegate?.setAllViewAlpha(alpha)
            dismissCameraSwitchWindow()
        }
    }

    /**
     * Delivered on the main thread once onCreate has registered this view; only CloseDialog events
     * tagged "MeetingMainViewBase" close the route, camera and mute-tip popups.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleCloseDialog(closeDialog: CloseDialog?) {
        if (closeDialog == null) {
            return
        }

        if (closeDialog.fromTag != "MeetingMainViewBase") {
            return
        }

        dismissRouteChangePopupWindow()
        dismissCameraSwitchWindow()
        dismissMicrophoneMuteTipPopWindow()
    }

    /**
     * The same fixed options (smoothness 0.5, lightening 0.5, redness 0.1, normal contrast) are
     * sent for both on and off. Nothing is saved without an engine.
     */
    private fun handleSetBeauty(isChecked: Boolean) {
        if (mEngine == null) return
        val ksrtcBeautyOptions = KSRTCBeautyOptions()
        ksrtcBeautyOptions.smoothness = 0.5f
        ksrtcBeautyOptions.lightening = 0.5f
        ksrtcBeautyOptions.contrastLevel = KSRTCBeautyOptions.ContrastLevel.LIGHTENING_CONTRAST_NORMAL
        ksrtcBeautyOptions.redness = 0.1f
        mEngine?.settingItemChanged("beauty", isChecked, ksrtcBeautyOptions)
        MeetingConfigManager.getInstance().saveBeautyConfig(isChecked)
    }

    /**
     * The choice is saved to config even when the engine or its rtc control is missing.
     */
    private fun handleVirtualBackground(isChecked: Boolean) {
        mEngine?.getRtcCtrl()?.enableVirtualBackground(isChecked)
        MeetingConfigManager.getInstance().saveVirtualBackgroundConfig(isChecked)
    }

    /**
     * Values 3 and 9 mark all three buttons, 1 and 7 only mic and speaker, and 2 and 8 only the
     * camera; others do nothing. Each marked button gets its open or on icon with the disable tip
     * and current alpha, after its device tags are cleared.
     */
    private fun setRtcDeviceUserStatus(status: Int) {
        val alpha = if (isNetConnect()) 1F else 0.5f
        when (status) {
            3, 9 -> {
                onAudioDeviceChanged(null)
                setMicroBtn(
                        MeetingSdkResources.string.meetingsdk_index_micro,
                        MeetingSdkResources.drawable.meetingsdk_ic_index_audio_open_white,
                        MeetingSdkResources.drawable.meetingsdk_ic_bottom_rtc_status_disable,
                        alpha)
                setSpeakerBtn(
                        MeetingSdkResources.string.meetingsdk_more_speakerphone,
                        MeetingSdkResources.drawable.meetingsdk_ic_index_speakerphone_on_white,
                        MeetingSdkResources.drawable.meetingsdk_ic_bottom_rtc_status_disable, alpha)

                onCameraDeviceChanged(null)
                setCameraBtn(
                        MeetingSdkResources.string.meetingsdk_index_camera,
                        MeetingSdkResources.drawable.meetingsdk_index_video_open_white,
                        MeetingSdkResources.drawable.meetingsdk_ic_bottom_rtc_status_disable, alpha)
            }
            1, 7 -> {
                onAudioDeviceChanged(null)
                setMicroBtn(
                        MeetingSdkResources.string.meetingsdk_index_micro,
                        MeetingSdkResources.drawable.meetingsdk_ic_index_audio_open_white,
                        MeetingSdkResources.drawable.meetingsdk_ic_bottom_rtc_status_disable,
                        alpha)
                setSpeakerBtn(
                        MeetingSdkResources.string.meetingsdk_more_speakerphone,
                        MeetingSdkResources.drawable.meetingsdk_ic_index_speakerphone_on_white,
                        MeetingSdkResources.drawable.meetingsdk_ic_bottom_rtc_status_disable, alpha)
            }
            2, 8 -> {
                onCameraDeviceChanged(null)
                setCameraBtn(
                        MeetingSdkResources.string.meetingsdk_index_camera,
                        MeetingSdkResources.drawable.meetingsdk_index_video_open_white,
                        MeetingSdkResources.drawable.meetingsdk_ic_bottom_rtc_status_disable, alpha)
            }
            else -> {
                // nothing
            }
        }
    }

    /**
     * A null user only clears the mic and speaker tags. Otherwise the buttons are refreshed from
     * this user's own micState and speakerState rather than the VM's. Tags stay -1 for a local
     * device and take the device-type icon for a remote one.
     */
    private fun onAudioDeviceChanged(audioDeviceUser: MeetingUserBean?) {
        if (audioDeviceUser == null) {
            setBtnTag(203, -1)
            setBtnTag(204, -1)
            return
        }

        // 刷新麦克风状态
        updateMicroStatus(audioDeviceUser.micState)

        // 刷新扬声器状态
        updateSpeakerStatus(audioDeviceUser.speakerState)

        // 刷新tag
        if (meetingData.isLocalUsedAudioDevice) {
            setBtnTag(203, -1)
            setBtnTag(204, -1)
        } else {
            val deviceType = audioDeviceUser.deviceType
            val icon: Int = MeetingBusinessUtil.getDeviceTypeIcon(deviceType)
            setBtnTag(203, icon)
            setBtnTag(204, icon)
        }
    }

    /**
     * Same pattern for the camera, except that a remote device icon is used only when it is
     * positive.
     */
    private fun onCameraDeviceChanged(cameraDeviceUser: MeetingUserBean?) {
        if (cameraDeviceUser == null) {
            setBtnTag(205, -1)
            return
        }

        updateCameraStatus(cameraDeviceUser.cameraState)

        // 刷新tag
        if (meetingData.isLocalUsedCameraDevice) {
            setBtnTag(205, -1)
        } else {
            val deviceType = cameraDeviceUser.deviceType
            val icon: Int = MeetingBusinessUtil.getDeviceTypeIcon(deviceType)
            if (icon > 0) {
                setBtnTag(205, icon)
            } else {
                setBtnTag(205, -1)
            }
        }
    }

    /**
     * Anchors on menu item 203 when it is visible, otherwise on the mirrored mic view when that is
     * visible, otherwise it shows nothing. A shown tip closes the route popup and is dismissed
     * after 5000 ms through mHandler, so onDestroy cancels that timer.
     */
    private fun showMicrophoneMuteTipPopWindow() {
        var itemView: View? = getMenuItemView(203)
        if (itemView == null || !itemView.isShown) {
            itemView = if (miMicroPhoneView?.isShown == true) miMicroPhoneView else null
        }

        if (itemView == null) {
            return
        }
        MicrophoneMuteTipPopupWindow.checkAndShowPopWindow(activity, itemView, false)?.let {
            dismissRouteChangePopupWindow()
            microMuteTipPopWindow = it
            mHandler.postDelayed({ dismissMicrophoneMuteTipPopWindow() }, 5000)
        }
    }

    /**
     * Dismisses without checking isShowing, and the field keeps the instance.
     */
    private fun dismissMicrophoneMuteTipPopWindow() {
        val popupWindow: PopMenuToolBase? = microMuteTipPopWindow
        popupWindow?.dismiss()
    }

    /**
     * This registration is what lets handleCloseDialog receive events, and onDestroy undoes it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        rootViewHeight = resources.getDimension(MeetingSdkResources.dimen.meetingsdk_bottom_bar_height)
        EventBusHelper.getDefault().register(this)
    }

    /**
     * Context.unregisterReceiver throws for a receiver that is not currently registered; the catch
     * prints it so it never escapes onResume or onDestroy.
     */
    private fun unregisterBatteryReceiver() {
        try {
            if (activity != null) {
                if (mBatteryReceiver != null) {
                    activity?.unregisterReceiver(mBatteryReceiver)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
