/*
 * Drives a meeting's live-stream button. It reacts to live status and duration events by enabling
 * the button and setting its state, and it turns host clicks into start, resume or pause flows. A
 * start passes through a rights check, then tryStartLive's blocking dialogs for document sharing
 * or custom layouts, then an optional early-start confirmation, and finally a countdown popup
 * whose end starts or resumes the live. Status is re-read from LiveViewModel inside the dialog
 * callbacks, so they act on the status at confirm time rather than click time. The custom-layout
 * dialog is kept in a field so that a later status change can close it.
 */
package com.cydelix.meeting.live

import com.sellelor.common.base.ItemClickListener
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.core.BasePopupView
import com.sellelor.common.utils.LogUtil
import com.cydelix.TangSdkApp
import com.cydelix.beauty.viewmodel.ServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceFactory
import com.cydelix.beauty.viewmodel.StreamServiceRegistry
import com.cydelix.beauty.viewmodel.UserServiceFactory
import com.cydelix.beauty.viewmodel.UserServiceRegistry
import com.cydelix.components.base.BaseViewDelegate
import com.cydelix.degelate.StringResUtils
import com.cydelix.degelate.base.ILiveButtonView
import com.cydelix.meeting.dialog.CountTimeDialog
import com.cydelix.meeting.team.vm.MeetingTeamViewModel
import com.cydelix.meeting.vm.RecordViewModel
import com.cydelix.meeting.vm.ShareViewModel
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.feature.PrivilegeKey
import com.cydelix.service.ConfigService
import com.cydelix.service.RightsAndInterestsService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.service.util.ConferenceContext
import com.cydelix.tangmeeting.AppResources

/**
 * When onlyHostVisible is false, updateLiveStatus may show the button to non-hosts, but their
 * clicks still return early in onClicked.
 */
class LiveButtonViewDelegate(private val liveButton: ILiveButtonView, private val onlyHostVisible: Boolean = true) : BaseViewDelegate() {

  companion object {
    private const val TAG = "LiveService"
  }

  /**
   * Kept so handleLiveStatusChanged can dismiss it. Each tryStartLive call that shows a
   * custom-layout dialog overwrites it.
   */
  private var customLayoutNoticeDialog: BasePopupView? = null

  private val liveUpdateEventHandler by lazy {
    getViewModel(LiveUpdateEventHandler::class.java)
  }

  private val liveViewModel by lazy {
    getViewModel(LiveViewModel::class.java)
  }

  private val recordViewModel by lazy {
    getViewModel(RecordViewModel::class.java)
  }

  private val shareViewModel by lazy {
    getViewModel(ShareViewModel::class.java)
  }

  private val teamViewModel by lazy {
    getViewModel(MeetingTeamViewModel::class.java)
  }

  // 当前是否需要检测直播
  private var checkLive: Boolean
    get() = ConferenceContext.state.isNeedCheckLive
    set(value) {
      // The flag lives in ConferenceContext.state rather than in this delegate. The click path
      // clears it before starting from status 0, 4 or 5.
      ConferenceContext.state.isNeedCheckLive = value
    }

  private var earlyStartLiveDialog: BasePopupView? = null

  private fun checkAutoDismissDialog() {
    customLayoutNoticeDialog?.dismiss()
  }

  /**
   * Only statuses 6 and 1 close the custom-layout notice. These are the same two statuses for
   * which updateLiveStatus shows the button as started.
   */
  private fun handleLiveStatusChanged(liveStatus: Long) {
    if (liveStatus == 6L || liveStatus == 1L) {
      checkAutoDismissDialog()
    }
  }

