/*
 * Drives the phone bottom bar of a meeting screen. It builds the menu row through
 * PhoneBottomMenuViewNewFrameDelegate and turns taps on the microphone, speaker, camera and
 * end-meeting items into engine calls or popup menus. It also redraws those items whenever
 * DataEngine's dataHelper LiveData or the engine's meeting view model reports a change. Every
 * button change goes through setBtnStatus or setBtnTag, which look up a MenuItemView by menu id
 * and post the change to it. Popups are kept in fields so that status changes, configuration
 * changes, CloseDialog events and onDestroy can close them. While the pager scrolls, the bar
 * slides by rootViewHeight toward the state wanted by the destination tab.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.footer.phone

import android.Manifest
import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.norvavio.yun.ksrtckit.rtc.param.KSRTCBeautyOptions
import cn.norvavio.yun.meeting.common.bean.bus.ApplySpeakStatusBus
import cn.norvavio.yun.meeting.common.bean.bus.CombUser
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.R
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.MenuBean
import cn.norvavio.yun.meetingsdk.bean.RotateInfo
import cn.norvavio.yun.meetingsdk.bean.TabBean
import cn.norvavio.yun.meetingsdk.bean.eventbus.CloseDialog
import cn.norvavio.yun.meetingsdk.bean.eventbus.LocalSpeakerSwitchEvent
import cn.norvavio.yun.meetingsdk.ui.dialog.HostChangePanelPopupWindow
import cn.norvavio.yun.meetingsdk.ui.dialog.MeetingOverPopupWindow
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.config.MeetingConfigManager
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.tool.MeetingSpeakApplyTool
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.iinterface.MenuActionCallback
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.menu.imp.PhoneBottomMenuViewNewFrameDelegate
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.popupwindow.CameraSwitchPopupWindow
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.popupwindow.MicrophoneMuteTipPopupWindow
import cn.norvavio.yun.meetingsdk.ui.meeting.view.bottom.popupwindow.SpeakerRouterPopupWindow
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.footer.MeetingFootBaseView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.footer.viewmodel.MeetingFootViewModel
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil
import cn.norvavio.yun.meetingsdk.widget.MenuItemView
import cn.norvavio.yun.meetingbase.event.EventBusHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements MenuActionCallback, and this instance is handed to its own menu delegate, so taps on
 * the bottom items come back to doMenuAction.
 */
class MeetingFootView : MeetingFootBaseView(), MenuActionCallback {

    /**
     * Index into tabList of the tab treated as current. It is set by pageSelected and whenever a
     * scroll settles, and onPageScrolled compares it with the scroll position to tell which way
     * the pager is moving.
     */
    private var selectedPos = 0

    /**
     * The LinearLayout that holds the menu items. It is hidden, shown and translated as a whole,
     * and its weightSum is recomputed on rotation.
     */
    private var rootView: LinearLayout? = null

    /**
     * Local list of the page manager's tabs, refilled in initViews and tabListChanged.
     * onPageScrolled and updateRootViewVisible index it with selectedPos and the scroll position.
     */
    private val tabList: MutableList<TabBean> = mutableListOf()

    /**
     * Distance by which the bar is translated to hide it completely. It is read from the
     * bottom-bar height dimension in onCreate and stays 0 before that.
     */
    private var rootViewHeight = 0f

    /**
     * Main-looper handler used only for the delayed auto-close of the microphone mute tip. Its
     * pending callbacks are removed in onDestroy.
     */
    private val mHandler: Handler? = Looper.getMainLooper()?.let { Handler(it) }

    companion object {
        const val TAG = "MeetingFootView"
        const val IS_FIRST_TIME_MICROPHONE_MUTE_TIP_SHOW = "is_first_time_microphone_mute_tip_show"
    }

    override fun getLayoutId(): Int {
        return R.layout.meetingsdk_meeting_newframe_footer
    }

    override fun initViews(contentView: View?) {
        // If pageManager or its list is null, tabList keeps whatever it held before.
        rootView = contentView?.findViewById(R.id.ll_root_view)
        pageManager?.tabList?.let { tabList ->
            this.tabList.clear()
            this.tabList.addAll(tabList)
        }

        // The delegate builds the menu items inside ll_root_view and answers every getMenuItemView
        // lookup. Until it exists, all button and tag updates quietly do nothing.
        bottomViewMenusDelegate = PhoneBottomMenuViewNewFrameDelegate(this, R.id.ll_root_view).apply {
            initViews(this@MeetingFootView.rootView)
        }
        // The engine is notified only after the delegate has created the menu views.
        mEngine?.afterViewInit()
    }

    override fun hasDialogPanelShow(): Boolean {
        // Only the host-change and end-meeting panels count here; the camera, speaker-route and
        // mute-tip popups are not checked.
        return mHostChangePanelPopupWindow?.isShowing == true || mMeetingOverPopupWindow?.isShowing == true
    }

    /**
     * 底部菜单点击事件分发
     *
     * @param menuId 菜单ID：203 麦克风，204 扬声器，205 摄像头，207 结束会议
     */
    @SuppressLint("SwitchIntDef")
    override fun doMenuAction(menuId: Int, view: View?) {
        // Any id other than the four handled ones falls through without effect, including 209,
        // which updateUnReadView uses for the unread badge.
        when (menuId) {
            203 -> {
                LogUtil.d(TAG, "click mic")
                mEngine?.onClickMicPhoneBtn()
            }

            204 -> {
                LogUtil.d(TAG, "click speaker")
                onclickSpeakerBtn()
            }

            205 -> {
                LogUtil.d(TAG, "click camera")
                clickCameraBtn()
            }

            207 -> {
                LogUtil.d(TAG, "click over meeting")
                onClickOverMeetingBtn()
            }

            else -> {}
        }
    }

    private var mMeetingOverPopupWindow: MeetingOverPopupWindow? = null
    private var cameraSwitchPopupWindow: CameraSwitchPopupWindow? = null
    private var speakerRouterPopupWindow: SpeakerRouterPopupWindow? = null
    private var microMuteTipPopWindow: MicrophoneMuteTipPopupWindow? = null
    private var bottomViewModel: MeetingFootViewModel? = null
    private var bottomViewMenusDelegate: PhoneBottomMenuViewNewFrameDelegate? = null
    private var mHostChangePanelPopupWindow: HostChangePanelPopupWindow? = null

