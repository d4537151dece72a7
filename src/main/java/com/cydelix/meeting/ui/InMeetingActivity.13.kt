package com.cydelix.meeting.ui

import android.content.Intent
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.annotation.RequiresApi
import androidx.lifecycle.viewModelScope
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.base.BaseViewDelegate
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.setNoDoubleClickListener
import com.cydelix.TangSdkApp
import com.cydelix.barrage.model.AiSummaryPrivilegeStatus
import com.cydelix.barrage.view.IBarrageAction
import com.cydelix.chat.view.ChatRoomLayout
import com.cydelix.components.QsToast
import com.cydelix.degelate.BaseAudioViewDelegate
import com.cydelix.degelate.CameraViewDelegate
import com.cydelix.degelate.MeetingAudioViewDelegate
import com.cydelix.degelate.MeetingVideoViewDelegate
import com.cydelix.interact.InteractionHelper
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.internal.SdkInternalDebug
import com.cydelix.meeting.pool.StreamPoolViewDelegate
import com.cydelix.meeting.subtitle.SubtitleAllowLangSettingActivity
import com.cydelix.meeting.team.MeetingTeamViewDelegate
import com.cydelix.meeting.waiting.WaitingListActivity
import com.cydelix.message.CouponsChangMessage
import com.cydelix.message.CustomizedMessageListener
import com.cydelix.message.ExtendMeetingMessage
import com.cydelix.modules.customerservice.OnMessageListener
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.feature.PrivilegeKey
import com.cydelix.service.ConfigService
import com.cydelix.service.RightsAndInterestsService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.room.MeetingRoomViewDelegate
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.tangmeeting.R
import kotlinx.coroutines.launch
import org.json.JSONObject

@InMeeting
class InMeetingActivity : BaseSkinCompactActivity(), OnMessageListener, IBarrageAction {

    private lateinit var streamPoolViewDelegate: StreamPoolViewDelegate

    internal lateinit var baseAudioViewDelegate: BaseAudioViewDelegate

    private val viewDelegateList: MutableList<BaseViewDelegate> = mutableListOf()

    internal lateinit var tipsViewDelegate: TipsViewDelegate

    private var hasReleased = false
    private var isVoiceOpen: Boolean = true
    private var isCameraOpen: Boolean = true
    private var isCameraForceOpen: Boolean = true
    private var isFromTeam: Boolean = false
    private var isSyncOpen: Boolean = false
    private var meetingTeamViewDelegate: MeetingTeamViewDelegate? = null

