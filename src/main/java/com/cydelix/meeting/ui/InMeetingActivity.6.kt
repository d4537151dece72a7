package com.cydelix.meeting.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.mvvm.annotation.InMeeting
import com.sellelor.common.popup.GNetPopup
import com.sellelor.common.popup.core.BasePopupView
import com.sellelor.common.utils.LogUtil
import com.cydelix.barrage.view.IBarrageAction
import com.cydelix.components.QsToast
import com.cydelix.degelate.ShareStreamViewDelegate
import com.cydelix.meeting.bean.MeetingComponentVisibleConfig
import com.cydelix.meeting.comment.bean.CommentEditStatus
import com.cydelix.meeting.dialog.ToolMoreDialog
import com.cydelix.meeting.pool.StreamPoolViewDelegate
import com.cydelix.meeting.record.IRecordViewDelegate
import com.cydelix.modules.customerservice.OnMessageListener
import com.cydelix.net.http.resp.bean.MeetingInfoResp
import com.cydelix.sdk.TangInterface
import com.cydelix.sdk.feature.IQSFeatureCB
import com.cydelix.sdk.feature.IQSFeaturePlugin
import com.cydelix.sdk.feature.ShareFileData
import com.cydelix.sdk.manager.ExtraInfoManager
import com.cydelix.service.ConfigService
import com.cydelix.tangmeeting.R

@InMeeting
class InMeetingActivity : BaseSkinCompactActivity(), OnMessageListener, IBarrageAction {
    private val TAG = "InMeetingActivity"

    private lateinit var shareStreamViewDelegate: ShareStreamViewDelegate

    private lateinit var streamPoolViewDelegate: StreamPoolViewDelegate
    private var recordViewDelegate: IRecordViewDelegate? = null
    private lateinit var meetingBarViewDelegate: MeetingBarViewDelegate

    private var toolMoreDialog: ToolMoreDialog? = null
    private var isQuitBefore = false
    var isQuit = false
    var isEndMeeting = false
    var isBarShowing = true
    private var mCountDownPopup: BasePopupView? = null

    /**
     * Toggles smart summary based on recordViewModel's own state. Live meetings never show the
     * confirm dialog or change recording; they may start the live stream instead.
     */
    private fun handleSmartSummaryInternal(isSmartSummaryOn: Boolean) {
        LogUtil.d(TAG, "handleSmartSummary::isSmartSummaryOn==$isSmartSummaryOn")
        if (ConfigService.isLive()) {
            // live status 1 or 6 counts as living
            val liveStatus = liveViewModel.getLiveStatus(false)
            val isLiving = (liveStatus == 1L || liveStatus == 6L)
            if (!recordViewModel.isSmartSummaryOn()) {
                handleStartSmartSummary(false, false)
                if (!isLiving) {
                    // The live button is clicked only when status is neither 1 nor 6, so a running
                    // live stream is never toggled off here.
                    gnetLiveButton.performClick()
                }
            } else {
                recordViewModel.stopSmartSummary()
            }
        } else {
            // Outside live mode, starting depends on recording. If recording is on and may
            // continue, the user confirms and recording stays as is. In every other case summary
            // starts and recording is toggled on automatically.
            if (!recordViewModel.isSmartSummaryOn()) {
                if (recordViewModel.isRecording()) {
                    if (recordViewModel.isCouldRecording()) {
                        handleStartSmartSummary(true, false)
                    } else {
                        handleStartSmartSummary(false, true)
                    }
                } else {
                    handleStartSmartSummary(false, true)
                }
            } else {
                // Turning summary off while recording also toggles recording, so the two are
                // switched off together.
                if (recordViewModel.isRecording()) {
                    recordViewModel.stopSmartSummary()
                    recordViewDelegate?.autohandleRecord()
                    LogUtil.i(
                        TAG,
                        "智能纪要：关闭智能纪要，并自动关闭录制"
                    )
                } else {
                    recordViewModel.stopSmartSummary()
                    LogUtil.e(
                        TAG,
                        "智能纪要：异常场景，智能纪要已开启，录制不应该已关闭，直接关闭智能纪要"
                    )
                }
            }
        }
    }

