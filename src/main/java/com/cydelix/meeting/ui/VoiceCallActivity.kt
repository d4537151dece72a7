/*
 * Runs the in-meeting voice-call screen and quits at once when it is recreated after being killed
 * or when the meeting has already ended. Otherwise initData may lift a host's mute-all, and
 * initView builds four delegates whose callbacks lead back into this activity's dialogs, page
 * closing and audio-device picker. A float window takes over when the user minimizes. The flags
 * isLeavingMeeting, hasReleased and isGoingToFinish keep exit and release from running twice and
 * block minimizing once teardown has begun. Coroutines run on the main dispatcher under one job
 * that onDestroy cancels.
 */
package com.cydelix.meeting.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.core.BasePopupView
import com.sellelor.common.popup.enums.PopupAnimation
import com.sellelor.common.utils.LogUtil
import com.cydelix.components.QsToast
import com.cydelix.degelate.MeetingLifecycleDelegate
import com.cydelix.degelate.voicecall.VoiceCallAudioDelegate
import com.cydelix.degelate.voicecall.VoiceCallToolBarDelegate
import com.cydelix.degelate.voicecall.VoiceCallViewDelegate
import com.cydelix.meeting.float_.FloatWindowManager
import com.cydelix.meeting.util.AudioDeviceSelectionHelper
import com.cydelix.meeting.util.safeFinish
import com.cydelix.meeting.vm.AudioViewModel
import com.cydelix.meeting.vm.MeetingControlViewModel
import com.cydelix.meeting.vm.MeetingReconnectViewModel
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.TangInterface.MeetingMinimizeStatus
import com.cydelix.service.AudioService
import com.cydelix.service.ConfigService
import com.cydelix.service.ServiceManager
import com.cydelix.service.StreamService
import com.cydelix.service.room.RoomStreamService
import com.cydelix.service.user.RoomUserService
import com.cydelix.service.user.UserService
import com.cydelix.tangmeeting.AppResources

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@InMeeting
class VoiceCallActivity : BaseSkinCompactActivity(), CoroutineScope {
  companion object {
    const val TAG = "VoiceCallActivity"
  }

  @BindViewModel
  lateinit var meetingControlViewModel: MeetingControlViewModel

  @BindViewModel
  lateinit var audioViewModel: AudioViewModel

  @BindViewModel
  lateinit var meetingReconnectViewModel: MeetingReconnectViewModel

  /**
   * Parent job of this activity's coroutine scope; cancelling it in onDestroy also cancels every
   * coroutine started with launch here.
   */
  private val job: CompletableJob = Job()
  override val coroutineContext: CoroutineContext
    get() = Dispatchers.Main + job

  /**
   * Set by the first confirmed exit in either dialog, so exitMeeting is called only once from
   * them; also blocks minimizing.
   */
  private var isLeavingMeeting = false
  private var isGoingToFinish = false // exit directly.e.g. app is killed.
  /**
   * Set by closePage so that release runs once; also blocks minimizing.
   */
  private var hasReleased = false
  /**
   * Set by the lifecycle delegate's first callback; initReconnectWarning skips its startup
   * reconnect check when it is true.
   */
  private var isQuitBefore = false

  private lateinit var floatWindowManager: FloatWindowManager
  private var voiceCallViewDelegate: VoiceCallViewDelegate? = null
  private var voiceCallToolBarDelegate: VoiceCallToolBarDelegate? = null
  private var voiceCallAudioDelegate: VoiceCallAudioDelegate? = null
  private var meetingLifecycleDelegate: MeetingLifecycleDelegate? = null

  private var audioDeviceSelectPopup: BasePopupView? = null

  /**
   * Returns isGoingToFinish. onCreate sets that flag before super.onCreate, so any check the base
   * class makes during that call already sees it.
   */
  override fun preventCreateViewModel(): Boolean {
    LogUtil.e(TAG, "preventCreateViewModel(), $isGoingToFinish")
    return isGoingToFinish
  }

  override fun getLayoutId(): Int = AppResources.layout.gnet_activity_voice_call
  /**
   * For a host in voice-call mode this may lift a mute-all before the views are built.
   */
  override fun initData() {
    releaseMuteAllForVoiceCallHostIfNeeded()
  }

