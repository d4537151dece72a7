/*
 * Manages the AI meeting-minutes ("summary") feature inside a meeting and the record-stop flow.
 * After onCreateViewed registers on the event bus and starts live-data observers, meeting, host,
 * minutes and recording changes either re-request function enablement over the websocket or re-run
 * the guide-bubble check. That check needs both state flags set, more than GUID_REMIND_COUNT_LIMIT
 * members and an unshown guide. User actions run through confirmation dialogs: users without the
 * summary right ask for permission, and others toggle the summary directly. A loading dialog
 * covers record stopping until a recording update arrives; onDestroy unregisters and resets the
 * flags.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.plugin

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.meeting.websocket.MeetingWebsocketApi
import cn.norvavio.yun.meeting.common.bean.bus.ApplyPopNotify
import cn.norvavio.yun.meeting.common.bean.bus.ApplyPopType
import cn.norvavio.yun.meeting.common.bean.bus.BaseUserBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingInfoBus
import cn.norvavio.yun.meeting.common.bean.bus.NotifyBeanBus
import cn.norvavio.yun.meeting.common.bean.bus.YunRecordInfoBus
import cn.norvavio.yun.meeting.common.bean.server.NotificationAIMinutesActionApplyResult
import cn.norvavio.yun.meeting.common.bean.server.ResponseGetFunctionEnable
import cn.norvavio.yun.meeting.common.bean.server.request.RequestCommonCommand
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meetingbase.MeetingBaseResources
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingbase.util.ToastUtil
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp
import cn.norvavio.yun.meetingsdk.bean.eventbus.AISummaryGuidShowEvent
import cn.norvavio.yun.meetingsdk.common.base.dialog.common.LoadingDialog
import cn.norvavio.yun.meetingsdk.ui.home.pad.top.popupwindow.MeetingSummaryInfoPopMenuTool
import cn.norvavio.yun.meetingsdk.ui.meeting.manager.engine.IMeetingEngine
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.IMeetingMainView
import cn.norvavio.yun.meetingsdk.ui.meeting.view.main.dialog.AISummaryDialog
import cn.norvavio.yun.meetingsdk.util.DialogUtil
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback
import cn.norvavio.yun.meetingbase.event.EventBusHelper
import org.greenrobot.eventbus.Subscribe
import java.util.Collections
import java.util.HashMap

/**
 * 麦记相关的插件
 *
 */