    /**
     * isConfirmDialog picks between the confirm dialog and starting directly. When VIP checks are
     * enabled, a non-VIP user first sees the promotion dialog, and its callback resumes the same
     * path. With VIP checks disabled there is no gating.
     */
    private fun handleStartSmartSummary(isConfirmDialog: Boolean, isAutoRecord: Boolean) {
        if (isConfirmDialog) {
            if (ConfigService.enableVip()) {
                meetingControlViewModel.getJoinSecondaryData { mVip, secondaryData ->
                    if (mVip) {
                        handShowSwitchSmartSummaryConfirmDialog()
                    } else {
                        showSmartSummaryPromotionDialog(secondaryData) {
                            handShowSwitchSmartSummaryConfirmDialog()
                        }
                    }
                }
            } else {
                //开关未打开，不弹升级弹窗
                handShowSwitchSmartSummaryConfirmDialog()
            }
        } else {
            if (ConfigService.enableVip()) {
                meetingControlViewModel.getJoinSecondaryData { mVip, secondaryData ->
                    if (mVip) {
                        handleAutoRecord(isAutoRecord)
                    } else {
                        showSmartSummaryPromotionDialog(secondaryData) {
                            handleAutoRecord(isAutoRecord)
                        }
                    }
                }
            } else {
                handleAutoRecord(isAutoRecord)
            }
        }
    }

    private fun handShowSwitchSmartSummaryConfirmDialog() {
        showSwitchSmartSummaryConfirmDialog {
            recordViewModel.startSmartSummary()
            showToast(getString(R.string.gnet_tool_smart_summary_start_toast))
            LogUtil.i(TAG, "智能纪要：开启智能纪要，录制保持开启")
        }
    }

    /**
     * Summary is started before recording is toggled, and recording is toggled only when
     * isAutoRecord is true.
     */
    private fun handleAutoRecord(isAutoRecord: Boolean) {
        recordViewModel.startSmartSummary()
        showToast(getString(R.string.gnet_tool_smart_summary_start_toast))
        if (isAutoRecord) {
            recordViewDelegate?.autohandleRecord()
            showToast(getString(R.string.gnet_tool_smart_summary_start_toast))
            LogUtil.i(
                TAG,
                "智能纪要：开启智能纪要，并自动开启录制"
            )
        }
    }

    /**
     * Returns early once isQuitBefore is set. isEndMeeting is only ever set to true here and never
     * cleared, so a later plain quit does not undo an earlier finish request.
     */
    private fun handleExit(isFinishMeeting: Boolean) {
        if (isQuitBefore) {
            return
        }
        // cancel a pending or raised hand before quitting
        if (handUpViewModel.handUpStateData.value == 1 || handUpViewModel.handUpStateData.value == 2) {
            handUpViewModel.cancelHandUp()
        }
        isQuit = true
        meetingControlViewModel.setMeetingQuit(true)
        if (isFinishMeeting) {
            isEndMeeting = true
        }
    }

    /**
     * The bar is hidden only when recording starts while it is visible. Stopping recording does
     * not bring it back.
     */
    private fun handleRecordStateChanged(isRecording: Boolean) {
        if (isRecording && isBarShowing) {
            hideBar(22)
        }
        val dialog = toolMoreDialog
        if (dialog != null && dialog.isShow()) {
            // The tool dialog's record entry is refreshed only while the dialog is visible,
            // outside live mode, with recording enabled, and for the host or join host.
            if (!ConfigService.isLive() && ConfigService.isRecordEnable() && ConfigService.isSelfMasterOrJoinHost()) {
                updateToolMoreDialog(14)
                // The timer is pushed while either recording or smart summary is on, since summary
                // keeps the record time running.
                if (recordViewModel.isRecording() || recordViewModel.isSmartSummaryOn()) {
                    dialog.updateRecordTime(recordViewModel.getCurrentRecordTime())
                }
            }
        }
    }

