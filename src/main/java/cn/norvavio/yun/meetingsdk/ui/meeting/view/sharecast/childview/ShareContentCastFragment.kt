/*
 * Hosts the meeting's shared content (a document or a screen share) in a share-cast layout,
 * handing rendering to a MeetingShareContentView built in initView. Share on/off callbacks run on
 * the UI thread and record the share in a local MeetingShareBean. They then switch the content
 * view and, after a 300 ms delay, show or hide the no-share tip and the fullscreen icon. View
 * models are created in onCreate, and initData connects them along with DataEngine observers for
 * speaker, host, files and cast state. Orientation changes move the quit-fullscreen icon and the
 * container's top margin, and a whiteboard fragment stacked over the container gets back presses
 * first.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.sharecast.childview

import android.app.AlertDialog
import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import cn.norvavio.yun.meeting.common.bean.bus.MeetingFileBus
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meetingbase.MeetingHandler
import cn.norvavio.yun.meetingbase.bean.IdName
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.MeetingShareBean
import cn.norvavio.yun.meetingsdk.bean.meeting.CreateMeetingInfo
import cn.norvavio.yun.meetingsdk.ui.meeting.Tool.MeetingConstant
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.viewmodel.panel.DocPermissionViewModel
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.MeetingShareContentView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.viewmodel.VPShareContentViewModel
import cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.DocPermissionUpdateCallback
import cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.ShareChoosePanelView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.sharecast.bean.ShareCastStateBean
import cn.norvavio.yun.meetingsdk.ui.viewmodel.PhoneOrientationViewModel
import cn.norvavio.yun.meetingsdk.ui.whiteboard.IWhiteboardShareStrategy
import cn.norvavio.yun.meetingsdk.ui.whiteboard.WhiteboardConfig
import cn.norvavio.yun.meetingsdk.ui.whiteboard.WhiteboardFragment

class ShareContentCastFragment : ShareCastChildBaseView(), View.OnClickListener,
    DocPermissionUpdateCallback {
    /**
     * Created in initView; almost every share operation goes through it with a safe call, so those
     * operations do nothing until initView has run.
     */
    private var shareContentView: MeetingShareContentView? = null
    private var flSCShareContainer: FrameLayout? = null
    private var llNonBg: View? = null
    private var ivQuitFullScreen: ImageView? = null
    private var shareChoosePanelView: ShareChoosePanelView? = null
    private var shareCastErrorView: ShareCastErrorView? = null
    private var flShareErrorContainer: FrameLayout? = null
    /**
     * Holds the active share type (1 for documents, 2 for screen share, as the switch methods pass
     * them) and the speaker who started it. Only updateMeetingShareStatus sets or clears it, and
     * updateScreenShareView does nothing while it is null.
     */
    private var meetingShareBean: MeetingShareBean? = null
    private var shareContentViewModel: VPShareContentViewModel? = null
    private var permissionViewModel: DocPermissionViewModel? = null
    private var mAlertStopShareDialog: Dialog? = null
    private var mAlertCannotShareFileHintDialog: AlertDialog? = null
    private var shareStatusBarContaner: FrameLayout? = null
    companion object {
        const val TAG = "ShareCastFragment"
    }

    /**
     * 延迟更新共享相关视图的时间（毫秒）
     */
    private val viewUpdateDelay = 300L

    override fun getTopHeight(): Int {
        return 0
    }

    override fun getBottomHeight(): Int {
        return 0
    }

    override fun getLayoutId(): Int {
        return MeetingSdkResources.layout.meetingsdk_meeting_share_cast_sharecontent
    }

    override fun handleEvent(event: String?, params: Map<String, Any?>?) {

    }

    /**
     * The view models are built here so they already exist when initData registers them with the
     * engine and observes them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initShareContentViewModel()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        handleScreenOrientation(newConfig.orientation)
    }

    /**
     * The initial content is chosen by priority: document, then screen share, then the no-share
     * tip. result is null when there is no access code, or in the no-share branch when
     * shareContentView is null, and then the tip is shown.
     */
    override fun setViewFirst() {
        val result = if (meetingData?.meetingInfoSimp?.accessCode != null) {
            if (hasMeetingDoc()) {
                fileShareSwitchStatus(true, meetingData?.meetingFile)
            } else if (hasScreenShare()) {
                screenShareSwitchStatus(true)
            } else {
                addNonShareTipView()
                shareContentView?.checkNoneShareContentAndUpdate()
            }
        } else {
            null
        }
        // 未能展示共享内容时显示无共享提示
        if (result == null) {
            addNonShareTipView()
        }

        // Tablets follow the real configuration orientation, while phones always start with the
        // portrait layout and keep the top margin.
        if (MeetingSDKApp.getInstance().isPad) {
            context?.resources?.configuration?.let {
                handleScreenOrientation(it.orientation)
            }
        } else {
            //手机默认是竖屏模式
            adjustShareContentViewMarginTop(false)
        }
    }

    override fun initData(lifecycleOwner: LifecycleOwner) {
        mEngine?.registerRtcCallBack(shareContentViewModel)
        shareContentViewModel?.observerFileShareData(this)
        // updateMorePanelDocPerm has an empty body, so this observer only logs the permission it
        // receives.
        permissionViewModel?.curLinkPerm?.observe(this) {
            Log.d(TAG, "获取权限成功，${it?.toString() ?: "null"}")
            updateMorePanelDocPerm(it)
        }

        // Speaker and host changes both recompute the follow view, which is hidden whenever the
        // local user is the speaker.
        DataEngine.dataHelper.observeSpeaker(lifecycleOwner) {
            setDocFollowViewVisible(!meetingData.isLocalSpeaker)
        }
        DataEngine.dataHelper.observeHost(lifecycleOwner) {
            setDocFollowViewVisible(!meetingData.isLocalSpeaker)
        }

        DataEngine.dataHelper.observerMeetingFile(this) {
            if (hasMeetingDoc()) {
                val perm = permissionViewModel?.curLinkPerm?.value?.let { currentPerm ->
                    val resId = MeetingConstant.PERMISSION_MAP_RES[currentPerm.name]
                    if (resId != null) AppUtil.getString(resId) else currentPerm.name
                }
                TextUtils.isEmpty(perm)
            }
        }

        // Only a FAIL state changes the view here, by showing the error overlay with its message;
        // other states leave the overlay as it is, and only the retry callback in initView hides
        // it.
        mEngine.getMeetingVM().observeShareCastState(this) { state ->
            if (state?.state == ShareCastStateBean.State.FAIL) {
                showErrorView(state?.failMsg)
            }
        }
    }

    override fun findMarginView(view: View?): View? {
        return null
    }

    override fun setListener() {
        ivQuitFullScreen?.setOnClickListener(this)
    }

    override fun initView(view: View?) {
        flSCShareContainer = view?.findViewById(MeetingSdkResources.id.fl_share_content_sc_container)
        // The content view must be attached to the container before its screen-share view gets the
        // tap listener below.
        val shareContentView = MeetingShareContentView(mEngine)
        this.shareContentView = shareContentView
        shareContentView.addToContainer(flSCShareContainer)

        // In portrait layout mode, a single tap on the shared screen leaves the landscape share
        // layout; in landscape mode the tap is only logged.
        shareContentView.screenShareView.setSingleClickListener {
            if (isPortraitLayoutMode()) {
                LogUtil.d(TAG, "portrait mode call clickBack")
                onClickFullScreenExit()
            } else {
                LogUtil.d(TAG, "land mode no call clickBack")
            }
        }

        ivQuitFullScreen = view?.findViewById(MeetingSdkResources.id.tv_quit_fullscreen)
        shareStatusBarContaner =
            view?.findViewById(MeetingSdkResources.id.fl_share_status_bar_container)
        llNonBg = view?.findViewById(MeetingSdkResources.id.ll_tip_container)

        flShareErrorContainer =
            view?.findViewById(MeetingSdkResources.id.fl_share_content_error_container)
        // Retry callback: only when the current cast state exists and has type 0 does it hide the
        // overlay and restart screen sharing; otherwise the overlay stays visible.
        shareCastErrorView = ShareCastErrorView(mEngine) {
            val state = mEngine.getMeetingVM().shareCastState
            if (state != null && state.type == 0) {
                hideErrorView()
                mEngine.onClickShareScreen()
            }
        }
        shareCastErrorView?.addToContainer(flShareErrorContainer)
    }

    override fun landLayoutMode(model: PhoneOrientationViewModel.ViewAction) {
        landLayoutModeInner()
    }

    override fun portraitLayoutMode(model: PhoneOrientationViewModel.ViewAction) {
        portraitModeInner()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }


    /**
     * Dismisses any dialog that is still showing and tears down the content view together with the
     * fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        mAlertCannotShareFileHintDialog?.dismiss()
        shareContentView?.destroyMeeting()
        mAlertStopShareDialog?.dismiss()
    }

    override fun destroyMeeting() {
        super.destroyMeeting()
        shareContentView?.clearWebView()
    }

    /**
     * Trace for on = true: the file opens, a type-1 share is recorded, the fullscreen handler is
     * reset and the share panel closed. The content view then enters document mode and any
     * screen-share data is cleared, and last of all the delayed refresh is queued.
     */
    override fun fileShareSwitchStatus(on: Boolean, meetingFile: MeetingFileBus.MeetingFile?) {
        LogUtil.i(TAG, "fileShareSwitchStatus：$on")
        runOnUiThread {
            if (on) {
                openDocFile(meetingFile)
                updateMeetingShareStatus(true, 1)
                mEngine?.let {
                    it.resetFullScreenHandler()
                    it.dismissSharePanel()
                }
                shareContentView?.enterDocShareView()
                resetScreenShareData()
            } else {
                // Turning sharing off clears the bean only if it still holds a type-1 share from
                // the same speaker object.
                updateMeetingShareStatus(false, 1)
                mEngine?.let {
                    it.showMeetingView()
                    // The permission panel is dismissed by its class name, so it does not stay
                    // open once the document share ends.
                    it.dismissFragment("cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.DocPermissionPanel")
                }
                shareContentView?.clearWebView()
            }
            // Both branches end here, so the tip, the layout mode and the fullscreen icon are
            // always re-checked 300 ms after a document switch.
            afterUpdateShareStatus()
        }
    }

    override fun switchFilePermission(permName: String?) {
    }

    override fun screenShareSwitchStatus(on: Boolean) {
        Log.d(TAG, "screenShareSwitchStatus on：$on")
        runOnUiThread {
            if (on) {
                LogUtil.i(TAG, "进入共享屏幕")
                mEngine?.run {
                    resetFullScreenHandler()
                    dismissSharePanel()
                }
                // Type 2 records a screen share; it replaces a document share of the same speaker
                // in the bean instead of adding a second record.
                updateMeetingShareStatus(true, 2)
                shareContentView?.enterScreenShareView()
            } else {
                LogUtil.i(TAG, "退出共享屏幕")
                // Screen-share data is reset before the meeting view comes back, so stale frames
                // are gone by the time it is shown.
                resetScreenShareData()
                mEngine?.showMeetingView()
                updateMeetingShareStatus(false, 2)
            }
            afterUpdateShareStatus()
        }
    }

    //region async actions
    override fun openDocFile(meetingFile: MeetingFileBus.MeetingFile?) {
        shareContentView?.openDocFile(meetingFile)
    }
    override fun setDocFollowViewVisible(visible: Boolean) {
        shareContentView?.setDocFollowViewVisible(visible)
    }

    //endregion
    override fun onClick(v: View?) {
        when (v?.id ?: -1) {
            MeetingSdkResources.id.tv_quit_fullscreen -> {
                onClickFullScreenExit()
            }

            else -> {}
        }
    }

    override fun resetScreenShareData() {
        shareContentView?.resetScreenShareData()
    }

    /**
     * Redraws only while a screen share is active and a share has been recorded in
     * meetingShareBean.
     */
    override fun updateScreenShareView() {
        if (hasScreenShare() && meetingShareBean != null) {
            shareContentView?.updateScreenShareView()
        }
    }

    override fun mustUpdateScreenShareView(ratioWidth: Int, ratioHeight: Int): Boolean {
        return shareContentView?.mustUpdateScreenShareView(ratioWidth, ratioHeight) ?: false
    }

    /**
     * Any exception thrown by the content view is printed and swallowed, so a failing event never
     * reaches the caller.
     */
    override fun notifyEvent(eventType: Int, param: Any?) {
        try {
            shareContentView?.notifyEvent(eventType, param)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun notifyFileLoaded() {
        shareContentView?.notifyFileLoaded()
    }

    override fun evaluateJavascript(js: String?) {
        shareContentView?.evaluateJavascript(js)
    }

    /**
     * Back presses are handled in order: a visible whiteboard first, then the landscape share
     * layout (by posting mode 1201), then engine fullscreen for a document or a screen share.
     * Example: if the engine is fullscreen but neither share is active, the method returns false
     * and the caller handles the press.
     */
    override fun onFragmentBackPressed(): Boolean {
        val whiteboardFragment = childFragmentManager.findFragmentByTag("WhiteboardFragment") as? WhiteboardFragment
        if (whiteboardFragment?.isVisible == true) {
            return whiteboardFragment.handleBackPressed()
        }
        if (isLandShareLayoutMode()) {
            postShareLayoutMode(1201)
            return true
        }
        if ((
                mEngine != null &&
                    mEngine!!.isFullScreen
                )
        ) {
            return if (hasMeetingDoc()) {
                mEngine!!.docFullscreen(false)
                true
            } else if (hasScreenShare()) {
                mEngine!!.screenShareFullscreen(false)
                true
            } else {
                false
            }
        }
        return false
    }

    @JvmName("openWhiteboard")
    internal fun openWhiteboard(shareStrategy: IWhiteboardShareStrategy? = null) {
        // Without a container nothing is added. The whiteboard goes on top of the share content
        // under the same tag that onFragmentBackPressed looks up, and commitAllowingStateLoss lets
        // the add go through even after the state has been saved.
        val container = flSCShareContainer ?: return
        removeNonShareTipView()
        val config = WhiteboardConfig.inMeeting(null, null)
        val whiteboardFragment = WhiteboardFragment.newInstance(config)
        shareStrategy?.let { whiteboardFragment.setShareStrategy(it) }
        childFragmentManager.beginTransaction()
            .add(container.id, whiteboardFragment, "WhiteboardFragment")
            .addToBackStack("WhiteboardFragment")
            .commitAllowingStateLoss()
        LogUtil.d(TAG, "openWhiteboard: added to share content container")
    }

    override fun docFullscreen(enable: Boolean) {
        shareContentView?.docFullscreen(enable)
    }

    override fun screenShareFullscreen(enable: Boolean) {
        shareContentView?.screenShareFullscreen(enable)
    }

    /**
     * A document takes priority over a screen share; when neither is active, the call does
     * nothing.
     */
    override fun videoFullscreen(enable: Boolean) {
        if (hasMeetingDoc()) {
            docFullscreen(enable)
        } else if (hasScreenShare()) {
            screenShareFullscreen(enable)
        }
    }

    override fun hideWebView() {
        shareContentView?.hideWebView()
    }

    override fun refreshDocWebView() {
        shareContentView?.refreshDocWebView()
    }

    override fun notifyFileDisplaySync(sync: Boolean) {
        shareContentView?.notifyFileDisplaySync(sync)
    }

    override fun notifyFileChanged() {
        shareContentView?.notifyFileChanged()
    }

    override fun triggerDocFollow() {
        shareContentView?.updateSyncState()
    }

    override fun leaveMeeting() {
        super.leaveMeeting()
        shareContentView?.resetScreenShareData()
    }

    /**
     * Skipped once the fragment is detached or its activity is destroyed. The visibility change is
     * posted to the view, so it runs on the UI thread after pending work.
     */
    private fun addNonShareTipView() {
        if (!isDetached && !AppUtil.isDestroy(activity)) {
            llNonBg?.post {
                llNonBg?.visibility = View.VISIBLE
            }
        }
    }

    private fun removeNonShareTipView() {
        if (!isDetached && !AppUtil.isDestroy(activity)) {
            llNonBg?.post {
                llNonBg?.visibility = View.GONE
            }
        }
    }

    private fun updateMorePanelDocPerm(currentPerm: IdName?) {

    }

    /**
     * Any permission change reloads the document web view, so it reflects the new access right.
     */
    override fun filePermissionChanged(oldPerm: IdName?, newPerm: IdName?) {
        refreshDocWebView()
    }

    /**
     * 更新文档、屏幕共享相关状态
     */
    private fun updateMeetingShareStatus(hasShared: Boolean, type: Int) {
        // Example: stopping type 2 while the bean holds type 1 leaves the bean unchanged, and so
        // does stopping with a different speaker object. A null speaker is stored as it is.
        if (meetingData == null) {
            return
        }
        val meetingSpeaker = if (meetingData.meetingSpeaker != null) {
            meetingData.meetingSpeaker
        } else {
            null
        }
        // The lock is on the MeetingShareBean class object, so updates are serialised across all
        // instances of this fragment, not just this one.
        synchronized(MeetingShareBean::class.java) {
            if (hasShared) {
                if (meetingShareBean == null) {
                    meetingShareBean = MeetingShareBean(meetingSpeaker, type)
                } else {
                    if (meetingShareBean!!.meetingShareType != type) {
                        meetingShareBean!!.meetingShareType = type
                    }
                    // This is an identity comparison: a different speaker object with equal data
                    // still counts as a change of user.
                    if (meetingShareBean!!.meetingUser !== meetingSpeaker) {
                        meetingShareBean!!.meetingUser = meetingSpeaker
                    }
                }
            } else {
                if (meetingShareBean == null) {
                    return
                }
                if (meetingShareBean!!.meetingShareType != type) {
                    return
                }
                if (meetingShareBean!!.meetingUser !== meetingSpeaker) {
                    return
                }
                meetingShareBean = null
            }
        }
    }


    /**
     * 延时更新共享状态相关的视图
     */
    private fun afterUpdateShareStatus() {
        // After the delay, the share state is read again. With neither a document nor a screen
        // share, layout mode 1201 is posted and the no-share tip is shown. The fullscreen icon
        // appears only for a document while the engine is fullscreen, and never on tablets.
        MeetingHandler.postDelayed({
            val hasDoc = hasMeetingDoc()
            val hasScreenShare = hasScreenShare()
            if (hasDoc || hasScreenShare) {
                removeNonShareTipView()
            } else {
                postShareLayoutMode(1201)
                if (!hasDoc && !hasScreenShare) {
                    addNonShareTipView()
                }
            }
            shareContentView?.checkNoneShareContentAndUpdate()

            // 只有文档才显示全屏按钮
            setFullScreenIconVisible(hasDoc && mEngine?.isFullScreen == true)
        }, viewUpdateDelay)
    }

    /**
     * Acts only on tablets. The default of 0 equals ORIENTATION_UNDEFINED, so a call without an
     * argument does nothing.
     */
    private fun handleScreenOrientation(configuration: Int = 0) {
        if (MeetingSDKApp.getInstance().isPad) {
            when (configuration) {
                Configuration.ORIENTATION_UNDEFINED, Configuration.ORIENTATION_SQUARE -> {
                    LogUtil.d(TAG, "no handle orientation : $configuration")
                }

                Configuration.ORIENTATION_PORTRAIT -> {
                    LogUtil.d(TAG, "handle orientation : $configuration")
                    portraitModeInner()
                }

                Configuration.ORIENTATION_LANDSCAPE -> {
                    LogUtil.d(TAG, "handle orientation : $configuration")
                    landLayoutModeInner()
                }

                else -> {}

            }
        }
    }

    private fun portraitModeInner() {
        setFullScreenIconVisible(false)
        ivQuitFullScreen?.setImageResource(MeetingSdkResources.drawable.meetingsdk_phone_quit_fullscreen_icon)
        // 竖屏退出全屏重新改变区域
        resetFullScreenViewPosition()
        // 竖屏调整共享界面的位置
        adjustShareContentViewMarginTop(false)
    }

    /**
     * Landscape shows the icon with the rotate image and removes the top margin, though tablets
     * keep the margin and hide the icon.
     */
    private fun landLayoutModeInner() {
        setFullScreenIconVisible(true)
        ivQuitFullScreen?.setImageResource(MeetingSdkResources.drawable.meetingsdk_rotate_icon)
        // 横屏需要全屏重新改变区域
        resetFullScreenViewPosition()
        // 横屏调整共享界面顶部的位置
        adjustShareContentViewMarginTop(true)
    }

    /**
     * 根据是否全屏调整共享界面的顶部边距，平板始终保留顶部边距
     */
    private fun adjustShareContentViewMarginTop(toFullscreen: Boolean) {
        // Tablets always keep the top margin. Example: a phone in landscape gets 0, while the same
        // phone in portrait gets the base class's topMargin.
        var toFullscreen = toFullscreen
        if (MeetingSDKApp.getInstance().isPad) {
            toFullscreen = false
        }
        // 调整共享界面顶部的位置
        flSCShareContainer?.post {
            flSCShareContainer?.let { container ->
                val contentViewContainer =
                    (container.layoutParams as ViewGroup.MarginLayoutParams)
                contentViewContainer.topMargin = if (toFullscreen) 0 else topMargin
                container.layoutParams = contentViewContainer
            }
        }
    }

    private fun setFullScreenIconVisible(visible: Boolean) {
        // 平板不显示全屏按钮
        var visible = visible
        if (MeetingSDKApp.getInstance().isPad) {
            visible = false
        }
        ivQuitFullScreen?.post {
            ivQuitFullScreen?.visibility =
                if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Returns early for a detached fragment, because the code below reads dimension resources.
     */
    private fun resetFullScreenViewPosition() {
        if (isDetached) {
            return
        }
        // 调整退出全屏图标的位置
        val tipsViewSize =
            resources.getDimensionPixelSize(MeetingSdkResources.dimen.meetingsdk_meeting_float_view_width)
        // The icon is a square the size of the floating view's width, aligned to the parent's end
        // edge and centred vertically, with the end margin and padding below.
        val layoutParams = RelativeLayout.LayoutParams(tipsViewSize, tipsViewSize)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)
        layoutParams.setMarginEnd(resources.getDimensionPixelSize(MeetingSdkResources.dimen.meetingsdk_margin_8dp))
        val padding =
            resources.getDimensionPixelSize(MeetingSdkResources.dimen.meetingsdk_padding_10dp)
        ivQuitFullScreen?.setPadding(padding, padding, padding, padding)
        ivQuitFullScreen?.layoutParams = layoutParams
    }

    /**
     * Has an effect only in the landscape share layout, where it asks for layout mode 1201; in any
     * other mode the tap is ignored.
     */
    private fun onClickFullScreenExit() {
        if (mEngine != null) {
            if (isLandShareLayoutMode()) {
                postShareLayoutMode(1201)
            }
        }
    }
    /**
     * A null reason is shown as an empty string instead of being skipped.
     */
    private fun showErrorView(reasonTv: String?) {
        LogUtil.d(TAG, "showErrorView | reasonTv=$reasonTv")
        shareCastErrorView?.setTipsReason(reasonTv ?: "")
        flShareErrorContainer?.visibility = View.VISIBLE
    }

    private fun hideErrorView() {
        LogUtil.d(TAG, "hideErrorView")
        flShareErrorContainer?.visibility = View.GONE
    }
    /**
     * 初始化共享相关的ViewModel
     */
    private fun initShareContentViewModel() {
        // A custom factory is needed because this view model takes the fragment and the engine in
        // its constructor. ViewModelProvider keeps one instance per fragment, so the factory runs
        // only when none exists yet.
        shareContentViewModel = ViewModelProvider(
            this,
            object : ViewModelProvider.Factory {
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return VPShareContentViewModel(this@ShareContentCastFragment, mEngine) as T
                }
            }
        ).get(VPShareContentViewModel::class.java)

        //region 观察文档、权限数据变化
        permissionViewModel =
            ViewModelProvider(this).get(DocPermissionViewModel::class.java).apply {
                setMeetingWSSCtrl(mMeetingWSSCtrl)
                setPermissionUpdateCallback(this@ShareContentCastFragment)
                observerFilePermission(this@ShareContentCastFragment)
            }
        //endregion
    }


    /**
     * After joining, the share-choose panel is asked to show its screen-share option, but only if
     * that panel has been set.
     */
    override fun joinMeeting(result: CreateMeetingInfo?) {
        super.joinMeeting(result)
        shareChoosePanelView?.setScreenShareViewVisible()
    }

}