  private fun performLiveRightsCheckThen(block: () -> Unit) {
    // The loading flag is cleared inside the rights callback on both outcomes, so the button stays
    // in its loading state until the check answers.
    liveButton.setLiveRightsLoading(true)
    // 服务尚未注册时按类型创建并注册
    val serviceClass: Class<*> = RightsAndInterestsService::class.java
    // A registration path is taken only when serviceMap has no rights service yet. After that, the
    // entry is read and cast in the next step.
    if (ServiceManager.serviceMap[RightsAndInterestsService::class.java] == null) {
      if (serviceClass != UserService::class.java && serviceClass != RoomUserService::class.java) {
        if (serviceClass != StreamService::class.java && serviceClass != RoomStreamService::class.java) {
          ServiceFactory.createAndPut(
            RightsAndInterestsService::class.java,
            "newInstance(...)",
            ServiceManager.serviceMap,
            RightsAndInterestsService::class.java
          )
        } else {
          val streamServiceClz = ServiceManager.streamServiceClz.toString()
          val streamService =
            StreamServiceFactory.create("ServiceManager", "stream clz: $streamServiceClz", ServiceManager) as StreamService
          StreamServiceRegistry.register(ServiceManager, streamService, StreamService::class.java, streamService)
            .put(RoomStreamService::class.java, streamService)
        }
      } else {
        val userServiceClz = ServiceManager.userServiceClz.toString()
        val userService =
          UserServiceFactory.create("ServiceManager", "user clz: $userServiceClz", ServiceManager) as UserService
        UserServiceRegistry.register(ServiceManager, userService, UserService::class.java, userService)
          .put(RoomUserService::class.java, userService)
      }
    }
    val service = ServiceManager.serviceMap[RightsAndInterestsService::class.java] as RightsAndInterestsService
    // If enable is true, the caller's block runs. Otherwise the privilege dialog for LIVE opens,
    // but only while an activity is bound.
    service.checkLiveRights { enable ->
      liveButton.setLiveRightsLoading(false)
      if (enable) {
        block()
      } else {
        getBoundActivity()?.let {
          TangInterface.featurePlugin?.openPrivilegeDialog(
            it,
            PrivilegeKey.LIVE
          )
        }
      }
    }
  }

  private fun realStartLive(checkEarlyStart: Boolean = false) {
    // The early-start dialog later calls realStartLive() with the default false, so the second
    // pass skips this check and cannot loop.
    if (checkEarlyStart && ConfigService.earlyStartLiveTip()) {
      showEarlyStartLiveDialog()
      return
    }
    startLive()
    // A positive startLiveUserId that is not this user triggers changeLiveUser, so the live is
    // switched over as well as started.
    if (liveViewModel.startLiveUserId > 0 && !liveViewModel.isSelfLive) {
      liveViewModel.changeLiveUser()
    }
    // Smart summary is started only when allowed and not already on, so a repeated start does not
    // restart it.
    if (recordViewModel.canEnableSmartSummary() && !recordViewModel.isSmartSummaryOn()) {
      recordViewModel.startSmartSummary()
      LogUtil.i(TAG, "start live and auto start smart summary")
    }
  }

  private fun showEarlyStartLiveDialog() {
    // A missing meeting info or start time gives 0. The check below then starts the live at once
    // without any dialog.
    val meetingStartTime = ConfigService.getMeetingInfo()?.getMeetingStartTimeUnix() ?: 0L
    LogUtil.i(
      TAG,
      "check meeting start time, current time: " + System.currentTimeMillis() +
          ", start time: " + meetingStartTime
    )
    // The start time is compared with System.currentTimeMillis(), so it is read in milliseconds.
    // For example, a start time of 1000 with a current time of 2000 starts the live directly; only
    // a future start time reaches the dialog.
    if (meetingStartTime <= 0 || meetingStartTime <= System.currentTimeMillis()) {
      realStartLive()
      return
    }
    earlyStartLiveDialog = GNetPopup.Builder(context)
      .dismissOnBackPressed(false)
      .dismissOnTouchOutside(false)
      .asConfirm(
        TangSdkApp.getAppContext().getString(AppResources.string.gnet_early_start_live_title),
        TangSdkApp.getAppContext().getString(AppResources.string.gnet_early_start_live_message),
        TangSdkApp.getAppContext().getString(AppResources.string.gnet_dialog_cancel),
        TangSdkApp.getAppContext().getString(AppResources.string.gnet_dialog_sure),
        {
          // Status is read again at confirm time. If it became 1 or 6 while the dialog was open, a
          // toast is shown instead of a second start.
          val status = liveViewModel.getLiveStatus()
          if (status != 1L && status != 6L) {
            realStartLive()
          } else {
            showToast(context, AppResources.string.gnet_early_start_live_started)
          }
        },
        null,
        false
      )
      ?.show()
  }

