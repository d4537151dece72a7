package com.cydelix.meeting.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.a_2
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mmkv.factory.PersistUtil
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.core.BasePopupView
import com.sellelor.common.utils.LogUtil
import com.cydelix.barrage.view.IBarrageAction
import com.cydelix.data.ToolsDetail
import com.cydelix.degelate.toolbar.MeetingToolBarViewDelegate
import com.cydelix.meeting.dialog.SmartSummaryPromotionDialog
import com.cydelix.meeting.dialog.ToolMoreDialog
import com.cydelix.modules.customerservice.OnMessageListener
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.feature.ShareFileData
import com.cydelix.service.AISubtitleService
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.AppResources

@InMeeting
class InMeetingActivity : BaseSkinCompactActivity(), OnMessageListener, IBarrageAction {

    private var smartSummaryPromotionDialog: SmartSummaryPromotionDialog? = null
    private var switchSmartSummaryConfirmDialog: BasePopupView? = null
    private var switchRecordConfirmDialog: BasePopupView? = null
    private var toolMoreDialog: ToolMoreDialog? = null
    private lateinit var meetingBarViewDelegate: MeetingBarViewDelegate
    private lateinit var meetingToolBarViewDelegate: MeetingToolBarViewDelegate
    private var hasReleased = false

    private var mListener: OnDataUpdatedListener? = null

    private fun updateToolBarMoreDot(config: ToolMoreDialog.Config? = null) {
        val toolMoreMsgData = meetingControlViewModel.toolMoreMsgResult.value
        var hasMoreMsg =
            (toolMoreMsgData?.hasChatMsg ?: false) || (toolMoreMsgData?.hasWaitingRoomMsg ?: false)

        // Waiting-room counts only matter when no chat or waiting-room message is already flagged
        // and the config says the waiting room is on. For example, 0 messages plus 2 users gives 2
        // > 0, so the dot shows.
        if (config != null && toolMoreMsgData != null && !hasMoreMsg && config.isWaitingRoomOn) {
            hasMoreMsg =
                toolMoreMsgData.waitingRoomMsgCount + toolMoreMsgData.waitingRoomUserCount > 0
        }

        // 首次开启视频标注显示红点
        if (videoAnnotationViewModel.isVideoAnnotationEnable() && PersistUtil.getInstance()
                .getInt("hasShowVideoAnnotationRedDot") <= 0) {
            hasMoreMsg = true
        }
        if (liveChannelViewModel.needShowLiveChannelRedDot()) hasMoreMsg = true

        // Each of these checks can only switch the dot on, never off, so their order does not
        // change the result.
        if (config?.isShowRewardRedDot == true) hasMoreMsg = true
        meetingToolBarViewDelegate.showMoreDot(hasMoreMsg)
    }

    companion object {

        fun launchFromTeam(mContext: Context) {
            val inmeetingIntent = Intent(mContext, InMeetingActivity::class.java)
            inmeetingIntent.putExtra("isFromTeam", true)
            mContext.startActivity(inmeetingIntent)
        }
    }

    private fun showSmartSummaryPromotionDialog(
        meetAiSummary: ToolsDetail,
        onStart: () -> Unit,
    ) {
        LogUtil.d("InMeetingActivity", "showSmartSummaryPromotionDialog::meetAiSummary==$meetAiSummary")
        // Any visible instance is dismissed before the field is replaced, so it never points at a
        // popup that is still shown but unreachable.
        if (smartSummaryPromotionDialog?.isShow == true) smartSummaryPromotionDialog?.dismiss()

        val isWebinar = ConfigService.isPersonalModel()
        smartSummaryPromotionDialog = SmartSummaryPromotionDialog(
            this, meetAiSummary, isWebinar, SmartSummaryPromotionListener(
                onStart = onStart, inMeetingActivity = this
            )
        )
        GNetPopup.Builder(this).isDestroyOnDismiss(true).hasStatusBar(false).hasShadowBg(true)
            .asCustom(smartSummaryPromotionDialog).show()
    }

    private fun showSwitchRecordConfirmDialog(action: () -> Unit) {
        LogUtil.i("InMeetingActivity", "showSwitchRecordConfirmDialog")
        if (switchRecordConfirmDialog?.isShow == true) switchRecordConfirmDialog?.dismiss()
        // Outside touches and back presses cannot close the dialog, so the user must pick. Only
        // the confirm button runs the action, and cancel does nothing.
        switchRecordConfirmDialog = GNetPopup.Builder(this).dismissOnTouchOutside(false)
            .dismissOnBackPressed(false).asConfirm(
                getString(AppResources.string.gnet_tool_switch_record_title),
                getString(AppResources.string.gnet_tool_switch_record_content),
                getString(AppResources.string.gnet_cancel),
                getString(AppResources.string.gnet_sure),
                { action.invoke() },
                {
                    // no-op
                },
                false
            )
        switchRecordConfirmDialog?.show()
    }

