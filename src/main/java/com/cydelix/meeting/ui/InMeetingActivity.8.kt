package com.cydelix.meeting.ui

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.base.BaseViewDelegate
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.utils.LogUtil
import com.cydelix.barrage.view.IBarrageAction
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.components.QsToast
import com.cydelix.document.DocumentSelectActivity
import com.cydelix.meeting.comment.bean.CommentEditStatus
import com.cydelix.meeting.float_.FloatWindowManager
import com.cydelix.meeting.pool.StreamPoolViewDelegate
import com.cydelix.meeting.pool.document.DocumentMediaView
import com.cydelix.meeting.team.MeetingTeamViewDelegate
import com.cydelix.modules.customerservice.OnMessageListener
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.device.VideoDeviceManager
import com.cydelix.sdk.feature.ShareFileData
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.tangmeeting.R
import kotlinx.coroutines.launch

/**
 * Activity for an ongoing meeting. Screen views are driven by the view models and by the
 * bar-visibility state kept in the fields below.
 */
@InMeeting
class InMeetingActivity : BaseSkinCompactActivity(), OnMessageListener, IBarrageAction {

    private lateinit var streamPoolViewDelegate: StreamPoolViewDelegate
    private lateinit var floatWindowManager: FloatWindowManager

    private var meetingTeamViewDelegate: MeetingTeamViewDelegate? = null
    private var rotateViewDelegate: RotateViewDelegate? = null
    private var wpsTopBottomBarViewDelegate: WpsTopBottomBarViewDelegate? = null

    internal lateinit var tipsViewDelegate: TipsViewDelegate
    internal var isBarShowing = true
    private var preShareFileData: ShareFileData? = null
    private var rotateEnable = false
    internal var isQuit = false
    private var isQuitBefore = false
    private var meetingToolBarEnable = false
    private var isFromFloatPreMeeting = false
    private val viewDelegateList: MutableList<BaseViewDelegate> = mutableListOf()

    companion object {
        // Starts this screen with the "isFromTeam" extra set to true.
        fun launchFromTeam(mContext: Context) {
            val intent = Intent(mContext, InMeetingActivity::class.java)
            intent.putExtra("isFromTeam",true)
            mContext.startActivity(intent)
        }
    }

    private fun initPoolContainer() {
        streamPoolViewDelegate = StreamPoolViewDelegate(gnetMeetingContainer, gnetMediaPool, commentToolBar)
        // When restoring from the pre-meeting float window, the pool delegate is told to restore.
        // Otherwise any leftover pre-meeting float state on the stream service is cleared.
        if (isFromFloatPreMeeting) {
            streamPoolViewDelegate.setRestoreFromPreAlviVan(true)
        } else {
            // 获取 StreamService，未注册时先创建并注册
            val manager = ServiceManager
            if (manager.serviceMap[StreamService::class.java] == null) {
                if (StreamService::class.java != UserService::class.java && StreamService::class.java != RoomUserService::class.java) {
                    if (StreamService::class.java != StreamService::class.java && StreamService::class.java != RoomStreamService::class.java) {
                        ServiceFactory.createAndPut(StreamService::class.java, "newInstance(...)", manager.serviceMap, StreamService::class.java)
                    } else {
                        val service = StreamServiceFactory.create("ServiceManager", "stream clz: ${manager.streamServiceClz}", manager) as StreamService
                        // One instance is registered under both StreamService and
                        // RoomStreamService, so lookups by either class get the same service.
                        StreamServiceRegistry.register(manager, service, StreamService::class.java, service).put(RoomStreamService::class.java, service)
                    }
                } else {
                    val service = UserServiceFactory.create("ServiceManager", "user clz: ${manager.userServiceClz}", manager) as UserService
                    UserServiceRegistry.register(manager, service, UserService::class.java, service).put(RoomUserService::class.java, service)
                }
            }
            (manager.serviceMap[StreamService::class.java] as StreamService).clearPreAlviVanState()
        }
        viewDelegateList.add(streamPoolViewDelegate)

        streamPoolViewDelegate.setDocumentClickHandler(object : DocumentMediaView.DocumentClickListener {
            override fun onOpenDoc() {
                DocumentSelectActivity.start(this@InMeetingActivity)
            }

            override fun onStopShare() {
                shareViewModel.stopShareDocument(7)
            }

            override fun onShowToolBar() {
                toggleBar(2)
            }
        })

        streamPoolViewDelegate.setOperationHandler(object : StreamPoolViewDelegate.OperationHandler {
            override fun onFlingDown() {

            }

            override fun onSingleTap() {
                val status = commentViewModel.getCurrentCommentEditStatus()
                LogUtil.i("InMeetingActivity", "onSingleTap::commentEditStatus==${status.name}")
                // A tap does not toggle the bars while the comment panel is shown and expanded.
                if (status != CommentEditStatus.SHOW_AND_EXPAND) {
                    toggleBar(3)
                }
            }

            override fun onHandleRotateEnabled(enabled: Boolean) {
                    rotateEnable = enabled
                setRotateScreenView()
            }

            override fun onHandleTopBottomEnabled(enabled: Boolean) {
                if (enabled) {
                    wpsTopBottomBarViewDelegate?.show()
                } else {
                    wpsTopBottomBarViewDelegate?.hide()
                }
            }

        })
        streamPoolViewDelegate.bind(this)
    }

