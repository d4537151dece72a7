/*
 * Shows the meeting's shared content as one page of a view pager: an embedded content view shows
 * either a shared document or a screen share, alongside an optional status bar, a share-choice
 * panel, a top multi-function menu and a floating column of buttons. Engine callbacks for share
 * on/off run on the UI thread and update the cached share record, then schedule
 * afterUpdateShareStatus. After 300 ms, that method rereads the meeting data and recomputes
 * margins, panels, status bar, spacer, tips, buttons and pinch scaling. Orientation, fullscreen,
 * keyboard and caption events move the button column between three RelativeLayout placements.
 * onCreate builds the view model and registers for EventBus, and onDestroy clears the handler,
 * dialogs and bus registration.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.itempage

import android.app.AlertDialog
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import cn.norvavio.yun.meeting.common.bean.bus.MeetingFileBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meeting.common.language.MultiLanguage
import cn.norvavio.yun.meetingbase.MeetingHandler
import cn.norvavio.yun.meetingbase.MeetingBaseResources
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.common.base.dialog.base.DialogParams
import cn.norvavio.yun.meetingbase.util.AnimUtil
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.SystemUiUtil
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.bean.MeetingShareBean
import cn.norvavio.yun.meetingsdk.bean.eventbus.MeetingKeyBoardEvent
import cn.norvavio.yun.meetingsdk.chatcall.engine.ExceptionLogHelper
import cn.norvavio.yun.meetingsdk.common.base.dialog.common.WidthLimitDialog
import cn.norvavio.yun.meetingsdk.ui.meeting.captions.CaptionsEvent
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.IMeetingBodyViewCallBack
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.IMeetingShareContentView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.Iinterface.FullScreenInterface
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.MeetingShareContentView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.body.childView.ShareStatusBarView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.MeetingViewPageChildView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.childview.TopBarMultiFuncView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.viewmodel.VPShareContentViewModel
import cn.norvavio.yun.meetingsdk.ui.meeting.view.newframe.viewpager.viewtool.GestureTouchListener3
import cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.ShareChoosePanelView
import cn.norvavio.yun.meetingsdk.ui.viewmodel.PhoneOrientationViewModel
import cn.norvavio.yun.meetingsdk.ui.whiteboard.WhiteboardConfig
import cn.norvavio.yun.meetingsdk.ui.whiteboard.WhiteboardFragment
import cn.norvavio.yun.meetingsdk.util.DialogUtil
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil
import cn.norvavio.yun.meetingsdk.widget.MenuItemView

import cn.norvavio.yun.meetingbase.event.EventBusHelper

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the share page view and also as the click target for its own buttons, the gesture
 * listener and the status bar. The no-argument constructor leaves the engine unset, so the engine
 * must be set some other way before views that need it are built.
 */