  private fun showPauseLiveDialog() {
    GNetPopup.Builder(context)
      .hasShadowBg(false)
      .hasStatusBar(true)
      .asConfirm("", context.getString(AppResources.string.gnet_pause_living_tip), {
        // Pausing the live and stopping the button's counter happen together, only on confirm.
        liveViewModel.pauseLive()
        liveButton.pauseCountTime()
      })
      .show()
  }

  private fun startLive() {
    // onBeforeStartLive runs before the countdown opens, not when it ends.
    liveViewModel.onBeforeStartLive()
    val popupContent = CountTimeDialog(context) {
      // The countdown callback acts only for a host, and it reads the status when the countdown
      // ends. Status 5 resumes the live, 0 and 4 start it, and any other value does nothing.
      if (ConfigService.isHost()) {
        val currentLiveStatus = liveViewModel.getLiveStatus()
        LogUtil.i(TAG, "on start live, live status: $currentLiveStatus")
        if (currentLiveStatus == 5L) {
          liveViewModel.resumeLive()
        } else if (currentLiveStatus == 0L || currentLiveStatus == 4L) {
          liveViewModel.startLive()
        }
      }
    }
    GNetPopup.Builder(context)
      .isDestroyOnDismiss(true)
      .hasStatusBar(true)
      .hasShadowBg(true)
      .isClickThrough(false)
      .dismissOnTouchOutside(false)
      .asCustom(popupContent)
      .show()
  }

  // 返回true能开启直播
  internal fun tryStartLive(checkEarlyStart: Boolean = false): Boolean {
    // 包含文档分享，直播必须弹窗提示控制端
    if (shareViewModel.haDocumentShare()) {
      // The only button here carries no action, so this path just informs the user and returns
      // false.
      val dialog = GNetPopup.Builder(context)
        .dismissOnBackPressed(false)
        .dismissOnTouchOutside(false)
        .asConfirm(
          "",
          StringResUtils.getStringWithHostRoleName(
            TangSdkApp.getAppContext(),
            AppResources.string.gnet_start_live_fail_for_docment,
            "getString(...)"
          ),
          "",
          TangSdkApp.getAppContext().getString(AppResources.string.gnet_alert_dialog_sure),
          null,
          null,
          true
        )
      dialog?.show()
      return false
    }

    // 如果没有下一个自定义布局，应该弹窗提示控制端，无法开启直播
    if (liveViewModel.checkSwitchCustomLayout()) {

      // With a next layout available, confirming calls realStartLive itself. The caller still gets
      // false, so the start happens only through this dialog.
      if (liveViewModel.hasNextRegularCustomLayout()) {
        customLayoutNoticeDialog = GNetPopup.Builder(context)
          .dismissOnBackPressed(false)
          .dismissOnTouchOutside(false)
          .asConfirm(
            "",
            TangSdkApp.getAppContext().getString(AppResources.string.gnet_custom_layout_switch),
            TangSdkApp.getAppContext().getString(AppResources.string.gnet_dialog_cancel),
            TangSdkApp.getAppContext().getString(AppResources.string.gnet_custom_layout_dialog_start),
            {
              realStartLive(checkEarlyStart)
            },
            null,
            false
          )
          ?.show()
      } else {
        // With no next layout, the notice has only a dismiss button and the live is not started.
        customLayoutNoticeDialog = GNetPopup.Builder(context)
          .dismissOnBackPressed(false)
          .dismissOnTouchOutside(false)
          .asConfirm(
            "",
            TangSdkApp.getAppContext().getString(AppResources.string.gnet_custom_layout_live_limit),
            "",
            TangSdkApp.getAppContext().getString(AppResources.string.gnet_alert_dialog_sure),
            null,
            null,
            true
          )
          ?.show()
      }
      // Both custom-layout branches return false, so callers must not start the live themselves.
      return false
    }
    return true
  }

  private fun updateLiveDuration(duration: Long) {
    // isLiveLocalEnable is passed along so the button can decide how to show the duration.
    liveButton.setLiveDuration(duration, liveViewModel.isLiveLocalEnable)
  }