    private fun initShare() {
        shareViewModel.desktopSelfShareStatus.observeForever {
            // Updates are ignored once the meeting has begun quitting.
            if (meetingControlViewModel.meetingQuitBefore.value == true) return@observeForever
            it.data?.let { isShare ->
                if (isShare) {
                    if (subtitleViewModel.isSubtitleOpen()) {
                        mSubtitleView.disableSubtitle()
                    }
                    if (aiSubtitleViewModel.isSubtitleOpen()) {
                        mAISubtitleView.disableSubtitle()
                    }
                } else {
                    if (subtitleViewModel.isSubtitleOpen()) {
                        mSubtitleView.enableSubtitle()
                    }
                    if (aiSubtitleViewModel.isSubtitleOpen()) {
                        updateSubtitleView(aiSubtitleViewModel.subtitleContentType)
                    }
                }
            }
        }
    }

    private fun isCanEndMeeting(): Boolean {
        // Outside the main team the meeting can never be ended from here.
        return if (isTeamInvalidOrInMainTeam()) {
            val canEndMeeting = meetingControlViewModel.canEndMeeting(6)
            LogUtil.d("InMeetingActivity", "isCanEndMeeting::canEndMeeting==$canEndMeeting")
            canEndMeeting
        } else {
            LogUtil.d("InMeetingActivity", "isCanEndMeeting::false")
            false
        }

    }

    internal fun isChatDialogShow(isShowing: Boolean) {
        LogUtil.d("InMeetingActivity", "initSkinLayout::isShowing==$isShowing")
        if (isShowing) {
            gnetMediaPoolBg.setBackgroundResource(R.color.gnet_transparent)
        } else {
            gnetMediaPoolBg.setBackgroundResource(R.color.gnet_alpha_50_black)
        }
    }

    private fun isNeedSwitchCamera() {
        // The switch-camera button is hidden with zero or one camera, since there is nothing to
        // switch to.
        if (VideoDeviceManager.getInstance().Count() <= 1L) {
            gnetMeetingTitleBarSwitchCamera.visibility = View.GONE
        } else {
            gnetMeetingTitleBarSwitchCamera.visibility = View.VISIBLE

        }
    }

    private fun isNetworkAvailable(): Boolean {
        //正在断开重连时,不给点击了
        if (meetingControlViewModel.isDisconnecting()) {
            QsToast.show(this@InMeetingActivity, getString(R.string.gnet_meeting_reconnect_click_tip))
            return true
        }
        return false
    }

    private fun isShowMinimizeButton(): Boolean {
        return TangInterface.meetingOptions().minimizeEnabled
    }

    private fun isTeamInvalidOrInMainTeam(): Boolean {
        // With no team delegate, the user counts as being in the main team.
        return meetingTeamViewDelegate?.isInMainTeam() ?: true
    }

    private fun minimize() {
        LogUtil.i("InMeetingActivity", "minimize() invoked")
        meetingControlViewModel.setMeetingMinimizeStatus(TangInterface.MeetingMinimizeStatus.MIN)
        val desktopShareData = shareViewModel.desktopSelfShareStatus.value
        if (desktopShareData?.data == true) {
            floatWindowManager.showDesktopShareFloat()
        }
        // 获取 StreamService，未注册时先创建并注册
        val manager = ServiceManager
        if (manager.serviceMap[StreamService::class.java] == null) {
            if (StreamService::class.java != UserService::class.java && StreamService::class.java != RoomUserService::class.java) {
                if (StreamService::class.java != StreamService::class.java && StreamService::class.java != RoomStreamService::class.java) {
                    ServiceFactory.createAndPut(StreamService::class.java, "newInstance(...)", manager.serviceMap, StreamService::class.java)
                } else {
                    val service = StreamServiceFactory.create("ServiceManager", "stream clz: ${manager.streamServiceClz}", manager) as StreamService
                    StreamServiceRegistry.register(manager, service, StreamService::class.java, service).put(RoomStreamService::class.java, service)
                }
            } else {
                val service = UserServiceFactory.create("ServiceManager", "user clz: ${manager.userServiceClz}", manager) as UserService
                UserServiceRegistry.register(manager, service, UserService::class.java, service).put(RoomUserService::class.java, service)
            }
        }
        (manager.serviceMap[StreamService::class.java] as StreamService).syncPreAlviVanView()
        streamPoolViewDelegate.release(2)
        launch {
            // The float view is shown in a coroutine, and finish() runs right after without
            // waiting for it.
            floatWindowManager.showFloatView()
        }
        finish()
    }