    fun handleSmartSummary(isSmartSummaryOn: Boolean) {
        // While a cloud record transfer is pending the request is dropped entirely, with no rights
        // check and no tool panel refresh.
        if (recordViewModel.isCloudRecordTransferPending()) {
            LogUtil.i("InMeetingActivity", "handleSmartSummary ignored: cloud record transfer pending")
            return
        }
        val serviceManager = ServiceManager
        val serviceClz: Class<*> = RightsAndInterestsService::class.java
        // Create and register the service on first access
        if (serviceManager.serviceMap[RightsAndInterestsService::class.java] == null) {
            if (serviceClz == UserService::class.java || serviceClz == RoomUserService::class.java) {
                LogUtil.i("ServiceManager", "user clz: ${serviceManager.userServiceClz}")
                val userService = serviceManager.userServiceClz.newInstance()
                serviceManager.serviceMap[UserService::class.java] = userService
                serviceManager.serviceMap[RoomUserService::class.java] = userService
            } else if (serviceClz == StreamService::class.java || serviceClz == RoomStreamService::class.java) {
                LogUtil.i("ServiceManager", "stream clz: ${serviceManager.streamServiceClz}")
                val streamService = serviceManager.streamServiceClz.newInstance()
                serviceManager.serviceMap[StreamService::class.java] = streamService
                serviceManager.serviceMap[RoomStreamService::class.java] = streamService
            } else {
                // newInstance needs an accessible no-arg constructor and throws otherwise. The
                // instance is cached in serviceMap, so later calls reuse it.
                serviceManager.serviceMap[RightsAndInterestsService::class.java] =
                    RightsAndInterestsService::class.java.newInstance()
            }
        }
        // The block above guarantees an entry for this key, so the cast cannot meet null.
        val service = serviceManager.serviceMap[RightsAndInterestsService::class.java] as RightsAndInterestsService
        // With the plugin disabled there is no rights check and the toggle goes straight through.
        if (!service.isAiSummaryPrivilegePluginEnabled()) {
            handleSmartSummaryInternal(isSmartSummaryOn)
            return
        }
        // isSmartSummaryOn is the current state, so true here means a stop request. Stopping never
        // waits for rights.
        if (isSmartSummaryOn) {
            LogUtil.i("InMeetingActivity", "handleSmartSummary allow stop without rights check")
            handleSmartSummaryInternal(true)
            return
        }
        LogUtil.i(
            "InMeetingActivity",
            "handleSmartSummary plugin rights check: isSmartSummaryOn=$isSmartSummaryOn isPrivate=${TangSdkApp.isPrivateDeploymentEnabled()}"
        )
        // The rights check is asynchronous. Only AVAILABLE goes on to start the summary; every
        // other status just logs or shows a dialog.
        service.checkAiSummaryRights(true, "smart_summary_click") { result ->
            LogUtil.i("InMeetingActivity", "handleSmartSummary plugin rights result=$result")
            when (result.status) {
                AiSummaryPrivilegeStatus.AVAILABLE -> {
                    handleSmartSummaryInternal(false)
                }
                AiSummaryPrivilegeStatus.PURCHASED_BUT_UNAVAILABLE -> {
                    // Private deployments never get the purchase dialog. If no feature plugin is
                    // present, nothing is opened either.
                    if (TangSdkApp.isPrivateDeploymentEnabled()) {
                        LogUtil.i(
                            "InMeetingActivity",
                            "handleSmartSummary stop: private deployment without available ai summary rights"
                        )
                    } else {
                        LogUtil.i("InMeetingActivity", "handleSmartSummary open ai summary privilege dialog")
                        TangInterface.featurePlugin?.openPrivilegeDialog(this, PrivilegeKey.AI_SUMMARY)
                    }
                }
                AiSummaryPrivilegeStatus.NOT_PURCHASED -> {
                    LogUtil.i("InMeetingActivity", "handleSmartSummary stop: ai summary rights not purchased")
                }
                AiSummaryPrivilegeStatus.QUERY_FAILED -> {
                    LogUtil.i("InMeetingActivity", "handleSmartSummary stop: ai summary rights query failed")
                }
                else -> Unit
            }
            // Runs for every result, failures included, so the tool panel reflects the outcome
            // whichever branch ran.
            updateToolMoreDialog(19)
        }
    }

    fun handleSubtitle() {
        if (subtitleViewModel.isSubtitleOpen()) {
            subtitleViewModel.stopSubtitle()
        } else {
            subtitleViewModel.startSubtitle()
            // The allowed-language screen is only offered when starting subtitles, never when
            // stopping them.
            if (subtitleViewModel.needShowAllowLangSetting()) {
                SubtitleAllowLangSettingActivity.start(this)
            }
        }
    }

    fun handleVideoAnnotation() {
        streamPoolViewDelegate.startVideoAnnotation()
    }

    fun handleWaitingRoom() {
        WaitingListActivity.launch(this)
    }

    override fun initBefore() {
        LogUtil.i("InMeetingActivity", "initBefore()")
    }