    /**
     * Each setter pair fixes the menu id: 203 microphone, 204 speaker, 205 camera. The overload
     * without statusIcon passes -1 in place of a badge resource.
     */
    private fun setMicroBtn(@StringRes strId: Int, @DrawableRes srcId: Int, @DrawableRes statusIcon: Int, menuAlpha: Float) {
        setBtnStatus(203, strId, srcId, statusIcon, menuAlpha)
    }

    private fun setMicroBtn(@StringRes strId: Int, @DrawableRes srcId: Int, menuAlpha: Float) {
        setBtnStatus(203, strId, srcId, -1, menuAlpha)
    }

    private fun setSpeakerBtn(@StringRes strId: Int, @DrawableRes srcId: Int, @DrawableRes statusIcon: Int, menuAlpha: Float) {
        setBtnStatus(204, strId, srcId, statusIcon, menuAlpha)
    }

    private fun setSpeakerBtn(@StringRes strId: Int, @DrawableRes srcId: Int, menuAlpha: Float) {
        setBtnStatus(204, strId, srcId, -1, menuAlpha)
    }

    private fun setCameraBtn(@StringRes strId: Int, @DrawableRes srcId: Int, @DrawableRes statusIcon: Int, menuAlpha: Float) {
        setBtnStatus(205, strId, srcId, statusIcon, menuAlpha)
    }

    private fun setCameraBtn(@StringRes strId: Int, @DrawableRes srcId: Int, menuAlpha: Float) {
        setBtnStatus(205, strId, srcId, -1, menuAlpha)
    }

    private fun setBtnStatus(menuId: Int, @StringRes strId: Int, @DrawableRes srcId: Int, @DrawableRes statusIcon: Int, menuAlpha: Float) {
        // Returns without change when the delegate is missing or has no item with this id.
        val menuItemView = getMenuItemView(menuId) ?: return
        // The changes are posted to the view, so they are applied on the UI thread in one batch.
        // When several updates arrive in a row, they run in posting order and the last one decides
        // what the item shows.
        menuItemView.post {
            menuItemView.alpha = menuAlpha
            menuItemView.setMenuName(strId)
            // The background is reset on every update, whatever the status.
            menuItemView.setMenuBg(R.drawable.meetingsdk_bottom_menu_bg)
            menuItemView.setMenuIcon(srcId)
            menuItemView.setStatusIcon(statusIcon)
        }
    }

    /**
     * Does nothing while meetingData is null. The local user is passed on as given, even when it
     * is null.
     */
    private fun notifyAllDeviceLeaveMeeting(localUser: CombUser?) {
        if (meetingData != null) {
            bottomViewModel?.notifyAllDeviceLeaveMeeting(localUser,meetingData!!.localUserId)
        }
    }