    /**
     * 显示或隐藏bar
     */
    private fun onBarVisibleChanged(isShow: Boolean) {
        // Set first, because setRotateScreenView() further down reads isBarShowing.
        isBarShowing = isShow
        wpsTopBottomBarViewDelegate?.setImageRes(isShow)
        // 判断是否为横屏模式
        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val orientationStr = if (isLandscape) "LANDSCAPE" else "PORTRAIT"
        LogUtil.i(
            "InMeetingActivity",
            "onBarVisibleChanged: isBarShowing=$isShow, orientation=$orientationStr, manufacturer=${Build.MANUFACTURER}, model=${Build.MODEL}, userListShowing=${userListFragment.isUserListShowing()}"
        )
        if (isShow) {
            speakingListContainer.visibility = View.GONE
            gnetMeetingRecordLiveStatusContainer.visibility = View.INVISIBLE
            gnetAisubtitleStatusContainer.visibility = View.VISIBLE
            gnetSynTag.visibility = View.GONE
            gnetMarketTimer.visibility = View.GONE
            mChatRoomLayout.setChatRoomLayoutVisibility(false)
            // In landscape the status bar is hidden even while the toolbar shows. In portrait it
            // is shown with the toolbar.
            if (isLandscape) {
                LogUtil.i("InMeetingActivity", "onBarVisibleChanged: 工具栏显示，横屏模式，隐藏系统状态栏")
                hideStatusBar()
            } else {
                LogUtil.i("InMeetingActivity", "onBarVisibleChanged: 工具栏显示，竖屏模式，显示系统状态栏")
                showStatusBar()
            }
            hideCountDownLayout()
        } else {
            mChatRoomLayout.setChatRoomLayoutVisibility(
                ConfigService.isBarrageOn(),
                3
            )
            // 检查用户列表是否显示，如果显示则不隐藏系统状态栏
            val userListShowing = userListFragment.isUserListShowing()
            // When the user list is open, the status bar is left as it is.
            if (!userListShowing) {
                LogUtil.i("InMeetingActivity", "onBarVisibleChanged: 工具栏隐藏，用户列表未显示，隐藏系统状态栏 (orientation=$orientationStr)")
                hideStatusBar()
            } else {
                LogUtil.i("InMeetingActivity", "onBarVisibleChanged: 工具栏隐藏，但用户列表显示中，保持当前状态栏状态")
            }
            gnetMeetingRecordLiveStatusContainer.visibility = View.VISIBLE
            gnetAisubtitleStatusContainer.visibility = View.INVISIBLE
            val isDisconnecting = meetingControlViewModel.isDisconnecting()
            // Record, live and timer tips stay hidden while reconnecting or quitting.
            if (!isDisconnecting && !isQuit && !isQuitBefore) {
                if (ConfigService.isLive()) {
                    tipsViewDelegate.showLiveRecordTip()
                } else {
                    tipsViewDelegate.showRecordTip()
                }
                if (meetingControlViewModel.isSyncMode()) {
                    gnetSynTag.visibility = View.VISIBLE
                    gnetMarketTimer.visibility = View.GONE
                } else {
                    gnetMarketTimer.visibility = View.VISIBLE
                }

            }
            showCountDownLayout()
        }
        setRotateScreenView()
        commentToolBar.updateMeetingTabBarShow(isShow)
        // The meeting toolbar is enabled only while the bars are hidden.
        meetingToolBarEnable = !isShow
        handleMeetingComponentVisibleChanged(isShow)
    }


