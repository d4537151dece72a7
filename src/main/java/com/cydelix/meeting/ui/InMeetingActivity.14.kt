package com.cydelix.meeting.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.base.BaseViewDelegate
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.netstatus.DLNetManager
import com.cydelix.barrage.view.IBarrageAction
import com.cydelix.common.utils.PhoneStatusManager
import com.cydelix.components.FlingContainer
import com.cydelix.degelate.HandUpViewDelegate
import com.cydelix.degelate.LiveAnnouncementViewDelegate
import com.cydelix.degelate.LiveChannelViewDelegate
import com.cydelix.degelate.MeetingInteractionFloatViewDelegate
import com.cydelix.degelate.ShareStreamViewDelegate
import com.cydelix.degelate.UIInteractionViewDelegate
import com.cydelix.degelate.WaitingRoomViewDelegate
import com.cydelix.meeting.aisubtitle.AISubtitleSettingActivity
import com.cydelix.meeting.aisubtitle.AISubtitleStatusViewDelegate
import com.cydelix.meeting.float_.FloatWindowManager
import com.cydelix.meeting.live.BaseLiveViewDelegate
import com.cydelix.meeting.live.LiveButtonViewDelegate
import com.cydelix.meeting.live.LiveStatusViewDelegate
import com.cydelix.meeting.pool.StreamPoolViewDelegate
import com.cydelix.meeting.record.IRecordViewDelegate
import com.cydelix.meeting.record.LiveRecordViewDelegate
import com.cydelix.meeting.record.MeetingRecordViewDelegate
import com.cydelix.meeting.record.RecordEventHandler
import com.cydelix.meeting.record.RecordHandleInterceptor
import com.cydelix.meeting.util.MeetingTimerHelper
import com.cydelix.modules.customerservice.OnMessageListener
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.feature.ShareFileData
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R
import com.cydelix.user.BaseUserViewDelegate
import com.cydelix.user.RoomUserViewDelegate
import com.cydelix.user.TeamUserViewDelegate
import com.cydelix.user.ui.UserListFragment

@InMeeting
class InMeetingActivity : BaseSkinCompactActivity(), OnMessageListener, IBarrageAction {
  private var aiSubtitleStatusViewDelegate: AISubtitleStatusViewDelegate? = null
  private lateinit var floatWindowManager: FloatWindowManager
  private lateinit var interactionFloatViewDelegate: MeetingInteractionFloatViewDelegate
  private var isFromFloatPreMeeting = false
  internal var isQuit = false
  private lateinit var meetingBarViewDelegate: MeetingBarViewDelegate
  private lateinit var meetingTimerHelper: MeetingTimerHelper
  private var preShareFileData: ShareFileData? = null
  private var recordViewDelegate: IRecordViewDelegate? = null
  private var rotateViewDelegate: RotateViewDelegate? = null
  private lateinit var shareStreamViewDelegate: ShareStreamViewDelegate
  private var startTime = 0L
  private lateinit var streamPoolViewDelegate: StreamPoolViewDelegate
  internal lateinit var tipsViewDelegate: TipsViewDelegate
  internal var userViewDelegate: BaseUserViewDelegate? = null
  private var wpsTopBottomBarViewDelegate: WpsTopBottomBarViewDelegate? = null
  internal var isBarShowing = true
  private val configurationChangeObserverList: MutableList<ActivityConfigurationChangeObserver> = ArrayList()
  private val viewDelegateList: MutableList<BaseViewDelegate> = ArrayList()

