package com.cydelix.meeting.ui

import android.content.res.Configuration
import android.text.SpannableStringBuilder
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mmkv.factory.PersistUtil
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.core.BasePopupView
import com.sellelor.common.popup.enums.PopupAnimation
import com.sellelor.common.popup.enums.PopupPosition
import com.sellelor.common.utils.GnetUtils
import com.sellelor.common.utils.LogUtil
import com.sellelor.common.utils.SystemUtils
import com.cydelix.TangSdkApp
import com.cydelix.barrage.view.IBarrageAction
import com.cydelix.chat.dialog.ChatDialog
import com.cydelix.components.QsToast
import com.cydelix.degelate.StringResUtils
import com.cydelix.interact.InteractionHelper
import com.cydelix.meeting.dialog.CustomExitMeetingDialog
import com.cydelix.meeting.dialog.FinalExitMeetingDialog
import com.cydelix.meeting.dialog.MeetingInfoDialog
import com.cydelix.meeting.team.MeetingTeamViewDelegate
import com.cydelix.meeting.view.ClockView
import com.cydelix.meeting.view.CountDownPopupView
import com.cydelix.modules.customerservice.OnMessageListener
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.ConfigService
import com.cydelix.service.bean.GNetUser
import com.cydelix.tangmeeting.AppResources
import kotlin.jvm.internal.Ref

@InMeeting
class InMeetingActivity : BaseSkinCompactActivity(), OnMessageListener, IBarrageAction {
    private lateinit var meetingBarViewDelegate: MeetingBarViewDelegate
    private var mCountDownPopup: BasePopupView? = null
    private var notSwitchRecordDialog: BasePopupView? = null
    private var meetingTeamViewDelegate: MeetingTeamViewDelegate? = null

    var isEndMeeting = false
    var isDialogExitShowing = false
    private var isLeavingMeeting = false
    var isQuit = false
    private var isQuitBefore = false
    /**
     * This starts as true, so countdown notices do not open the popup until the toolbar has been
     * hidden.
     */
    var isBarShowing = true

    /**
     * 显示ToolBar
     */
    private fun showBar(pos: Int) {
        LogUtil.i("InMeetingActivity", "showBar::pos==$pos")
        meetingBarViewDelegate.showBar(pos)
    }

    private fun showChatDialog(
        hostCoHostUserId: Long,
        isAllowPrivateChat: Boolean,
        msgId: Long,
        type: Int
    ) {
        var localHostCoHostUserId = hostCoHostUserId
        var localIsAllowPrivateChat = isAllowPrivateChat
        LogUtil.d("InMeetingActivity", "showChatDialog::pos==$type")
        // When private chat is not allowed, the chat may be redirected to the single host or
        // co-host, with permission re-checked for that user. If there is both a host and a
        // co-host, the user list opens instead and no chat is shown. Any other result keeps the
        // original arguments.
        if (!isAllowPrivateChat) {
            val hostOrCoHostResult =
                getMeetingControlViewModel().checkLessThanOneHostOrCoHostInMeeting()
            if (hostOrCoHostResult is GNetUser.HostOrCoHostResult.LessThanOneHostOrCoHost) {
                localHostCoHostUserId = hostOrCoHostResult.user.userId
                localIsAllowPrivateChat = getMeetingControlViewModel().isChatAllowed(hostOrCoHostResult.user)
            } else if (hostOrCoHostResult == GNetUser.HostOrCoHostResult.HasHostAndCoHost) {
                showUserListDialog(6)
                return
            }
        }

        ChatDialog.showChatDialog(
            getChatDialog(),
            this,
            AppResources.id.chat_container,
            localHostCoHostUserId,
            localIsAllowPrivateChat,
            msgId,
            type
        )
    }