  override fun initView() {
    val avatarImageView = findViewById<ImageView>(AppResources.id.voiceCallAvatar)
    val nameTextView = findViewById<TextView>(AppResources.id.voiceCallName)
    val companyTextView = findViewById<TextView>(AppResources.id.voiceCallCompany)
    val timerTextView = findViewById<TextView>(AppResources.id.voiceCallTimer)
    val floatView = findViewById<ImageView>(AppResources.id.voiceCallMinimize)

    val btnHangUp = findViewById<ImageView>(AppResources.id.btnHangUp)
    val btnMute = findViewById<ImageView>(AppResources.id.btnMute)
    val txtMute = findViewById<TextView>(AppResources.id.txtMute)
    val btnSpeaker = findViewById<ImageView>(AppResources.id.btnSpeaker)
    val txtSpeaker = findViewById<TextView>(AppResources.id.txtSpeaker)

    voiceCallViewDelegate = VoiceCallViewDelegate(
      avatarImageView, nameTextView, companyTextView, timerTextView, this
    )
    // Each delegate is bound to this activity right after it is built, so its observers follow the
    // activity's lifecycle.
    voiceCallViewDelegate!!.bind(this)

    // The two lambdas send hang-up to the exit confirmation and the speaker action to the
    // audio-device picker.
    voiceCallToolBarDelegate = VoiceCallToolBarDelegate(
      btnHangUp, btnMute, txtMute, btnSpeaker, txtSpeaker,
      { showExitConfirmDialog() },
      { handleAudioDeviceSelection() })
    voiceCallToolBarDelegate!!.bind(this)

    voiceCallAudioDelegate = VoiceCallAudioDelegate()
    voiceCallAudioDelegate!!.bind(this)

    // The callbacks, in order: mark the meeting as quit before, close the page, mark meetingQuit
    // and show the blocking error dialog, and show the server-check failure dialog.
    meetingLifecycleDelegate = MeetingLifecycleDelegate(
      { isQuitBefore = true },
      { closePage() },
      { errorCode: String ->
        meetingControlViewModel.meetingQuit = true
        showErrorDialog()
      },
      { showServerCheckFailedDialog() }
    )
    meetingLifecycleDelegate!!.bind(this)

    // FloatWindowManager.getInstance receives a callback handler for the float window shown by
    // minimize.
    floatWindowManager = FloatWindowManager.getInstance(VoiceCallFloatWindowCallbackHandler())

    // When the meeting options turn minimizing off, the minimize button is hidden rather than
    // disabled.
    if (TangInterface.meetingOptions().minimizeEnabled) {
      floatView.setOnClickListener {
        if (!checkMinimizeClick()) return@setOnClickListener
        handleFloatView()
      }
    } else {
      floatView.visibility = View.GONE
    }
    // Runs last, so isQuitBefore already holds whatever the lifecycle delegate's first callback
    // set during bind.
    initReconnectWarning()
  }

  override fun initListener() {}

  /**
   * Collects the voice-call mode, host status and mute-all state, and lets VoiceCallMuteAllPolicy
   * decide. Only a true result goes on to call unMuteAll. Either way the inputs are logged.
   */
  private fun releaseMuteAllForVoiceCallHostIfNeeded() {
    val roomConfig = ConfigService
    val isVoiceCallMode = roomConfig.isVoiceCallMode()
    val isSelfMaster = roomConfig.isSelfMaster()
    val isAllMuted = audioViewModel.isAllMuted()

    val shouldReleaseMuteAll = VoiceCallMuteAllPolicy.shouldReleaseMuteAll(
      isVoiceCallMode = isVoiceCallMode,
      isSelfMaster = isSelfMaster,
      isAllMuted = isAllMuted
    )

    if (!shouldReleaseMuteAll) {
      LogUtil.i(TAG, "releaseMuteAllForVoiceCallHostIfNeeded skip, isVoiceCallMode=$isVoiceCallMode, isSelfMaster=$isSelfMaster, isAllMuted=$isAllMuted")
      return
    }

    // Create and register the audio service on first use; user and stream services share one instance with their room variants.
    val serviceManager = ServiceManager
    // Registers the audio service only when ServiceManager has no entry for it. The plain case
    // builds it by reflection with its no-arg constructor.
    if (serviceManager.serviceMap[AudioService::class.java] == null) {
      if (AudioService::class.java != UserService::class.java && AudioService::class.java != RoomUserService::class.java) {
        if (AudioService::class.java != StreamService::class.java && AudioService::class.java != RoomStreamService::class.java) {
          serviceManager.serviceMap[AudioService::class.java] = AudioService::class.java.newInstance()
        } else {
          LogUtil.i("ServiceManager", "stream clz: ${serviceManager.streamServiceClz}")
          val streamService = serviceManager.streamServiceClz?.newInstance() as StreamService
          serviceManager.serviceMap[StreamService::class.java] = streamService
          serviceManager.serviceMap[RoomStreamService::class.java] = streamService
        }
      } else {
        LogUtil.i("ServiceManager", "user clz: ${serviceManager.userServiceClz}")
        val userService = serviceManager.userServiceClz?.newInstance() as UserService
        serviceManager.serviceMap[UserService::class.java] = userService
        serviceManager.serviceMap[RoomUserService::class.java] = userService
      }
    }
    // Reads the registered instance back from the map. The result of unMuteAll is only logged.
    val audioService = serviceManager.serviceMap[AudioService::class.java] as AudioService
    val result = audioService.unMuteAll()
    LogUtil.i(TAG, "releaseMuteAllForVoiceCallHostIfNeeded, isVoiceCallMode=$isVoiceCallMode, isSelfMaster=$isSelfMaster, isAllMuted=$isAllMuted, result=$result")
  }