  override fun initView() {
    LogUtil.i("InMeetingActivity", "initView()")
    meetingControlViewModel.canEndMeeting(7)
    gnetPoolContainer.setOnClickListener {
      // A click the stream pool doesn't consume falls through to the bar: the hide is rescheduled
      // so the bars stay up for a while after a tap.
      val handled = streamPoolViewDelegate.onStreamPoolClicked()
      if (!handled) {
        LogUtil.d("InMeetingActivity", "streamPoolViewDelegate.handleClick()=${handled}")
        delayHideBar(3)
      }
    }
    gnetPoolContainer.setOnFlingListener(object : FlingContainer.OnFlingListener {
      override fun onFlingDown() {
        val stop = streamPoolViewDelegate.onFlingDown()
        LogUtil.i("InMeetingActivity", "onFlingDown::streamPoolViewDelegate.onFlingDown()=$stop")
        // Fling-down opens the user list only when the stream pool didn't handle the gesture and
        // the user list is enabled. The status bar is shown first.
        if (!stop && ConfigService.enableUserList()) {
          showStatusBar()
          showUserListDialog(3)
          meetingControlViewModel.onUserListShowed()
        }
      }

      override fun onFlingUp() {
        LogUtil.d("InMeetingActivity", "onFlingUp")
        streamPoolViewDelegate.onFlingUp()
      }

    })

    DLNetManager.getInstance(this@InMeetingActivity.application).register(this@InMeetingActivity)

    initMeetingToolBar()
    meetingBarViewDelegate = MeetingBarViewDelegate(mTopBar, meetingToolBar, gnetCountDown, gnetPoolViewPager)
    meetingBarViewDelegate.bind(this@InMeetingActivity)

    floatWindowManager =
            FloatWindowManager.getInstance(DefaultFloatWindowCallbackHandler(InMeetingActivity::class.java))
    WaitingRoomViewDelegate(object : WaitingRoomViewDelegate.WaitingRoomHandler {
      // Returning true reports the move into the waiting room as intercepted while the meeting is
      // minimized.
      override fun onIntercept(): Boolean {
        if (TangInterface.isMinimized()) {
          LogUtil.i("InMeetingActivity", "putBackIntoWaitingRoom, is minimized")
          return true
        }
        return false
      }

      override fun onPutIntoWaitingRoom() {
        // The meeting is marked minimized before its streams are released.
        TangInterface.setMeetingMinimizeStatus(TangInterface.MeetingMinimizeStatus.MIN)
        streamPoolViewDelegate.release(2, true)
        streamPoolViewDelegate.onPutInWaitingRoom()
      }
    })
        .also {
          it.bind(this)
          viewDelegateList.add(it)
        }
        .also {
          // The top bar delegate was created earlier. It is registered for configuration changes
          // here, after the waiting-room delegate is bound.
          configurationChangeObserverList.add(meetingBarViewDelegate)
        }

    //聊天消息气泡、聊天消息浮窗
    UIInteractionViewDelegate(mChatRoomLayout, floatInteraction, mSubtitleView, meetingToolBar).let {
      it.bind(this)
      configurationChangeObserverList.add(it)
    }
    //分享
    shareStreamViewDelegate = ShareStreamViewDelegate().also {
      it.bind(this)
    }
    //提示文字
    tipsViewDelegate =
            TipsViewDelegate(
                    gnetMeetingContainer,
                    gnetMeetingRecordLiveStatusContainer,
                    meetingToolBar
            ) {
              // The tips callback brings the bars back if they are hidden, then always restarts
              // the delayed hide.
              if (!isBarShowing) {
                showBar(11)
              }
              delayHideBar(3)
            }
    tipsViewDelegate.bind(this)
    //直播
    with(ConfigService) {
      if (isLive) {
        BaseLiveViewDelegate().bind(this@InMeetingActivity)
        LiveButtonViewDelegate(gnetLiveButton).bind(this@InMeetingActivity)
        LiveStatusViewDelegate(
                gnetMeetingRecordLiveStatusContainer
        ) {
          tipsViewDelegate.showLiveTip()
        }.bind(this@InMeetingActivity)
      }

      if (meetingInfo?.isUseChatReview == true) {
        mChatRoomLayout.barrageLayout?.setAnnouncementData("")
        LiveAnnouncementViewDelegate(mChatRoomLayout.barrageLayout).bind(this@InMeetingActivity)
      }

      // Cloud-event live uses the live recorder. Plain live gets no record delegate, so
      // recordViewDelegate stays null in that case. Every other meeting uses the meeting recorder.
      if (isLiveFromCloudEvent) {
        LiveRecordViewDelegate().also {
          it.bind(this@InMeetingActivity)
          viewDelegateList.add(it)
          it.initRecordEventHandler(object : RecordEventHandler {
            override fun onRecordStateChanged(isRecording: Boolean) {
              this@InMeetingActivity.handleRecordStateChanged(isRecording)
            }

            override fun onRecordTimeChanged(liveRecordDuration: Long) {
              this@InMeetingActivity.handleRecordTimeChanged(liveRecordDuration)
            }
          })
        }.also { recordViewDelegate = it }
      } else if (!ConfigService.isLive()) {
        MeetingRecordViewDelegate(
            containerImageView = gnetMeetingRecordLiveStatusContainer,
            recordHandleInterceptor = object : RecordHandleInterceptor {
              // Returning true blocks the start. Recording is refused with a toast while video
              // annotation is on, and also when tryStartRecord returns false.
              override fun interceptStartRecord(): Boolean {
                return if (videoAnnotationViewModel.isVideoAnnotationEnable()) {
                  showToast(getString(R.string.gnet_meeting_ar_record_disabled))
                  true
                } else {
                  !shareViewModel.tryStartRecord(this@InMeetingActivity)
                }
              }
            }) {
          tipsViewDelegate.showRecordTip(true)
        }.also {
          it.bind(this@InMeetingActivity)
          viewDelegateList.add(it)
          it.initRecordEventHandler(object : RecordEventHandler {
            override fun onRecordStateChanged(isRecording: Boolean) {
              this@InMeetingActivity.handleRecordStateChanged(isRecording)
            }

            override fun onRecordTimeChanged(liveRecordDuration: Long) {
              this@InMeetingActivity.handleRecordTimeChanged(liveRecordDuration)
            }
          })
        }.also { recordViewDelegate = it }
      }
    }

    aiSubtitleStatusViewDelegate = AISubtitleStatusViewDelegate(
        gnetAisubtitleStatusContainer,
        onSettingClickListener = {
          AISubtitleSettingActivity.start(this@InMeetingActivity)
        },
        onContentClickListener = {
          if (aiSubtitleViewModel.getAIAudio()) {
            aiSubtitleViewModel.stopAIAudio()
          } else {
            aiSubtitleViewModel.startAIAudio()
          }
        }
    ).also {
      it.bind(this@InMeetingActivity)
      viewDelegateList.add(it)
    }

    rotateViewDelegate = RotateViewDelegate(gnetRotateContainer) {
      streamPoolViewDelegate.handleRotateScreen()
    }.also {
      it.bind(this@InMeetingActivity)
      viewDelegateList.add(it)
    }

    // isBarShowing is passed as a Boolean value, so the delegate gets its state at construction.
    // Later changes reach it only through its own binding.
    wpsTopBottomBarViewDelegate = WpsTopBottomBarViewDelegate(
        gnetCvTopBottomController,
        isBarShowing,
        onClickListener = {
          toggleBar(4)
        }
    ).also {
      it.bind(this@InMeetingActivity)
      viewDelegateList.add(it)
    }

    HandUpViewDelegate().bind(this@InMeetingActivity)

    interactionFloatViewDelegate = MeetingInteractionFloatViewDelegate(floatInteraction)
    configurationChangeObserverList.add(interactionFloatViewDelegate)
    interactionFloatViewDelegate.bind(this@InMeetingActivity)

    getSafeInsetLeft()

    LiveChannelViewDelegate().bind(this@InMeetingActivity)
    // The reconnecting warning is skipped once the user is quitting.
    if (!isQuit && meetingControlViewModel.isReconnecting()) {
      updateTipWarning(true)
    }

    // commitNowAllowingStateLoss runs the replace immediately instead of queuing it. It does not
    // throw if the activity state was already saved.
    supportFragmentManager.beginTransaction().replace(R.id.user_list_container, userListFragment)
        .commitNowAllowingStateLoss()
    userListFragment.setOnViewCreatedListener(object : UserListFragment.OnViewCreatedListener {
      override fun onChatPrivate(userId: Long, chatAllowed: Boolean) {
        showChatDialog(userId, chatAllowed, 0L, 3)
      }

      // Training meetings drive the list with the room delegate, all others with the team
      // delegate. userViewDelegate stays null until the fragment reports its view.
      override fun onViewCreated() {
        if (ConfigService.isTraining()) {
          RoomUserViewDelegate(userListFragment).also {
            userViewDelegate = it
            it.bind(this@InMeetingActivity)
          }
        } else {
          TeamUserViewDelegate(userListFragment).also {
            userViewDelegate = it
            it.bind(this@InMeetingActivity)
          }
        }
      }
    })

    isNeedSwitchCamera()
    initPoolContainer()


    val featurePlugin = TangInterface.featurePlugin
    val fileShareState = featurePlugin?.fileShareState
    val fileShareState1 = TangInterface.getShareFileData(3)
    LogUtil.i("InMeetingActivity", "initView::isFromFloatPreMeeting==$isFromFloatPreMeeting;preShareFileData==$preShareFileData;fileShareState==$fileShareState1;fileShareState1==$fileShareState")
    // Shares start automatically only on a fresh, non-minimized entry, not when coming from the
    // pre-meeting float. A cast start can trigger a desktop share, and the join mode may then
    // trigger a whiteboard or desktop share too.
    if (!isFromFloatPreMeeting) {
      if (!ConfigService.isMinimized(4)) {
        LogUtil.i("InMeetingActivity", "initView::isStartCast==isOpen")
        if (ConfigService.isStartCast(1)) {
          shareStreamViewDelegate.triggerDesktopShare(2, true)
        }
        when (TangInterface.joinMode) {
          TangInterface.JoinMode.CAST_TYPE_WHITEBOARD -> {
            shareStreamViewDelegate.triggerWhiteboardShare(1, true)
          }
          TangInterface.JoinMode.CAST_TYPE_SHARING_SCREEN -> {
            shareStreamViewDelegate.triggerDesktopShare(3, true)
          }
          else -> {}
        }
        initFeaturePlugin()
      }
    }

    val group = findViewById<ViewGroup>(R.id.gnet_meeting_title_bar)
    PhoneStatusManager.setActivityProvider(object : PhoneStatusManager.ActivityProvider {
      override fun getActivity(): Activity {
        return this@InMeetingActivity
      }
    }, group)
    LogUtil.i("InMeetingActivity", "initView() end")

    // The first initView stores the current time as the meeting start. Later calls reuse the
    // stored value, so the title clock keeps counting instead of resetting. For example, if the
    // meeting started at T and the view is rebuilt 300000 ms later, the timer resumes at 5:00.
    startTime = if (meetingControlViewModel.getMeetingStartTime() == 0L) {
      System.currentTimeMillis().also {
        meetingControlViewModel.setMeetingStartTime(it)
      }
    } else {
      meetingControlViewModel.getMeetingStartTime()
    }
    meetingTimerHelper = MeetingTimerHelper(this,
        onTimeUpdate = { timeString ->
          gnetMeetingTitleBarTime.text = timeString
        }
    )
    meetingTimerHelper.start(startTime)
    setupNavigationBarInsets()
  }

  @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
  @Deprecated("Deprecated in Java")
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Only successful results are forwarded. Cancelled or failed results are dropped after the
    // super call.
    if (resultCode == Activity.RESULT_OK) {
      activityResultViewModel.onActivityResult(requestCode, resultCode, data)
    }
  }

  @Deprecated("Deprecated in Java")
  override fun onBackPressed() {
    // super is never called, so back never finishes the activity directly. The exit dialog is
    // shown when the user list returns true, otherwise when the chat dialog returns true. If both
    // return false, nothing happens.
    when {
      userListFragment.onBackPressed() -> showExitDialog()
      chatDialog.onBackPressed() -> showExitDialog()
    }
  }

  companion object {
    fun launchFromTeam(mContext: Context) {
      val intent = Intent(mContext, InMeetingActivity::class.java)
      // Marks the launch as coming from a team.
      intent.putExtra("isFromTeam", true)
      mContext.startActivity(intent)
    }
  }
}