    private fun showCountDownLayout() {
        // The team delegate can take over the countdown. The clock is then hidden and released
        // whatever the server data says.
        if (meetingTeamViewDelegate != null && meetingTeamViewDelegate!!.interceptMeetingCountDown()) {
            gnetCountDown.visibility = View.GONE
            gnetCountDown.release()
        } else {
            val secondaryResp =
                getMeetingControlViewModel().secondaryData.value
            val couponCount =
                getMeetingControlViewModel().couponCount.value ?: 0
            // With no secondary data yet, the countdown view is left exactly as it was.
            if (null != secondaryResp) {
                if (secondaryResp.freeConfCountdownShow == 1) {
                    gnetCountDown.visibility = View.VISIBLE
                    // The countdown is started only once, so repeated refreshes do not restart a
                    // running clock.
                    if (!gnetCountDown.isCountDownStart()) {
                        val requestTime =
                            secondaryResp.requestTime ?: 0L
                        val serverUnixTime = secondaryResp.serverUnixTime
                        val endUnixTime = secondaryResp.endUnixTime
                        if (null != endUnixTime && null != serverUnixTime
                            && endUnixTime > 0L && serverUnixTime > 0L
                        ) {
                            // The remaining time is end minus server time, plus requestTime. For
                            // example, end 1000, server 400 and requestTime 0 start the count at
                            // 600.
                            val timeToFinish =
                                endUnixTime - serverUnixTime + requestTime
                            if (timeToFinish > 0L) {
                                gnetCountDown.startCountDown(
                                    timeToFinish,
                                    (secondaryResp.freeConfCountdownMin ?: 10).toInt(),
                                    object : ClockView.ClockListener {
                                        override fun onCountDownNotice() {
                                            // The popup is shown only while the countdown is
                                            // visible and the toolbar is hidden.
                                            if (gnetCountDown.visibility == View.VISIBLE && !isBarShowing) {
                                                LogUtil.i("InMeetingActivity", "onCountDownNotice")
                                                showCountDownPopup()
                                            }
                                        }

                                        override fun onCountDownFinish() {
                                            LogUtil.i("InMeetingActivity", "onCountDownFinish")
                                        }
                                    })
                            } else {
                                LogUtil.e(
                                    "InMeetingActivity",
                                    "data illegal serverUnixTime=$serverUnixTime  endUnixTime=$endUnixTime"
                                )
                                // A non-positive remaining time returns early and skips
                                // updateMeetingCard. Missing or zero timestamps only log and still
                                // update the card.
                                return
                            }
                        } else {
                            LogUtil.e(
                                "InMeetingActivity",
                                "data illegal serverUnixTime=$serverUnixTime  endUnixTime=$endUnixTime"
                            )
                        }
                    }
                } else {
                    gnetCountDown.visibility = View.GONE
                    gnetCountDown.release()
                }
                gnetCountDown.updateMeetingCard(couponCount)
            }
        }
    }

    private fun showCountDownPopup() {
        // 判断是否有使用或者升级优惠券的权限
        if (!getMeetingControlViewModel().canUseOrUpgradeCoup()) {
            return
        }
        // Each call toggles the popup. A visible popup is dismissed, and otherwise a new one is
        // built.
        if (mCountDownPopup != null && mCountDownPopup!!.isShow) {
            mCountDownPopup?.dismiss()
        } else {
            val popupPosition = PopupPosition.Right
            val couponCount =
                getMeetingControlViewModel().couponCount.value ?: 0
            // The coupon count and secondary data are captured when the popup is built. onUpgrade
            // uses this snapshot, not later values.
            val secondaryResp =
                getMeetingControlViewModel().secondaryData.value
            mCountDownPopup = GNetPopup.Builder(this)
                .hasShadowBg(false)
                .isDestroyOnDismiss(false)
                .popupAnimation(PopupAnimation.NoAnimation)
                .isClickThrough(true)
                .hasStatusBar(false)
                .atView(mCountDownLayout)
                .popupPosition(popupPosition)
                .asCustom(
                    CountDownPopupView(
                        this, couponCount,
                        mCountDownLayout.width,
                        object : CountDownPopupView.OnPopupClickListener {
                            override fun onUseCoupon() {
                                mCountDownPopup?.dismiss()
                                getMeetingControlViewModel().useCoupon()
                            }

                            override fun onUpgrade() {
                                mCountDownPopup?.dismiss()
                                // Nothing opens when there is no secondary data or the buy URL is
                                // null or empty.
                                secondaryResp?.let { resp ->
                                    if (!resp.buyUrl.isNullOrEmpty()) {
                                        LogUtil.i("InMeetingActivity", "buyUrl:${resp.buyUrl}")
                                        getMeetingControlViewModel().openCoupUrl(resp.buyUrl)
                                    } else {
                                        LogUtil.i("InMeetingActivity", "buyUrl is null or empty")
                                    }
                                }
                            }
                        })
                )
            mCountDownPopup?.show()
        }
    }