class MeetingAISummaryPlugin(activity: FragmentActivity?,
                             engine: IMeetingEngine?,
                             meetingMainView: IMeetingMainView?,
                             fragmentManager: FragmentManager?,
                             callback: IWebMeetingCallback?) : MeetingEnginePluginBase(activity, engine, meetingMainView, fragmentManager, callback), MeetingSummaryInfoPopMenuTool.Callback {
    /**
     * Static helpers that take the plugin explicitly, so the dialog listeners call them with
     * this@MeetingAISummaryPlugin.
     */
    companion object {
        const val TAG = "MeetingAISummaryPlugin"
        const val GUID_REMIND_COUNT_LIMIT = 5
        /**
         * Sends a summary toggle with the switch set to false. The fourth argument is the inverse
         * of the stop dialog's checkbox value (fileTrans).
         */
        private fun runStopSummary(meetingAISummaryPlugin: MeetingAISummaryPlugin, fileTrans: Boolean) {
            if (meetingAISummaryPlugin.mEngine.websocketApiHepler != null) {
                meetingAISummaryPlugin.mEngine.websocketApiHepler.requestSummaryToggle(meetingAISummaryPlugin.meetingData.accessCode, meetingAISummaryPlugin.meetingData.localUserId, false, !fileTrans)
            }
        }

        /**
         * Shows the loading dialog before sending the stop request. The yun-record observer in
         * initData hides it when a recording update arrives; otherwise it times out after 10 s
         * with the failure text. needConvert is the checkbox state from stopRecord's dialog.
         */
        private fun runStopRecord(meetingAISummaryPlugin: MeetingAISummaryPlugin, pContext: FragmentActivity, needConvert: Boolean) {
            if (meetingAISummaryPlugin.mEngine.websocketApiHepler != null) {
                val stopping = pContext.getString(MeetingSdkResources.string.meetingsdk_stopping)
                val failed = pContext.getString(MeetingSdkResources.string.meetingsdk_stop_failed_and_retry)
                meetingAISummaryPlugin.showLoadingDialog(stopping, failed)
                if (meetingAISummaryPlugin.mEngine != null && meetingAISummaryPlugin.mEngine.websocketApiHepler != null) {
                    meetingAISummaryPlugin.mEngine.websocketApiHepler.requestStopRecord(needConvert)
                }
            }
        }
    }

    /**
     * Only one loading dialog is kept at a time; showLoadingDialog replaces any showing instance.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Set by the first AI-minutes update. The guide check stays blocked until this and
     * hasYunRecordStateUpdate are both true.
     */
    private var hasSummaryStateUpdate = false
    private var hasYunRecordStateUpdate = false
    /**
     * Last reported participant count. updateMemberCount uses it to detect crossing
     * GUID_REMIND_COUNT_LIMIT.
     */
    private var curMemberCount = 0
    /**
     * Once false, the guide bubble is never posted again until onDestroy resets it. It is cleared
     * when the bubble is shown or when the summary turns on.
     */
    private var needShowBottomSummaryGuid = true

    /**
     * All observers are bound to the engine's view lifecycle owner. They stop delivering when that
     * lifecycle ends.
     */
    private fun initData() {
        DataEngine.dataHelper.observeMeetingInfo(mEngine.viewLifecycleOwner) { meetingInfoBus: MeetingInfoBus? ->
            LogUtil.d(TAG, "observeMeetingInfo() called with: meetingInfo = $meetingInfoBus")
            // A meeting-info or host change re-sends the function-enable request for ai_minutes.
            sendMeetingSummary()
        }

        DataEngine.dataHelper.observeHost(mEngine.viewLifecycleOwner) { baseUserBus: BaseUserBus? ->
            LogUtil.d(TAG, "observeHost() called with: host = $baseUserBus")
            sendMeetingSummary()
        }

        DataEngine.dataHelper.observerAIMinutesFunction(mEngine.viewLifecycleOwner) { aiMinutes: ResponseGetFunctionEnable.AIMinutes? ->
            LogUtil.d(TAG, "observerAIMinutesFunction() called with: isOpen = $aiMinutes")
            // The check runs before the flag is set. So the first AI-minutes update cannot itself
            // show the guide; a later event has to.
            checkBottomSummaryGuidShowByCount()
            hasSummaryStateUpdate = true
        }

        DataEngine.dataHelper.observeMeetingSummary(mEngine.viewLifecycleOwner) { open: Boolean? ->
            LogUtil.d(TAG, "observeMeetingSummary() called with: isOpen = $open")
            // The value is force-unwrapped, so a null emission throws here.
            if (!open!!) {
                checkBottomSummaryGuidShowByCount()
            } else {
                // Turning the summary on suppresses the guide for the rest of this plugin's
                // lifetime, then asks the server for summary info.
                needShowBottomSummaryGuid = false
                mEngine.websocketApiHepler.requestSummaryInfo()
            }
        }

        DataEngine.dataHelper.observeYunRecordInfo(mEngine.viewLifecycleOwner) { yunRecordInfoBus: YunRecordInfoBus? ->
            LogUtil.d(TAG, "observeYunRecordInfo() called with: it = $yunRecordInfoBus")
            // Any recording update ends the stop-record loading state started by runStopRecord.
            hideLoadingDialog()
            checkBottomSummaryGuidShowByCount()
            hasYunRecordStateUpdate = true
        }
    }

    /**
     * Shows the guide once when every condition holds. Example: both flags true, curMemberCount 6
     * (> 5), guide not yet shown, right granted, summary closed, not recording; the event is
     * posted and the flag cleared so it does not repeat.
     */
    private fun checkBottomSummaryGuidShowByCount() {
        LogUtil.d(TAG, "checkBottomSummaryGuidShowByCount() called with: hasSummaryStateUpdate = $hasSummaryStateUpdate" +
                " | hasYunRecordStateUpdate = $hasYunRecordStateUpdate" +
                " | curMemberCount = $curMemberCount" +
                " | needShowBottomSummaryGuid = $needShowBottomSummaryGuid")
        if (hasSummaryStateUpdate && hasYunRecordStateUpdate && curMemberCount > GUID_REMIND_COUNT_LIMIT && needShowBottomSummaryGuid) {
            val summaryOpen = mEngine.meetingData.isOpenSummary
            val isYunRecording = DataEngine.dataHelper.isYunRecording()
            LogUtil.d(TAG, "checkBottomSummaryGuidShowByCount() called with: hasSummaryRight = ${hasSummaryRight()}, summaryOpen = $summaryOpen, isYunRecording = $isYunRecording")
            if (hasSummaryRight() && !summaryOpen && !isYunRecording) {
                LogUtil.d(TAG, "checkBottomSummaryGuidShowByCount() show guide bubble")
                needShowBottomSummaryGuid = false
                EventBusHelper.getDefault().post(AISummaryGuidShowEvent(true))
            }
        }
    }

    /**
     * 是否有开启麦记权限
     */
    override  fun hasSummaryRight(): Boolean {
        return meetingData.hasSummaryRight()
    }

    /**
     * 麦记开关
     *
     */
    override  fun isSummaryEnable(): Boolean {
        return meetingData.isOpenSummary
    }

    /**
     * Event-bus subscriber. It only receives events between the register call in onCreateViewed
     * and the unregister in onDestroy.
     */
    @Subscribe
    fun observerEventNotify(notifyBus: NotifyBeanBus<*>?) {
        if (notifyBus == null || TextUtils.isEmpty(notifyBus.event)) {
            return
        }
        // Only the apply-result event is handled; every other event name is ignored.
        when (notifyBus.event) {
            "ai.minutes.action.apply.result" -> {
                LogUtil.d(TAG, "observerEventNotify $notifyBus")
                val obj = notifyBus.data
                // Payloads of any other type are dropped silently.
                if (obj is NotificationAIMinutesActionApplyResult.DataBean) {
                    onAIMinutesActionApplyResult(obj)
                }
            }
        }
    }

    override fun onCreateViewed() {
        super.onCreateViewed()
        LogUtil.d(TAG, "onCreateViewed() called")

        // The guard avoids registering twice, which the greenrobot EventBus rejects with an
        // exception.
        if (!EventBusHelper.getDefault().isRegistered(this)) {
            EventBusHelper.getDefault().register(this)
        }
        initData()
    }

    /**
     * An agreed request shows a centred toast whose text depends on whether the action was
     * "start". A rejected one posts an ApplyPopNotify naming the approver, but only while the
     * activity is available. Any action other than "start" is treated as a close.
     */
    private fun onAIMinutesActionApplyResult(dataBean: NotificationAIMinutesActionApplyResult.DataBean) {
        LogUtil.d(TAG, "onAIMinutesActionApplyResult | dataBean = $dataBean")
        if (dataBean.agree) {
            val msg = if ("start" == dataBean.action)
                AppUtil.getApp()
                    .getString(MeetingSdkResources.string.meetingsdk_ai_minutes_apply_accept_open_toast)
            else
                AppUtil.getApp()
                    .getString(MeetingSdkResources.string.meetingsdk_ai_minutes_apply_accept_close_toast)
            ToastUtil.showCenterToast(msg)
        } else {
            mEngine.activity?.let {
                val applyPopNotify = ApplyPopNotify()
                applyPopNotify.type = ApplyPopType.AI_SUMMARY_ALLAY_REJECT
                applyPopNotify.content = it.getString(
                    if ("start" == dataBean.action) MeetingSdkResources.string.meetingsdk_ai_minutes_apply_reject_open
                    else MeetingSdkResources.string.meetingsdk_ai_minutes_apply_reject_close,
                    dataBean.approverName)
                EventBusHelper.getDefault().post(applyPopNotify)
            }
        }
    }

    /**
     * Resets the guide flags so a later onCreateViewed starts from scratch. curMemberCount is left
     * as it was.
     */
    override  fun onDestroy() {
        LogUtil.d(TAG, "onDestroy() called")
        hideLoadingDialog()
        EventBusHelper.getDefault().unregister(this)
        hasSummaryStateUpdate = false
        hasYunRecordStateUpdate = false
        needShowBottomSummaryGuid = true
    }

    /**
     * Turning the summary on while smart recording runs needs an extra confirmation. Every other
     * case goes straight to realClickSummary with the current state.
     */
    override  fun onSummaryClick() {
        val isOpen = meetingData?.isOpenSummary ?: false
        val isOpenRecord = DataEngine.dataHelper.isYunRecording()
        LogUtil.d(TAG, "onSummaryClick ｜ isOpen = $isOpen " +
                " isOpenRecord=" + isOpenRecord)
        // 开启麦记 && 麦记未开启 && 智能录制开启 需要二次确认
        if (mEngine != null && mEngine.activity != null && !isOpen && isOpenRecord) {
            LogUtil.d(TAG, "onSummaryClick ｜ record is open show dialog")
            DialogUtil.showDialog(mEngine.activity,
                    mEngine.activity?.getString(MeetingSdkResources.string.meetingsdk_meeting_summary),
                    mEngine.activity?.getString(MeetingSdkResources.string.meetingsdk_tips_start_summary),
                    mEngine.activity?.getString(MeetingBaseResources.string.meetingbase_public_ok),
                    mEngine.activity?.getString(MeetingBaseResources.string.meetingbase_public_cancel)
            ) { cbResult, view ->
                LogUtil.d(TAG, "showSummaryDialog ｜ record open dialog cb cbResult = $cbResult")
                if (cbResult) {
                    realClickSummary(isOpen)
                }
            }
        } else {
            realClickSummary(isOpen)
        }
    }

    /**
     * Three paths. Without the summary right, the user asks to flip the current state. When the
     * summary is closed, the WPS AI privilege is checked before turning it on. When it is open,
     * the stop dialog is shown.
     */
    private fun realClickSummary(isOpen: Boolean) {
        if (mEngine == null || mEngine.websocketApiHepler == null || meetingData == null) {
            return
        }
        if (!hasSummaryRight()) {
            sendRequestAIMinutesActionApply(!isOpen)
            return
        }
        if (!isOpen) {
            // 开启麦记前先检查WPS有无权限
            MeetingSDKApp.getInstance()
                .checkWpsAIPrivilege { hasPrivilege ->
                    if (hasPrivilege) {
                        // The summary is only turned on if the asynchronous privilege check
                        // succeeds; a denied privilege does nothing here.
                        mEngine.websocketApiHepler.requestSummaryToggle(meetingData.accessCode, meetingData.localUserId, true, false)
                    }
                }
        } else {
            showStopSummaryDialog()
        }
    }

    private fun sendRequestAIMinutesActionApply(open: Boolean) {
        LogUtil.d(TAG, "sendRequestAIMinutesActionApply() called with: isOpen = $open")
        // A host sends the start or stop action directly. Any other user first confirms in a
        // dialog, tinted blue for opening and red for closing.
        if (meetingData.isHost) {
            mEngine?.websocketApiHepler?.requestAiMinutesAction(if (open) "start" else "stop")
        } else {
            val pContext = mEngine.activity ?: return
            val title = pContext.getString(
                if (open) MeetingSdkResources.string.meetingsdk_open_ai_summary
                else MeetingSdkResources.string.meetingsdk_close_ai_summary
            )
            val content = pContext.getString(
                if (open) MeetingSdkResources.string.meetingsdk_ai_minutes_apply_open
                else MeetingSdkResources.string.meetingsdk_ai_minutes_apply_close
            )
            val left = pContext.getString(
                if (open) MeetingSdkResources.string.meetingsdk_request_open
                else MeetingSdkResources.string.meetingsdk_request_close
            )
            DialogUtil.showCommonDialog(
                pContext,
                title,
                content,
                left,
                pContext.getString(MeetingSdkResources.string.wui_common_dialog_btn_cancel),
                false,
                if (open) MeetingSdkResources.color.meetingsdk_blue
                else MeetingSdkResources.color.meetingsdk_red,
                android.R.color.black
            ) { cancel, _ ->
                LogUtil.d(TAG, "clickSummary ｜ cancel dialog cb cbResult = $cancel")
                // The request is sent when the callback's first argument is true, despite its
                // name.
                if (cancel) {
                    mEngine?.websocketApiHepler?.requestAiMinutesAction(if (open) "start" else "stop")
                }
            }
        }
    }

    /**
     * Asks the server, through the websocket helper, whether the ai_minutes function is enabled.
     * Nothing is sent if the engine, controller or helper is null.
     */
    private fun sendMeetingSummary() {
        LogUtil.d(TAG, "sendMeetingSummary() called")
        mEngine?.webSocketCtrl?.websocketApiHelper?.let { websocketApiHelper: MeetingWebsocketApi ->
            val functions = Collections.singletonList<String>("ai_minutes")
            LogUtil.d("WebsocketApiHelper", "sendRequestFunctionEnable | functions=$functions")
            try {
                if (functions.isNotEmpty()) {
                    val command = RequestCommonCommand<HashMap<String, Any>>()
                    command.command = "function.enable.get"
                    command.type = "request"
                    val map = HashMap<String, Any>()
                    command.args = map
                    map["functions"] = functions
                    websocketApiHelper.sendCommand(command)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Only the host may stop recording. The dialog's checkbox starts unchecked, and its final
     * state is passed on as needConvert.
     */
    fun stopRecord() {
        val isHost = DataEngine.dataHelper.isHost()
        LogUtil.d(TAG, "stopRecord | isHost = $isHost")
        if (!isHost) {
            LogUtil.e(TAG, "stopRecord | cur no host")
            return
        }
        val pContext = mEngine.activity ?: return
        val viewData = AISummaryDialog.ViewData()
            .setShowCheckBox(true)
            .setIsCheckBox(false)
            .setTitle(pContext.getString(MeetingSdkResources.string.meetingsdk_stop_meeting_record))
            .setContent(pContext.getString(MeetingSdkResources.string.meetingsdk_stop_meeting_record_sure))
            .setSubContent(pContext.getString(MeetingSdkResources.string.meetingsdk_stop_summary_sure))
            .setCancelText(pContext.getString(MeetingBaseResources.string.meetingbase_public_cancel))
            .setSureText(pContext.getString(MeetingSdkResources.string.meetingsdk_stop))
        cn.norvavio.yun.meetingsdk.util.DialogUtil.showAISummaryDialog(
            pContext, viewData, object : AISummaryDialog.ISummaryListener {
                override fun onConfirm(isCheck: Boolean) = runStopRecord(this@MeetingAISummaryPlugin, pContext, isCheck)
                override fun onCancel() {}
            })
    }


    /**
     * The checkbox starts checked. runStopSummary inverts its value when building the toggle
     * request.
     */
    private fun showStopSummaryDialog() {
        val pContext = mEngine.activity ?: return
        val viewData = AISummaryDialog.ViewData()
            .setShowCheckBox(true)
            .setIsCheckBox(true)
            .setTitle(pContext.getString(MeetingSdkResources.string.meetingsdk_ai_minutes_stop_title))
            .setContent(pContext.getString(MeetingSdkResources.string.meetingsdk_stop_summary_tips_new))
            .setSubContent(pContext.getString(MeetingSdkResources.string.meetingsdk_apply_save_summary))
            .setCancelText(pContext.getString(MeetingBaseResources.string.meetingbase_public_cancel))
            .setSureText(pContext.getString(MeetingSdkResources.string.meetingsdk_stop))
        cn.norvavio.yun.meetingsdk.util.DialogUtil.showAISummaryDialog(
            pContext, viewData, object : AISummaryDialog.ISummaryListener {
                override fun onConfirm(isCheck: Boolean) = runStopSummary(this@MeetingAISummaryPlugin, isCheck)
                override fun onCancel() {}
            })
    }

    private fun showLoadingDialog(tip: String?, failTip: String?) {
        LogUtil.d(TAG, "showLoadingDialog | tip = $tip, failTip = $failTip")
        val context = mEngine.activity ?: return
        // A dialog that is not showing is simply overwritten without dismissal.
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog?.dismiss()

            loadingDialog = null
        }
        loadingDialog = LoadingDialog(context).apply {
            setLoadingTxt(tip)
            // 10000 ms timeout, after which failTip is shown.
            setOverTimeConfig(10000, failTip)
            show()
        }
    }

    private fun hideLoadingDialog() {
        LogUtil.d(TAG, "hideLoadingDialog")
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog?.dismiss()
            loadingDialog = null
        }
    }

    /**
     * The guide check fires only when the count crosses the limit upward. With limit 5: 5→6
     * triggers, 6→7 does not, and 7→3 then 3→8 triggers again.
     */
    fun updateMemberCount(count: Int) {
        LogUtil.d(TAG, "updateMemberCountView() called with: newCount = $count | curMemberCount = $curMemberCount")
        if(curMemberCount <= GUID_REMIND_COUNT_LIMIT && count > GUID_REMIND_COUNT_LIMIT) {
            // Assigned before the check because checkBottomSummaryGuidShowByCount reads
            // curMemberCount.
            curMemberCount = count
            checkBottomSummaryGuidShowByCount()
        }
        curMemberCount = count
    }
}
