package com.cydelix.meeting.ui

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.impl.ConfirmPopupView
import com.sellelor.common.utils.LogUtil
import com.cydelix.barrage.view.IBarrageAction
import com.cydelix.chat.dialog.ChatDialog
import com.cydelix.common.bean.HeadSetData
import com.cydelix.common.bean.UserOperateResult
import com.cydelix.degelate.MeetingInteractionFloatViewDelegate
import com.cydelix.interact.InteractionFloatView
import com.cydelix.meeting.aisubtitle.AISubtitleSelectDialog
import com.cydelix.meeting.bizeditor.replaceHostRoleNameIfNeeded
import com.cydelix.meeting.comment.CommentToolBar
import com.cydelix.meeting.dialog.CustomExitMeetingDialog
import com.cydelix.meeting.dialog.SubtitleLangSettingDialog
import com.cydelix.meeting.rollcall.RollCallData
import com.cydelix.meeting.rollcall.RollCallDialog
import com.cydelix.meeting.view.LiveStatusButton
import com.cydelix.meeting.view.MeetingCountDownView
import com.cydelix.modules.customerservice.OnMessageListener
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.feature.IQSFeaturePlugin
import com.cydelix.sdk.manager.ExtraInfoManager
import com.cydelix.service.AISubtitleService
import com.cydelix.service.PluginDownloadState
import com.cydelix.tangmeeting.R_2
import java.lang.ref.WeakReference

/**
 * 会议Activity
 */