    /**
     * A second request after a quit has started is ignored, so no further exit dialog opens once
     * leaving is under way.
     */
    private fun showExitDialog() {
        if (isQuitBefore) {
            return
        }
        val isHostOrCoHost = getMeetingControlViewModel().checkCanEndMeetingByRole()
        // Branch order matters: cloud-event hosts get the live dialog first, then client-side live
        // hosts, then recording hosts. Anyone who is not a host or co-host always falls through to
        // the normal dialog.
        when {
            ConfigService.isFromCloudEvent() && isHostOrCoHost -> {
                // Only this path clears isDialogExitShowing from the listener itself. The other
                // paths depend on their dismiss callbacks to reset it.
                showLiveExitDialog(clickListener = object : CustomExitMeetingDialog.ClickListener {
                    override fun onDismiss() {
                        isDialogExitShowing = false
                    }

                    override fun onEndOrLeaveMeeting(isFinishMeeting: Boolean) {
                        LogUtil.i("InMeetingActivity", "onExitBtnClicked()")
                        handleExit(isFinishMeeting)
                    }
                })
            }
            ConfigService.isLiveFromClient() && isHostOrCoHost -> {
                val config =
                    CustomExitMeetingDialog.Config().apply { canEndMeeting = isCanEndMeeting() }
                showLiveExitDialog(config = config, clickListener = getExitMeetingClick())
            }
            isHostOrCoHost && getRecordViewModel().isRecording() -> {
                showRecordExitDialog()
            }
            else -> {
                showNormalExitDialog()
            }
        }
    }

    private fun showFinalExitDialog() {
        val exitMeetingDialog = FinalExitMeetingDialog(this, object : FinalExitMeetingDialog.OnClickListener {
            override fun onTransformHost() {
                showUserListDialog(2)
            }

            override fun onExitBtnClicked() {
                getMeetingControlViewModel().realExitMeeting()
            }
        })
        GNetPopup.Builder(this)
            .isDestroyOnDismiss(true)
            .hasStatusBar(true)
            .hasShadowBg(true)
            .isClickThrough(false)
            .asCustom(exitMeetingDialog)
            .show()
    }

    private fun showLiveExitDialog(
        config: CustomExitMeetingDialog.Config = CustomExitMeetingDialog.Config(),
        clickListener: CustomExitMeetingDialog.ClickListener
    ) {
        // This duplicate guard depends on showPopup setting the flag once the dialog is shown.
        if (isDialogExitShowing) {
            return
        }
        val dialog =
            CustomExitMeetingDialog(this@InMeetingActivity, config, clickListener)
        dialog.dismissWith(getLiveDismiss())
        showPopup(dialog)
    }