    private fun onFileShareStateInner(shareFileData: ShareFileData?) {
        LogUtil.i("InMeetingActivity", "[FileSharePlugin] onFileShareState fileId=${shareFileData?.fileId}")

        // If the WPS renderer is unsupported, nothing changes, including preShareFileData.
        if (!ConfigService.canSupportRenderWpsDoc(3)) {
            return
        }
        val tangInterface = TangInterface
        tangInterface.setShareFileData(2, shareFileData)
        if (shareFileData != null) {
            LogUtil.i("InMeetingActivity", "[FileSharePlugin] file share is open")
            LogUtil.i("InMeetingActivity", "[FileSharePlugin] switch to wps doc share mode")
            ConfigService.setWpsDocShareMode(shareViewModel.isDocumentWps() || tangInterface.isTestWpsDocWatch(), 5)
        } else {
            // Closing a share also turns off test WPS watching and stops the document share.
            tangInterface.setTestWpsDocWatch(false)
            LogUtil.i("InMeetingActivity", "[FileSharePlugin] file share is close")
            shareViewModel.stopShareDocument(5)
            if (ConfigService.isWpsDocShareMode(6)) {
                LogUtil.i("InMeetingActivity", "[FileSharePlugin] exit wps doc share mode")
                ConfigService.setWpsDocShareMode(false, 6)
            }
        }
        // A refresh is requested only when the file id changes. For example, open A then close
        // gives A != null, so true. Null to null gives false.
        ConfigService.setRefreshWpsDocView(preShareFileData?.fileId != shareFileData?.fileId, 1)
        this.preShareFileData = shareFileData
    }

    private fun setMeetingExitBarText(isCanEndMeeting: Boolean) {
        // The "end meeting" text appears only when the user is in the main team and allowed to end
        // the meeting.
        mTopBar.getMeetingTitleBarExit().text = if (isTeamInvalidOrInMainTeam()) {
            if (isCanEndMeeting) {
                getString(R.string.gnet_quit_meeting_end)
            } else {
                getString(R.string.gnet_quit_meeting)
            }
        } else {
            getString(R.string.gnet_quit_meeting)
        }
    }

    private fun setRotateScreenView() {
        // In WPS doc share mode the rotate button always shows. Otherwise it needs both rotation
        // enabled and the bars showing. With no delegate nothing happens.
        val show = ConfigService.isWpsDocShareMode(5)
                || (rotateEnable && isBarShowing)
        rotateViewDelegate?.let {
            if (show) {
                it.show()
            } else {
                it.hide()
            }
        }
    }

    /**
     * 设置底部导航栏 insets 处理
     * 处理横屏模式下左右刘海屏的底部导航栏 padding
     */
    private fun setupNavigationBarInsets() {
        // 为底部容器设置 WindowInsets 监听器，处理横屏时底部导航栏的 padding
        ViewCompat.setOnApplyWindowInsetsListener(meetingToolBar) { view, insets ->
            applyNavigationBarInsets(view, insets)
        }
    }

    /**
     * 应用底部导航栏 insets 到指定 view
     * @param view 需要应用 insets 的 view
     * @param insets WindowInsetsCompat
     * @return 处理后的 WindowInsetsCompat
     */
    private fun applyNavigationBarInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // Padding is changed only for a left or right display cutout, as on a landscape notch.
        // Without a cutout the view keeps its padding.
        val navigationBarInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
        val cutoutInsets = insets.getInsets(WindowInsetsCompat.Type.displayCutout())
        var paddingBottom = 0
        var isModify = false
        // The nav-bar bottom inset is applied only with a left cutout. For example, cutout left 80
        // and nav bottom 48 give padding (80, 0, right, 48). A right-only cutout of 80 gives
        // (left, 0, 80, 0), so the bottom padding becomes 0. Top padding is always set to 0.
        if (cutoutInsets.left > 0) {
            paddingBottom = navigationBarInsets.bottom
            view.setPadding(cutoutInsets.left, 0, view.paddingRight, paddingBottom)
            isModify = true
        }
        if (cutoutInsets.right > 0) {
            view.setPadding(view.paddingLeft, 0, cutoutInsets.right, paddingBottom)
            isModify = true
        }
        LogUtil.i("InMeetingActivity", "上 = $paddingBottom 下 = $paddingBottom 左 = ${view.paddingLeft} 右 = ${view.paddingRight}")
        // The meeting toolbar is enabled only when the padding was changed.
        if (isModify) {
            LogUtil.i("InMeetingActivity", "底部导航栏高度 = $paddingBottom 左 = ${view.paddingLeft} 右 = ${view.paddingRight}")
            checkMeetingToolBarEnable(true)
        }
        // The insets are returned unconsumed, so child views still receive them.
        return insets
    }

}