    private fun handleRecordTimeChanged(time: Long) {
        toolMoreDialog?.updateRecordTime(time)
    }

    private fun hideBar(pos: Int) {
        meetingBarViewDelegate.hideBar(pos)
    }

    private fun initComment() {
        commentViewModel.commentEnableStatus.observe(this) {
            LogUtil.d(TAG, "initComment::commentEnableStatus==$it;isBarShowing==$isBarShowing")
            commentToolBar.enableComment(it)
            mainTopSpace.visibility = if (it) View.VISIBLE else View.GONE
            // While the bar is showing, meetingBarTopSpace stays hidden whatever the comment
            // state. Otherwise it follows comment enablement.
            if (isBarShowing) {
                meetingBarTopSpace.visibility = View.GONE
            } else {
                meetingBarTopSpace.visibility = if (it) View.VISIBLE else View.GONE
            }
            meetingBarViewDelegate.updateShowSpace(it)
        }

        commentViewModel.commentEditStatus.observe(this) {
            LogUtil.d(TAG, "initComment::commentEditStatus==$it;isBarShowing==$isBarShowing")
            commentToolBar.editComment(it)
            // An expanded comment editor hides the bar and the chat room. Collapsing brings the
            // bar back only if it was hidden, so it is never shown twice.
            if (it == CommentEditStatus.SHOW_AND_EXPAND) {
                if (isBarShowing) {
                    hideBar(21)
                    mChatRoomLayout.setChatRoomLayoutVisibility(false, -2)
                }
            } else if (it == CommentEditStatus.SHOW_AND_COLLAPSE) {
                if (!isBarShowing) {
                    showBar(12)
                }
            }
        }

        commentViewModel.commentPageStatus.observe(this) {
            LogUtil.i(TAG, "commentPageStatus: $it")
            commentToolBar.updatePageInfo(it)
        }
    }

    /**
     * The default only hides the view so it can be shown again. release() runs only when isStop is
     * true.
     */
    private fun hideCountDownLayout(isStop: Boolean = false) {
        mCountDownPopup?.dismiss()
        gnetCountDown.visibility = View.GONE
        if (isStop) {
            gnetCountDown.release()
        }
    }

    /**
     * Acts as a toggle. A second call while watching someone else's doc share leaves watch mode
     * and clears the file share state with null.
     */
    private fun handleTestWpsDocWatch() {
        LogUtil.i(TAG, "[FileSharePlugin] handleTestWpsDocWatch")
        val canSupport = ConfigService.canSupportRenderWpsDoc(10)
        if (!canSupport) {
            QsToast.show(this, "当前不支持观看WPS文档")
            return
        }

        // state check
        if (ConfigService.isWpsDocShareMode(10) && !ConfigService.wpsDocShareSelfStatus) {
            // quit doc share
            TangInterface.setTestWpsDocWatch(false)
            onFileShareStateInner(null)
            return
        }

        // watch docx
        TangInterface.setTestWpsDocShare(false)
        TangInterface.setTestWpsDocWatch(true)
        ConfigService.setWpsDocShareSelfStatus(false, 10)
        val shareFileData = ShareFileData()
        shareFileData.setFileName("test.docx")
        shareFileData.setFileId(1L)
        shareFileData.setCanManagerFile(false)
        onFileShareStateInner(shareFileData)

        // refresh WPS Doc view
        if (!ConfigService.isWpsDocShareMode(10)) {
            ConfigService.setWpsDocShareMode(true, 10)
            ConfigService.setRefreshWpsDocView(true, 10)
        }
    }

    private fun handleTriggerWpsDocShare() {
        // Only the cloud doc join mode triggers a share. Other modes, or no selected file, do
        // nothing.
        when (TangInterface.joinMode) {
            TangInterface.JoinMode.CAST_TYPE_CLOUD_DOC -> {
                TangInterface.getSelectedShareFileData(2)
                    ?.let { shareFileData ->
                        // trigger wps doc share
                        triggerWpsDocShare(shareFileData, true)
                    }
            }
            else -> {}
        }
    }