  /**
   * Back never closes the screen directly; it asks for confirmation first.
   */
  override fun onBackPressed() {
    showExitConfirmDialog()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    LogUtil.i(TAG, "$this, onCreate(), $savedInstanceState")
    // True only when the restored bundle carries the InMeeting flag written by
    // onSaveInstanceState, that is, when the system recreates the activity after killing it. A
    // fresh launch passes a null bundle and gives false.
    isGoingToFinish = savedInstanceState != null && savedInstanceState.getBoolean("InMeeting")
    super.onCreate(savedInstanceState)
    if (isGoingToFinish) {
      LogUtil.e(TAG, "activity is killed, exit directly")
      finish()
      return
    }

    // A meeting that was already quit is not shown again; the activity closes before any state
    // changes.
    if (meetingControlViewModel.getMeetingQuitBefore().value == true) {
      LogUtil.e(TAG, "meeting has ended, exit directly")
      finish()
      return
    }

    // Showing this screen means the meeting is no longer minimized, so the status goes back to
    // NORMAL.
    if (ConfigService.isMinimized(1)) {
      LogUtil.i(TAG, "set minimize false")
      meetingControlViewModel.meetingMinimizeStatus = MeetingMinimizeStatus.NORMAL
    }
    TangInterface.isJoinMeetingGroup = false
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // Read back in onCreate to detect recreation.
    outState.putBoolean("InMeeting", true)
  }

  /**
   * Dismisses the device popup, stops the call timer and cancels the coroutine job, so nothing
   * keeps a reference to the destroyed activity.
   */
  override fun onDestroy() {
    super.onDestroy()
    audioDeviceSelectPopup?.dismiss()
    audioDeviceSelectPopup = null
    voiceCallViewDelegate?.stopTimer()
    job.cancel()
    LogUtil.i(TAG, "$this, onDestroy()")
  }

  /**
   * Minimizes only when overlay permission is granted. Otherwise a confirm popup appears, and its
   * positive button asks the view model to request that permission.
   */
  private fun handleFloatView() {
    if (meetingControlViewModel.checkFloatWindowPermission(this)) {
      minimize()
    } else {
      GNetPopup.Builder(this)
        .hasStatusBar(false)
        .hasShadowBg(true)
        .asConfirm(
          "",
          getString(AppResources.string.gnet_system_alert_permission),
          getString(AppResources.string.gnet_system_alert_permission_close),
          getString(AppResources.string.gnet_system_alert_permission_open),
          { meetingControlViewModel.requestPermission(this) }, null, false
        )?.show()
    }
  }

  /**
   * Sets the status to MIN, then passes the meeting start time to the float view so its timer
   * keeps counting from the same point. Finally it closes this screen.
   */
  private fun minimize() {
    LogUtil.i(TAG, "minimize() invoked")
    meetingControlViewModel.meetingMinimizeStatus = MeetingMinimizeStatus.MIN
    val startTime = meetingControlViewModel.getMeetingStartTime()
    launch {
      floatWindowManager.showVoiceCallFloatView(startTime)
    }
    finish()
  }

  /**
   * While disconnecting, the user gets a toast and the click is refused. During release, leaving
   * or forced finish it is refused silently.
   */
  private fun checkMinimizeClick(): Boolean {
    return when {
      meetingControlViewModel.isDisconnecting() -> {
        QsToast.show(
          this,
          getString(AppResources.string.gnet_meeting_reconnect_click_tip)
        )
        false
      }
      hasReleased || isLeavingMeeting || isGoingToFinish -> {
        false
      }
      else -> {
        true
      }
    }
  }