    private fun showMaxConfDialog() {
        val content = getString(
            AppResources.string.gnet_big_conf_alert_title,
            ConfigService.getCmdline()?.scaleThreshold ?: 500
        )
        val contentMsg: SpannableStringBuilder
        val service: TangService = TangService.getInstance()
        // The master user gets an empty bullet line. Other users get the host-role message.
        if (service.isMaster) {
            contentMsg = GnetUtils.addBulletSpan(ContextCompat.getColor(TangSdkApp.appContext, AppResources.color.gnet_alert_dialog_text_gray), "")
        } else {
            contentMsg = GnetUtils.addBulletSpan(ContextCompat.getColor(TangSdkApp.appContext, AppResources.color.gnet_alert_dialog_text_gray), StringResUtils.getStringWithHostRoleName(TangSdkApp.appContext, AppResources.string.gnet_big_conf_alert_msg3, "getString(...)"))
        }

        val dialog = GNetPopup.Builder(this).asConfirm(
            content,
            contentMsg,
            "",
            getString(AppResources.string.gnet_alert_dialog_sure),
            null,
            null,
            true
        )
        dialog?.show()
        // The conference id is saved under lastMaxConfIdKey. Nothing is saved when the command
        // line or confId is null.
        ConfigService.getCmdline()?.let {
            it.confId?.let { confId ->
                LogUtil.i("MeetingViewModel", "showMaxConfDialog")
                PersistUtil.getInstance().putString(getMeetingControlViewModel().lastMaxConfIdKey, confId)
            }
        }
    }

    private fun showMeetingEndTip(tipString: String) {
        // Outside taps and back presses are disabled, so the confirm button is the only way out,
        // and it exits the meeting.
        val dialog = GNetPopup.Builder(this)
            .hasStatusBar(false)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asConfirm(
                getString(AppResources.string.gnet_prompt),
                tipString,
                "",
                getString(AppResources.string.gnet_dialog_sure),
                {
                    // 退出会议
                    getMeetingControlViewModel().exitMeeting()
                },
                null,
                true
            )
        dialog?.show()
    }

    private fun showMeetingErrorTip(tipString: String) {
        // This is marked before the dialog appears, so the quit state holds even before the user
        // confirms.
        getMeetingControlViewModel().meetingQuit = true
        val dialog = GNetPopup.Builder(this)
            .hasStatusBar(false)
            .dismissOnTouchOutside(false)
            .dismissOnBackPressed(false)
            .popupAnimation(PopupAnimation.NoAnimation)
            .asConfirm(
                getString(AppResources.string.gnet_prompt),
                getString(AppResources.string.gnet_error_tip_server_common_error),
                "",
                getString(AppResources.string.gnet_dialog_sure),
                {
                    // The guard makes repeated taps on the confirm button call exitMeeting only
                    // once.
                    if (!isLeavingMeeting) {
                        isLeavingMeeting = true
                        getMeetingControlViewModel().exitMeeting()
                    }
                },
                null,
                true
            )
        dialog?.show()
    }

    private var meetingInfoDialog: MeetingInfoDialog? = null