    /**
     * With no plugin nothing is set up. Invite and file share features are initialised only after
     * onInitSuccess.
     */
    private fun initFeaturePlugin() {
        LogUtil.i(TAG, "[FeaturePlugin] initFeaturePlugin")
        val featurePlugin: IQSFeaturePlugin? = TangInterface.featurePlugin
        if (featurePlugin != null) {
            val meetingInfo: MeetingInfoResp? = ConfigService.meetingInfo
            featurePlugin.init(this, meetingInfo?.getPcode2(), object : IQSFeatureCB {
                override fun getActivity(): FragmentActivity? {
                    return this@InMeetingActivity
                }

                override fun isCanScreenShare(): Boolean {
                    return ConfigService.canShare() && ConfigService.canShareDesktop()
                }

                override fun onInitFail() {
                    LogUtil.i(TAG, "[FeaturePlugin] onInitFail")
                }

                override fun onInitSuccess() {
                    LogUtil.i(TAG, "[FeaturePlugin] onInitSuccess")
                    initInviteWeight()
                    initFileShareWeight()
                    ExtraInfoManager.preloadExtraInfo()
                    // Runs after initFileShareWeight, so fileShareCallback is registered before
                    // the share is triggered.
                    handleTriggerWpsDocShare()
                }

                override fun startScreenShare() {
                    shareStreamViewDelegate.triggerDesktopShare(4, false)
                }
            })
        }
    }

