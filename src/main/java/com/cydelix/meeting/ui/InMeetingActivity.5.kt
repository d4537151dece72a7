package com.cydelix.meeting.ui

import android.os.Build
import android.view.View
import android.widget.FrameLayout
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.utils.LogUtil
import com.cydelix.TangSdkApp
import com.cydelix.barrage.view.IBarrageAction
import com.cydelix.chat.view.ChatRoomLayout
import com.cydelix.components.FlingContainer
import com.cydelix.components.QsPoolViewPager
import com.cydelix.degelate.MeetingInteractionFloatViewDelegate
import com.cydelix.interact.InteractionHelper
import com.cydelix.interact.InteractionInfo
import com.cydelix.meeting.advanced.ui.AdvancedSettingActivity
import com.cydelix.meeting.aisubtitle.AISubtitleView
import com.cydelix.meeting.dialog.ToolMoreDialog
import com.cydelix.meeting.record.IRecordViewDelegate
import com.cydelix.meeting.subtitle.SubtitleView
import com.cydelix.meeting.team.MeetingTeamViewDelegate
import com.cydelix.meeting.team.TeamService
import com.cydelix.meeting.team.view.TeamView
import com.cydelix.meeting.view.BroadcastView
import com.cydelix.meeting.view.MeetingToolBar
import com.cydelix.meeting.view.MeetingTopArea
import com.cydelix.modules.customerservice.OnMessageListener
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.util.DefaultPermissionCheckerHelper
import com.cydelix.user.ui.UserListFragment

@InMeeting
class InMeetingActivity : BaseSkinCompactActivity(), OnMessageListener, IBarrageAction {

    private lateinit var interactionFloatViewDelegate: MeetingInteractionFloatViewDelegate

    private var meetingTeamViewDelegate: MeetingTeamViewDelegate? = null

    private var recordViewDelegate: IRecordViewDelegate? = null

    /**
     * These flags are read only when a dismiss Runnable runs, so they must be set before it is
     * posted.
     */
    private var isQuit = false
    private var isQuitBefore = false
    private var isEndMeeting = false

    /**
     * Each view is looked up on first access and then cached, so none may be read before the
     * content view is set.
     */
    private val mExitMeetingBtn by lazy { findViewById<View>(R.id.gnetMeetingMiddleTitleTopEndV) }
    private val mTopBar by lazy { findViewById<MeetingTopArea>(R.id.mTopBar) }
    private val mCsTipbar by lazy { findViewById<View>(R.id.mCsTipbar) }
    private val mCsHelper by lazy { findViewById<View>(R.id.mCsHelper) }
    private val mCsClose by lazy { findViewById<View>(R.id.mCsClose) }
    private val gnetWpsTest by lazy { findViewById<View>(R.id.gnetWpsTest) }
    val mChatRoomLayout by lazy { findViewById<ChatRoomLayout>(R.id.mChatRoomLayout) }
    private val mSubtitleView by lazy { findViewById<SubtitleView>(R.id.mSubTitleView) }
    private val mAISubtitleView by lazy { findViewById<AISubtitleView>(R.id.mAISubTitleView) }
    private val mTeamView by lazy { findViewById<TeamView>(R.id.mTeamView) }
    private val mCountDownLayout by lazy { findViewById<ConstraintLayout>(R.id.mCountDownLayout) }
    private val gnetMeetingContainer by lazy { findViewById<ConstraintLayout>(R.id.gnetMeetingContainer) }
    private val gnetMeetingRecordLiveStatusContainer by lazy { findViewById<ConstraintLayout>(R.id.gnetMeetingRecordLiveStatusContainer) }
    private val gnetPoolContainer by lazy { findViewById<FlingContainer>(R.id.gnetPoolContainer) }
    private val gnetPoolViewPager by lazy { findViewById<QsPoolViewPager>(R.id.gnetPoolViewPager) }
    private val gnetRotateContainer by lazy { findViewById<ConstraintLayout>(R.id.gnetRotateContainer) }
    private val gnetSynTag by lazy { findViewById<ConstraintLayout>(R.id.gnetSynTag) }
    private val mainTopSpace by lazy { findViewById<Space>(R.id.mainTopSpace) }
    private val meetingToolBar by lazy { findViewById<MeetingToolBar>(R.id.gnetMeetingToolBar) }
    private val gnetMeetingTitleBarNameV by lazy { findViewById<View>(R.id.gnetMeetingTitleBarNameV) }
    private val gnetMeetingBroadcast by lazy { findViewById<BroadcastView>(R.id.gnetMeetingBroadcast) }
    private val gnetMeetingTitleBarArrow by lazy { findViewById<AppCompatImageView>(R.id.gnetMeetingTitleBarArrow) }
    private val gnetMeetingTitleBarMinimize by lazy { findViewById<AppCompatImageView>(R.id.gnetMeetingTitleBarMinimize) }
    private val gnetMeetingTitleBarName by lazy { findViewById<TextView>(R.id.gnetMeetingTitleBarName) }
    private val gnetMeetingTitleBarAudioDevice by lazy { findViewById<AppCompatImageView>(R.id.gnetMeetingTitleBarAudioDevice) }
    private val gnetMeetingTitleBarSwitchCamera by lazy { findViewById<AppCompatImageView>(R.id.gnetMeetingTitleBarSwitchCamera) }
    private val gnetMeetingTitleBarTime by lazy { findViewById<TextView>(R.id.gnetMeetingTitleBarTime) }
    private val gnetTeamCountDown by lazy { findViewById<FrameLayout>(R.id.gnetTeamCountDown) }
    private val gnetUserOperateText by lazy { findViewById<TextView>(R.id.gnetUserOperateText) }
    private val meetingBarTopSpace by lazy { findViewById<Space>(R.id.meetingBarTopSpace) }
    private val speakingListText by lazy { findViewById<TextView>(R.id.speakingListText) }
    private val speakingListContainer by lazy { findViewById<View>(R.id.speakingListContainer) }
    private val tipWarning by lazy { findViewById<TextView>(R.id.tipWarning) }