    private fun showMeetingInfoDialog() {
        meetingInfoDialog = MeetingInfoDialog(this, object : MeetingInfoDialog.OnClickListener {
            override fun onCopyInfoClicked() {
                getMeetingControlViewModel().getMeetingInfo(
                    MeetingInfoCopyCallback(this@InMeetingActivity)
                )
            }

            override fun onCopyLinkClicked() {
                // Cloud events copy the guest link, and training mode copies the student link.
                // Otherwise the invite link is copied.
                val link =
                    if (getMeetingControlViewModel().isCloudEvent()) {
                        getMeetingControlViewModel().meetingGuestLink
                    } else {
                        if (ConfigService.isTraining()) {
                            // 培训模式下复制学员链接
                            ConfigService.getStudentLink()
                        } else {
                            getMeetingControlViewModel().meetingInviteLink
                        }
                    }
                SystemUtils.copyText(this@InMeetingActivity, link)
                QsToast.show(this@InMeetingActivity, getString(AppResources.string.gnet_meeting_conf_info_copied))
            }
        })

        GNetPopup.Builder(this)
            .isDestroyOnDismiss(true)
            .hasStatusBar(resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
            .hasShadowBg(true)
            .isClickThrough(false)
            .enableDrag(false)
            .asCustom(meetingInfoDialog)
            .show()
    }

    private fun showNormalExitDialog() {
        if (isDialogExitShowing) {
            return
        }
        GNetPopup.Builder(this).isDestroyOnDismiss(true).hasStatusBar(true).hasShadowBg(true).hasBlurBg(true).hasNavigationBar(false).isClickThrough(false).asCustom(
            CustomExitMeetingDialog(this, CustomExitMeetingDialog.Config().apply { canEndMeeting = isCanEndMeeting() }, getExitMeetingClick()).also {
                it.dismissWith(getNormalDismiss())
            }
        ).show()
        // The flag is set after show, which blocks a second exit dialog until a dismiss handler
        // clears it.
        isDialogExitShowing = true
    }

    private fun showNotSwitchRecordDialog() {
        LogUtil.i("InMeetingActivity", "showSwitchSmartSummaryConfirmDialog")
        // Any earlier instance is dismissed before being replaced, so at most one stays on screen.
        // Both buttons do nothing beyond closing.
        if (notSwitchRecordDialog?.isShow == true) {
            notSwitchRecordDialog?.dismiss()
        }
        notSwitchRecordDialog =
            GNetPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .dismissOnBackPressed(false)
                .asConfirm(
                    getString(AppResources.string.gnet_tool_not_switch_record_title),
                    getString(AppResources.string.gnet_tool_not_switch_record_content),
                    getString(AppResources.string.gnet_cancel),
                    getString(AppResources.string.gnet_sure),
                    {},
                    {},
                    true
                )
        notSwitchRecordDialog?.show()
    }

    private fun showPopup(dialog: CustomExitMeetingDialog) {
        GNetPopup.Builder(this)
            .isDestroyOnDismiss(true)
            .hasStatusBar(true)
            .hasShadowBg(true)
            .hasBlurBg(true)
            .hasNavigationBar(false)
            .isClickThrough(false)
            .asCustom(dialog)
            .show()
        isDialogExitShowing = true
    }

    private fun showRecordExitDialog() {
        if (isDialogExitShowing) {
            return
        }
        // 由弹窗回调设置，关闭弹窗时决定是否停止录制
        val isStopRecord = Ref.BooleanRef()
        // The listener fills isStopRecord while the dialog is open. The dismiss callback reads it
        // later, so it has to be a shared ref and not a local val.
        val dialog = CustomExitMeetingDialog(this, clickListener = recordExitDialogListener(isStopRecord, this))
        dialog.dismissWith {
            // Dismissing without quitting only restores the hidden status bar.
            if (!isQuit) {
                hideStatusBar()
            } else {
                if (isQuitBefore) {
                    return@dismissWith
                }
                // The recording is stopped only when just leaving and the user chose to stop it.
                // When the meeting is ended, endMeeting runs without a separate stopRecord call.
                if (!isEndMeeting && isStopRecord.element) {
                    getRecordViewModel().stopRecord()
                }
                if (isEndMeeting) {
                    getMeetingControlViewModel().endMeeting()
                } else {
                    getMeetingControlViewModel().exitMeeting()
                }
                // 强制清理所有状态
                InteractionHelper.clearAllStatus()
            }
        }
        showPopup(dialog)
    }

    companion object {
        @JvmStatic
        private fun setupNavigationBarInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val navigationBarHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            val isNavigationBarVisible = insets.isVisible(WindowInsetsCompat.Type.navigationBars())
            // Bottom padding matches the navigation bar only when the bar is visible and taller
            // than 0, for example 48 px gives 48 px padding. In every other case it is reset to 0,
            // and the other three paddings are kept.
            if (isNavigationBarVisible && navigationBarHeight > 0) {
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, navigationBarHeight)
                LogUtil.d("InMeetingActivity", "setupNavigationBarInsets::navigationBarHeight=$navigationBarHeight, isVisible=$isNavigationBarVisible")
            } else {
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, 0)
            }
            // The insets are returned unconsumed, so child views still receive them.
            return insets
        }

    }
}
