package com.cydelix.meeting.ui

import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.BindViewModel
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.core.BasePopupView
import com.sellelor.common.utils.LogUtil
import com.cydelix.TangSdkApp
import com.cydelix.barrage.view.IBarrageAction
import com.cydelix.beauty.ui.BeautyActivity
import com.cydelix.chat.ui.ChatLiveActivity
import com.cydelix.chat.ui.MeetingNoticeActivity
import com.cydelix.common.permission.PermissionManager
import com.cydelix.components.QsToast
import com.cydelix.degelate.BaseAudioViewDelegate
import com.cydelix.degelate.MeetingInteractionFloatViewDelegate
import com.cydelix.degelate.ShareStreamViewDelegate
import com.cydelix.interact.InteractionHelper
import com.cydelix.interact.InteractionListDialog
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.record.IRecordViewDelegate
import com.cydelix.meeting.subtitle.SubtitleLangViewModel
import com.cydelix.meeting.subtitle.SubtitleViewModel
import com.cydelix.meeting.team.vm.MeetingTeamViewModel
import com.cydelix.meeting.util.AudioDeviceSelectionHelper
import com.cydelix.meeting.vm.SpeakingViewModel
import com.cydelix.meeting.vm.VideoAnnotationViewModel
import com.cydelix.meeting.vm.VideoViewModel
import com.cydelix.message.CustomMessageService
import com.cydelix.modules.customerservice.OnMessageListener
import com.cydelix.sdk.TangInterface
import com.cydelix.service.ConfigService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.util.ConferenceContext
import com.cydelix.tangmeeting.R_2
import kotlinx.coroutines.launch

@InMeeting
class InMeetingActivity : BaseSkinCompactActivity(), OnMessageListener, IBarrageAction {

	companion object {
		fun launchFromTeam(mContext: Context){
			// Only the isFromTeam extra is set; no intent flags are added.
			val intent = Intent(mContext, InMeetingActivity::class.java)
			intent.putExtra("isFromTeam", true)
			mContext.startActivity(intent)
		}
	}

	@BindViewModel
	lateinit var videoViewModel: VideoViewModel

	@BindViewModel
	lateinit var videoAnnotationViewModel: VideoAnnotationViewModel

	@BindViewModel
	lateinit var teamViewModel: MeetingTeamViewModel

	@BindViewModel
	lateinit var subtitleViewModel: SubtitleViewModel

	@BindViewModel
	lateinit var subtitleLangViewModel: SubtitleLangViewModel

	@BindViewModel
	lateinit var speakingViewModel: SpeakingViewModel

	private lateinit var interactionFloatViewDelegate: MeetingInteractionFloatViewDelegate

	lateinit var baseAudioViewDelegate: BaseAudioViewDelegate
	/**
	 * 工具栏隐藏、显示
	 * true:显示，false:隐藏
	 */
	var isBarShowing = true
	private lateinit var shareStreamViewDelegate: ShareStreamViewDelegate

   private var recordViewDelegate: IRecordViewDelegate? = null
	private var interactionListDialog: BasePopupView? = null

	private var audioDeviceSelectPopup: BasePopupView? = null

	private var isNeedQuitWhenHungUp = false



	fun handleAISubtitle() {
		if (aiSubtitleViewModel.isSubtitleOpen()) {
			aiSubtitleViewModel.stopSubtitle()
		} else {
			aiSubtitleViewModel.startSubtitle()
		}
	}

	fun handleBeauty() {
		// The event is marked before the permission check, so it is recorded even if the camera is
		// denied.
		beautyViewModel.markHandleEvent()
		PermissionManager.checkCameraPermission(
			this,
			findViewById<ViewGroup>(R_2.id.gnet_meeting_title_bar)
		) { authorized ->
			if (authorized) {
				BeautyActivity.start(this)
			}
		}
	}

	fun handleLockMeeting() {
		// The lock state is read once before the popup, so the hint and the confirm action both
		// use the state shown.
		val isLocked = meetingControlViewModel.isMeetingLocked()
		val contentTextId = if (isLocked) {
			R_2.string.gnet_unlock_meeting_hint
		} else {
			R_2.string.gnet_lock_meeting_hint
		}
		val activity = this
		GNetPopup.Builder(this)
			.asConfirm(
				getString(R_2.string.gnet_prompt),
				getString(contentTextId)
			) {
				onLockMeetingConfirmed(isLocked, activity)
			}?.show()
	}

	fun handleFeedback() {
		TangSdkApp.modules.feedback()?.openFeedback(this, meetingControlViewModel.hasCustomerRedDot, customerViewModel.customerParam);
	}

	fun handleInteraction() {
		// The popup is destroyed on dismiss, so each call builds a new one.
		interactionListDialog = GNetPopup.Builder(this)
			.isDestroyOnDismiss(true)
			.hasStatusBar(false)
			.hasShadowBg(true)
			.asCustom(InteractionListDialog(this))

		interactionListDialog?.show()
	}

	fun handleShare() {
		shareStreamViewDelegate.handleStartShare()
	}

	fun handleLiveChannel() {
		liveChannelViewModel.showLiveChannelDialog(this)
		launch {
			updateToolBarMoreDot()
		}
	}

	fun handleRedPacket() {
		InteractionHelper.startPacketActivity(this)
	}

	fun handleReward() {
		interactionViewModel.openPrizeHistory()
	}

	fun handleReport() {
		TangInterface.featurePlugin?.showReportPage(this)
	}