@InMeeting
class InMeetingActivity : BaseSkinCompactActivity(),
    OnMessageListener, IBarrageAction {
    private val commentToolBar: CommentToolBar by lazyView<CommentToolBar>(R_2.id.comment_bar)
    private val chatDialog: ChatDialog by
        lazy {
            // Created on first access. The blow-click action opens the barrage.
            ChatDialog.getInstance(supportFragmentManager, R_2.id.im_chat_room)
                .setGoBlowClickListener { barrage.open() }
        }
    private val clTipWarning: ConstraintLayout by lazyView<ConstraintLayout>(R_2.id.cl_tip_warning)
    internal var isBarShowing = true
    private var isQuitBefore = false
    internal var isDialogExitShowing = false
    private lateinit var meetingBarViewDelegate: MeetingBarViewDelegate
    private lateinit var interactionFloatViewDelegate: MeetingInteractionFloatViewDelegate
    internal lateinit var tipsViewDelegate: TipsViewDelegate
    internal var isQuit = false
    internal var isEndMeeting = false

    /*点名*/
    private var rollCallDialog: RollCallDialog? = null

    private fun delayHideBar(delay: Int) {
        meetingBarViewDelegate.delayHideBar(delay)
    }

    /**
     * 销毁功能插件并清除附加信息缓存
     */
    private fun destroyFeaturePlugin() {
        LogUtil.i("InMeetingActivity", "[invitePlugin] destroyFeaturePlugin")
        // featurePlugin may be null, in which case destroy is skipped. The extra-info cache is
        // cleared either way.
        val featurePlugin: IQSFeaturePlugin? = TangInterface.featurePlugin
        featurePlugin?.destroy()
        ExtraInfoManager.clearCache()
    }

    companion object {
        fun launchFromTeam(mContext: Context) {
            val intent = Intent(mContext, InMeetingActivity::class.java)
            // The "isFromTeam" extra is set to true only on this launch path.
            intent.putExtra("isFromTeam", true)
            mContext.startActivity(intent)
        }
    }

    /**
     * 退会会议对话框监听
     */
    private fun getExitMeetingClick(): CustomExitMeetingDialog.ClickListener {
        return object : CustomExitMeetingDialog.ClickListener {
            override fun onDismiss() {
                isDialogExitShowing = false
            }

            override fun onEndOrLeaveMeeting(isFinishMeeting: Boolean) {
                LogUtil.i("InMeetingActivity", "onEndOrLeaveMeeting::isEndMeeting==$isFinishMeeting")
                // When isQuitBefore is already set, this callback does nothing: hand-up is not
                // cancelled and no quit flags change.
                if (isQuitBefore) return
                // Hand-up states 1 and 2 are both cancelled before quitting. Any other value,
                // including null, leaves the hand-up state alone.
                if (handUpViewModel.handUpStateData.value == 1) {
                    handUpViewModel.cancelHandUp()
                } else if (handUpViewModel.handUpStateData.value == 2) {
                    handUpViewModel.cancelHandUp()
                }
                // isQuit is set before the ViewModel is told the meeting is quit.
                isQuit = true
                meetingControlViewModel.setMeetingQuit(true)
                // isEndMeeting is only ever set to true here. Leaving without ending keeps its
                // earlier value.
                if (isFinishMeeting) {
                    isEndMeeting = true
                }
            }
        }
    }

    private val gnetAisubtitleStatusContainer: ConstraintLayout by
        lazyView<ConstraintLayout>(R_2.id.gnet_aisubtitle_status_container)
    private val gnetCountDown: MeetingCountDownView by lazyView<MeetingCountDownView>(R_2.id.gnet_count_down)
    private val gnetMarketTimer: ConstraintLayout by lazyView<ConstraintLayout>(R_2.id.gnet_market_timer)
    private val gnetMediaPause: ConstraintLayout by lazyView<ConstraintLayout>(R_2.id.gnet_media_pause)
    private val gnetMediaPool: ConstraintLayout by lazyView<ConstraintLayout>(R_2.id.gnet_media_pool)
    private val gnetMediaPoolBg: View by lazyView<View>(R_2.id.gnet_media_pool_bg)
    private val gnetCvTopBottomController: ImageFilterView by
        lazyView<ImageFilterView>(R_2.id.gnet_cv_top_bottom_controller)

    private val floatInteraction: InteractionFloatView by
        lazyView<InteractionFloatView>(R_2.id.im_float_interaction)

    private val gnetLiveButton: LiveStatusButton by lazyView<LiveStatusButton>(R_2.id.gnet_live_btn)

    /**
     * 耳机连接状态变化
     * 连接成功时弹出提示
     * */
    private fun InMeetingActivity.onHeadSetData(data: HeadSetData) {
        // The tip shows only when the ViewModel allows it and the headset is connected. A
        // disconnect never shows a toast.
        if (meetingControlViewModel.showHeadOnTip(data.isConnect)) {
            if (data.isConnect) {//连接成功，弹出提示
                showToast(getString(R_2.string.gnet_phone_connected, data.name))
            }
        }
    }

    /**
     * 用户操作结果
     * type 0：离开会议 1：进入会议 -1：隐藏用户操作
     * username 用户名
     * */
    private fun InMeetingActivity.onUserOperateResult(result: UserOperateResult) {
        // Types other than -1, 0 and 1 leave the text view unchanged.
        when (result.type) {
            -1 -> gnetUserOperateText.visibility = View.GONE
            0 -> {
                gnetUserOperateText.text =
                    getString(R_2.string.gnet_meeting_who_leave_meeting, result.username)
                gnetUserOperateText.visibility = View.VISIBLE
            }
            1 -> {
                gnetUserOperateText.text =
                    getString(R_2.string.gnet_meeting_who_join_meeting, result.username)
                gnetUserOperateText.visibility = View.VISIBLE
            }
            else -> Unit
        }
    }

    /**
     * 显示音频提示
     * */
    private fun InMeetingActivity.onChangeAudioTip(objByMainThread: Boolean) {
        tipsViewDelegate.showChangeAudioTip()
    }

    /**
     * 公屏聊天权限变化
     * agreed 是否允许
     * */
    private fun InMeetingActivity.onChatPermission(agreed: Boolean) {
        // Revoking permission hides the chat room. Granting it shows the chat room using the
        // current bar visibility.
        mChatRoomLayout.apply {
            isCanPublicChat = agreed
            if (agreed) {
                show(isBarShowing, 12)
            } else hide(6)
        }
        // The float view is refreshed after the chat permission changes, since its visibility is
        // recomputed from the new state.
        interactionFloatViewDelegate.updateVisible()
    }

    /**
     * 开启或关闭聊天页面
     * */
    private fun InMeetingActivity.onChatOpen(agreed: Boolean) =
        run { mChatRoomLayout.isChatOpen = agreed }

    /**
     * 插件下载状态
     * state 下载状态
     * */
    private fun InMeetingActivity.onPluginDownloadState(state: PluginDownloadState?) {
        when (state) {
            // Both completion and error close the progress dialog. Null and other states are
            // ignored.
            PluginDownloadState.DOWNLOAD_START -> immersiveModel.showDialog(this)
            PluginDownloadState.DOWNLOAD_COMPLETE, PluginDownloadState.DOWNLOAD_ERROR -> immersiveModel.dismissDialog()
            else -> Unit
        }
    }

    /**
     * 更新沉浸式弹窗
     * count 弹窗显示的数值
     * */
    private fun InMeetingActivity.onImmersiveCount(count: Int) = immersiveModel.updateDialog(count)

    /**
     * 刷新更多工具中的项 12
     * */
    private fun InMeetingActivity.onChatToolMoreChanged(notChanged: Boolean) = updateToolMoreDialog(12)

    /**
     * 字幕
     * */
    private fun InMeetingActivity.onSubtitleEnabled(isEnabled: Boolean) {
        if (isEnabled) {
            mSubtitleView.enableSubtitle()
        } else {
            mSubtitleView.disableSubtitle()
        }
        // Subtitle visibility is reported to the shared component-visibility handler in both the
        // enabled and disabled cases.
        handleMeetingComponentVisibleChanged(subtitleVisible = isEnabled)
    }

    /**
     * 开启或关闭字幕历史
     * */
    private fun InMeetingActivity.onSubtitleHistory(isEnabled: Boolean) {
        if (isEnabled) {
            mSubtitleView.startHistory()
        } else {
            mSubtitleView.stopHistory()
        }
    }

    /**
     * 显示字幕
     * data 字幕数据
     * */
    private fun InMeetingActivity.onSubtitleShow(data: List<SubtitleData>) = run { mSubtitleView.updateShow(data) }

    /**
     * 显示字幕历史记录
     * data 字幕历史记录
     * */
    private fun InMeetingActivity.onSubtitleHistoryList(data: List<SubtitleData>) = mSubtitleView.updateHistory(data)

    /**
     * 字幕语言设置
     * typeList 字幕显示语言
     * */
    private fun InMeetingActivity.onSubtitleLangList(typeList: List<Int>) {
        // Returns early while a language dialog is already showing, so repeated requests open only
        // one.
        if (SubtitleLangSettingDialog.isDialogShowing()) {
            return
        }
        val subtitleLangSettingDialog =
            SubtitleLangSettingDialog(this, subtitleLangViewModel, typeList)
        // The popup is destroyed on dismiss, so every request builds a new dialog with the current
        // typeList.
        GNetPopup.Builder(this)
            .isDestroyOnDismiss(true)
            .hasStatusBar(true)
            .hasShadowBg(true)
            .isClickThrough(false)
            .asCustom(subtitleLangSettingDialog)
            .show()
    }

    /**
     * 刷新更多工具中的项 15
     * */
    private fun InMeetingActivity.onToolMoreChanged(boolean: Boolean) =
        updateToolMoreDialog(15)

    /**
     * ai字幕显隐示变化
     * show ai字幕显隐示变化
     * */
    private fun InMeetingActivity.onAiSubtitleVisibleChanged(show: Boolean) {
        if (show) {
            // On show, the stored history is replayed before the content type is applied, so the
            // view does not start empty.
            mAISubtitleView.updateSingleData(aiSubtitleViewModel.historySubtitle)
            updateSubtitleView(type = aiSubtitleViewModel.subtitleContentType)
        } else mAISubtitleView.disableSubtitle()
        handleMeetingComponentVisibleChanged(subtitleVisible = show)
    }

    /**
     * ai字幕样式切换
     * type ai字幕样式
     * */
    private fun InMeetingActivity.onAiSubtitleContentType(type: AISubtitleService.Companion.AISubtitleContentType) =
        updateSubtitleView(type)

    /**
     * 显示ai字幕
     * data ai字幕数据
     * */
    private fun InMeetingActivity.onAiSubtitleData(data: List<SubtitleData>) {
        mAISubtitleView.updateSingleData(data)
    }

    /**
     * 显示ai字幕设置页面
     * defaultCode ai字幕语言编码
     * */
    private fun InMeetingActivity.onAiSubtitleLangRequest(defaultCode: String) {
        // Same single-dialog guard as the subtitle language setting.
        if (AISubtitleSelectDialog.isDialogShowing()) {
            return
        }
        val settingDialog = AISubtitleSelectDialog(
            this,
            aiSubtitleLangViewModel,
            defaultCode,
            AISubtitleSelectCallback(this)
        )
        GNetPopup.Builder(this)
            .isDestroyOnDismiss(true)
            .hasStatusBar(true)
            .hasShadowBg(true)
            .isClickThrough(false)
            .asCustom(settingDialog)
            .show()
    }

    private fun onRollCallData(data: RollCallData) {
        // An update only refreshes a dialog that already exists. If none is open, the update is
        // dropped.
        if (data.isUpdate) {
            rollCallDialog?.updateRollCallInfo(data.rollCallInfo)
            return
        }
        val rollCallInfo = data.rollCallInfo
        if (rollCallInfo.statusOn) {  //start点名
            // A second start while the dialog is showing is ignored, so dialogs never stack.
            if (rollCallDialog?.isShow == true) return
            rollCallDialog = RollCallDialog(this).apply {
                setConfirmListener(RollCallConfirmListener(this@InMeetingActivity))
            }
            rollCallDialog?.setCancelListener(RollCallCancelListener(this@InMeetingActivity))
            // The message is formatted with 0 as its argument.
            rollCallDialog?.setContentText(
                replaceHostRoleNameIfNeeded(
                    String.format(
                        getString(R_2.string.gnet_meeting_roll_call_message), 0
                    )
                )
            )
            rollCallDialog?.setConfirmText(getString(R_2.string.gnet_meeting_roll_call_checkin))
            rollCallDialog?.setCancelText(getString(R_2.string.gnet_meeting_roll_call_deny))
            rollCallDialog?.setRollCallInfo(rollCallInfo)
            // Back press and outside touches cannot close the dialog. It closes only through the
            // confirm or cancel buttons, a result or a stop.
            GNetPopup.Builder(this).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(rollCallDialog!!).show()
        } else {   // stop点名
            // Clearing the reference on stop makes the next start build a fresh dialog.
            rollCallDialog?.dismiss()
            rollCallDialog = null
        }
    }

    private class RollCallConfirmListener(activity: InMeetingActivity) : ConfirmPopupView.ConfirmListener {
        private val activityWR = WeakReference(activity)
        /**
         * Held through a WeakReference so the popup does not keep the activity alive. If the
         * activity is already gone, the reply is dropped. A confirm replies 0.
         */
        override fun onConfirm() = activityWR.get()?.run { meetingControlViewModel.replyRollCall(0) } ?: run { Unit }
    }

    private class RollCallCancelListener(activity: InMeetingActivity) : ConfirmPopupView.CancelListener {
        private val activityWR = WeakReference(activity)
        /**
         * Same weak-reference rule as the confirm listener. A cancel replies 1.
         */
        override fun onCancel() = activityWR.get()?.run { meetingControlViewModel.replyRollCall(1) } ?: run { Unit }
    }

    /**
     * Result 0 shows the success toast and 1 shows the failure toast. 2 closes the dialog
     * silently, and null or other values do nothing. The dialog reference is kept here and only
     * cleared on stop.
     */
    private fun onRollCallResult(result: Int?) {
        when (result) {
            0 -> {
                rollCallDialog?.dismiss()
                showToast(getString(R_2.string.gnet_meeting_roll_call_success))
            }
            1 -> {
                rollCallDialog?.dismiss()
                showToast(getString(R_2.string.gnet_meeting_roll_call_failed))
            }
            2 -> rollCallDialog?.dismiss()
        }
    }

}
