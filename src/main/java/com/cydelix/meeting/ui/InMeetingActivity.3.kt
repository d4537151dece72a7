package com.cydelix.meeting.ui

import android.content.Context
import android.content.Intent
import android.view.View
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.livedata.EventData
import com.sellelor.common.mmkv.factory.PersistUtil
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.mvvm.common.ActivityManager
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.core.BasePopupView
import com.sellelor.common.utils.LogUtil
import com.sellelor.picture.lib.PictureExternalPreviewActivity
import com.sellelor.picture.lib.PictureSelectorActivity
import com.cydelix.TangSdkApp
import com.cydelix.barrage.view.IBarrageAction
import com.cydelix.common.bean.MeetingMsgData
import com.cydelix.common.bean.ToolMoreMsgData
import com.cydelix.components.QsToast
import com.cydelix.data.SecondaryResp
import com.cydelix.data.SyncStatusChange
import com.cydelix.degelate.toolbar.MeetingToolBarViewDelegate
import com.cydelix.meeting.comment.bean.CommentEditStatus
import com.cydelix.meeting.dialog.ToolMoreDialog
import com.cydelix.meeting.team.ui.TeamLoadingActivity
import com.cydelix.meeting.vm.MeetingControlViewModel
import com.cydelix.modules.customerservice.OnMessageListener
import com.cydelix.sdk.constants.QSMeetingStatus
import com.cydelix.sdk.device.VideoDeviceManager
import com.cydelix.service.ConfigService
import com.cydelix.service.bean.GNetUser
import com.cydelix.service.video.VideoStatus
import com.cydelix.tangmeeting.R_2
import com.tang.meetingsdk.QuitReason

@InMeeting
class InMeetingActivity : BaseSkinCompactActivity(), OnMessageListener, IBarrageAction {
    private var isSyncOpen = false
    internal var isBarShowing = true
    private var meetingToolBarEnable = false
    private lateinit var meetingToolBarViewDelegate: MeetingToolBarViewDelegate
    private var toolMoreDialog: ToolMoreDialog? = null
    private var interactionListDialog: BasePopupView? = null

    private fun checkCanClick(): Boolean {
        // A click is refused with a tip while the connection is dropping, and silently once the
        // page has released.
        return if (meetingControlViewModel.isDisconnecting()) {
            QsToast.show(
                this@InMeetingActivity,
                getString(R_2.string.gnet_meeting_reconnect_click_tip)
            )
            false
        } else {
            !hasReleased
        }
    }

    private var hasReleased = false

    /**
     * 关闭页面
     */
    private fun closePage() {
        // The view model is released before finishing. When this is the task root,
        // finishAndRemoveTask also drops the task from recents instead of leaving an empty one.
        meetingControlViewModel.release()
        if (isTaskRoot) {
            finishAndRemoveTask()
        } else {
            finish()
        }
        // 关闭图片预览页
        closePreviewImage()
        // 关闭图片选择页
        closeSelectImage()
        // 关闭加入会议逻辑页
        closeTeamLoading()
    }

    /**
     * 关闭图片预览页
     */
    private fun closePreviewImage() {
        // The picture pages can only be open when chat images are enabled, so the lookup is
        // skipped otherwise.
        if (!TangSdkApp.qsConfig.chatSendImageEnable) {
            return
        }
        ActivityManager.findActivity(PictureExternalPreviewActivity::class.java)?.finish()
    }

    /**
     * 关闭图片选择页
     */
    private fun closeSelectImage() {
        if (!TangSdkApp.qsConfig.chatSendImageEnable) {
            return
        }
        ActivityManager.findActivity(PictureSelectorActivity::class.java)?.finish()
    }

    /**
     * 关闭加入会议逻辑页
     */
    private fun closeTeamLoading() {
        ActivityManager.findActivity(TeamLoadingActivity::class.java)?.finish()
    }

    //提前关闭释放
    private var isQuitBefore = false
    private fun onBeforeQuitChanged(activity: InMeetingActivity, data: Boolean) {
        // Only true acts. false leaves isQuitBefore unchanged, and the flag is set before the
        // release runs.
        if (data) {
            LogUtil.i(TAG, "onBeforeMeetingQuit()")
            activity.isQuitBefore = true
            activity.releaseResources()
        }
    }

    private var needReleasePool = false
    /**
     * This sets the flag to true whatever arrives, including null or false.
     */
    private fun onNeedReleasePoolChanged(activity: InMeetingActivity, data: Boolean?) {
        activity.needReleasePool = true
    }