  /**
   * The hasReleased guard makes this safe to call repeatedly: meetingControlViewModel.release runs
   * once and finishing happens once.
   */
  private fun closePage() {
    if (hasReleased) return
    hasReleased = true
    meetingControlViewModel.release()
    safeFinish()
  }

  /**
   * Dismisses any earlier popup first, so at most one device-selection popup is open; the newest
   * one is kept for onDestroy to dismiss.
   */
  private fun handleAudioDeviceSelection() {
    audioDeviceSelectPopup?.dismiss()
    audioDeviceSelectPopup = null
    audioDeviceSelectPopup = AudioDeviceSelectionHelper.handleUserSelection(
      this,
      audioViewModel,
      4
    ) {
      QsToast.showLastShort(
        this,
        getString(AppResources.string.gnet_tool_audio_connect_tip)
      )
    }
  }

  /**
   * A touch outside does not close this confirm dialog. Its confirm action passes the
   * isLeavingMeeting guard, so repeated taps call exitMeeting only once.
   */
  private fun showExitConfirmDialog() {
    GNetPopup.Builder(this)
      .hasStatusBar(false)
      .dismissOnTouchOutside(false)
      .popupAnimation(PopupAnimation.NoAnimation)
      .asConfirm(
        getString(AppResources.string.gnet_prompt),
        getString(AppResources.string.gnet_voice_call_leave_confirm),
        getString(AppResources.string.gnet_cancel),
        getString(AppResources.string.gnet_dialog_sure),
        {
          if (!isLeavingMeeting) {
            isLeavingMeeting = true
            meetingControlViewModel.exitMeeting()
          }
        }, null, false
      )?.show()
  }

  /**
   * Neither an outside touch nor back can dismiss this dialog, and the cancel label is empty.
   * Confirming goes through the same guarded exitMeeting path as the exit dialog.
   */
  private fun showErrorDialog() {
    GNetPopup.Builder(this)
      .hasStatusBar(false)
      .dismissOnTouchOutside(false)
      .dismissOnBackPressed(false)
      .popupAnimation(PopupAnimation.NoAnimation)
      .asConfirm(
        getString(AppResources.string.gnet_prompt),
        getString(AppResources.string.gnet_error_tip_server_common_error),
        "", getString(AppResources.string.gnet_dialog_sure),
        {
          if (!isLeavingMeeting) {
            isLeavingMeeting = true
            meetingControlViewModel.exitMeeting()
          }
        }, null, true
      )?.show()
  }

  /**
   * Confirming calls exitMeeting(true) directly, without setting or checking isLeavingMeeting.
   */
  private fun showServerCheckFailedDialog() {
    GNetPopup.Builder(this)
      .asConfirm(
        "",
        getString(AppResources.string.gnet_meeting_check_server_status_failed),
        null,
        getString(AppResources.string.gnet_meeting_check_server_status_failed_rejoin),
        {
          meetingControlViewModel.exitMeeting(true)
        },
        null,
        true
      )?.show()
  }

  /**
   * Each meeting-ready change toggles the banner: true hides it, false shows the connecting text.
   * If a reconnect is already under way at startup and the meeting was not quit before, the banner
   * is shown at once rather than waiting for the next change.
   */
  private fun initReconnectWarning() {
    val clTipWarning = findViewById<LinearLayout>(AppResources.id.clTipWarning)
    val tipWarning = findViewById<TextView>(AppResources.id.tipWarning)

    meetingControlViewModel.getMeetingReadyChange().observe(this) {
      if (it) {
        updateTipWarning(clTipWarning, tipWarning, false)
      } else {
        updateTipWarning(clTipWarning, tipWarning, true)
      }
    }
    if (!isQuitBefore) {
      if (meetingControlViewModel.isReconnecting()) {
        updateTipWarning(clTipWarning, tipWarning, true)
      }
    }
  }

  /**
   * Hiding leaves the previous text in place; only showing sets the connecting message.
   */
  private fun updateTipWarning(
    clTipWarning: LinearLayout,
    tipWarning: TextView,
    isReconnecting: Boolean
  ) {
    if (isReconnecting) {
      clTipWarning.setVisibility(View.VISIBLE)
      tipWarning.setText(getString(AppResources.string.gnet_meeting_network_connecting))
    } else {
      clTipWarning.setVisibility(View.GONE)
    }
  }
}