    private val fileShareCallback = object : FileShareCallback() {
        override fun onOpenShareViewResult(errCode: Int, tips: String) {
            LogUtil.i(TAG, "[FileSharePlugin] onOpenShareViewResult: errCode=$errCode, tips=$tips")
            // errCode 0 means success. Any other code shows the tips text.
            if (errCode != 0) {
                QsToast.show(this@InMeetingActivity, tips)
            }
        }

        override fun onFileShareState(shareFileData: ShareFileData?) {
            LogUtil.i(
                TAG,
                "[FileSharePlugin] onFileShareState: shareFileData=${shareFileData.toString()}"
            )
            onFileShareStateInner(shareFileData)
        }

        // Returns true only for MP4, which goes to playback. Every other case, the WPS path
        // included, returns false.
        override fun onSwitchShareData(shareFileData: ShareFileData?): Boolean {
            LogUtil.i(
                TAG,
                "[FileSharePlugin] onSwitchShareData: shareFileData=${shareFileData.toString()}"
            )
            shareFileData?.let {
                if (it.getFileType().equals(ShareFileData.FILE_TYPE_MP4, ignoreCase = true)) {
                    val param = Bundle().apply {
                        putParcelable(Constants.IN_MEETING_SUPPORT_FORMAT, it)
                    }
                    meetingControlViewModel.startPlayFileShare(param)
                    return true
                }
                if (it.isPDF()) {
                    streamPoolViewDelegate.updateDocumentId(it)

                    // WPS 渲染
                    val canSupport = ConfigService.canSupportRenderWpsDoc(Constants.WPS_USAGE_SHARE)
                    // A file counts as WPS only when it does not come from SOURCE_TANGOFFICE and
                    // its cast type is an SDK file.
                    val isWpsDoc = !TangInterface.getFileFrom().equals(ShareFileData.SOURCE_TANGOFFICE)
                        && TangInterface.ShareCastTypeEnum.isSDKFile(it.getShareCastType().toInt())
                    LogUtil.i(
                        TAG,
                        "[WPS]Share onSwitchShareData, canSupport=$canSupport, isWpsDocShare=${it}"
                    )
                    // WPS renders the centre area, so the page view is cleared and the method
                    // returns before any page fetch.
                    if (canSupport && isWpsDoc) {
                        streamPoolViewDelegate.clearPageView(false)

                        // 中间区域渲染WPS
                        ConfigService.setWpsDocShareMode(true, Constants.WPS_USAGE_MEETING_IN)
                        ConfigService.setRefreshWpsDocView(true, Constants.WPS_USAGE_MEETING_IN)
                        return false
                    }
                    // 确保隐藏WpsDoc容器
                    ConfigService.setRefreshWpsDocView(false, Constants.WPS_USAGE_MEETING_IN)

                    val data = streamPoolViewDelegate.getDataSource()
                    // A page is fetched when the file differs from the current cloud share or the
                    // pool is empty. Otherwise the cached data size and edit page are shown again.
                    if (it.getFileId() != TangInterface.getShareingFileId(Constants.FILE_SHARE_TYPE_CLOUD)
                        || streamPoolViewDelegate.getRealSize() == 0
                    ) {
                        getFileShareCurrentPage(
                            Constants.FILE_SHARE_TYPE_CLOUD,
                            it.getFileId(),
                            streamPoolViewDelegate.getEditPageNum()
                        )
                    } else {
                        streamPoolViewDelegate.displayPageInfo(data.size, streamPoolViewDelegate.getEditPageNum())
                    }
                }
            }
            return false
        }

        override fun onTurnPage(page: Int) {
            LogUtil.i(TAG, "[FileSharePlugin] onTurnPage: page=$page")
            getFileShareCurrentPage(
                Constants.FILE_SHARE_TYPE_CLOUD,
                streamPoolViewDelegate.getShareingFileId(),
                page
            )
        }

        override fun onFileServerID(fileServerID: Long, metaDataList: MutableList<String>?) {
            LogUtil.i(TAG, "[FileSharePlugin] onFileServerID: fileServerID=$fileServerID")
            var isWebClient = false
            // Web-client detection needs supportWebClientFile and a non-empty cloud file list.
            // Web-client files leave the stream pool untouched.
            if (ConfigService.supportWebClientFile) {
                val list = TangInterface.getMeetingFullFileInfo(
                    Constants.FILE_SHARE_TYPE_CLOUD
                )
                if (list.size > 0) {
                    val isWebClientFunction: Boolean = ConfigService.isWebClientFunction
                    val isWebClientWBShare: Boolean =
                        ConfigService.isWebClientWBShare(fileServerID)
                    LogUtil.i(
                        TAG,
                        "onFileServerID: isWebClientFunction=$isWebClientFunction isWebClientWBShare:$isWebClientWBShare"
                    )
                    if (isWebClientFunction || isWebClientWBShare) {
                        isWebClient = true
                    }
                }
            }
            if (!isWebClient) {
                // The entry keyed by the server ID string is removed. Page info then resets to
                // page 1 of the remaining count.
                val streamData = streamPoolViewDelegate.doubleTapRemove(fileServerID.toString())
                streamData?.let {
                    streamPoolViewDelegate.removeDataSource(it)
                }
                streamPoolViewDelegate.displayPageInfo(
                    streamPoolViewDelegate.getRealSize(),
                    1
                )
                streamPoolViewDelegate.doubleNotifyData(fileServerID.toString())
            }
        }

        override fun onSwitchHostCtrl() {
            LogUtil.i(TAG, "[FileSharePlugin] onSwitchHostCtrl")
            ConfigService.refreshToolsPermission()
        }

        override fun onChooseCallback(callback: IQSFileSelectResultCallback?) {
            LogUtil.i(TAG, "[FileSharePlugin] onChooseCallback")
            // The selection is answered at once with an empty list, so the plugin never waits on a
            // picker.
            callback?.onFileSelected(ArrayList())
        }

        override fun onFileCountLimitExceed(maxCount: Int) {
            LogUtil.i(TAG, "[FileSharePlugin] onFileCountLimitExceed: maxCount=$maxCount")
            QsToast.show(
                this@InMeetingActivity, getString(
                    R.string.gnet_mobile_file_share_max,
                    maxCount
                )
            )
        }

        override fun onPermissionLimitExceed() {
            LogUtil.i(TAG, "[FileSharePlugin] onPermissionLimitExceed")
            QsToast.show(
                this@InMeetingActivity,
                getString(R.string.gnet_list_file_permission)
            )
        }

        override fun onWpsFileOpen() {
            LogUtil.i(TAG, "[FileSharePlugin] onWpsFileOpen")
            val canSupport = ConfigService.canSupportRenderWpsDoc(Constants.WPS_USAGE_MEETING_IN)
            if (!canSupport) {
                QsToast.show(this@InMeetingActivity, "当前不支持观看WPS文档")
                return
            }

            // Without JS API support the cloud picker is never opened; a device version tip is
            // shown instead.
            if (ConfigService.isWpsJSApiSupport()) {
                // 云文档选择
                this@InMeetingActivity.launchForResult(
                    R.id.fragment_container,
                    AppRoute.CloudFileSelectActivity(),
                    { resultCode, data ->
                        LogUtil.i(TAG, "[getListFiles] CloudFileSelectActivity onFinish")

                        if (resultCode == Activity.RESULT_OK) {
                            val fileInfos = data.getStringArrayExtra(Constants.EXTRA_SELECT_FILES)
                            val fileInfoMaps = Helper.StringArray2Map(fileInfos)
                            var selectFiles: MutableList<ShareFileData> = mutableListOf()
                            // first() is the parse success flag. On failure selectFiles stays
                            // empty and Constants.selectShareFiles keeps its previous value.
                            if (fileInfoMaps.first()) {
                                val selectList =
                                    fileInfoMaps.second[Constants.EXTRA_SELECT_FILES] as List<Map<String, Any?>>
                                selectFiles =
                                    Helper.ListMap2ListShareFile(selectList, Constants.FILE_FROM_CLOUD)
                                Constants.selectShareFiles = selectFiles
                            }

                            LogUtil.i(TAG, "[FileShare] CloudFileSelectActivity onFinish, selectFiles: ${selectFiles.toString()}")
                            // Only the first selected file is shared, even when several are
                            // picked.
                            if (selectFiles.isNotEmpty()) {
                                selectFiles[0]?.let {shareFileData ->
                                    // trigger wps doc share
                                    triggerWpsDocShare(shareFileData, false)
                                }
                            }
                        }
                    }
                )
            } else {
                ToastHelper.show(getString(R.string.gnet_sdk_room_device_version_tips))
            }
        }
    }