    private fun onToolMoreListChanged(activity: InMeetingActivity, data: List<*>) {
        activity.toolMoreDialog?.let {
            if (it.isShow) {
                activity.updateToolMoreDialog(13)
            }

        }
    }

    /**
     * 会议信息就绪后检查是否达到最大会议数，并按配置隐藏弹幕
     */
    private fun onMeetingInfoChanged(activity: InMeetingActivity, data: Boolean) {
        if (data) {
            ConfigService.cmdline?.confId?.let { confId ->
                LogUtil.i(TAG, "current confId is $confId")
                val lastMaxConfId = PersistUtil.getInstance()
                    .getString(activity.meetingControlViewModel.getLastMaxConfIdKey())
                LogUtil.i(TAG, "last max confId is $lastMaxConfId")
                // The dialog is suppressed when the stored id under the last-max key equals the
                // current confId, so a conference that matches the stored id does not show it
                // again.
                if (ConfigService.isMeetingMax() && lastMaxConfId != confId) {
                    activity.showMaxConfDialog()
                }
            }
        }
        // This runs whether or not data is true, so the barrage is hidden on any meeting-info
        // event while it is disabled in config.
        if (!ConfigService.isBarrageEnable()) {
            activity.mChatRoomLayout.hide(7)
        }
    }

    private fun onCanEndMeetingChanged(activity: InMeetingActivity, data: Boolean) {
        activity.setMeetingExitBarText(data)
    }

    private fun onFirstToolMoreUpdate(activity: InMeetingActivity, data: Boolean?) {
        activity.updateToolMoreDialog(4)
    }

    private fun onSecondToolMoreUpdate(activity: InMeetingActivity, data: Boolean?) {
        activity.updateToolMoreDialog(5)
    }

    private fun onSpeakingListChanged(activity: InMeetingActivity, data: List<GNetUser>) {
        if (!activity.speakingViewModel.canShowSpeakingTip()) {
            return
        }
        val builder = StringBuffer()
        val speakingSize = data.size
        for ((index, user: GNetUser) in data.withIndex()) {
            val speakingName = user.userName
            if (speakingName != null && speakingName.isNotEmpty()) {
                builder.append(speakingName)
                // The separator depends on the position in the full list. For example, users A, B
                // and C give "A、B、C".
                if (index < speakingSize - 1) {
                    builder.append("、")
                }
            }

        }
        //当前用户是否正在评论区输入
        if (activity.commentViewModel.getCommentEditStatus_2() != CommentEditStatus.SHOW_AND_EXPAND && activity.meetingToolBarEnable && builder.toString().isNotEmpty()) {
            activity.speakingListContainer.visibility = View.VISIBLE
            activity.speakingListText.text = builder.toString()
        } else {
            activity.speakingListContainer.visibility = View.GONE
            activity.speakingListText.text = ""
        }
    }

    /**
     * 设置底部工具栏红点
     */
    private fun onUserDotChanged(activity: InMeetingActivity, data: MeetingMsgData) {
        //成员列表红点显示
        var isUserDotShow = false
        val oldUserRedDot = activity.meetingControlViewModel.getShowUserRedDot()
        data.let {
            if (it.hasInvitee || it.hasUserAdd ||
                /**是否有私聊消息 */
                it.hasPvChatMsg
            ) {
                isUserDotShow = true
                activity.meetingToolBarViewDelegate.showUserDot(true)
            } else {
                isUserDotShow = false
                activity.meetingToolBarViewDelegate.showUserDot(false)
            }
        }
        // The old value is read before it is stored, so the tool-more dialog is refreshed only
        // when the dot state actually flips, not on every message.
        val isNeedUpdate = oldUserRedDot != isUserDotShow
        activity.meetingControlViewModel.setShowUserRedDot(isUserDotShow)
        if (isNeedUpdate) {
            activity.toolMoreDialog?.let {
                if (it.isShow) {
                    activity.updateToolMoreDialog(6)
                }
            }
        }
    }

    /**
     * 设置更多
     */
    private fun onToolMoreMsgChanged(activity: InMeetingActivity, data: ToolMoreMsgData) {
        activity.updateToolBarMoreDot()
        activity.toolMoreDialog?.let {
            if (it.isShow) {
                activity.updateToolMoreDialog(7)
            }
        }
    }