    private val permissionCheckHelper by lazy { DefaultPermissionCheckerHelper() }
    private val userListFragment by lazy { UserListFragment() }

    /**
     * Each read of this property builds a new Runnable, so two reads never return the same
     * instance.
     */
    private val liveDismiss: Runnable
        get() = Runnable {
            if (isQuit) {
                // A quit that has already been handled returns here without ending, exiting or
                // clearing interaction state.
                if (isQuitBefore) {
                    return@Runnable
                }
                // Ending closes the meeting for everyone; otherwise only this user leaves.
                if (isEndMeeting) {
                    meetingControlViewModel.endMeeting()
                } else {
                    LogUtil.i("InMeetingActivity", "start user id: ${liveViewModel.getStartLiveUserId()}")
                    LogUtil.i("InMeetingActivity", "current user id: ${ConfigService.getSelf()?.userId}")
                    // The local live stream is paused before leaving, and only when this user is
                    // the one running it.
                    if (liveViewModel.isLiveLocalEnable() && liveViewModel.isSelfLive()) {
                        liveViewModel.pauseLive()
                    }
                    meetingControlViewModel.exitMeeting()
                }
                // Interaction state is cleared after both the end path and the exit path.
                InteractionHelper.clearAllStatus()
            } else {
                // When not quitting, the dismiss only hides the status bar again.
                hideStatusBar()
            }
        }

    /**
     * Same flow as liveDismiss, but without logging the live user ids.
     */
    private val normalDismiss: Runnable
        get() = Runnable {
            if (isQuit) {
                if (isQuitBefore) {
                    return@Runnable
                }
                if (isEndMeeting) {
                    meetingControlViewModel.endMeeting()
                } else {
                    if (liveViewModel.isLiveLocalEnable() && liveViewModel.isSelfLive()) {
                        liveViewModel.pauseLive()
                    }
                    meetingControlViewModel.exitMeeting()
                }
                InteractionHelper.clearAllStatus()
            } else {
                hideStatusBar()
            }
        }