    private fun initFileShareWeight() {
        LogUtil.i(TAG, "[FileSharePlugin] initFileShareWeight start")
        val pluginInstance = TangInterface.featurePlugin
        pluginInstance?.let {
            it.initFileShareWeight(fileShareCallback)
        }
    }

    /**
     * block runs only after minimize() with permission granted. Without permission it is never
     * run, and the dialog only offers to request permission.
     */
    private fun handleFloatView(block: () -> Unit = {}) {
        val isFloatPermissionGranted = meetingControlViewModel.checkFloatWindowPermission(this)
        if (isFloatPermissionGranted) {
            minimize()
            block()
        } else {
            GNetPopup.Builder(this@InMeetingActivity)
                .hasStatusBar(false)
                .hasShadowBg(true)
                .asConfirm(
                    "",
                    getString(R.string.gnet_system_alert_permission),
                    getString(R.string.gnet_system_alert_permission_close),
                    getString(R.string.gnet_system_alert_permission_open),
                    {
                        meetingControlViewModel.requestPermission(this)
                    },
                    null,
                    false
                )?.show()
        }
    }

    /**
     * Null arguments fall back to the current state. Subtitles count as open if either subtitle
     * view is visible: subtitleOpen = false with the AI subtitle view visible still gives true.
     */
    private fun handleMeetingComponentVisibleChanged(
        meetingBarShow: Boolean? = null, subtitleOpen: Boolean? = null
    ) {
        streamPoolViewDelegate.onMeetingComponentVisibleChanged(
            MeetingComponentVisibleConfig(
                meetingBarShow ?: isBarShowing,
                (subtitleOpen ?: (mSubtitleView.visibility == View.VISIBLE)) || mAISubtitleView.visibility == View.VISIBLE
            )
        )
    }
}