class VPShareContentFragment() :
    MeetingViewPageChildView<IMeetingBodyViewCallBack>(), View.OnClickListener,
    IMeetingShareContentView, FullScreenInterface, ShareStatusBarView.ClickCallback,
    View.OnLongClickListener {


    companion object {
        const val TAG = "VPShareContentFragment"
    }

    /**
     * Stores the engine before any lifecycle callback runs, so initView and the view model factory
     * can pass it on to child views.
     */
    constructor(engine: IMeetingEngine) : this() {
        setMeetingEngine(engine)
    }

    /**
     * 是否允许 ViewPager2 滑动
     */
    var viewPage2CanScroll = true
    /**
     * When false, initView never creates the status bar, and every later shareStatusBarView?. call
     * does nothing. It has to be set before initView runs to have any effect.
     */
    var needShareStatusBarView = true

    private var llBtOptView: View? = null
    private var ivQuitFullScreen: ImageView? = null
    private var ivRotateView: View? = null
    private var ivQuitShareLandMode: View? = null
    private var shareStatusBarContaner: FrameLayout? = null
    private var shareStatusBarView: ShareStatusBarView? = null
    private var flSCShareContainer: FrameLayout? = null
    private var shareContentView: MeetingShareContentView? = null//中间分享内容
    private var shareChooseContainer: View? = null
    /**
     * Controls two things: whether addShareChooseView adds the panel fragment, and whether
     * setShareChooseViewVisible shows its container. setShareChooseViewGone hides the container
     * whatever this flag is.
     */
    var needShareChooseView = true
    private var shareChoosePanelView: ShareChoosePanelView? = null
    /**
     * Created in onCreate. initData then registers it with the engine as an RTC callback and
     * starts its file-share observation with this fragment as owner.
     */
    private var shareContentViewModel: VPShareContentViewModel? = null
    /**
     * Records the current share. It uses type 1 for file share and type 2 for screen share, as
     * this class passes them, and it stores the speaker at that moment. Only
     * updateMeetingShareStatus writes it. updateScreenShareView refreshes only while it is
     * non-null.
     */
    private var meetingShareBean: MeetingShareBean? = null
    private var vSpace: View? = null
    private var mRootView: View? = null
    private var tvRecordStatus: TextView? = null
    private var tvNoiseMaker: TextView? = null
    private var llTipContainer: LinearLayout? = null
    private var multiFuncView: TopBarMultiFuncView? = null
    private var flMultiMenuContainer: FrameLayout? = null
    /**
     * Created in initView only when the activity, the engine and the mic button all exist.
     * Otherwise it stays null and every show, hide and volume call on it is skipped.
     */
    private var micManager: ShareMicManager? = null
    private var micBt: MenuItemView? = null
    /**
     * 分享状态变化后延迟刷新视图的时间(ms)
     */
    private val viewUpdateDelay = 300L

    /**
     * These dialogs are kept in fields so a second request can dismiss the earlier one and
     * onDestroy can close whichever is still open.
     */
    private var mAlertCannotShareFileHintDialog: AlertDialog? = null
    private var mAlertStopShareDialog: Dialog? = null

    private var gestureListener: GestureTouchListener3? = null


    override fun getLayoutId(): Int {
        return MeetingSdkResources.layout.meetingsdk_meeting_newframe_vp_sharecontent
    }

    /**
     * Registers the view model with the engine and subscribes to speaker and host changes. Both
     * observers run the same refreshes, because either change can alter whether the local user is
     * the speaker and whether the status bar and spacer should show.
     */
    override fun initData(lifecycleOwner: LifecycleOwner) {
        mEngine?.registerRtcCallBack(shareContentViewModel)
        shareContentViewModel?.let {
            it.observerFileShareData(this)
        }

        DataEngine.dataHelper.observeSpeaker(lifecycleOwner) {
            // Only users who are not the current speaker see the document follow control.
            setDocFollowViewVisible(!getMeetingData()!!.isLocalSpeaker)
            shareStatusBarView?.showShareStatusBar()
            updateBottomSpaceVisible()
        }
        DataEngine.dataHelper.observeHost(lifecycleOwner) {
            setDocFollowViewVisible(!getMeetingData()!!.isLocalSpeaker)
            shareStatusBarView?.showShareStatusBar()
            updateBottomSpaceVisible()
        }
        // Relies on initView having already created micManager; if it has not, this only logs.
        if (micManager != null) {
            micManager?.onViewCreated(lifecycleOwner)
        } else {
            LogUtil.d(TAG, "micManager is null")
        }
    }


    /**
     * Looks up the layout's views by id and builds child views in code. The share content view is
     * created with the engine and placed into the share container, and a single tap on its
     * screen-share view goes to onClickShareScreenView.
     */
    override fun initView(view: View?) {
        mRootView = view?.findViewById(MeetingSdkResources.id.rl_root_layout)
        flSCShareContainer = view?.findViewById(MeetingSdkResources.id.fl_share_content_sc_container)
        shareContentView = MeetingShareContentView(mEngine)
        shareContentView?.addToContainer(flSCShareContainer)
        shareContentView?.screenShareView?.setSingleClickListener { onClickShareScreenView() }

        llBtOptView = view?.findViewById(MeetingSdkResources.id.ll_opt_bt)
        ivQuitFullScreen = view?.findViewById(MeetingSdkResources.id.tv_quit_fullscreen)
        shareChooseContainer = view?.findViewById(MeetingSdkResources.id.fl_share_choose_container)
        vSpace = view?.findViewById(MeetingSdkResources.id.v_space)
        ivRotateView = view?.findViewById(MeetingSdkResources.id.tv_rotate_view)
        ivQuitShareLandMode = view?.findViewById(MeetingSdkResources.id.tv_quit_share_land_mode)
        ivQuitShareLandMode?.visibility = View.GONE
        shareStatusBarContaner = view?.findViewById(MeetingSdkResources.id.fl_share_status_bar_container)//分享顶部状态栏容器
        tvNoiseMaker = view?.findViewById(MeetingSdkResources.id.tv_speaker_name)
        tvRecordStatus = view?.findViewById(MeetingSdkResources.id.tv_record_status)
        llTipContainer = view?.findViewById(MeetingSdkResources.id.ll_tip_container)

        //多功能菜单
        flMultiMenuContainer = view?.findViewById(MeetingSdkResources.id.fl_top_multi_func_container)

        micBt = view?.findViewById(MeetingSdkResources.id.bt_mic)
        // Gives the button column its default bottom placement before any orientation or keyboard
        // callback repositions it.
        resetOptBtPosition()
        // The mic manager needs the activity, the engine and the mic button; if any is missing,
        // none is built.
        activity?.let { activity ->
            mEngine?.let { engine ->
                micBt?.let {
                    micManager = ShareMicManager(activity, engine, it)
                }
            }
        }

        if (needShareStatusBarView) {
            this.context?.let {
                shareStatusBarView = ShareStatusBarView(it)
                shareStatusBarView?.setEngine(mEngine)
                shareStatusBarView?.setClickCallback(this)
                shareStatusBarView?.addToContainer(shareStatusBarContaner)
            }
        }
    }


    /**
     * Adds the choice panel, then takes the starting state from meeting data. A document share is
     * checked before a screen share. With neither, the choice panel, spacer and empty content
     * state are refreshed directly. runViewTask stays null when meeting data, its simplified info
     * or access code is missing, or when the content view is null; the choice panel is then shown
     * as a fallback.
     */
    override fun setViewFirst() {
        addShareChooseView()

        var runViewTask: Unit? = null
        val meetingData = getMeetingData()
        if (meetingData != null) {
            val meetingInfoSimp = meetingData.meetingInfoSimp
            if (meetingInfoSimp != null && meetingInfoSimp.accessCode != null) {
                // The document check comes first, so if the data reports both kinds of share, the
                // page opens in document mode.
                if (hasMeetingDoc()) {
                    fileShareSwitchStatus(true, getMeetingData()?.meetingFile)
                    runViewTask = Unit
                } else if (hasScreenShare()) {
                    screenShareSwitchStatus(true)
                    runViewTask = Unit
                } else {
                    setShareChooseViewVisible()
                    updateBottomSpaceVisible()
                    shareContentView?.let {
                        it.checkNoneShareContentAndUpdate()
                        runViewTask = Unit
                    }
                }
            }
        }
        if (runViewTask == null) {
            setShareChooseViewVisible()
        }
        // Starts the tip row in its non-fullscreen state, which means hidden, with its top margin
        // pushed below the top bar.
        adjustTipContainerPosition(false)
        addMultiFuncView()
        // If the caption panel is already open when the page is built, the buttons start in the
        // raised position.
        if (mEngine?.getMeetingCaptionsPlugin()?.isCaptionPanelShowing() == true) {
            centerOptBtPosition()
        }
    }


    override fun initMarginTop() {
        setGridTopMargin(topMargin)
    }

    override fun setListener() {
        gestureListener?.setOnClickListener(this)
        gestureListener?.setLongClickListener(this)
        ivQuitFullScreen?.setOnClickListener(this)
        ivRotateView?.setOnClickListener(this)
    }

    override fun handleEvent(event: String?, params: MutableMap<String, Any>?) {
    }

    /**
     * Clears the screen-share measure cache so the view measures again at the new size. It then
     * shows the top menu and asks the engine to turn share fullscreen on. It also refreshes the
     * quit button, puts the buttons back in their default place and zeroes the margins.
     */
    override fun landLayoutMode(model: PhoneOrientationViewModel.ViewAction) {
        LogUtil.d(TAG, "landLayoutMode")
        shareContentView?.screenShareView?.resetContainerMeasureCache()
        flMultiMenuContainer?.visibility = View.VISIBLE
        handlerScreenFullEnable(true)
        val isFull = mEngine?.isFullScreen() == true
        refreshFullScreenBt(isFull)
        resetOptBtPosition()
        resetMargin()
    }

    /**
     * The reverse of landLayoutMode: it hides the top menu and asks the engine to leave
     * fullscreen. The buttons stay raised if captions are showing. The engine's top and bottom
     * heights are applied as margins only for a PPT share.
     */
    override fun portraitLayoutMode(model: PhoneOrientationViewModel.ViewAction) {
        LogUtil.d(TAG, "portraitLayoutMode")
        shareContentView?.screenShareView?.resetContainerMeasureCache()
        flMultiMenuContainer?.visibility = View.GONE
        handlerScreenFullEnable(false)
        val isFull = mEngine?.isFullScreen() == true
        refreshFullScreenBt(isFull)
        val meetingCaptionsPlugin = mEngine?.getMeetingCaptionsPlugin()
        if (meetingCaptionsPlugin != null && meetingCaptionsPlugin.isCaptionPanelShowing()) {
            centerOptBtPosition()
        } else {
            resetOptBtPosition()
        }
        if (hasSharePPt()) {
            setMargin()
        }
    }

    /**
     * Sends the fullscreen request to the engine's method for the active share type, with document
     * share taking precedence. With no share, nothing is requested. The default of true is what
     * the masking click uses, so that click only enters fullscreen.
     */
    fun handlerScreenFullEnable(enable: Boolean = true) {
        val hasFileShare: Boolean = hasMeetingDoc()
        val hasScreenShare: Boolean = hasScreenShare()
        LogUtil.d(TAG, "handlerScreenFullEnable | enable=$enable docShare=$hasFileShare screenShare=$hasScreenShare")
        if (hasFileShare) {
            //文档共享
            mEngine?.docFullscreen(enable)
        } else if (hasScreenShare) {
            //屏幕共享
            mEngine?.screenShareFullscreen(enable)
        }
    }


    /**
     * Default placement: the column sits at the bottom, 130dp above the parent's bottom edge, on
     * the side chosen by applyOptBtHorizontalPosition. New LayoutParams are built on each call, so
     * a top rule left by topOptBtPosition cannot stay. A detached fragment is skipped, and any
     * exception is swallowed.
     */
    private fun resetOptBtPosition() {
        try {
            LogUtil.d(TAG, "resetFullScreenViewPosition")
            if (isDetached()) {
                LogUtil.d(TAG, "resetFullScreenViewPosition isDetached")
                return
            }

            val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            applyOptBtHorizontalPosition(lp, optBtHorizontalMarginPx())
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            val bottomMarginPx = Dp2Px.convert(getContext(), 130f)
            lp.bottomMargin = bottomMarginPx
            llBtOptView?.layoutParams = lp
        } catch (e: Exception) {
        }
    }

    /**
     * 字幕面板显示时，将操作按钮上移
     */
    private fun centerOptBtPosition() {
        // Same as the default placement but 240dp above the bottom, which keeps the column clear
        // of the open caption panel.
        try {
            LogUtil.d(TAG, "centerOptBtPosition")
            if (isDetached()) {
                LogUtil.d(TAG, "centerOptBtPosition isDetached")
                return
            }
            val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            applyOptBtHorizontalPosition(lp, optBtHorizontalMarginPx())
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)

            val bottomMarginPx = Dp2Px.convert(getContext(), 240f)
            lp.bottomMargin = bottomMarginPx
            llBtOptView?.layoutParams = lp
        } catch (e: Exception) {
        }
    }

    /**
     * 判断是否为从右到左的布局（含阿拉伯语环境）
     */
    private fun isRtlLayout(): Boolean {
        // Checks three things in order: the configuration's layout direction, whether the app
        // language setting equals "ar-SA", and then the direction of the first locale. On API 24
        // and later that locale comes from the locale list; older versions use the deprecated
        // single locale. With no context it returns false.
        val ctx = context ?: return false
        if (ctx.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            return true
        }
        if ("ar-SA" == MultiLanguage.curLanguage) {
            return true
        }
        val locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ctx.resources.configuration.getLocales().get(0)
        } else {
            @Suppress("DEPRECATION")
            ctx.resources.configuration.locale
        }
        return TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL
    }

    /**
     * Normally reads the 16dp dimension resource. The Dp2Px fallback runs only when context is
     * null.
     */
    private fun optBtHorizontalMarginPx(): Int {
        return context?.resources?.getDimensionPixelSize(MeetingSdkResources.dimen.meetingsdk_margin_16dp)
            ?: Dp2Px.convert(getContext(), 16f)
    }

    /**
     * Uses the absolute LEFT/RIGHT rules, not START/END, so the column goes on the right edge for
     * LTR and the left edge for RTL. The side margin goes on that edge and the opposite one is
     * zeroed. All four horizontal rules are removed first, so params carrying an earlier rule can
     * also be passed in.
     */
    private fun applyOptBtHorizontalPosition(lp: RelativeLayout.LayoutParams, marginPx: Int) {
        lp.removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
        lp.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        lp.removeRule(RelativeLayout.ALIGN_PARENT_START)
        lp.removeRule(RelativeLayout.ALIGN_PARENT_END)
        if (isRtlLayout()) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            lp.leftMargin = marginPx
            lp.rightMargin = 0
        } else {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            lp.rightMargin = marginPx
            lp.leftMargin = 0
        }
        lp.marginStart = 0
        lp.marginEnd = 0
    }

    /**
     * Keyboard placement: the column is pinned to the top with a 120dp top margin, so an open
     * keyboard at the bottom cannot cover it.
     */
    private fun topOptBtPosition() {
        try {
            LogUtil.d(TAG, "topOptBtPosition")
            if (isDetached()) {
                LogUtil.d(TAG, "topOptBtPosition isDetached")
                return
            }
            val lp = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            applyOptBtHorizontalPosition(lp, optBtHorizontalMarginPx())
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP)

            val topMarginPx = Dp2Px.convert(getContext(), 120f)
            lp.topMargin = topMarginPx
            llBtOptView?.layoutParams = lp
        } catch (e: Exception) {
        }
    }

    /**
     * 键盘弹出时判断操作按钮是否会被遮挡
     */
    private fun isNeedMoveQuitFullScreenBt(keyBoardHeight: Int): Boolean {
        // Measures the space from the column's top on screen down to the screen bottom, minus
        // 120dp, and compares it with the keyboard height. For example, with screen 2400 px, y
        // 1900 and 120dp = 360 px, the space is 140 px, so an 800 px keyboard returns true. If
        // llBtOptView is null, it returns false.
        var isNeed = false
        llBtOptView?.let {
            val screenHeight = SystemUiUtil.getScreenHeight(getContext())
            val location = IntArray(2)
            it.getLocationOnScreen(location)
            val y = location[1]
            val viewHeight = screenHeight - y - Dp2Px.convert(getContext(), 120f)
            if (viewHeight <= keyBoardHeight) {
                isNeed = true
            }
            LogUtil.d(TAG, "isNeedMoveQuitFullScreenBt | screenHeight = $screenHeight | y = $y | viewHeight = $viewHeight keyBoardHeight = $keyBoardHeight isNeed=$isNeed")
        }
        return isNeed
    }

    /**
     * Posted to the UI thread. It copies the engine's top and bottom bar heights into the
     * inherited margins, but only the top margin is applied directly. It goes through
     * setGridTopMargin to the view that findMarginView returns.
     */
    private fun setMargin() {
        runOnUiThread(Runnable {
            val curTopHeight = mEngine.getTopHeight()
            val curBottomHeight = mEngine.getBottomHeight()
            LogUtil.d(TAG, "setMargin | curTopHeight=" + curTopHeight + " curBottomHeight=" + curBottomHeight)
            topMargin = curTopHeight
            bottomMargin = curBottomHeight
            setGridTopMargin(topMargin)
        })
    }

    /**
     * Zeroes both inherited margins and removes the top offset from the share container.
     * Fullscreen, landscape and non-PPT shares use this.
     */
    private fun resetMargin() {
        runOnUiThread(Runnable {
            LogUtil.d(TAG, "resetMargin")
            topMargin = 0
            bottomMargin = 0
            setGridTopMargin(0)
        })
    }

    /**
     * Always returns the share container, whatever view is passed, so margin changes move only the
     * shared content.
     */
    override fun findMarginView(view: View?): View? {
        return flSCShareContainer
    }

    override fun onClickMoreMenu(targetView: View) {
    }

    //是否有文件共享
    private fun hasMeetingDoc(): Boolean {
        // Missing meeting data counts as no share here, and the same applies to the screen and PPT
        // checks below.
        return getMeetingData()?.hasMeetingShareFile() ?: false
    }

    //是否有屏幕共享
    private fun hasScreenShare(): Boolean {
        return getMeetingData()?.hasMeetingShareScreen() ?: false
    }

    private fun hasSharePPt(): Boolean {
        return getMeetingData()?.isSharePPt ?: false
    }

    /**
     * 竖屏时点击屏幕共享内容切换全屏
     */
    private fun onClickShareScreenView() {
        // In portrait, a tap toggles fullscreen. In landscape it is ignored, because
        // landLayoutMode already forces fullscreen on.
        if (isPortraitLayoutMode()) {
            val isCurFull = mEngine.isFullScreen()
            LogUtil.d(TAG, "onClickShareScreenView | portrait mode isFullScreen=$isCurFull")
            handlerScreenFullEnable(!isCurFull)
        } else {
            LogUtil.d(TAG, "onClickShareScreenView | land mode")
        }
    }

    /**
     * Toggles rather than only exiting. refreshFullScreenBt swaps this button's icon with the
     * state, so the one button both enters and leaves document fullscreen.
     */
    private fun onClickFullScreenExit() {
        val isCurFull = mEngine.isFullScreen()
        LogUtil.d(TAG, "onClickFullScreenExit | isCurFull=$isCurFull")
        handlerScreenFullEnable(!isCurFull)
    }

    //option_button
    private fun refreshOptBt(isFullScreen: Boolean) {
        // Each refresher posts its own UI task and rereads the share flags when it runs. Only
        // isFullScreen is fixed at call time.
        LogUtil.d(TAG, "refreshOptBt isFullScreen=$isFullScreen")
        refreshRotateBt()
        refreshFullScreenBt(isFullScreen)
        refreshMicBt(isFullScreen)
    }


    //分享全屏/退出全屏
    private fun refreshFullScreenBt(isFullScreen: Boolean) {
        // Any screen share hides the button. A document share in portrait shows it, with the icon
        // for the current state. Every other case hides it, so landscape never shows it.
        ThreadManager.getInstance().runOnUi {
            val hasScreenShare = hasScreenShare()
            val hasFileShare = hasMeetingDoc()
            val isPortrait = isPortraitLayoutMode()
            LogUtil.d(TAG, "refreshFullScreenBt | hasScreenShare=$hasScreenShare hasFileShare=$hasFileShare  isPortraitLayoutMode=$isPortrait isFullScreen=$isFullScreen")
            if (hasScreenShare) {
                ivQuitFullScreen?.visibility = View.GONE
            } else {
                if (hasFileShare && isPortrait) {
                    ivQuitFullScreen?.visibility = View.VISIBLE
                    if (isFullScreen) {
                        ivQuitFullScreen?.setImageResource(MeetingSdkResources.drawable.meetingsdk_phone_quit_fullscreen_icon)
                    } else {
                        ivQuitFullScreen?.setImageResource(MeetingSdkResources.drawable.meetingsdk_phone_quit_icon)
                    }
                } else {
                    ivQuitFullScreen?.visibility = View.GONE
                }
            }
        }
    }

    //option_button
    private fun refreshRotateBt() {
        // Shown only when some share exists, the layout is portrait and the local user is not
        // sharing their own screen. For example, a remote screen share in portrait shows it, and a
        // local one hides it.
        ThreadManager.getInstance().runOnUi {
            val hasScreenShare = hasScreenShare()
            val hasScreenShareSelf = isLocalSharingScreen()
            val hasFileShare = hasMeetingDoc()
            val hasShare = hasScreenShare || hasFileShare
            val isPortrait = isPortraitLayoutMode()
            LogUtil.d(TAG, "refreshRotateBt | hasScreenShare=$hasScreenShare hasFileShare=$hasFileShare  hasScreenShareSelf=$hasScreenShareSelf hasShare=$hasShare isPortraitLayoutMode=$isPortrait")
            if (hasShare && isPortrait && !hasScreenShareSelf) {
                ivRotateView?.visibility = View.VISIBLE
            } else {
                ivRotateView?.visibility = View.GONE
            }
        }
    }

    //option_button 麦克风
    private fun refreshMicBt(isFullScreen: Boolean) {
        // Uses the rotate button's conditions plus fullscreen. A remote share in portrait shows
        // the floating mic only while in fullscreen, and any other state hides it.
        ThreadManager.getInstance().runOnUi {
            val hasScreenShare = hasScreenShare()
            val hasScreenShareSelf = isLocalSharingScreen()
            val hasFileShare = hasMeetingDoc()
            val hasShare = hasScreenShare || hasFileShare
            val isPortrait = isPortraitLayoutMode()
            LogUtil.d(TAG, "refreshMicBt | hasScreenShare=$hasScreenShare hasScreenShareSelf=$hasScreenShareSelf hasFileShare=$hasFileShare  isPortraitLayoutMode=$isPortrait isFullScreen=$isFullScreen")
            if (hasShare && !hasScreenShareSelf && isPortrait && isFullScreen) {
                //显示
                micManager?.show()
            } else {
                //隐藏
                micManager?.hide()
            }
        }
    }

    private fun isLocalSharingScreen(): Boolean {
        return getMeetingData()?.isLocalSharingScreen ?: false
    }


    /*****************************分享内容的视图回调*******************************/
    override fun fileShareSwitchStatus(on: Boolean, meetingFile: MeetingFileBus.MeetingFile?) {
        // Turning on opens the document, records type 1, resets the engine's fullscreen handler,
        // closes the share panel, switches the content view to document mode and then clears
        // screen-share data. Turning off drops the record only if it matches, closes the document
        // permission panel by its class name and clears the web view. Both paths end with
        // afterUpdateShareStatus.
        LogUtil.i(TAG, "fileShareSwitchStatus：$on")
        runOnUiThread(Runnable {
            if (on) {
                openDocFile(meetingFile)
                updateMeetingShareStatus(true, 1)
                // 重置内部状态
                mEngine?.resetFullScreenHandler()
                // 关闭分享界面
                mEngine?.dismissSharePanel()
                // fileShare
                shareContentView?.enterDocShareView()
                resetScreenShareData()
            } else {
                updateMeetingShareStatus(false, 1)
                //dismiss DocPermissionPanel
                this.mEngine?.dismissFragment("cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.DocPermissionPanel")
                shareContentView?.clearWebView()
            }
            afterUpdateShareStatus()
        })
    }

    /**
     * 屏幕共享状态改变
     */
    override fun screenShareSwitchStatus(on: Boolean) {
        // Turning on resets the fullscreen handler, closes the share panel, records type 2 and
        // switches to screen view. Turning off clears the screen-share data before dropping the
        // record. Both end with the delayed refresh.
        Log.d(TAG, "screenShareSwitchStatus on：$on")
        runOnUiThread(Runnable {
            if (on) {
                showDebugToast("进入共享屏幕")
                LogUtil.i(TAG, "进入共享屏幕")
                mEngine?.let {
                    it.resetFullScreenHandler()
                    it.dismissSharePanel()
                }
                updateMeetingShareStatus(true, 2)
                shareContentView?.enterScreenShareView()
            } else {
                showDebugToast("退出共享屏幕")
                LogUtil.i(TAG, "退出共享屏幕")
                resetScreenShareData()
                updateMeetingShareStatus(false, 2)
            }
            afterUpdateShareStatus()
        })
    }

    /**
     * on 和 off 都会调用
     */
    private fun afterUpdateShareStatus() {
        //延迟统一刷新分享相关视图
        MeetingHandler.postDelayed({
            // The label lets the remote screen-share branch return early, so the scale hooks it
            // just installed are not cleared by the reset at the end.
            run updateView@{
                // Runs 300 ms after each switch and reads the meeting data fresh. When switches
                // come quickly, each one schedules its own pass, and the last pass to run decides
                // the final views.
                val hasFIle: Boolean = hasMeetingDoc()
                val hasScreenShare: Boolean = hasScreenShare()
                val hasShare = hasFIle || hasScreenShare
                val hasSharePPt = hasSharePPt()
                LogUtil.i(TAG, "afterUpdateShareStatus hasFIle = $hasFIle hasSharePPt=$hasSharePPt hasScreenShare=$hasScreenShare hasShare=$hasShare")
                // A PPT share in portrait first leaves fullscreen if it is on, then takes the
                // engine's bar heights as margins. Every other combination zeroes the margins.
                if (hasSharePPt && isPortraitLayoutMode()) {
                    //分享类型是PPT时 全屏状态下需要先退出全屏
                    if (mEngine?.isFullScreen() == true) {
                        handlerScreenFullEnable(false)
                    }
                    setMargin()
                } else {
                    resetMargin()
                }
                // With no share, the page asks for orientation 1201, except in landscape while
                // selected-user mode is on. It also shows the choice panel and brings back the
                // meeting view.
                if (!hasShare) {
                    if (!(isLandLayoutMode() && isSelectedUserMode())) {
                        postOrientationMode(1201)
                    }
                    if (!hasFIle && !hasScreenShare) {
                        setShareChooseViewVisible()
                    }
                    mEngine?.showMeetingView()
                } else {
                    setShareChooseViewGone()
                }

                mEngine?.let {
                    it.showShareStatusBar(hasShare)
                }
                //更新屏幕共享的控制Bar视图
                updateLocalShareScreenView()
                shareContentView?.checkNoneShareContentAndUpdate()
                val isFullScreen = mEngine?.isFullScreen()
                // The screen-share meeting data is looked up only when a screen share exists;
                // otherwise it is null and the local-sharing test is false.
                val hasShareEnable = if (hasScreenShare) getMeetingData() else null
                //自己共享屏幕、无共享或非明确的非全屏状态时隐藏分享条
                val hideShareBar = (hasScreenShare && hasShareEnable?.isLocalSharingScreen == true
                        || !hasShare
                        || isFullScreen != false
                        )

                updateBottomSpaceVisible()
                //刷新分享状态条
                shareStatusBarView?.let {
                    it.showShareStatusBar()
                    val visible = if (hideShareBar) View.GONE else View.VISIBLE
                    it.setVisibility(visible)
                }
                //刷新操作按钮
                refreshOptBt(isFullScreen == true)
                //刷新未读消息数
                if (isResumed) {
                    postUnreadNum(TAG, 1004, 0)
                }
                // Overrides the visibility set by adjustTipContainerPosition. Tips show only for
                // an active share in fullscreen.
                llTipContainer?.visibility = if (hasShare && isFullScreen == true) View.VISIBLE else View.GONE

                // For a remote screen share, pinch scaling is forwarded to the screen view's
                // gesture handler, and the end of a scale gesture requests fullscreen. Local or no
                // screen share removes all three hooks.
                if (hasScreenShare) {
                    val mShareBean = getMeetingData()
                    if (mShareBean?.isLocalSharingScreen == false) { //非自己本地共享
                        gestureListener?.let {
                            it.setScaleGestureListener(shareContentView?.screenShareView?.gestureTouchListener2)
                            it.setScaleEndCallback {
                                handlerScreenFullEnable(true)
                            }
                            it.setScaleEnable(true)
                        }
                        return@updateView
                    }
                }
                gestureListener?.let {
                    it.setScaleGestureListener(null)
                    it.setScaleEndCallback(null)
                    it.setScaleEnable(false)
                }
            }

        }, viewUpdateDelay)
    }

    override fun refreshDocWebView() {
        shareContentView?.refreshDocWebView()
    }

    override fun openDocFile(meetingFile: MeetingFileBus.MeetingFile?) {
        shareContentView?.openDocFile(meetingFile)
    }

    /**
     * Returns false when the content view is absent, so callers see no update as needed.
     */
    override fun mustUpdateScreenShareView(ratioWidth: Int, ratioHeight: Int): Boolean {
        return shareContentView?.mustUpdateScreenShareView(ratioWidth, ratioHeight) ?: false
    }


    /**
     * Needs both a screen share and a recorded share bean. A call that arrives before
     * screenShareSwitchStatus has recorded type 2, such as from onResume, changes nothing.
     */
    override fun updateScreenShareView() {
        //更新视图显示
        if (hasScreenShare() && meetingShareBean != null) {
            shareContentView?.updateScreenShareView()
        }
    }

    /**
     * Message id for the main-looper handler below, which empties and hides the speaker label.
     * onDestroy removes any pending message.
     */
    private val CLEAR_SPEAKER_WHAT = 10
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (CLEAR_SPEAKER_WHAT == msg.what) {
                if (tvNoiseMaker != null) {
                    tvNoiseMaker!!.text = ""
                    tvNoiseMaker!!.visibility = View.GONE
                }
            }
        }
    }

    override fun triggerDocFollow() {
        //更新视图显示
        shareContentView?.updateSyncState()
    }

    override fun notifyFileChanged() {
        shareContentView?.notifyFileChanged()
    }

    override fun notifyFileDisplaySync(sync: Boolean) {
        shareContentView?.notifyFileDisplaySync(sync)
    }

    override fun notifyFileLoaded() {
        shareContentView?.notifyFileLoaded()
    }

    /**
     * The volume goes to the base class, the top menu and the floating mic. Any of these that is
     * null is skipped.
     */
    override fun notifyLocalAudioVolumeChanged(volume: Int) {
        super.notifyLocalAudioVolumeChanged(volume)
        multiFuncView?.notifyLocalAudioVolumeChanged(volume)
        micManager?.notifyLocalAudioVolumeChanged(volume)
    }

    /**
     * Handles the engine's document fullscreen change. It refreshes the buttons with the new state
     * and hides the status bar and spacer in fullscreen, recomputing the spacer when leaving. It
     * zeroes the margins on entry and moves the tip row.
     */
    override fun docFullscreen(enable: Boolean) {
        LogUtil.d(TAG, "docFullscreen | enable=$enable")
        refreshOptBt(enable)
        shareContentView?.docFullscreen(enable)

        shareStatusBarView?.setVisibility(if (enable) View.GONE else View.VISIBLE)
        //文件共享
        if (enable) {
            vSpace?.visibility = View.GONE
        } else {
            updateBottomSpaceVisible()
        }
        //进入文档全屏时重置边距
        if (enable) {
            resetMargin()
        }
        adjustTipContainerPosition(enable)
    }

    /**
     * Like docFullscreen, except that the status bar stays hidden in both states while the local
     * user shares their own screen, and margins are left unchanged.
     */
    override fun screenShareFullscreen(enable: Boolean) {
        LogUtil.d(TAG, "screenShareFullscreen | enable=$enable")
        refreshOptBt(enable)
        shareContentView?.screenShareFullscreen(enable)
        //屏幕共享
        if (getMeetingData()!!.isLocalSharingScreen) {
            shareStatusBarView?.setVisibility(View.GONE)
        } else {
            shareStatusBarView?.setVisibility(if (enable) View.GONE else View.VISIBLE)
        }
        if (enable) {
            vSpace?.visibility = View.GONE
        } else {
            updateBottomSpaceVisible()
        }
        adjustTipContainerPosition(enable)
    }

    private fun adjustTipContainerPosition(fullScreen: Boolean) {
        // Fullscreen uses a top margin of 12dp. Otherwise the margin is 12dp plus the top bar
        // height; for example, 36 px + 150 px gives 186 px. The cast assumes the parent supplies
        // margin params. Visibility follows the fullscreen state.
        val container = llTipContainer ?: return
        val lp = container.layoutParams
        val mlp = lp as ViewGroup.MarginLayoutParams
        val marginDefault = container.context.resources.getDimensionPixelSize(MeetingSdkResources.dimen.meetingbase_margin_12dp)
        val marginDouble = container.context.resources.getDimensionPixelSize(MeetingSdkResources.dimen.meetingsdk_top_bar_height)
        mlp.topMargin = if (fullScreen) marginDefault else marginDefault + marginDouble
        container.orientation = LinearLayout.HORIZONTAL
        container.layoutParams = mlp
        container.visibility = if (fullScreen) View.VISIBLE else View.GONE
    }

    override fun videoFullscreen(enable: Boolean) {

    }

    //离开会议时重置屏幕共享数据
    override fun leaveMeeting() {
        super.leaveMeeting()
        // Clears the screen-share state held by the content view once the meeting is left.
        shareContentView?.resetScreenShareData()
    }

    //销毁数据,告诉webView 清除内容
    override fun destroyMeeting() {
        super.destroyMeeting()
        shareContentView?.clearWebView()
    }

    /**
     * 重置屏幕共享的状态
     */
    override fun resetScreenShareData() {
        shareContentView?.resetScreenShareData()
    }


    /**
     * Fullscreen always hides the bottom spacer. Otherwise it shows for a document share or a
     * remote screen share, and hides for a local screen share or no share.
     */
    private fun updateBottomSpaceVisible() {
        //全屏时隐藏底部留白
        if (mEngine?.isFullScreen() == true) {
            vSpace?.visibility = View.GONE
            return
        }
        val hasScreenShare = hasScreenShare()
        val shareBean = if (hasScreenShare) getMeetingData() else null
        val hasMeetingDoc = hasMeetingDoc()
        if (hasMeetingDoc || (hasScreenShare && shareBean != null && !shareBean.isLocalSharingScreen)) {
            vSpace?.visibility = View.VISIBLE
        } else {
            vSpace?.visibility = View.GONE
        }
    }

    /**
     * Every event goes to the content view first. Then event 18 with an Int goes to
     * updateMicroPhoneSpeaker, and 100458 with a Boolean goes to updateRecordStatus; a parameter
     * of the wrong type is ignored. An exception from either step is caught and printed.
     */
    override fun notifyEvent(eventType: Int, param: Any?) {
        try {
            shareContentView?.notifyEvent(eventType, param)
            when (eventType) {
                18 -> {
                    if (param is Int) {
                        updateMicroPhoneSpeaker(param)
                    }
                }
                100458 -> {
                    if (param is Boolean) {
                        updateRecordStatus(param)
                    }
                }
                else -> {}
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Negative ids, missing meeting data and unknown users are ignored. The label text comes from
     * a format resource filled with the user's name. Each update cancels the pending clear and
     * schedules a new one 3000 ms later. So updates at 0 s and 2 s clear the label at 5 s.
     */
    private fun updateMicroPhoneSpeaker(speakerAgoraID: Int) {
        if (tvNoiseMaker != null && speakerAgoraID >= 0 && getMeetingData() != null) {
            val userBo = getMeetingData()!!.getSourceUserWithAgoraUserID(speakerAgoraID)
            if (userBo == null) return
            val speaker = getString(MeetingSdkResources.string.meetingsdk_speaking_the)
            val speakerTips: String = speaker.format(userBo.name)
            tvNoiseMaker?.post {
                tvNoiseMaker?.text = speakerTips
                tvNoiseMaker?.visibility = View.VISIBLE
                //一段时间后清除发言人提示
                mHandler.removeMessages(CLEAR_SPEAKER_WHAT)
                mHandler.sendMessageDelayed(
                    mHandler.obtainMessage(CLEAR_SPEAKER_WHAT),
                    3000,
                )
            }
        }
    }

    /**
     * Sets the recording text on each call and toggles only its visibility. The work is posted to
     * the label's own queue, so it runs on the UI thread whatever the caller's thread.
     */
    private fun updateRecordStatus(hasRecord: Boolean) {
        tvRecordStatus?.post {
            tvRecordStatus?.text = AppUtil.getString(MeetingSdkResources.string.meetingsdk_yun_recoring)
            tvRecordStatus?.visibility = if (hasRecord) View.VISIBLE else View.GONE
        }
    }

    override fun evaluateJavascript(js: String?) {
        shareContentView?.evaluateJavascript(js)
    }

    override fun setDocFollowViewVisible(visible: Boolean) {
        shareContentView?.setDocFollowViewVisible(visible)
    }

    override fun hideWebView() {
        shareContentView?.hideWebView()
    }

    private fun setShareChooseViewGone() {
        // Posted to the container, so the change happens on the UI thread. When hide and show are
        // posted in turn, the one posted last wins.
        shareChooseContainer?.post {
            shareChooseContainer?.visibility = View.GONE
        }
    }

    private fun setShareChooseViewVisible() {
        if (!needShareChooseView) return
        shareChooseContainer?.post {
            shareChooseContainer?.visibility = View.VISIBLE
        }
    }

    /**
     * Each call builds a new menu fragment with its more-menu turned off and adds it to the top
     * container. commitAllowingStateLoss does not throw after state is saved. Failures are logged,
     * not thrown.
     */
    private fun addMultiFuncView() {
        try {
            if (activity == null) {
                return
            }
            val v = TopBarMultiFuncView(mEngine)
            multiFuncView = v
            v.moreMenuVisible = false
            multiFuncView?.setClickCallback(this)

            multiFuncView?.let {
                childFragmentManager.beginTransaction()
                    ?.add(
                        MeetingSdkResources.id.fl_top_multi_func_container,
                        it,
                        "TopBarMultiFuncView"
                    )
                    ?.commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            ExceptionLogHelper.logException(TAG, e)
        }
    }

    /**
     * Skipped when turned off, when the fragment is detached or when the activity is destroyed.
     * The panel is added with a class-name tag and kept in a field after the transaction.
     */
    private fun addShareChooseView() {
        if (!needShareChooseView) {
            return
        }
        if (isDetached) {
            return
        }
        if (AppUtil.isDestroy(activity)) {
            return
        }
        try {
            val panelView = ShareChoosePanelView(mEngine, false, false)
            activity?.let {
                childFragmentManager.beginTransaction()
                    ?.add(
                        MeetingSdkResources.id.fl_share_choose_container,
                        panelView,
                        "cn.norvavio.yun.meetingsdk.ui.meeting.view.panel.ShareChoosePanelView"
                    )
                    ?.commitAllowingStateLoss()
            }
            this.shareChoosePanelView = panelView
        } catch (e: Exception) {
            LogUtil.e(TAG, "add ShareChooseView error: ${e.message}")
            e.printStackTrace()
        }
    }

    /**
     * Adds a whiteboard fragment into the share container and puts it on the back stack, so Back
     * removes it. If the container was never found, it returns without doing anything.
     */
    fun openWhiteboard(whiteboardCallback: WhiteboardFragment.IWhiteboardCallback? = null) {
        val container = flSCShareContainer ?: return
        val config = WhiteboardConfig.inMeeting(null, null)
        val fragment = WhiteboardFragment.newInstance(config)
        if (whiteboardCallback != null) {
            fragment.setWhiteboardCallback(whiteboardCallback)
        }
        childFragmentManager.beginTransaction()
            .add(container.id, fragment, "WhiteboardFragment")
            .addToBackStack("WhiteboardFragment")
            .commitAllowingStateLoss()
        LogUtil.d(TAG, "openWhiteboard: added to share content container")
    }

    /**
     * Back is handled in order: the visible top menu gets it first, landscape then asks for
     * orientation 1201, and fullscreen then leaves fullscreen for the active share type.
     * Fullscreen with no share, and every other case, return false so the caller handles Back.
     */
    override fun onFragmentBackPressed(): Boolean {
        if (flMultiMenuContainer?.visibility == View.VISIBLE
            && multiFuncView?.onFragmentBackPressed() == true
        ) {
            return true
        }
        if (isLandLayoutMode()) {
            postOrientationMode(1201)
            return true
        }
        //当前是全屏的状态下 返回则是退出全屏
        if (mEngine?.isFullScreen() == true) {
            if (hasMeetingDoc()) {
                mEngine?.docFullscreen(false)
            } else if (hasScreenShare()) {
                mEngine?.screenShareFullscreen(false)
            } else {
                return false
            }
            return true
        }
        return false
    }

    override fun getCurTags(): String {
        return "ShareContent"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //绑定VM
        initShareContentViewModel()
        EventBusHelper.getDefault().register(this)
    }

    private fun initShareContentViewModel() {
        // The factory ignores modelClass and always builds VPShareContentViewModel with this
        // fragment and the engine as it is now. The provider keeps one instance per fragment
        // store.
        shareContentViewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return VPShareContentViewModel(this@VPShareContentFragment, mEngine) as T
            }
        }).get(VPShareContentViewModel::class.java)
    }

    /**
     * Dispatches by view id. Masking enters fullscreen, the quit button toggles it, rotate asks
     * for orientation 1202 and the landscape quit asks for 1201.
     */
    override fun onClick(v: View?) {
        val id = v?.id ?: -1
        if (id == MeetingSdkResources.id.v_share_masking) {
            LogUtil.d(TAG, "click v_share_masking")
            handlerScreenFullEnable()
        } else if (id == MeetingSdkResources.id.tv_quit_fullscreen) {
            LogUtil.d(TAG, "click tv_quit_fullscreen")
            onClickFullScreenExit()
        } else if (id == MeetingSdkResources.id.tv_rotate_view) {
            LogUtil.d(TAG, "click tv_rotate_view")
            postOrientationMode(1202)
        } else if (id == MeetingSdkResources.id.tv_quit_share_land_mode) {
            LogUtil.d(TAG, "click tv_quit_share_land_mode")
            postOrientationMode(1201)
        }
    }

    /**
     * Does nothing while disconnected. Any open confirm dialog is closed before a new one is made.
     * When confirmed, a document share is stopped. A screen share is either left (if local) or
     * switched off (if remote), and then the meeting view is shown.
     */
    override fun onClickStopShare() {
        //弹框确认是否结束分享
        val meetingData = getMeetingData()
        if (meetingData == null || !meetingData.mNetworkConnected) {
            return
        }
        if (mAlertStopShareDialog?.isShowing() == true) {
            mAlertStopShareDialog?.dismiss()
        }
        if (activity == null) {
            return
        }
        val msg = activity?.getString(MeetingSdkResources.string.meetingsdk_dialog_hint_tobe_stop_share)
        mAlertStopShareDialog = DialogUtil.showDialog(
            activity, msg, null,
            getString(MeetingBaseResources.string.meetingbase_public_ok),
            getString(MeetingBaseResources.string.meetingbase_public_cancel)
        ) { isPositive, _ ->
            if (isPositive == true) {
                if (hasMeetingDoc()) {
                    mMeetingWSSCtrl?.sendRequestStopFileShare()
                } else if (hasScreenShare()) {
                    if (getMeetingData()!!.isLocalSharingScreen) {
                        mMeetingWSSCtrl?.sendRequestRtcScreenLeave()
                    } else {
                        mMeetingWSSCtrl?.sendRequestRtcScreenSwitch(false)
                    }
                    mEngine?.showMeetingView()
                }
            }
        }
    }

    /**
     * The speaker is read outside the lock, and the lock is the class object, shared by every
     * instance. Turning on creates the record or updates its type and speaker, comparing speakers
     * by reference. Turning off clears the record only when both type and speaker reference match.
     * For example, with a type 1 record, a screen-off call of type 2 keeps it.
     */
    private fun updateMeetingShareStatus(hasShared: Boolean, shareType: Int) {
        if (getMeetingData() == null) {
            return
        }
        val meetingSpeaker: MeetingUserBean? = getMeetingData()?.getMeetingSpeaker()
        synchronized(MeetingShareBean::class.java) {
            if (hasShared) {
                if (meetingShareBean == null) {
                    meetingShareBean = MeetingShareBean(meetingSpeaker, shareType)
                } else {
                    if (meetingShareBean!!.meetingShareType != shareType) {
                        meetingShareBean!!.meetingShareType = shareType
                    }
                    if (meetingShareBean!!.meetingUser !== meetingSpeaker) {
                        meetingShareBean!!.meetingUser = meetingSpeaker
                    }
                }
            } else {
                if (meetingShareBean == null) {
                    return
                }
                if (meetingShareBean!!.meetingShareType != shareType) {
                    return
                }
                if (meetingShareBean!!.meetingUser !== meetingSpeaker) {
                    return
                }
                meetingShareBean = null
            }
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            LogUtil.d(TAG, "onResume")
            mRootView?.visibility = View.VISIBLE
            // Fades the root from 0 to 1 over 300 ms after onPause hid it. In landscape it also
            // asks the engine for fullscreen system UI.
            AnimUtil.fadeIn(
                mRootView,
                0f,
                1f,
                300,
                null
            )
            if (isLandLayoutMode()) {
                mEngine?.setSystemUILandFullScreen()
            }

            postUnreadNum(TAG, 1004, 0)
            updateScreenShareView()
        } catch (e: java.lang.Exception) {
            LogUtil.e(TAG, "onResume | have exception")
        }
    }


    override fun onPause() {
        super.onPause()
        // Hides the root while paused; onResume makes it visible again and fades it in.
        mRootView?.visibility = View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes pending speaker-clear messages so the handler does not touch views after
        // destroy. It also closes both dialogs and the content view and leaves EventBus.
        mHandler.removeCallbacksAndMessages(null)
        if (mAlertCannotShareFileHintDialog != null) {
            mAlertCannotShareFileHintDialog!!.dismiss()
        }
        shareContentView?.destroyMeeting()
        if (mAlertStopShareDialog != null) {
            mAlertStopShareDialog?.dismiss()
        }
        EventBusHelper.getDefault().unregister(this)
    }

    override fun onclickChooseShare() {
        handleClickChooseShareButton()
    }

    //分享旋转按钮
    override fun onclickRotate() {
        postOrientationMode(1201)
    }

    /**
     * 控制权限 点击分享显示面板
     */
    private fun handleClickChooseShareButton() {
        val meetingData = getMeetingData()
        if (meetingData == null) {
            LogUtil.e(TAG, "会议信息为null")
            return
        }
        if (!meetingData.mNetworkConnected) {
            return
        }
        val meetingControl = getMeetingData()?.getMeetingControl()
        val meetingControlCtrl = meetingControl?.allowShare == true
        if (meetingControlCtrl
            || getMeetingData()!!.isLocalSpeaker
            || getMeetingData()!!.isLocalUserHoster //自己是主持人
        ) {
            handleClickShareButton()
            return
        }

        mAlertCannotShareFileHintDialog = AlertDialog.Builder(activity)
            .setMessage(MeetingSdkResources.string.meetingsdk_dialog_hint_only_host_can_share_file)
            .setPositiveButton(MeetingSdkResources.string.meetingsdk_home_dialog_time_lack_btn) { _, _ ->
                mAlertCannotShareFileHintDialog?.dismiss()
            }
            .setCancelable(false)
            .create()
        if (mAlertCannotShareFileHintDialog != null) {
            mAlertCannotShareFileHintDialog!!.setOnDismissListener {}
            mAlertCannotShareFileHintDialog!!.setOnShowListener { }
            mAlertCannotShareFileHintDialog!!.show()
            MeetingBusinessUtil.setMeetingDialogButtonColor(mAlertCannotShareFileHintDialog)
        }
    }

    /**
     * Repeated fast clicks and a destroyed activity are ignored. With no share, or when the local
     * user is already the speaker, the chooser opens at once. Otherwise a dialog asks first: the
     * positive slot has the cancel text and only logs, while the negative slot has continue and
     * opens the chooser.
     */
    private fun handleClickShareButton() {
        if (isFastClick()) return
        if (AppUtil.isDestroy(this.activity)) return

        if (!hasMeetingDoc() && !hasScreenShare()) {
            //没有任何分享，可以直接打开分享窗口
            showShareChooseFragment()
        } else {
            //已经有分享者 自己是当前发言者时直接打开分享窗口
            if (getMeetingData() != null && getMeetingData()!!.meetingSpeaker != null && getMeetingData()!!.isLocalSpeaker) {
                showShareChooseFragment()
                return
            }
            val dialogParams: DialogParams<Boolean> = DialogParams<Boolean>()
                .setTitle(getString(MeetingSdkResources.string.meetingsdk_share))
                .setMessage(getString(MeetingSdkResources.string.meetingsdk_stop_and_reshare))
                .setNegativeTxt(getString(MeetingSdkResources.string.meetingsdk_share_continue))
                .setNegativeColor(MeetingSdkResources.color.meetingbase_blue)
                .setPositiveTxt(getString(MeetingBaseResources.string.meetingbase_public_cancel))
                .setPositiveColor(android.R.color.black)
            this.activity?.let {
                WidthLimitDialog(it, dialogParams)
                    .setYesOnclickListener {
                        Log.d(
                            TAG,
                            "取消打开共享面板"
                        )
                    }
                    .setNoOnclickListener { showShareChooseFragment() }
                    .show()
            }
        }
    }

    /**
     * Opening goes through the engine; with no engine, nothing happens.
     */
    private fun showShareChooseFragment() {
        mEngine?.let {
            it.showShareChooseFragment()
        }
    }

    /**
     * A long press on the masking view shows the current content with type 1 for a document or 2
     * for a screen share. It is consumed even when nothing is shared, and other views return
     * false.
     */
    override fun onLongClick(v: View?): Boolean {
        if (v?.id == MeetingSdkResources.id.v_share_masking) {
            mEngine?.let {
                if (hasMeetingDoc() == true) {
                    var shareBean = MeetingShareBean(1)
                    it.showContentForScreen(shareBean, this.context)
                } else if (hasScreenShare() == true) {
                    var shareBean = MeetingShareBean(2)
                    it.showContentForScreen(shareBean, this.context)
                }

            }
            return true
        }
        return false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKeyBoardChangeEvent(event: MeetingKeyBoardEvent) {
        try {
            LogUtil.d(TAG, "onKeyBoardChangeEvent | event=$event")
            // A shown keyboard moves the buttons to the top. A hidden keyboard returns them to
            // their usual spot.
            if (event.isShow) {
                LogUtil.d(TAG, "onKeyBoardChangeEvent | need topOptBtPosition")
                topOptBtPosition()
            } else if (mEngine?.getMeetingCaptionsPlugin()?.isCaptionPanelShowing() == true) {
                centerOptBtPosition()
            } else {
                resetOptBtPosition()
            }

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCaptionEvent(captionsEvent: CaptionsEvent) {
        // Showing the caption panel raises the column. Stopping the transcript or hiding the panel
        // brings it back. Any other caption event leaves it where it is.
        if (captionsEvent.onCaptionsPanelShow()) {
            centerOptBtPosition()
        } else if (captionsEvent.isTranscriptStop() || captionsEvent.onCaptionsPanelHide()) {
            resetOptBtPosition()
        }
    }
}