    private fun showSwitchSmartSummaryConfirmDialog(action: () -> Unit) {
        LogUtil.i("InMeetingActivity", "showSwitchSmartSummaryConfirmDialog")
        if (switchSmartSummaryConfirmDialog?.isShow == true) switchSmartSummaryConfirmDialog?.dismiss()
        switchSmartSummaryConfirmDialog =
            GNetPopup.Builder(this@InMeetingActivity).dismissOnTouchOutside(false)
                .dismissOnBackPressed(false).asConfirm(
                    getString(AppResources.string.gnet_tool_switch_smart_summary_title),
                    getString(AppResources.string.gnet_tool_switch_smart_summary_content),
                    getString(AppResources.string.gnet_cancel),
                    getString(AppResources.string.gnet_sure),
                    { action.invoke() },
                    {
                        // no-op
                    },
                    false
                )
        switchSmartSummaryConfirmDialog?.show()
    }

    private val updateModelDataRunnable = Runnable {
        runOnUiThread {
            val config = getMoreToolBarConfig(2)
            updateToolBarMoreDot(config)
            toolMoreDialog?.updateModelData(config, 2)
            mListener?.onDataUpdated()
        }
    }

    private fun showUserListDialog(position: Int) {
        LogUtil.d("InMeetingActivity", "showUserListDialog::pos==$position")
        userListFragment.slideBottom()
    }

    private fun toggleBar(from: Int) {
        LogUtil.i("InMeetingActivity", "toggleBar::pos==$from")
        meetingBarViewDelegate.toggleBar(from)
    }

    /**
     * After release no update is scheduled, so the runnable cannot touch views that are gone.
     */
    private fun updateToolMoreDialog(position: Int, listener: OnDataUpdatedListener? = null) {
        if (hasReleased) {
            return
        }
        LogUtil.d("InMeetingActivity", "updateToolMoreDialog::pos==$position;Barrage")
        // Only the most recent listener is kept, so an earlier caller whose post has not yet run
        // gets no callback.
        mListener = listener
        // Work is posted to the decor view so it runs after the current frame's pending UI work
        // instead of inline.
        window.decorView.post(updateModelDataRunnable)
    }

    private fun triggerWpsDocShare(shareFileData: ShareFileData, isAutoShare: Boolean) {
        // The file is recorded as selected before the checks, so the share steps below read it
        // after both checks pass.
        TangInterface.setSelectedShareFileData(1, shareFileData)

        val topActivity = a_2.b() as Activity

        // Sharing starts only if the rob check passes and then tryShareDocument succeeds. Either
        // failure stops without sharing.
        selectViewModel.executeRobCheckBeforeShare(topActivity) { res ->
            LogUtil.d("InMeetingActivity", "executeRobCheckBeforeShare::doc-result==$res")
            if (!res) return@executeRobCheckBeforeShare
            if (!selectViewModel.tryShareDocument(topActivity)) return@executeRobCheckBeforeShare

            selectViewModel.startShareWpsDoc(shareFileData)
        }
    }

    private fun updateSubtitleView(type: AISubtitleService.Companion.AISubtitleContentType) {
        when (type) {
            AISubtitleService.Companion.AISubtitleContentType.DUAL -> {
                mAISubtitleView.updateSubtitleContentType(
                    showSourceText = true, showTargetText = true
                )
            }

            AISubtitleService.Companion.AISubtitleContentType.NONE -> {
                mAISubtitleView.disableSubtitle()
            }

            AISubtitleService.Companion.AISubtitleContentType.ONLY_SOURCE -> {
                mAISubtitleView.updateSubtitleContentType(
                    showSourceText = true, showTargetText = false
                )
            }

            AISubtitleService.Companion.AISubtitleContentType.ONLY_TARGET -> {
                mAISubtitleView.updateSubtitleContentType(
                    showSourceText = false, showTargetText = true
                )
            }

            else -> {}
        }
        // Closing from the view goes through the view model as NONE, so the stored type and the
        // shown view stay the same. The handler is set again on every update.
        mAISubtitleView.setAISubtitleCloseClick {
            aiSubtitleViewModel.setSubtitleContentType(
                AISubtitleService.Companion.AISubtitleContentType.NONE
            )
        }
    }

    private fun updateTipWarning(isReconnecting: Boolean) {
        if (isReconnecting) {
            clTipWarning.visibility = View.VISIBLE
            // The text is only set when the banner is shown. Hiding it leaves the text unchanged.
            tipWarning.text = getString(AppResources.string.gnet_meeting_network_connecting)
        } else {
            clTipWarning.visibility = View.GONE
        }
    }

    interface OnDataUpdatedListener {
        fun onDataUpdated()
    }
}