    /**
     * 点击扬声器按钮
     */
    private fun onclickSpeakerBtn() {
        val engine = mEngine
        // The tap is ignored unless the activity, meetingData, engine and local user all exist.
        if (activity != null
                && meetingData != null
                && engine != null
                && meetingData!!.localUser != null) {
            // The route can be chosen here only when the local user is the audio user. In every
            // other case the engine handles the tap by itself in the final else branch.
            if (TextUtils.equals(engine.meetingVM.audioUserId, meetingData!!.localUser.userId)
                    && engine.meetingVM.audioUser != null) {
                // When audio is not open, the engine gets the tap directly. When speakerStatus is
                // 3 or 4, which updateSpeakerStatus draws as disabled, nothing happens at all.
                // Otherwise the current audio route decides what the tap does.
                if (!isAudioOn) {
                    engine.onClickSpeakerBtn()
                } else if (engine.meetingVM.speakerStatus != 4
                        && engine.meetingVM.speakerStatus != 3) {
                    when (engine.meetingVM.audioRoute) {
                        // updateSpeakerStatus labels routes 0 and 2 as headset and route 5 as
                        // bluetooth. On these routes the engine toggles the speaker directly and a
                        // LocalSpeakerSwitchEvent is posted; every other route opens the route
                        // menu.
                        5, 0, 2 ->                                 // 耳机、蓝牙耳机直接切换免提
                            engine.onClickSpeakerBtn().also {
                                EventBusHelper.getDefault().post(LocalSpeakerSwitchEvent())
                            }
                        else -> {
                            run {
                                // This uses meetingData's own network flag rather than the
                                // engine's. Because run is inline, the return leaves
                                // onclickSpeakerBtn entirely.
                                if (!meetingData!!.mNetworkConnected) {
                                    showDebugToast("网络未连接")
                                    return
                                }
                                // 展示弹窗
                                dismissRouteChangePopupWindow()
                                // Any previous route popup has just been closed. The new popup is
                                // stored in speakerRouterPopupWindow so that status updates,
                                // CloseDialog events and onDestroy can close it.
                                activity?.let {
                                    SpeakerRouterPopupWindow(it).apply {
                                        speakerRouterPopupWindow = this

                                        menuBeanList = SpeakerRouterPopupWindow.menuList
                                        // Preselection: speakerStatus 1 selects 303, else
                                        // audioRoute 1 selects 302, else 301. For example,
                                        // speakerStatus 2 with route 3 preselects 301, and
                                        // speakerStatus 1 wins over route 1.
                                        setSelectedMenu(if (engine.meetingVM.speakerStatus == 1) MenuBean(303)
                                        else if (engine.meetingVM.audioRoute == 1) MenuBean(302)
                                        else MenuBean(301))
                                        // Choices made in the menu are handed to
                                        // speakerRouteItemClick.
                                        itemClick = { bean: MenuBean? -> speakerRouteItemClick(bean) }
                                        createDevicePopMenu()
                                        // The popup is anchored on the speaker item. If that item
                                        // does not exist, null is passed as the anchor.
                                        showPopUpMenu(this@MeetingFootView.getMenuItemView(204))
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                engine.onClickSpeakerBtn()
            }
        }
    }

    /**
     * Returns -1 when the choice is refused: no engine, no engine connection, or the current route
     * is 0, 2 or 5. Otherwise it returns 0, including when menuBean is null or carries an unknown
     * id.
     */
    private fun speakerRouteItemClick(menuBean: MenuBean?): Int {
        val engine = mEngine
        engine ?: return -1
        if (!isNetConnect) {
            showDebugToast("网络未连接")
            return -1
        }
        // The same three routes for which onclickSpeakerBtn toggles directly. Here they block the
        // choice, and no event is posted.
        if (5 == engine.meetingVM.audioRoute
                || 0 == engine.meetingVM.audioRoute
                || 2 == engine.meetingVM.audioRoute) {
            return -1
        } else {
            if (menuBean != null) {
                // Each choice can adjust two things, the route (1 versus 3) and the speaker
                // status, and skips any call whose target already holds. Both 301 and 302 lift
                // speakerStatus 1 with switchSpeakerStatus(true, 0), while 303 sends
                // switchSpeakerStatus(false, 0) only from status 2. Example: choosing 302 on route
                // 3 with status 2 makes one call, switchAudioRoute(1).
                when (menuBean.id) {
                    301 -> {
                        if (1 == engine.meetingVM.audioRoute) {
                            engine.switchAudioRoute(3)
                        }
                        if (engine.meetingVM.speakerStatus == 1) {
                            engine.switchSpeakerStatus(true, 0)
                        }
                    }
                    302 -> {
                        if (1 != engine.meetingVM.audioRoute) {
                            engine.switchAudioRoute(1)
                        }
                        if (engine.meetingVM.speakerStatus == 1) {
                            engine.switchSpeakerStatus(true, 0)
                        }
                    }
                    303 -> {
                        if (1 == engine.meetingVM.audioRoute) {
                            engine.switchAudioRoute(3)
                        }
                        if (engine.meetingVM.speakerStatus == 2) {
                            engine.switchSpeakerStatus(false, 0)
                        }
                    }
                    else -> {}
                }
                // Posted for any non-null menuBean, even when its id matched no branch and nothing
                // was switched.
                EventBusHelper.getDefault().post(LocalSpeakerSwitchEvent())
            }
        }
        return 0
    }

    /**
     * Draws the device-less look. Each affected button gets its open icon plus the disabled badge,
     * and its device tag is cleared through onAudioDeviceChanged(null) or
     * onCameraDeviceChanged(null). Values 1 and 7 touch the microphone and speaker, 2 and 8 the
     * camera, and 3 and 9 all three; other values change nothing. Alpha is 1.0 when the engine
     * reports a connection and 0.5 otherwise.
     */
    private fun setRtcDeviceUserStatus(status: Int) {
        val menuAlpha = if (isNetConnect) 1.0f else 0.5f
        when (status) {
            1 -> {
                onAudioDeviceChanged(null)
                setMicroBtn(R.string.meetingsdk_index_micro, R.drawable.meetingsdk_ic_index_audio_open, R.drawable.meetingsdk_ic_bottom_rtc_status_disable, menuAlpha)
                setSpeakerBtn(R.string.meetingsdk_more_speakerphone, R.drawable.meetingsdk_ic_index_speakerphone_on, R.drawable.meetingsdk_ic_bottom_rtc_status_disable, menuAlpha)
            }
            2 -> {
                onCameraDeviceChanged(null)
                setCameraBtn(R.string.meetingsdk_index_camera, R.drawable.ic_index_video_open, R.drawable.meetingsdk_ic_bottom_rtc_status_disable, menuAlpha)
            }
            3, 9 -> {
                onAudioDeviceChanged(null)
                setMicroBtn(R.string.meetingsdk_index_micro, R.drawable.meetingsdk_ic_index_audio_open, R.drawable.meetingsdk_ic_bottom_rtc_status_disable, menuAlpha)
                setSpeakerBtn(R.string.meetingsdk_more_speakerphone, R.drawable.meetingsdk_ic_index_speakerphone_on, R.drawable.meetingsdk_ic_bottom_rtc_status_disable, menuAlpha)
                onCameraDeviceChanged(null)
                setCameraBtn(R.string.meetingsdk_index_camera, R.drawable.ic_index_video_open, R.drawable.meetingsdk_ic_bottom_rtc_status_disable, menuAlpha)
            }
            7 -> {
                onAudioDeviceChanged(null)
                setMicroBtn(R.string.meetingsdk_index_micro, R.drawable.meetingsdk_ic_index_audio_open, R.drawable.meetingsdk_ic_bottom_rtc_status_disable, menuAlpha)
                setSpeakerBtn(R.string.meetingsdk_more_speakerphone, R.drawable.meetingsdk_ic_index_speakerphone_on, R.drawable.meetingsdk_ic_bottom_rtc_status_disable, menuAlpha)
            }
            8 -> {
                onCameraDeviceChanged(null)
                setCameraBtn(R.string.meetingsdk_index_camera, R.drawable.ic_index_video_open, R.drawable.meetingsdk_ic_bottom_rtc_status_disable, menuAlpha)
            }
            else -> {}
        }
    }


    /**
     * 点击摄像头按钮
     */
    private fun clickCameraBtn() {
        // Requires meetingData to be non-null. The network check comes before any engine state is
        // read, so an offline tap only shows the toast.
        if (!meetingData!!.mNetworkConnected) {
            showDebugToast("网络未连接")
            return
        }
        val engine = mEngine
        if (engine != null && engine.meetingVM != null) {
            // With no camera user, the engine is asked to show its local-device dialog, called
            // with argument 1.
            if (engine.meetingVM.cameraUser == null) { // 视频无设备的时候
                engine.showRTCDeviceLocalDialog(1)
            } else if (meetingData!!.isLocalUsedCameraDevice) { // 使用自己的摄像头
                // With the local camera in use, the switch menu is shown only when
                // checkSelfPermission returns true. Otherwise the tap falls back to
                // onClickCameraBtn.
                if (!engine.checkSelfPermission(Manifest.permission.CAMERA, 302, false)) { // 没有权限
                    engine.onClickCameraBtn()
                } else {
                    // 弹窗
                    popUpCameraSwitchWindow()
                }
            } else {
                // When another device's camera is in use, the engine toggles it directly and no
                // menu is shown.
                engine.onClickCameraBtn()
            }
        }
    }

    /**
     * 点击离开会议按钮
     */
    override fun onClickLeaveMeeting(isLeaveWithLinkDevice: Boolean) {
        // If meetingData says that leaving requires a host change for this leave mode, the
        // host-change panel is shown and the leave happens only inside its callback. Otherwise the
        // leave happens at once.
        if (meetingData?.isNeedChangeHostWithLeaveMeeting(isLeaveWithLinkDevice) == true && activity != null) {
            mHostChangePanelPopupWindow = HostChangePanelPopupWindow(activity)
            // The callback closes the panel first. Linked devices are notified before the
            // selection is checked, and the actual leave runs only when an item is selected.
            mHostChangePanelPopupWindow?.setCallback { _ ->
                mHostChangePanelPopupWindow?.dismiss()
                if (isLeaveWithLinkDevice) {
                    notifyAllDeviceLeaveMeeting(meetingData!!.getUserByUniqueId(meetingData!!.localUniqueId))
                }
                if (mHostChangePanelPopupWindow?.selectedItem != null) {
                    mEngine?.handlerLeaveMeeting(mHostChangePanelPopupWindow?.selectedItem)
                    // Each path in this view that calls handlerLeaveMeeting or handlerCloseMeeting
                    // also clears the app's stored link id, access code and meeting URL.
                    MeetingSDKApp.getInstance().linkId = ""
                    MeetingSDKApp.getInstance().accessCode = ""
                    MeetingSDKApp.getInstance().meetingUrl = ""
                    showDebugToast("移交后离开会议")
                    LogUtil.i(TAG,"移交后离开会议")
                }
            }
            // The member list is filled before the panel is shown. updateHostChangePanel refreshes
            // it later while the panel stays visible.
            mHostChangePanelPopupWindow?.updateListDatas(meetingData)
            mHostChangePanelPopupWindow?.show(rootView, judgeCurrentScreenLand())
        } else {
            if (isLeaveWithLinkDevice && meetingData != null) {
                notifyAllDeviceLeaveMeeting(meetingData!!.getUserByUniqueId(meetingData!!.localUniqueId))
            }
            // Passes null where the panel path passes the selected item.
            mEngine?.handlerLeaveMeeting(null)
            MeetingSDKApp.getInstance().linkId = ""
            MeetingSDKApp.getInstance().accessCode = ""
            MeetingSDKApp.getInstance().meetingUrl = ""
            showDebugToast("点击离开会议")
            LogUtil.i(TAG,"点击离开会议")
        }
    }

    override fun MenuCheckStatusChanged(menuId: Int, isCheckSrc: Boolean, view: View?) {}

    /**
     * 点击结束会议按钮
     */
    override fun onClickOverMeetingBtn() {
        // In the single-chat scene the meeting closes at once with no dialog. Otherwise the host
        // gets the dialog tagged over_meeting and everyone else gets leave_meeting. meetingData
        // must be non-null, because the log line already dereferences it.
        val singChatScene = DataEngine.INSTANCE.dataHelper.isSingChatScene
        LogUtil.d(TAG, "onClickOverMeetingBtn | isSingleChatMeeting = " + singChatScene + "  isLocalHost = " + meetingData!!.isLocalUserHoster)
        // 单聊直接挂断
        if (singChatScene) {
            clickOverBtnBySingleMeeting()
        } else {
            if (meetingData!!.isLocalUserHoster) {
                showOverMeetingDialogByTag("over_meeting")
            } else {
                showOverMeetingDialogByTag("leave_meeting")
            }
        }
    }

    /**
     * A new popup is built on every call. An old one that is still showing is dismissed first, and
     * nothing is created when the activity is already destroyed.
     */
    private fun showOverMeetingDialogByTag(tag: String) {
        mEngine?.resetFullScreenHandler()
        if (mMeetingOverPopupWindow?.isShowing == true) {
            mMeetingOverPopupWindow?.dismiss()
        }

        if (AppUtil.isDestroy(activity)) {
            return
        }

        mMeetingOverPopupWindow = MeetingOverPopupWindow(activity)
        // Result codes: 3 hands the leave to the view model, and 2 closes through
        // handlerCloseMeeting and clears the stored link data. Any other code only hides the
        // popup.
        mMeetingOverPopupWindow?.setCallback {
            mEngine?.resetFullScreenHandler()
            mMeetingOverPopupWindow?.hide()
            when (it) {
                3 -> {
                    bottomViewModel?.onClickLeaveMeeting()
                }
                2 -> {
                    mEngine?.handlerCloseMeeting()
                    MeetingSDKApp.getInstance().linkId = ""
                    MeetingSDKApp.getInstance().accessCode = ""
                    MeetingSDKApp.getInstance().meetingUrl = ""
                    showDebugToast("点击结束会议")
                    LogUtil.i(TAG,"Click to end the meeting")
                }
                else -> {}
            }
        }
        mMeetingOverPopupWindow?.apply {
            setOnDismissListener { }
            // The popup gets the current network flag from meetingData before it is shown with the
            // orientation and tag.
            setNetworkConnected(meetingData!!.mNetworkConnected)
            show(rootView, judgeCurrentScreenLand(), tag)
        }
    }

    /**
     * Engine connection flag, false when there is no engine. Every button alpha in this view is
     * derived from it: 1.0 when true, 0.5 when false.
     */
    private val isNetConnect: Boolean
        private get() = mEngine?.isNetConnected ?: false

    /**
     * Runs the same close steps as result code 2 of the end-meeting popup, without any dialog.
     */
    private fun clickOverBtnBySingleMeeting() {
        LogUtil.i(TAG,"clickOverBtnBySingleMeeting | Click to end the meeting")
        mEngine?.handlerCloseMeeting()
        MeetingSDKApp.getInstance().linkId = ""
        MeetingSDKApp.getInstance().accessCode = ""
        MeetingSDKApp.getInstance().meetingUrl = ""
        showDebugToast("点击结束会议")
    }

    /**
     * A null user clears the device tags on the microphone and speaker and leaves their icons as
     * they are. Otherwise both buttons are redrawn from the user's mic and speaker states, and the
     * tag shows the supplying device's type icon unless the local device is the audio device.
     */
    private fun onAudioDeviceChanged(audioUser: MeetingUserBean?) {
        if(audioUser == null) {
            setBtnTag(203, -1)
            setBtnTag(204, -1)
            return
        }
        updateMicroStatus(audioUser.micState)
        updateSpeakerStatus(audioUser.speakerState)
        if(meetingData!!.isLocalUsedAudioDevice) {
            setBtnTag(203, -1)
            setBtnTag(204, -1)
        } else {
            val resId = MeetingBusinessUtil.getDeviceTypeIcon(audioUser.deviceType)
            // A single audio user serves both items, so the microphone and speaker get the same
            // tag icon.
            setBtnTag(203, resId)
            setBtnTag(204, resId)
        }
    }

    private fun onCameraDeviceChanged(cameraUser: MeetingUserBean?) {
        if(cameraUser == null) {
            setBtnTag(205, -1)
            return
        }
        updateCameraStatus(cameraUser.cameraState)
        if(meetingData!!.isLocalUsedCameraDevice) {
            setBtnTag(205, -1)
        } else {
            // Unlike the audio path, a non-positive icon id is turned into -1 here. For example, a
            // returned 0 ends up as -1.
            setBtnTag(205, MeetingBusinessUtil.getDeviceTypeIcon(cameraUser.deviceType).takeIf { it > 0 } ?: -1)
        }
    }

    /**
     * Callers pass -1 wherever no device tag should be shown.
     */
    private fun setBtnTag(menuId: Int, @DrawableRes tagResId: Int) {
        val menuItemView = getMenuItemView(menuId) ?: return
        menuItemView.post {
            menuItemView.setTagIcon(tagResId)
        }
    }

    private val isAudioOn: Boolean
        /**
         * Read from the engine's view model, and false when either is missing. When false, the
         * microphone and speaker are drawn with the disconnect badge.
         */
        private get() = mEngine?.meetingVM?.isAudioOpen ?: false

    /**
     * EventBus delivers this on the main thread. Only a CloseDialog from MeetingMainViewBase
     * closes the route, camera and mute-tip popups; the end-meeting and host-change panels stay
     * open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleCloseDialog(closeDialog: CloseDialog?) {
        if (closeDialog != null && closeDialog.fromTag == "MeetingMainViewBase") {
            dismissRouteChangePopupWindow()
            dismissCameraSwitchWindow()
            dismissMicrophoneMuteTipPopWindow()
        }
    }

    override fun handleEvent(event: String?, params: Map<String, Any>?) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun handleRotateEvent(rotateInfo: RotateInfo) {
        Log.d(TAG, rotateInfo.toString())
        bottomViewMenusDelegate?.setRotate(rotateInfo.rotate)
    }

    /**
     * 点击摄像头按钮后弹出摄像头菜单弹窗
     */
    private fun popUpCameraSwitchWindow() {
        // The previous camera popup is dismissed, and a new one is built from the current
        // camera-open state.
        dismissCameraSwitchWindow()
        activity?.let {
            cameraSwitchPopupWindow = CameraSwitchPopupWindow(it).apply {
                menuBeanList = CameraSwitchPopupWindow.getMenuList(mEngine?.meetingVM?.isCameraOpen == true)
                checkMenuBeanList = CameraSwitchPopupWindow.getConfigMenuList()
                // Taps are refused while the engine reports no connection. Ids 11 and 205 toggle
                // the camera, 230 switches cameras, and other ids only log.
                itemClick = { item: MenuBean ->
                    if (!isNetConnect) {
                        showDebugToast("网络未连接")
                    } else {
                        when (item.id) {
                            11, 205 -> {
                                mEngine?.onClickCameraBtn()
                            }
                            230 -> {
                                mEngine?.onClickSwitchCamera()
                            }
                            else -> {
                                Log.d(TAG, "not illegal")
                            }
                        }
                    }
                }
                // Check items: 232 sets beauty and 233 sets the virtual background. Each applies
                // the choice and saves it in MeetingConfigManager.
                itemCheckClick = { bean: MenuBean, isCheck: Boolean ->
                    if (!isNetConnect) {
                        showDebugToast("网络未连接")
                    } else {
                        when (bean.id) {
                            232 -> handleSetBeauty(isCheck)
                            233 -> handleVirtualBackground(isCheck)
                            else -> {
                                Log.d(TAG, "not illegal")
                            }
                        }
                    }
                }
            }
            cameraSwitchPopupWindow?.createDevicePopMenu()
            // The popup is anchored on the camera item.
            cameraSwitchPopupWindow?.showPopUpMenu(getMenuItemView(205))
        }
    }

    /**
     * Applies the choice through the engine's rtcCtrl, then saves it even when there is no engine.
     */
    private fun handleVirtualBackground(isCheck: Boolean) {
        mEngine?.rtcCtrl?.enableVirtualBackground(isCheck)
        MeetingConfigManager.getInstance().saveVirtualBackgroundConfig(isCheck)
    }

    /**
     * Unlike handleVirtualBackground, nothing is saved when there is no engine.
     */
    private fun handleSetBeauty(isCheck: Boolean) {
        if (mEngine == null) return
        // Fixed beauty values: smoothness 0.5, lightening 0.5, redness 0.1 and normal contrast.
        // The same options object is sent whether beauty is being turned on or off.
        val options = KSRTCBeautyOptions()
        options.smoothness = 0.5f
        options.lightening = 0.5f
        options.contrastLevel = KSRTCBeautyOptions.ContrastLevel.LIGHTENING_CONTRAST_NORMAL
        options.redness = 0.1f
        mEngine?.settingItemChanged("beauty", isCheck, options)
        MeetingConfigManager.getInstance().saveBeautyConfig(isCheck)
    }

    /**
     * 展示麦克风静音提示弹框
     */
    fun showMicrophoneMuteTipPopWindow() {
        // Also called from updateMicroStatus for status 1. If the microphone item is missing,
        // nothing happens.
        getMenuItemView(203)?.let {
            // 当前麦克风视图不显示，不弹麦克风会话框
            if (!it.isShown) {
                return
            }
            it.let { view ->
                MicrophoneMuteTipPopupWindow.checkAndShowPopWindow(activity, view, true)?.let { microphoneMuteTipPopWindow ->
                    // 关闭扬声器路由切换弹框
                    dismissRouteChangePopupWindow()
                    // 保存当前静音弹框
                    microMuteTipPopWindow = microphoneMuteTipPopWindow
                    // 5s后自动关闭静音弹框
                    mHandler?.postDelayed({ dismissMicrophoneMuteTipPopWindow() }, 5000)
                }
            }
        }
    }

    override fun pageSelected(
        fromTag: String,
        childPosition: Int,
        title: String?,
        data: Any?
    ) {
        // Records the child position so that onPageScrolled and updateRootViewVisible measure
        // against it.
        super.pageSelected(viewTag, childPosition, title, data)
        selectedPos = childPosition
    }

    /**
     * 销毁菜单的窗口
     */
    override fun dismissAllNativePanel() {
        // Closes the engine's panel fragments and the end-meeting and host-change popups. The
        // camera, route and mute-tip popups are closed by their own helpers.
        mEngine?.closeAllPanelFragment()
        mMeetingOverPopupWindow?.dismiss()
        mHostChangePanelPopupWindow?.dismiss()
    }

    /**
     * 离开会议时停止屏幕共享并关闭会中面板
     */
    override fun leaveMeeting() {
        super.leaveMeeting()
        // Screen sharing is stopped before the panels close. The dismissal is wrapped in
        // runOnUiThread, so the popups are touched on the UI thread whichever thread calls this.
        mEngine?.stopScreenShareServiceMySelf()
        runOnUiThread { dismissAllNativePanel() }
    }

    /**
     * 销毁会议时关闭会中面板
     */
    override fun destroyMeeting() {
        super.destroyMeeting()
        runOnUiThread { dismissAllNativePanel() }
    }

    /**
     * 更新底部红点消息
     */
    override fun updateUnReadView(unReadCount: Int) {
        // Menu id 209 carries the unread count. Nothing happens when that item is absent.
        val messageItem = getMenuItemView(209)
        messageItem?.setRedNum(unReadCount)
    }

    /**
     * Returns early when there is no activity.
     */
    override fun notifyLocalAudioVolumeChanged(volume: Int) {
        if (activity == null) {
            return
        }
        runOnUiThread {
            // Offline the volume is ignored entirely. Because of this early return, menuAlpha
            // below always works out to 1.0.
            if (!isNetConnect) return@runOnUiThread
            if (mEngine?.meetingVM?.isMicOpen == true) {
                val menuAlpha = if (isNetConnect) 1.0f else 0.5f
                // Only while the mic is open does the icon follow the volume level, which
                // MeetingBusinessUtil maps to a drawable.
                setMicroBtn(R.string.meetingsdk_index_micro, MeetingBusinessUtil.getLocalAudioVolumeResId(volume), menuAlpha)
            }
        }
    }

    /**
     * Requires pageManager, because the list is read with !!. The copy is refreshed so that the
     * indices used by onPageScrolled match the new tabs.
     */
    override fun tabListChanged(code: Int) {
        super.tabListChanged(code)
        tabList.clear()
        tabList.addAll(pageManager!!.tabList)
    }

    /**
     * When online, all three buttons are redrawn from the engine's view model, and then every item
     * gets full alpha. When offline, every item drops to 0.5 alpha and the camera popup is closed.
     */
    override fun updateNetworkConnected(connected: Boolean) {
        val menuAlpha = if (connected) 1.0f else 0.5f
        if (connected) {
            if (mEngine != null) {
                updateMicroStatus(mEngine!!.meetingVM.microStatus)
                updateSpeakerStatus(mEngine!!.meetingVM.speakerStatus)
                updateCameraStatus(mEngine!!.meetingVM.cameraStatus)
            }
            bottomViewMenusDelegate?.setAllViewAlpha(menuAlpha)
        } else {
            bottomViewMenusDelegate?.setAllViewAlpha(menuAlpha)
            dismissCameraSwitchWindow()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an engine or view model, setup stops here. bottomViewModel stays null, and
        // neither observers nor the initial state are applied.
        if (mEngine == null || mEngine?.meetingVM == null) return

        // The factory always builds MeetingFootViewModel with the engine and this view, and casts
        // it unchecked to T. It therefore serves only that class.
        bottomViewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return MeetingFootViewModel(mEngine, this@MeetingFootView) as T
            }
        }).get(MeetingFootViewModel::class.java).apply {
            observerDataEngine(viewLifecycleOwner)
        }

        // Every observer is tied to viewLifecycleOwner, and null values are logged and ignored.
        // The audio-status and audio-route observers redraw from the view model's current values,
        // while the mic, speaker and camera observers use the pushed status.
        DataEngine.INSTANCE.dataHelper.apply {
            observeAudioStatus(viewLifecycleOwner) {
                if (it == null) {
                    LogUtil.d(TAG, "audio status refresh status is null")
                    return@observeAudioStatus
                }
                LogUtil.d(TAG, "audio status refresh status is" + it.status)
                updateMicroStatus(mEngine!!.meetingVM.microStatus)
                updateSpeakerStatus(mEngine!!.meetingVM.speakerStatus)
            }
            observeMicroStatus(viewLifecycleOwner) {
                if (it == null) {
                    LogUtil.d(TAG, "mic status refresh status is null")
                    return@observeMicroStatus
                }
                LogUtil.d(TAG, "mic status refresh status is" + it.status)
                updateMicroStatus(it.status)
            }
            observeSpeakerStatus(viewLifecycleOwner) {
                if (it == null) {
                    LogUtil.d(TAG, "speaker status refresh status is null")
                    return@observeSpeakerStatus
                }
                LogUtil.d(TAG, "speaker status refresh status is" + it.status)
                updateSpeakerStatus(it.status)
            }
            observeCameraStatus(viewLifecycleOwner) {
                if (it == null) {
                    LogUtil.d(TAG, "mic status refresh status is null")
                    return@observeCameraStatus
                }
                LogUtil.d(TAG, "mic status refresh status is" + it.status)
                updateCameraStatus(it.status)
            }
            observeAudioRoute(viewLifecycleOwner) {
                if (it == null) {
                    LogUtil.d(TAG, "AudioRoute refresh is null")
                    return@observeAudioRoute
                }
                LogUtil.d(TAG, "AudioRoute refresh is" + it.status)
                updateSpeakerStatus(mEngine!!.meetingVM.speakerStatus)
            }

            observeAudioUser(viewLifecycleOwner) {
                if (it == null) {
                    LogUtil.d(TAG, "AudioUser refresh is null")
                    return@observeAudioUser
                }
                LogUtil.d(TAG, "AudioUser refresh is" + it.userId)
                onAudioDeviceChanged(it)
            }
            observeCameraUser(viewLifecycleOwner) {
                if (it == null) {
                    LogUtil.d(TAG, "CameraUser refresh is null")
                    return@observeCameraUser
                }
                LogUtil.d(TAG, "CameraUser refresh is" + it.userId)
                onCameraDeviceChanged(it)
            }
            val meetingVM = mEngine!!.meetingVM
            // 以观察者的哈希值作为键注册观察
            val rtcDeviceUserObserver = Observer<Int> { status -> setRtcDeviceUserStatus(status) }
            meetingVM.dataRepository.rtcDeviceUserLiveData.observeWithKey(
                System.identityHashCode(rtcDeviceUserObserver), viewLifecycleOwner, rtcDeviceUserObserver)
            // Only the microphone is redrawn on this event. updateMicroStatus is where
            // MeetingSpeakApplyTool picks the muted-state look.
            observerLocalApplySpeakStatus(viewLifecycleOwner){ bus : ApplySpeakStatusBus? ->
                if (bus?.data != null && meetingVM != null) {
                    updateMicroStatus(meetingVM.microStatus)
                }
            }
            // 初始化状态
            if (meetingVM.audioUser != null) {
                onAudioDeviceChanged(meetingVM.audioUser)
            }
            if (meetingVM.cameraUser != null) {
                onCameraDeviceChanged(meetingVM.cameraUser)
            }
            updateMicroStatus(meetingVM.microStatus)
            updateCameraStatus(meetingVM.cameraStatus)
            // 未按折叠屏处理扬声器路由时，按当前扬声器状态刷新
            if (!mEngine!!.handlerSpeakerRouteForFoldScreen()) {
                updateSpeakerStatus(meetingVM.speakerStatus)
            }
        }
    }

    /**
     * 刷新主持人移交面板列表
     */
    override fun updateHostChangePanel() {
        if (meetingData != null) {
            // The list is refreshed only while the panel is showing; a hidden or missing panel is
            // left alone.
            if (mHostChangePanelPopupWindow != null && mHostChangePanelPopupWindow!!.isShowing) {
                mHostChangePanelPopupWindow!!.updateListDatas(meetingData!!)
            }
        }
    }

    /**
     * 横竖屏切换
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Recomputes the row weights, then closes the more panel.
        setBottomViewPadding()

        dismissMorePanel()

        // 会议结束面板
        if (mMeetingOverPopupWindow != null) {
            // The end-meeting and host-change popups are hidden, not dismissed. Both are built
            // anew the next time they are needed.
            mMeetingOverPopupWindow?.hide()
        }
        // 主持人移交面板
        if (mHostChangePanelPopupWindow != null) {
            mHostChangePanelPopupWindow?.hide()
        }
    }

    /**
     * weightSum is the child count, plus 4 in landscape. For example, 5 items give 5 in portrait
     * and 9 in landscape, so if each item has weight 1 they fill 5/9 of the row.
     */
    private fun setBottomViewPadding() {
        runOnUiThread {
            val linearLayout = rootView
            val isLand = AppUtil.isLand(context)
            if (linearLayout != null) {
                var childCount = linearLayout.childCount
                if (isLand) {
                    // 横屏时权重总和额外增加 4
                    childCount += 4
                }
                linearLayout.weightSum = childCount.toFloat()
                linearLayout.requestLayout()
            }
        }
    }

    /**
     * 页面状态变化滑动中状态
     */
    override fun onPageScrolled(fromTag: String, audioPosition: Int, positionOffset: Float, positionOffsetPixels: Int) {
        super.onPageScrolled(viewTag, audioPosition, positionOffset, positionOffsetPixels)
        // When the scroll is at rest, the bar snaps into place: visible and untranslated if the
        // tab at this position should show it, otherwise gone. A settled position also becomes the
        // new selectedPos.
        if (positionOffset == 0f && positionOffsetPixels == 0) {
            selectedPos = audioPosition
            rootView?.visibility = if (!tabList.isEmpty() && tabList[audioPosition] != null && shouldVisibleRootView(tabList[audioPosition].code)) View.VISIBLE else View.GONE
            rootView?.translationY = 0f
            return
        }
        var visibleBottomView = false
        // 即将滑动到的Tab的模式
        if (!tabList.isEmpty()) {
            // Guesses the target tab. A position below selectedPos means moving back to that
            // position, and an equal position means moving forward to the next one. The result is
            // clamped to the list: with selectedPos 2 and audioPosition 2 on a three-tab list, 3
            // is clamped to 2.
            var toPos = -1
            if (selectedPos > audioPosition) {
                toPos = audioPosition
            } else if (selectedPos == audioPosition) {
                toPos = audioPosition + 1
            }
            if (toPos < 0) {
                toPos = 0
            } else if (toPos >= tabList.size) {
                toPos = tabList.size - 1
            }
            val tabBean = tabList[toPos]
            visibleBottomView = tabBean != null && shouldVisibleRootView(tabBean.code)
        }
        // 当前最新Tab的模式
        if (tabList[selectedPos]?.let { shouldVisibleRootView(it.code) } == visibleBottomView) {
            return
        }

        // 滑动的路途上底部栏显示与否主要取决于终点的Tab模式是否显示底部栏
        if (rootView != null && rootView!!.visibility == View.GONE && visibleBottomView) {
            rootView?.visibility = View.VISIBLE
        }
        // An offset of 0 means fully shown and 1 means fully hidden. Example: moving forward with
        // positionOffset 0.25 toward a tab that shows the bar gives 0.75, so the bar sits at 75%
        // of rootViewHeight; toward a hiding tab it gives 0.25. When selectedPos is below
        // audioPosition, the offset stays 0.
        var offset = 0f
        if (selectedPos > audioPosition) {
            offset = if (visibleBottomView) positionOffset else 1 - positionOffset
        } else if (selectedPos == audioPosition) {
            offset = if (visibleBottomView) 1 - positionOffset else positionOffset
        }
        rootView?.translationY = rootViewHeight * offset
    }

    /**
     * 根据当前Tab刷新底部栏的显示与隐藏
     */
    fun updateRootViewVisible() {
        // Jumps to fully shown or fully hidden with no animation. selectedPos must be a valid
        // index into tabList.
        val visible = shouldVisibleRootView(tabList[selectedPos].code)
        rootView?.let {
            it.translationY = if (visible) 0f else rootViewHeight
            it.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * 根据Tab的code确定底部栏显示与隐藏状态
     */
    private fun shouldVisibleRootView(code: Int): Boolean {
        // True only when pageManager exists and its viewpagerItemNeedShowBottom returns false for
        // the code.
        return pageManager != null && !pageManager!!.viewpagerItemNeedShowBottom(code)
    }

    private fun updateCameraStatus(cameraStatus: Int) {
        LogUtil.d(TAG, "updateCameraStatus() called with: isAudioOn = [" + isAudioOn + "], status = [" + cameraStatus + "]")
        // Any open camera popup is closed on every status change.
        dismissCameraSwitchWindow()
        val menuAlpha = if (isNetConnect) 1.0f else 0.5f
        // Without a camera user, the button falls back to the device-less look drawn by
        // setRtcDeviceUserStatus(8).
        if (mEngine != null && mEngine!!.meetingVM.cameraUser == null) {
            setRtcDeviceUserStatus(8)
            return
        }
        // Status 1 draws the closed icon, 2 the open icon, and 3 or 4 the disabled icon with the
        // disabled badge. Any other value leaves the button as it is.
        when (cameraStatus) {
            1 -> setCameraBtn(R.string.meetingsdk_index_camera, R.drawable.ic_index_video_close, menuAlpha)
            2 -> setCameraBtn(R.string.meetingsdk_index_camera, R.drawable.ic_index_video_open, menuAlpha)
            3, 4 -> setCameraBtn(R.string.meetingsdk_index_camera, R.drawable.meetingsdk_icon_camera_disable, R.drawable.meetingsdk_ic_bottom_rtc_status_disable, menuAlpha)
            else -> {}
        }
    }

    private fun updateSpeakerStatus(speakerStatus: Int) {
        LogUtil.d(TAG, "updateSpeakerStatus() called with: isAudioOn = [" + isAudioOn + "], status = [" + speakerStatus + "]")
        // With no audio user this returns without drawing anything. updateMicroStatus instead
        // draws the device-less state in that case.
        if (mEngine != null && mEngine!!.meetingVM.audioUser == null) {
            return
        }
        dismissRouteChangePopupWindow()
        val menuAlpha = if (isNetConnect) 1.0f else 0.5f
        // When audio is not open, the button gets the disabled icon with the disconnect badge,
        // whatever the status.
        if (!isAudioOn) {
            setSpeakerBtn(R.string.meetingsdk_more_speakerphone, R.drawable.meetingsdk_icon_speakerphone_disable, R.drawable.meetingsdk_ic_bottom_rtc_status_disconnect, menuAlpha)
            return
        }
        when (speakerStatus) {
            1 -> setSpeakerBtn(R.string.meetingsdk_more_speakerphone, R.drawable.meetingsdk_ic_index_speakerphone_off, menuAlpha)
            // Status 2: if another user supplies audio, the plain speakerphone-on icon is shown
            // with -1 as the badge. If the local user does, the label and icon follow audioRoute:
            // 1 earpiece, 0 or 2 headset, 5 bluetooth, anything else speakerphone-on.
            2 -> {
                if (mEngine!!.meetingVM.audioUser != null && meetingData!!.localUser != null) {
                    val audioUser = mEngine!!.meetingVM.audioUser
                    if (!TextUtils.equals(audioUser?.userId, meetingData!!.localUser.userId)) {
                        setSpeakerBtn(R.string.meetingsdk_more_speakerphone, R.drawable.meetingsdk_ic_index_speakerphone_on, -1, menuAlpha)
                    } else {
                        when (mEngine!!.meetingVM.audioRoute) {
                            1 -> setSpeakerBtn(R.string.meetingsdk_more_speakerphone_close, R.drawable.meetingsdk_ic_index_speaker_earpiece, menuAlpha)
                            0, 2 -> setSpeakerBtn(R.string.meetingsdk_more_headset, R.drawable.meetingsdk_icon_airhead, menuAlpha)
                            5 -> setSpeakerBtn(R.string.meetingsdk_more_bluetooth, R.drawable.meetingsdk_icon_bluetooth, menuAlpha)
                            else -> setSpeakerBtn(R.string.meetingsdk_more_speakerphone, R.drawable.meetingsdk_ic_index_speakerphone_on, menuAlpha)
                        }
                    }
                } else {
                    LogUtil.d(TAG, "audio User is null")
                }
            }
            3, 4 -> setSpeakerBtn(R.string.meetingsdk_more_speakerphone, R.drawable.meetingsdk_icon_speakerphone_disable, R.drawable.meetingsdk_ic_bottom_rtc_status_disable, menuAlpha)
            else -> {}
        }
    }

    private fun updateMicroStatus(microStatus: Int) {
        LogUtil.d(TAG, "updateMicroStatus() called with: status = [$microStatus]")
        // Without an audio user, the microphone and speaker are drawn in the device-less look
        // through setRtcDeviceUserStatus(7).
        if (mEngine != null && mEngine!!.meetingVM.audioUser == null) {
            setRtcDeviceUserStatus(7)
            return
        }
        val menuAlpha = if (isNetConnect) 1.0f else 0.5f
        // Audio not open: the button gets the disabled icon with the disconnect badge.
        if (!isAudioOn) { // 音频未开启时按钮置灰
            setMicroBtn(R.string.meetingsdk_index_micro, R.drawable.meetingsdk_icon_micro_disable, R.drawable.meetingsdk_ic_bottom_rtc_status_disconnect, menuAlpha)
            return
        }
        when (microStatus) {
            1 -> {
                // For status 1, MeetingSpeakApplyTool draws the muted look through the supplied
                // setter. When it returns true, the mute tip is offered next to the microphone.
                if (MeetingSpeakApplyTool.setLocalMicroPhoneBtnRes(0, menuAlpha) { i: Int, drawableRes: Int, alpha: Float -> setMicroBtn(i, drawableRes, alpha) }) {
                    showMicrophoneMuteTipPopWindow()
                }
            }
            2 -> setMicroBtn(R.string.meetingsdk_index_micro, R.drawable.meetingsdk_ic_index_audio_open, menuAlpha)
            3, 4 -> setMicroBtn(R.string.meetingsdk_index_micro, R.drawable.meetingsdk_icon_micro_disable, R.drawable.meetingsdk_ic_bottom_rtc_status_disable, menuAlpha)
            else -> {}
        }
    }

    /**
     * 关闭摄像头切换弹窗
     */
    private fun dismissCameraSwitchWindow() {
        // Does nothing when the popup was never created or is not showing, so it can be called at
        // any time.
        if (cameraSwitchPopupWindow != null && cameraSwitchPopupWindow?.isShowing == true) {
            cameraSwitchPopupWindow?.dismiss()
        }
    }

    /**
     * 关闭路由切换弹窗
     */
    private fun dismissRouteChangePopupWindow() {
        // Does nothing when the popup was never created or is not showing, so it can be called at
        // any time.
        if (speakerRouterPopupWindow != null && speakerRouterPopupWindow?.isShowing == true) {
            speakerRouterPopupWindow?.dismiss()
        }
    }

    /**
     * 关闭麦克风静音提示弹窗
     */
    fun dismissMicrophoneMuteTipPopWindow() {
        // Closes the tip but leaves a pending 5-second callback in place; that callback only
        // dismisses again, and onDestroy removes it.
        microMuteTipPopWindow?.dismiss()
    }

    override fun getMenuItemView(menuId: Int): MenuItemView? {
        // All menu lookups go through the delegate. The result is null before initViews has run or
        // when the id is unknown.
        return bottomViewMenusDelegate?.getMenuView(menuId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // rootViewHeight is set here, before any scroll can need it.
        rootViewHeight = resources.getDimension(R.dimen.meetingsdk_bottom_bar_height)
        // EventBus registration for handleCloseDialog and handleRotateEvent. It is paired with the
        // unregister call in onDestroy.
        EventBusHelper.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Order: cancel the pending mute-tip timeout, close every popup and panel, unregister from
        // EventBus, and then clear the app's meeting data.
        mHandler?.removeCallbacksAndMessages(null)
        dismissCameraSwitchWindow()
        dismissRouteChangePopupWindow()
        dismissMicrophoneMuteTipPopWindow()
        dismissAllNativePanel()
        EventBusHelper.getDefault().unregister(this)
        MeetingSDKApp.getInstance().clearMeetingData()
    }

}