  private fun updateLiveStatus(liveStatus: Long) {
    // For example, with onlyHostVisible false, a non-host in the main team of a meeting where
    // ConfigService.isLive() is true still gets visible true.
    val visible = ConfigService.isLive() && (!onlyHostVisible || ConfigService.isHost()) && teamViewModel.isMainTeam
    // In control mode, visibility additionally requires canOpenMeetingLive.
    val visibleButton = if (liveButton.isControlMode()) visible && ConfigService.canOpenMeetingLive() else visible
    if (visibleButton) {
      liveButton.setLiveEnable(true)
    } else {
      // A hidden button is both disabled and reset to not started, whatever the status.
      liveButton.setLiveEnable(false)
      liveButton.setLiveState(false)
    }
    if (liveStatus == 0L ||
      liveStatus == 4L
    ) {
      if (visibleButton) {
        liveButton.setLiveState(false)
      }
    } else if (liveStatus == 5L) {
      if (visibleButton) {
        liveButton.setLiveState(false)
        liveButton.pauseCountTime()
      }
    } else if (liveStatus == 6L ||
      liveStatus == 1L
    ) {
      if (visibleButton) {
        liveButton.setLiveState(true, liveViewModel.liveDuration)
      }
    } else if (liveStatus == -1L) {
      // Status -1 resets the state and duration to 0 even when the button is hidden.
      liveButton.setLiveState(false, 0)
    }
  }

  override fun onBind() {
    liveViewModel.liveStatusResult.observe(this) {
      // Events with null data are ignored by returning from the observer, and the same applies to
      // the two observers below.
      handleLiveStatusChanged(it.data?.second ?: return@observe)
    }

    liveUpdateEventHandler.updateLiveStateEvent.observe(this) {
      updateLiveStatus(it.data ?: return@observe)
    }

    liveUpdateEventHandler.updateLiveDurationEvent.observe(this) {
      updateLiveDuration(it.data ?: return@observe)
    }

    liveButton.setOnClickListener(object : ItemClickListener {
      override fun onClicked() {
        val isLiveLocalEnable = liveViewModel.isLiveLocalEnable
        LogUtil.i(TAG, "live button click, isLiveLocalEnable: $isLiveLocalEnable")
        // Non-hosts can see the button when onlyHostVisible is false, but their clicks stop here.
        if (!ConfigService.isHost()) {
          return
        }
        // A locally enabled live whose button shows started only offers pausing, before any status
        // is read.
        if (isLiveLocalEnable && liveButton.isLiveStart()) {
          showPauseLiveDialog()
          return
        }
        val currentLiveStatus = liveViewModel.getLiveStatus()
        LogUtil.i(TAG, "live button click, live status: $currentLiveStatus")

        if (currentLiveStatus == 1L || currentLiveStatus == 6L) {
          val liveMode = liveViewModel.liveMode
          // Status 1 together with liveMode 1 blocks the start with a toast. Status 6 never takes
          // this branch.
          val isSystemLive = (currentLiveStatus == 1L) && (liveMode == 1)
          if (isSystemLive) {
            LogUtil.i(TAG, "start live failed, current is in live testing mode")
            showToast(context, AppResources.string.gnet_live_start_failed_in_testing_mode)
            return
          }
          if (liveButton.isLiveStart()) {
            showPauseLiveDialog()
          } else {
            // This path has no countdown: after the rights check and tryStartLive it only calls
            // onBeforeStartLive and changeLiveUser.
            performLiveRightsCheckThen {
              if (tryStartLive()) {
                liveViewModel.onBeforeStartLive()
                liveViewModel.changeLiveUser()
              }
            }
          }
        } else if (currentLiveStatus == 0L ||
          currentLiveStatus == 4L ||
          currentLiveStatus == 5L
        ) {
          performLiveRightsCheckThen {
            checkLive = false
            // Status 5 skips the early-start check, so resuming never asks about the meeting start
            // time. Statuses 0 and 4 do ask.
            val checkEarlyStart = currentLiveStatus == 0L ||
                currentLiveStatus == 4L
            if (tryStartLive(checkEarlyStart)) {
              realStartLive(checkEarlyStart)
            }
          }
        }
      }
    })
  }

}