    override fun initData() {
        LogUtil.i("InMeetingActivity", "initData()")
        audioViewModel.resetAudioRouteSessionForNewMeeting()
        // 进入会议后拉取初始化的营销数据
        TangSdkApp.modules.marketing()?.onMeetingInit(findViewById(R.id.market_time_container))

        // Each extra defaults to false when absent, although the fields start as true, so a launch
        // without these extras treats voice and camera as off.
        isVoiceOpen = intent.getBooleanExtra("isVoiceOpen", false)
        isCameraOpen = intent.getBooleanExtra("cameraOpen", false)
        isCameraForceOpen = intent.getBooleanExtra("cameraForceOpen", false)
        isFromTeam = intent.getBooleanExtra("isFromTeam", false)
        if (ConfigService.enableVip()) {
            meetingControlViewModel.getJoinSecondaryData()
        }
        val videoDelegate = MeetingVideoViewDelegate(object : MeetingVideoViewDelegate.VideoDelegateHandler {
            override fun onBeforeOpenSharePreview() {
                userListFragment.close()
            }
        })
        videoDelegate.bind(this)
        viewDelegateList.add(videoDelegate)

        val customizedMessageListener: CustomizedMessageListener = object : CustomizedMessageListener {
            override fun onMuteChange(data: String) {
                //全员禁言/取消禁言改变的提示
                LogUtil.i("InMeetingActivity", "onMuteChange:$data")
                if (data.isNotEmpty()) {
                    this@InMeetingActivity.showToast(data)
                }
            }

            override fun onCouponsChanged(changMessage: CouponsChangMessage?) {
                // A null message or null count is treated as 0. The coupon list is refetched only
                // for a positive count.
                val couponsNumber = changMessage?.getCouponsNumber() ?: 0
                LogUtil.i("InMeetingActivity", "onCouponsChanged :$couponsNumber")
                changMessage?.run {
                    if ((getCouponsNumber() ?: 0) > 0) {
                        meetingControlViewModel.getCouponList()
                    }
                }
            }

            override fun onExtendMeeting(meetingMessage: ExtendMeetingMessage?) {
                LogUtil.i("InMeetingActivity", "onExtendMeeting freeConfCountdownShow:${meetingMessage?.getFreeConfCountdownShow()}")
                meetingMessage?.run {
                    // Secondary VIP data is refetched only when the free countdown is no longer
                    // shown and VIP is enabled, matching the check at join.
                    if (getFreeConfCountdownShow() == 0 && ConfigService.enableVip()) {
                        meetingControlViewModel.getJoinSecondaryData()
                    }
                }
            }

            override fun refuseUnMute(data: String) {
                try {
                    val jo = JSONObject(data)
                    // The `as Int` cast throws if fromUserId is absent or not an Int (for example
                    // a string or a long); that and any JSON parse error land in the catch below
                    // and are only logged. A non-positive id shows nothing.
                    val fromUserId = jo["fromUserId"] as Int
                    if (fromUserId > 0) {
                        val userName = shareViewModel.getShareUserInfo(fromUserId).getUserName() ?: ""
                        // The toast is posted through viewModelScope, which runs on the main
                        // dispatcher, so it reaches the UI thread whichever thread delivered this
                        // callback.
                        shareViewModel.viewModelScope.launch {
                            QsToast.show(
                                this@InMeetingActivity,
                                getString(R.string.gnet_unmute_fail_with_host, userName)
                            )
                        }
                    }
                } catch (e: Exception) {
                    LogUtil.e("InMeetingActivity", "refuseUnMute:$e")
                }
            }

            override fun closeAllVideosForShare(data: String) {
                QsToast.show(
                    this@InMeetingActivity,
                    getString(R.string.gnet_host_close_all_video).replaceHostRoleNameIfNeeded()
                )
            }
        }

        meetingControlViewModel.addCustomizedMessageListener(customizedMessageListener, true)

        //delay handle data after view has render
        meetingToolBar.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // Runs once: the listener removes itself at the end, otherwise every later layout pass
            // would re-show the voice tip and relaunch the vote and barrage handling.
            // meetingTeamViewDelegate stays null in training mode, where only isVoiceOpen decides
            // the tip.
            override fun onGlobalLayout() {
                if (!isVoiceOpen && (meetingTeamViewDelegate == null || meetingTeamViewDelegate?.isInMainTeam() == true)) {
                    tipsViewDelegate.showOpenVoiceTip()
                }
                launch {
                    //show vote if first join meeting
                    voteViewModel.handleJoinMeetingVote()
                }
                launch {
                    //handle barrage
                    messageViewModel.handleBarrageData()
                }
                audioViewModel.notifyAudioStatusChange(2)
                videoViewModel.updateVideoState()
                //remove listener
                this@InMeetingActivity.meetingToolBar.viewTreeObserver
                    .removeOnGlobalLayoutListener(this)
            }
        })
        // The local flag is seeded from the view model here. The sync tag click flips this copy
        // and pushes it back, so both must stay in step.
        isSyncOpen = meetingControlViewModel.isSyncMode()

        val titleBar: ViewGroup = findViewById(R.id.gnet_meeting_title_bar)
        //音频相关
        baseAudioViewDelegate = BaseAudioViewDelegate(isVoiceOpen, titleBar)
        baseAudioViewDelegate.bind(this)
        viewDelegateList.add(baseAudioViewDelegate)
        val audioViewDelegate = MeetingAudioViewDelegate(isFromTeam, gnetMeetingTitleBarAudioDevice) {
            handleAudioDeviceSelection(4)
        }
        audioViewDelegate.bind(this)
        viewDelegateList.add(audioViewDelegate)

        // Only the team branch stores its delegate in the field. In training mode
        // meetingTeamViewDelegate stays null, so the voice tip and setMeetingStreams calls that go
        // through it do nothing.
        if (ConfigService.isTraining()) {
            //培训模式
            val meetingRoomViewDelegate = MeetingRoomViewDelegate(mTeamView, gnetMeetingBroadcast, gnetTeamCountDown)
            meetingRoomViewDelegate.bind(this)
        } else {
            //分组相关
            val meetingTeamViewDelegate = MeetingTeamViewDelegate(
                mTeamView,
                gnetMeetingBroadcast,
                gnetTeamCountDown,
                isFromTeam,
                object : MeetingTeamViewDelegate.TeamEventHandler {
                    override fun onJoinResult(result: Boolean) {
                        // A failed team join resumes the stream pool. A successful one leaves it
                        // to the team flow.
                        if (!result) {
                            streamPoolViewDelegate.resume()
                        }
                    }
                }
            )
            meetingTeamViewDelegate.bind(this)
            this.meetingTeamViewDelegate = meetingTeamViewDelegate
        }
        updateToolMoreDialog(17)
        LogUtil.i("InMeetingActivity", "initData() end")
    }

    /**
     * Callers must be on API 21 or later.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun initListener() {
        LogUtil.i("InMeetingActivity", "initListener()")
        initShare()
        initComment()
        audioViewModel.getAudioRouteChangeEvent().observe(this) { routeChangeType ->
            when (routeChangeType) {
                AudioViewModel.ROUTE_CHANGE_TYPE_AUDIO_DEVICE -> {
                    updateToolMoreDialog(ToolMoreBuilder.TAB_TYPE_AUDIO_DEVICE)
                }
            }
        }
        audioViewModel.getAudioStatusChangeEvent().observe(this) { event ->
            when (event) {
                AudioViewModel.EVENT_ENABLE_AUDIO_FAIL -> {
                    showToast(R.string.gnet_open_voice_fail_hint)
                }
                AudioViewModel.EVENT_FIRST_ENABLE_AUDIO_FAIL -> {
                    baseAudioViewDelegate.showFirstMicFailTip()
                }
            }
        }
        mChatRoomLayout.setOnClickListener(object : ChatRoomLayout.OnClickListener {
            override fun onSendChat() {
                // A freshly constructed GNetUser is passed to decide whether chat is public or
                // private.
                this@InMeetingActivity.showChatDialog(0, this@InMeetingActivity.meetingControlViewModel.isChatPublicOrPrivate(GNetUser()), 0, 1)
            }

            override fun onPrivateMessageClick() {
                // The user list is not opened while disconnecting or after the activity has
                // released its resources.
                if (!meetingControlViewModel.isDisconnecting() && !hasReleased) {
                    showUserListDialog(1)
                    this@InMeetingActivity.meetingControlViewModel.onUserListShowed()
                }
            }

            override fun onCurrentInteractionClicked() {
                InteractionHelper.openCurrentInteraction()
            }

            override fun onHandleBarrage() {
                this@InMeetingActivity.handleBarrage()
            }
        })
        mChatRoomLayout.setLifecycleOwner(this)
        if (isShowMinimizeButton()) {
            gnetMeetingTitleBarMinimize.setOnClickListener {
                MeetingMinimizeFloatWindow.jumpToMeeting()
            }
        } else {
            gnetMeetingTitleBarMinimize.visibility = View.GONE
        }

        recordViewModel.smartSummaryStatusChange.observe(this@InMeetingActivity) { isOn ->
            LogUtil.i("InMeetingActivity", "[InMeetingActivity] recordViewModel.smartSummaryStatusChange:$isOn")
            updateToolMoreDialog(ToolMoreBuilder.TAB_TYPE_CLOUD_RECORDING)
        }

        recordViewModel.aiSummaryRightsChange.observe(this@InMeetingActivity) { result ->
            LogUtil.i("InMeetingActivity", "[InMeetingActivity] recordViewModel.aiSummaryRightsChange:${result?.status}")
            updateToolMoreDialog(ToolMoreBuilder.TAB_TYPE_CLOUD_RECORDING)
        }

        gnetMeetingTitleBarName.text = ConfigService.getMeetingInfo()?.getConferenceTitle() ?: getString(R.string.gnet_app_name)
        if (ConfigService.isShowMeetingInfo()) {
            gnetMeetingTitleBarNameV.setOnClickListener {
                MeetingInfoDialogFragment().show(supportFragmentManager, "meetingInfoDialog")
            }
        } else {
            gnetMeetingTitleBarArrow.visibility = View.GONE
        }
        mExitMeetingBtn.setNoDoubleClickListener {
            showExitDialog()
        }
        mCsHelper.setOnClickListener {
            // Copied to a local so the null check smart-casts. With no images the customer service
            // data is queried first; otherwise the cached view is shown.
            val imagePaths = imagePaths
            if (imagePaths == null || imagePaths.isEmpty()) {
                customerServiceViewModel.queryCs()
            } else {
                customerServiceViewModel.show()
            }
        }
        mCsClose.setOnClickListener {
            customerServiceViewModel.hide()
        }
        CameraViewDelegate(null, gnetMeetingTitleBarSwitchCamera).bind(this)
        //toast callback
        meetingControlViewModel.getToastData().observe(this@InMeetingActivity) { type ->
            showToast(type)
        }
        poolViewModel.getCustomLayoutMediaPauseLiveData().observe(this@InMeetingActivity) {
            meetingTeamViewDelegate?.setMeetingStreams()
        }
        //聊天权限
        meetingControlViewModel.getFreeChatResult().observe(this@InMeetingActivity) {
            updateToolMoreDialog(ToolMoreBuilder.TAB_TYPE_ALL)
        }
        meetingControlViewModel.getBarragePosResult().observe(this@InMeetingActivity) { barrageHeight ->
            mChatRoomLayout.updateBarrageView(barrageHeight)
        }
        meetingControlViewModel.getCloudDocPermission().observe(this@InMeetingActivity) {
            updateToolMoreDialog(ToolMoreBuilder.TAB_TYPE_CLOUD_DOCUMENT)
        }

        liveChannelViewModel.getShowTipLiveData().observe(this@InMeetingActivity) { show ->
            if (show) tipsViewDelegate.showLiveTip()
            else tipsViewDelegate.dismiss(TipsViewDelegate.SEND_TIP_TYPE_LIVE_ON)
        }

        messageViewModel.getWebChatUnReadCountLiveData().observe(this@InMeetingActivity) {
            // A null count is shown as 0. Counts above 99 are shown as "99+", and the badge is
            // hidden only at exactly 0.
            val count = it ?: 0
            gnetMessage.setUnreadCount(if (count > 99) "99+" else "$count", count != 0)
            if (isShowing(UserListFragment.TAG)) userListFragment.showWebChatUnread(count)
        }

        gnetSynTag.setOnClickListener {
            isSyncOpen = !isSyncOpen
            meetingControlViewModel.enableSyncMode(isSyncOpen)
            // The sync hint toast appears only while the local voice is off, since otherwise there
            // is nothing to tell.
            if (!isVoiceOpen) {
                //是否同步开关
                if (isSyncOpen) {
                    QsToast.show(this@InMeetingActivity, R.string.gnet_open_voice_hint)
                } else {
                    QsToast.show(this@InMeetingActivity, R.string.gnet_close_voice_hint)
                }
            }
            gnetSynTag.setImageResource(if (isSyncOpen) R.drawable.gnet_sync_on else R.drawable.gnet_sync_off)
        }
        meetingUIBindingViewModel.getBarVisibleLiveData().observe(this@InMeetingActivity) {
            if (it) {
                openBars()
            } else {
                hideBars()
            }
        }

        interactionViewModel.getPrizeNotFillInLiveData().observe(this@InMeetingActivity) { info ->
            if (info != null) {
                tipsViewDelegate.showPrizeNotEnter()
            }
        }
        interactionViewModel.getInteractionInfoLiveData().observe(this@InMeetingActivity) { info ->
            tipsViewDelegate.dismiss(TipsViewDelegate.SEND_TIP_TYPE_PRIZE)
            // A null info means no active interaction: the guide is removed and the shake entry
            // comes back only if it was flagged as needed. A non-null info always hides the shake
            // entry.
            if (info == null) {
                mChatRoomLayout.hideInteractionGuide()
                //红包入口隐藏时，检查摇一摇入口是否需要显示
                if (ShakeShakeFab.needShowShakeShakeFab) {
                    ShakeShakeFab.show()
                }
            } else {
                //有红包请求,则关闭摇一摇入口
                ShakeShakeFab.hide()
                mChatRoomLayout.showInteractionGuide(info)
            }
        }

        gnetCountDown.setOnClickListener {
            CountDownDialog().show(supportFragmentManager, "countDown")
        }

        mChatRoomLayout.setBarrageAction(this)

        // Tapping toggles the bars only while the host has muted everyone. Returning false leaves
        // the touch unconsumed, so the container still handles it.
        gnetMeetingContainer.setOnTouchListener { _, _ ->
            if (baseAudioViewDelegate.isHostHasMute) {
                LogUtil.i("InMeetingActivity", "切换底bar显示状态")
                if (mTopWrapper.visibility == View.GONE) {
                    openBars()
                } else {
                    hideBars()
                }
            }
            false
        }

        // This test entry is visible only when the internal debug switch allows it.
        gnetWpsTest.visibility = if (SdkInternalDebug.isShowWpsDocWatchTestEntry()) View.VISIBLE else View.GONE
        gnetWpsTest.setOnClickListener {
            startActivity(Intent(this, WpsDocWatchTestActivity::class.java))
        }
        LogUtil.i("InMeetingActivity", "initListener() end")
    }

}