	fun handleBarrage() {
		val barrageOn = ConfigService.isBarrageOn()
		// Barrage on means this tap turns it off; the else branch turns it on. Sync messages send
		// 0 for off and 1 for on.
		if (barrageOn) {
			if (ConfigService.isSyncOn()) {
				// In sync mode a host or join host pushes the change as an operation. Others in a
				// web live session get a toast and return, so barrage state and layout stay as
				// they were.
				if (meetingControlViewModel.getSelf().isRoleMasterOrJoinHost()) {
					mChatRoomLayout.hide(8)
					meetingControlViewModel.handleOperation(2)
				} else if (ConfigService.isLiveFromWeb()) {
					QsToast.show(this, getString(R_2.string.gnet_barrage_disable_for_sync))
					return
				}
			} else if (liveViewModel.isLiveEnable() && liveViewModel.isSelfLive()) {
				LogUtil.i("InMeetingActivity", "send sync info after barrage off")
				CustomMessageService.sendSyncMessage(0)
			}
			mChatRoomLayout.hide(9)
			interactionFloatViewDelegate.updateVisible()
		} else {
			if (ConfigService.isSyncOn()) {
				if (meetingControlViewModel.getSelf().isRoleMasterOrJoinHost()) {
					meetingControlViewModel.handleOperation(2)
				} else if (ConfigService.isLiveFromWeb()) {
					QsToast.show(this, getString(R_2.string.gnet_barrage_disable_for_sync))
					return
				}
			} else if (liveViewModel.isLiveEnable() && liveViewModel.isSelfLive()) {
				LogUtil.i("InMeetingActivity", "send sync info after barrage on")
				CustomMessageService.sendSyncMessage(1)
			}
			// If these checks fail, barrage stays hidden and a toast shows the host role name.
			if (ConfigService.isFreeChat() && (ConfigService.isSelfMasterOrJoinHost() || ConfigService.isFreeChat())) {
				mChatRoomLayout.show(isBarShowing, 11)
				interactionFloatViewDelegate.updateVisible()
			} else {
				val msg =
					replaceHostRoleNameIfNeeded(getString(R_2.string.gnet_barrage_cant_open))
				QsToast.show(this, msg)
			}
		}
	}

	fun handleChat() {
		if (ConfigService.isLiveFromWeb()) {
			ChatLiveActivity.openChat(this, 0L)
		} else {
			showChatDialog(0, meetingControlViewModel.isChatPublicOrPrivate(GNetUser()), 0, 2)
		}
		// Unread count resets whichever chat view opens.
		meetingControlViewModel.setUnreadMessageCount(0)
	}

	fun handleNotice() {
		MeetingNoticeActivity.openPage(this)
	}

	fun handleAdvancedSetting() {
		goAdvancedSetting();
	}

	fun handleConnectVoice() {
		if (!audioViewModel.isAudioConnected()) {
			baseAudioViewDelegate.selectMeetingVoice(false)
		} else {
			//标记为用户主动断开语音
			ConferenceContext.state.setUserStopVoice(true)
			// The user-stop mark and flag reset are set before breakVoice() runs.
			isNeedQuitWhenHungUp = false
			audioViewModel.breakVoice()
		}
	}


	fun handleChangeVoice() {
		baseAudioViewDelegate.handleAudioChange()
	}

	fun handleAudioDeviceSelection(pos: Int) {
		LogUtil.i("InMeetingActivity", "[AudioRoute][UI] handleAudioDeviceSelection pos=$pos")
		// Any open device popup is dismissed and dropped before a new one is built, so at most one
		// is held; the field then holds whatever handleUserSelection returns, which may be null.
		audioDeviceSelectPopup?.dismiss()
		audioDeviceSelectPopup = null
		audioDeviceSelectPopup = AudioDeviceSelectionHelper.handleUserSelection(
			this,
			audioViewModel,
			pos,
			{ showToast(R_2.string.gnet_tool_audio_connect_tip) }
		)
	}

	fun handleRecord() {
		// While a cloud record transfer is pending, taps are ignored so the record state cannot
		// change mid-transfer.
		if (recordViewModel.isCloudRecordTransferPending()) {
			LogUtil.i("InMeetingActivity", "handleRecord ignored: cloud record transfer pending")
			return
		}
		// With smart summary off, both branches make the same delegate call; only the log differs.
		if (!recordViewModel.isSmartSummaryOn()) {
			if (recordViewModel.isRecording()) {
				recordViewDelegate?.handleRecord()
				LogUtil.i("InMeetingActivity", "智能纪要：关闭录制")
			}else{
				recordViewDelegate?.handleRecord()
				LogUtil.i("InMeetingActivity", "智能纪要：开启录制")
			}
		} else {
			// With smart summary on, only the master may change recording; everyone else gets a
			// dialog instead.
			if (!ConfigService.isSelfMaster()) {
				showNotSwitchRecordDialog()

			} else{
				if (recordViewModel.isRecording()) {
					// Smart summary stops only after the user confirms. If another user owns the
					// recording, the cloud recording is moved to this user so it keeps running.
					showSwitchRecordConfirmDialog {
						recordViewModel.stopSmartSummary()
						if (!recordViewModel.isSelfRecordUser()) {
							recordViewModel.transferCloudRecordToSelf()
							LogUtil.i("InMeetingActivity", "智能纪要：关闭智能纪要，切换云录制到当前主持人")
						} else {
							LogUtil.i("InMeetingActivity", "智能纪要：关闭智能纪要，录制保持开启")
						}
					}
				} else {
					// Smart summary on with recording off should not happen; the delegate is
					// called to start recording directly.
					recordViewDelegate?.handleRecord()
					LogUtil.e("InMeetingActivity", "智能纪要：异常场景，智能纪要已开启，录制不应该已关闭，直接打开录制")
				}
			}
		}
	}



}