    private fun getSafeInsetLeft() {
        val decorView = window.decorView
        // Posting waits until the decor view is attached; before that, rootWindowInsets can be
        // null.
        decorView.post {
            // Display cutouts exist only from API 28. With no insets or no cutout, 0 is passed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                interactionFloatViewDelegate.setSafeLeft(decorView.rootWindowInsets?.displayCutout?.safeInsetTop ?: 0)
            }
        }
    }

    private fun goAdvancedSetting() {
        AdvancedSettingActivity.start(this)
    }

    private fun getMoreToolBarConfig(pos: Int): ToolMoreDialog.Config {
        LogUtil.d("InMeetingActivity", "getMoreToolBarConfig::pos==$pos")
        val config = meetingControlViewModel.getMoreToolBarConfig()
        val manager = ServiceManager
        // Create and register the team service on first use
        if (manager.serviceMap[TeamService::class.java] == null) {
            // User and stream services are stored under both of their keys, so either lookup
            // returns the same instance.
            if (TeamService::class.java != UserService::class.java && TeamService::class.java != RoomUserService::class.java) {
                if (TeamService::class.java != StreamService::class.java && TeamService::class.java != RoomStreamService::class.java) {
                    manager.serviceMap[TeamService::class.java] = TeamService::class.java.newInstance()
                } else {
                    LogUtil.i("ServiceManager", "stream clz: ${manager.streamServiceClz}")
                    val service = manager.streamServiceClz.newInstance() as StreamService
                    manager.serviceMap[StreamService::class.java] = service
                    manager.serviceMap[RoomStreamService::class.java] = service
                }
            } else {
                LogUtil.i("ServiceManager", "user clz: ${manager.userServiceClz}")
                val service = manager.userServiceClz.newInstance() as UserService
                manager.serviceMap[UserService::class.java] = service
                manager.serviceMap[RoomUserService::class.java] = service
            }
        }
        // The cast relies on the block above having stored a TeamService under this key.
        val teamService = manager.serviceMap[TeamService::class.java] as TeamService
        // Public chat needs barrage enabled and membership in the main team; either one false
        // disables it.
        val canPublicChat = config.isBarrageEnable && teamService.isInMainTeam()
        mChatRoomLayout.setChatEnableAndCanPublicChat(canPublicChat, config.isCanPublicChat, pos)
        config.canChangeVoice = audioViewModel.canChangeVoice()

        // Flags in this method are only ever raised here, never cleared, so values already in the
        // config are kept.
        if (recordViewModel.isSmartSummaryOn()) {
            config.isSmartSummaryOn = true
        }

        // With no record delegate, this counts as not recording.
        val isRecording = recordViewDelegate?.isRecording() == true
        if (isRecording) {
            config.recording = true
        }
        // Only master or join-host users get the record time. It falls back to 0 without a
        // delegate, and a fresh query is started.
        if ((isRecording || config.isSmartSummaryOn) && meetingControlViewModel.self.isRoleMasterOrJoinHost) {
            config.recordTime = recordViewDelegate?.getCurrentRecordTime() ?: 0
            recordViewDelegate?.queryRecordTime()
        }

        config.isVideoAnnotation = videoAnnotationViewModel.isVideoAnnotationEnable()

        if (liveChannelViewModel.isLiveChannelEnable()) {
            config.liveChannelEnable = true
            config.liveChannel = liveChannelViewModel.getCurrentChannel()
            config.liveChannelRedDot = liveChannelViewModel.needShowLiveChannelRedDot()
        }

        // Elvis binds tighter than &&, so a missing team delegate leaves recordEnable unchanged.
        // For example, true with no delegate stays true, and true with a delegate returning false
        // becomes false.
        config.recordEnable = config.recordEnable && meetingTeamViewDelegate?.meetingRecordEnable() ?: true

        // A null LiveData value counts as not sharing.
        config.isSharing = shareViewModel.getShareStatus(2).value == true

        val interactionInfo: InteractionInfo? = interactionViewModel.interactionInfoLiveData.value
        // Reward shows only when the current interaction has a prize and the global reward flag is
        // on. A null interaction gives false.
        config.isShowReward = interactionInfo?.hasPrize == true && TangSdkApp.qsConfig.rewardEnable
        config.isShowRewardRedDot = interactionViewModel.prizeNotFillInLiveData.value == true
        return config
    }

}