    private fun onSecondaryRespChanged(activity: InMeetingActivity, data: SecondaryResp) {
        // The countdown layout is shown only while the bar is hidden. The coupon list is requested
        // in both cases.
        if (!activity.isBarShowing) {
            activity.runOnUiThread {
                activity.showCountDownLayout()
            }
        }
        activity.meetingControlViewModel.getCouponList()
    }

    private fun onCountDownChanged(activity: InMeetingActivity, data: Int?) {
        activity.runOnUiThread {
            activity.mCountDownPopup?.let {
                if (it.isShow) {
                    it.dismiss()
                }
            }
            // A null payload throws here. Any open countdown popup is dismissed before the card is
            // updated.
            activity.gnetCountDown.updateMeetingCard(data!!)
        }
    }

    private fun onCancelTipChanged(activity: InMeetingActivity, data: Boolean) {
        if (data) {
            val cancelSuccessTip = activity.getString(R_2.string.gnet_count_down_cancel_tip)
            activity.showToast(cancelSuccessTip)
        } else {
            val cancelErrorTip = activity.getString(R_2.string.gnet_count_down_cancel_error_tip)
            activity.showToast(cancelErrorTip)
        }
    }


    private fun onMeetingQuit(activity: InMeetingActivity, data: QuitReason) {
        LogUtil.i(TAG, "onMeetingQuit()")
        activity.closePage()
    }

    private fun onRoleChanged(activity: InMeetingActivity, data: Int?) {
        LogUtil.i(TAG, "roleChanged, $data")
        //角色变化，刷新更多弹窗
        activity.toolMoreDialog?.let {
            if (it.isShow) {
                activity.updateToolMoreDialog(8)
            }
        }
        // A role change also closes the interaction list if it is open.
        activity.interactionListDialog?.let {
            if (it.isShow) {
                it.dismiss()
            }
        }
    }


    private fun onRedEnvelopeConfigChanged(activity: InMeetingActivity, data: Boolean?) {
        LogUtil.i(TAG, "redEnvelopeConfig, $data")
        activity.toolMoreDialog?.let {
            if (it.isShow) {
                activity.updateToolMoreDialog(9)
            }

        }
    }

    private fun onWaitingRoomSwitchChanged(activity: InMeetingActivity, data: Boolean?) {
        LogUtil.i(TAG, "waitingRoomSwitch, $data")
        activity.toolMoreDialog?.let {
            if (it.isShow) {
                activity.updateToolMoreDialog(10)
            }
        }
    }

    private fun onCommentUserChanged(activity: InMeetingActivity, data: GNetUser) {
        // When the commented user changes, an expanded comment box is collapsed.
        if (activity.commentViewModel.getCommentEditStatus_2() == CommentEditStatus.SHOW_AND_EXPAND) {
            activity.commentViewModel.expandComment(false)
        }
    }

    private fun onEnableVipChanged(activity: InMeetingActivity, data: Boolean) {
        // false shows the warning. true clears it, and fetches secondary data only when VIP is
        // enabled in config.
        if (!data) {
            activity.updateTipWarning(true)
        } else {
            if (ConfigService.enableVip()) {
                activity.meetingControlViewModel.getJoinSecondaryData()
            }
            activity.updateTipWarning(false)
        }
    }

    private fun onServerCheckResult(activity: InMeetingActivity, data: EventData<Boolean>) {
        val isSevere = data.data
        // The popup appears for any non-null value, false included. Only a null payload skips it.
        // Confirming calls exitMeeting(true).
        isSevere?.let {
            GNetPopup.Builder(activity).asConfirm(
                "",
                activity.getString(R_2.string.gnet_meeting_check_server_status_failed),
                null,
                activity.getString(R_2.string.gnet_meeting_check_server_status_failed_rejoin),
                { activity.meetingControlViewModel.exitMeeting(true) },
                null,
                true
            ).show()
        }
    }

    private fun onVideoStatusChanged(activity: InMeetingActivity, data: VideoStatus?) {
        data?.let {
            val cameraCount = VideoDeviceManager.getInstance()
                .Count()
            // The switch-camera button appears only with video on and at least two cameras. A null
            // status leaves it as it is.
            val isShowVisible = data == VideoStatus.ON && cameraCount > 1
            activity.gnetMeetingTitleBarSwitchCamera.visibility = if (isShowVisible) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    private fun onMeetingErrorCodeChanged(activity: InMeetingActivity, data: EventData<Long>) {
        // Resources are released before the tip is shown. A null code is shown as an empty string.
        activity.releaseResources()
        val errorCode = data.data
        activity.showMeetingErrorTip(errorCode?.toString() ?: "")
    }

    private fun onMeetingStatusChanged(activity: InMeetingActivity, data: QSMeetingStatus?) {
        when (data) {
            QSMeetingStatus.DisConnect -> {
                LogUtil.w(TAG, "meeting statusChanged:DisConnect")
            }
            QSMeetingStatus.Connected -> {
                LogUtil.w(TAG, "meeting statusChanged:Connected")
            }
            QSMeetingStatus.Started -> {
                LogUtil.w(TAG, "meeting statusChanged:Started")
            }
            QSMeetingStatus.Stoped -> {
                LogUtil.w(TAG, "meeting statusChanged:Stoped")
            }
            QSMeetingStatus.Connecting -> {
                LogUtil.w(TAG, "meeting statusChanged:Connecting")
            }
            // Only these two states release resources and show an error tip, with codes "100" and
            // "200". Every other state, and null, is only logged.
            QSMeetingStatus.UserError -> {
                LogUtil.w(TAG, "meeting statusChanged:UserError")
                activity.releaseResources()
                activity.showMeetingErrorTip("100")
            }
            QSMeetingStatus.MeetingError -> {
                LogUtil.w(TAG, "meeting statusChanged:MeetingError")
                activity.releaseResources()
                activity.showMeetingErrorTip("200")
            }
            else -> {
            }
        }
    }


    private var mCountDownPopup: BasePopupView? = null


    private fun onSyncStatusChanged(activity: InMeetingActivity, change: SyncStatusChange) {
        if (change.isSync) {
            //显示同声传译标签
            if (!isBarShowing && ConfigService.canShowSyncTip()) {
                gnetSynTag.visibility = View.VISIBLE
            }
            // isSyncOpen keeps the toast and the dismissal to real transitions, so repeated events
            // with the same state show nothing.
            if (!isSyncOpen) {
                isSyncOpen = true
                if (change.showToast) {
                    // The shared counter goes up once per open toast actually shown.
                    MeetingControlViewModel.syncToastCount = MeetingControlViewModel.syncToastCount + 1
                    QsToast.show(
                        this@InMeetingActivity,
                        getString(R_2.string.gnet_sync_open)
                    )
                }
                toolMoreDialog?.let {
                    if (it.isShow) {
                        it.dismiss()
                    }
                }
            }
        } else {
            if (isSyncOpen) {
                isSyncOpen = false
                //隐藏同声传译标签
                gnetSynTag.visibility = View.GONE
                // No close toast is shown once released, though the tag is still hidden and the
                // state is still reset.
                if (!hasReleased && change.showToast) {
                    QsToast.show(
                        this@InMeetingActivity,
                        getString(R_2.string.gnet_sync_close)
                    )
                }
            }
        }
        if (isBarShowing) {
            gnetMarketTimer.visibility = View.GONE
        } else {
            // The market timer and the sync tag never show together. With the bar hidden, the
            // timer is visible only while the tag is not.
            gnetMarketTimer.visibility = if (gnetSynTag.visibility == View.VISIBLE) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }


    /**
     * 发言池模式变化:0-视频;1-自由发言;2-数据;3-管理后台切换为数据
     */
    private fun onPoolModeChanged(activity: InMeetingActivity, data: EventData<Int>) {
        // Once released, pool-mode events are ignored entirely.
        if (activity.hasReleased) {
            return
        }
        val mode = data.data
        if (mode == 0) {
            activity.showToast(activity.getString(R_2.string.gnet_pool_mode_change_to_video))
        } else if (mode == 1) {
            activity.showToast(activity.getString(R_2.string.gnet_pool_mode_change_to_free))
        } else if (mode == 2) {
            activity.showToast(activity.getString(R_2.string.gnet_pool_mode_change_to_data))
        } else if (mode == 3) {
            activity.showToast(activity.getString(R_2.string.gnet_pool_mode_change_to_data_by_admin_site))
        }
        // Unlike the other handlers, this refreshes the dialog without checking isShow, and it
        // does so even for a mode outside 0 to 3, which shows no toast.
        activity.updateToolMoreDialog(11)
    }

    companion object {
        private const val TAG = "InMeetingActivity"

        fun launchFromTeam(mContext: Context) {
            val intent = Intent(mContext, InMeetingActivity::class.java)
            // The receiving page can read "isFromTeam" as true only when it is started through
            // this method.
            intent.putExtra("isFromTeam", true)
            mContext.startActivity(intent)
        }
    }
}
