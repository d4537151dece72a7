/*
 * Turns meeting-server replies and push notifications into the shared meeting state held by
 * DataEngine.dataHelper, and posts toast and expiry events through EventBusHelper. The reply
 * adapter handles the full meeting-info snapshot: it fills the meeting info, then the scene,
 * summary, security and rename/join flags, then the control state. The notify adapter applies
 * single changes such as mute-all, lock, sharing, AI bot, summary, pcode display and document
 * preview, passing the stored meetingControlSate into each mapper. Whenever the mute flags change,
 * the local apply-to-speak status of the plugin loaded under the key ApplySpeakPlugin is cleared.
 */
package cn.norvavio.yun.meeting.common.data.plugin.imp

import android.text.TextUtils
import cn.norvavio.yun.meeting.common.bean.bus.MeetingControlStateBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingInfoBus
import cn.norvavio.yun.meeting.common.bean.bus.ShowToastNotify
import cn.norvavio.yun.meeting.common.bean.mapper.MeetingControlStateMapper
import cn.norvavio.yun.meeting.common.bean.mapper.MeetingInfoDataMapper
import cn.norvavio.yun.meeting.common.bean.server.MeetingGetInfoResponse
import cn.norvavio.yun.meeting.common.bean.server.MeetingInfoChangeNotify
import cn.norvavio.yun.meeting.common.bean.server.MicTakeOverNotify
import cn.norvavio.yun.meeting.common.bean.server.NotificationCommon
import cn.norvavio.yun.meeting.common.bean.server.NotificationMeetingAiBotChanged
import cn.norvavio.yun.meeting.common.bean.server.NotificationMeetingShareStateChanged
import cn.norvavio.yun.meeting.common.bean.server.NotificationSummary
import cn.norvavio.yun.meeting.common.bean.server.PCodeAlwayShowNotify
import cn.norvavio.yun.meeting.common.bean.server.RequestMeetingMicroPhoneSet
import cn.norvavio.yun.meeting.common.bean.server.ResponseMeetingAiBotSet
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meeting.common.data.interfaces.ApplySpeakPluginInterface
import cn.norvavio.yun.meeting.common.data.interfaces.ICommonLifeCycle
import cn.norvavio.yun.meeting.common.data.interfaces.IParamsInitialization
import cn.norvavio.yun.meeting.common.data.plugin.DataPluginBase
import cn.norvavio.yun.meeting.common.net.socket.callback.IMSCallBack
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage
import cn.norvavio.yun.meetingbase.bean.websocket.NotificationMeetingExpire
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil
import com.dalralia.annotation.MAutoService
import com.dalralia.annotationmanager.service.MServiceLoader
import cn.norvavio.yun.meetingbase.event.EventBusHelper
import cn.norvavio.yun.meeting.common.R as MeetingCommonResources
import cn.norvavio.yun.meetingbase.R as MeetingBaseResources

/**
 * The annotation lists the service key, the three interfaces and singleton = true; the plugin
 * hands its two callback objects out through getMSResponseCallBack and getMSNotifyCallBack below.
 */
@MAutoService(key = "MeetingInfoPlugin", mInterface = [IMSCallBack::class, ICommonLifeCycle::class, IParamsInitialization::class], singleton = true)
class MeetingInfoPlugin : DataPluginBase() {

    companion object {
        const val initialValue: Int = 0
    }

    /**
     * Handles replies to requests; onMeetingInfo carries the full meeting snapshot, the other
     * overrides answer microphone, summary and AI-bot requests.
     */
    private val responseCallback = object : MSResponseCallBackAdapter() {
        // A null response stores nothing and posts nothing, and a response without data or meeting
        // only leaves mutedChanged false; each store below re-reads response.data?.meeting on its
        // own, so one missing group never blocks another.
        override fun onMeetingInfo(response: MeetingGetInfoResponse?) {

            val bindEngineKey = ""

            if (response != null) {
                // Copies the meeting fields into the bus object and always returns true; the theme
                // falls back to a generated one when the booking gives none.
                val meetingMapper = object : MeetingInfoDataMapper<MeetingGetInfoResponse.Meeting>() {
                    override fun map(serverData: MeetingGetInfoResponse.Meeting, busData: MeetingInfoBus.MeetingInfo): Boolean {
                        busData.accessCode = serverData.accessCode
                        busData.startTime = serverData.startTime
                        busData.link = serverData.link
                        busData.roomId = serverData.roomId
                        busData.chatId = serverData.chatId
                        busData.meetingTheme = serverData.meetingBooking?.meetingTheme
                        // Example: an empty or missing booking theme with creator rawName "Li"
                        // yields "Li" followed by the localized meetingbase_and_meeting text; if
                        // the creator or rawName is null the theme stays empty.
                        if (TextUtils.isEmpty(busData.meetingTheme)) {
                            serverData.creator?.rawName?.run {
                                // Reads the string through the application object when there is
                                // one, otherwise through AppUtil.getString.
                                busData.meetingTheme = this + (AppUtil.getApp()?.getString(MeetingBaseResources.string.meetingbase_and_meeting) ?: AppUtil.getString(MeetingBaseResources.string.meetingbase_and_meeting))
                            }
                        }
                        busData.meetingBooking = serverData.meetingBooking
                        busData.wpsUserId = serverData.wpsUserId
                        busData.maxUserCountLimit = serverData.maxUserCountLimit
                        busData.telephones = serverData.telephones
                        return true
                    }
                }
                response.data?.run {
                    this.meeting?.run {
                        // The meeting info is mapped with null as the existing-state argument,
                        // whereas the notification handlers pass the stored control state.
                        DataEngine.dataHelper.setMeetingInfo(meetingMapper.notifyMapper(bindEngineKey, this, null))
                    }

                }

                response.data?.run {
                    this.meeting?.run {
                        // apply_scene is stored as received, with no null check here.
                        DataEngine.dataHelper.setMeetingScene(apply_scene)
                    }

                }

                response.data?.run {
                    this.meeting?.run {
                        // generate_summary seeds the summary flag that notifySummaryStart and
                        // notifySummaryStop later flip.
                        DataEngine.dataHelper.setMeetingSummary(generate_summary)
                    }
                }

                response.data?.run {
                    this.meeting?.run { DataEngine.dataHelper.setMeetingSecurity(this.security) }
                }

                response.data?.run {
                    this.meeting?.run {
                        this.state?.run {
                            //判断是否允许改名
                            this.allow_rename?.let {
                                DataEngine.dataHelper.setAllowRename(it)
                            }
                            //外部人员是否允许入会
                            this.external_member_join_restricted?.let {
                                DataEngine.dataHelper.setExternalMemberJoinRestricted(it)
                            }
                        }
                    }
                }
            }

            // Read before the control state is overwritten below, so the comparison is between the
            // previous and the new snapshot. With no earlier state (first snapshot) mutedChanged
            // is false. Example: old mute=false, new mute=true gives true.
            val oldStatus = DataEngine.dataHelper.meetingControlSate?.data
            val newStatus = response?.data?.meeting?.state
            //此处比较的是全量通知的状态是否有改变
            val mutedChanged = oldStatus != null && newStatus != null && (oldStatus.mute != newStatus.mute || oldStatus.muteForbidOpen != newStatus.muteForbidOpen)

            if (response != null) {

                // Copies every state flag of the snapshot into the control state and always
                // reports success.
                val meetingMuteStatusMapper = object : MeetingControlStateMapper<MeetingGetInfoResponse.MeetingState>() {
                    override fun map(serverData: MeetingGetInfoResponse.MeetingState, busData: MeetingControlStateBus.MeetingControlState): Boolean {
                        busData.locked = serverData.locked
                        busData.mute = serverData.mute
                        busData.muteForbidOpen = serverData.muteForbidOpen
                        busData.previewDocumentPermissible = serverData.previewDocumentPermissible
                        busData.allowShare = serverData.allowShare
                        // allowAiBot 仅为 false 时视为禁止，true 或 null 时都视为允许
                        busData.allowAiBot = serverData.allowAiBot != false
                        busData.allow_user_range = serverData.allow_user_range
                        busData.join_need_approve = serverData.join_need_approve
                        // The server names cross over here: rtc_join_mute_mic feeds muteMicEnter,
                        // while join_mute_mic feeds muteMicEnterStatus.
                        busData.muteMicEnter = serverData.rtc_join_mute_mic
                        busData.muteMicEnterStatus = serverData.join_mute_mic
                        busData.need_open_video = serverData.need_open_video
                        busData.pcode_always_show = serverData.pcode_always_show
                        busData.mic_take_over = serverData.mic_take_over

                        return true
                    }
                }

                // Runs after the meeting-info stores above, so the control state is the last piece
                // of the snapshot to be published.
                DataEngine.let {
                    response.data?.run {
                        this.meeting?.run {
                            this.state?.run {
                                // The key "user.mute" is used only when the snapshot says the
                                // meeting is muted; an unmuted snapshot maps without that key.
                                val bindEngineKey = if (this.mute) {
                                    "user.mute"
                                } else {
                                    ""
                                }
                                DataEngine.dataHelper.meetingControlSate = meetingMuteStatusMapper.notifyMapper(bindEngineKey, this, null)
                                // The mic take-over flag is both copied into the control state and
                                // stored separately, the same setter that notifyMicTakeOver uses.
                                DataEngine.dataHelper.setMicTakeOver(this.mic_take_over)
                                // Clearing happens only after the new mute state has been stored.
                                if (mutedChanged) {
                                    LogUtil.d("MeetingInfoPlugin", "meeting mute state has changed, clearLocalApplySpeakStatus")
                                    // If no ApplySpeakPlugin is registered, get returns null and
                                    // the safe call skips the clearing.
                                    MServiceLoader.load(ApplySpeakPluginInterface::class.java).get("ApplySpeakPlugin")?.clearLocalApplySpeakStatus()
                                }
                            }
                        }
                    }
                }
            }

            // The expiry event is posted on every snapshot that contains a meeting, whether or not
            // the expiry time or reason changed.
            response?.data?.meeting?.run {
                EventBusHelper.getDefault()
                    .post(
                        NotificationMeetingExpire.DataBean(
                            expireTime,
                            expireReason
                        )
                    )
            }
        }

        // Stores no state; it only raises the host-muted-everyone toast when both
        // audienceForbidOpen and audienceRtcMute are true, and any other combination is silent.
        override fun onMicroPhoneSet(microphoneSet: RequestMeetingMicroPhoneSet?) {
            if (microphoneSet != null) {
               microphoneSet.data?.run {
                   if (audienceForbidOpen && audienceRtcMute) {
                       //发送Toast通知
                       EventBusHelper.getDefault()
                               .post(ShowToastNotify().apply {
                                   //全员禁止开麦
                                   this.message = AppUtil.getApp()?.getString(MeetingCommonResources.string.meetingcommon_host_off_all_microphone)?.orEmpty()
                                           ?: AppUtil.getString(MeetingCommonResources.string.meetingcommon_host_off_all_microphone)
                               })
                   }
               }
            }
        }



        // An errorCode of 0 counts as success; on success the toast carries the tag "open_summary"
        // rather than a localized sentence.
        override fun onSummaryOpenEd(message: BaseResponseMessage?) {
            LogUtil.d("MeetingInfoPlugin", "onSummaryOpenEd")
            if (message != null && message.errorCode == 0) {
                EventBusHelper.getDefault()
                    .post(ShowToastNotify().apply {
                        this.message = "open_summary"
                    })
            }
        }

        // Mirrors onSummaryOpenEd with the tag "stop_summary"; failed or null replies post
        // nothing.
        override fun onSummaryStopEd(message: BaseResponseMessage?) {
            LogUtil.d("MeetingInfoPlugin", "onSummaryStopEd")
            if (message != null && message.errorCode == 0) {
                EventBusHelper.getDefault()
                    .post(ShowToastNotify().apply {
                        this.message = "stop_summary"
                    })
            }
        }

        // The reply is stored before its code is checked, so listeners see failed replies too; an
        // accepted request does not change allowAiBot, which only moves when
        // notifyMeetingAiBotChanged arrives.
        override fun onMeetingAiBotSet(response: ResponseMeetingAiBotSet?) {
            if (response == null) {
                LogUtil.e("MeetingInfoPlugin", "AI 托管设置响应为空，无法确认请求结果")
                return
            }

            DataEngine.dataHelper.setMeetingAiBotSetResult(response)
            if (response.errorCode == 0) {
                LogUtil.i("MeetingInfoPlugin", "AI 托管设置请求已被服务端接受，等待状态通知")
            } else {
                LogUtil.e("MeetingInfoPlugin", "AI 托管设置请求失败：errorCode=${response.errorCode}")
            }
        }
    }

    override fun getMSResponseCallBack(): MSResponseCallBackAdapter? {
        return responseCallback
    }

    /**
     * Handles server pushes; most handlers map one change onto the stored control state through an
     * anonymous mapper.
     */
    private val msNotifyCallBackAdapter = object : MSNotifyCallBackAdapter() {
        // hostOpened and muteForbidOpen start false and are captured by the mapper so the toast
        // below can read them after mapping.
        override fun notifyAllUserMute(notify: NotificationCommon?) {
            LogUtil.i("MeetingInfoPlugin", "notifyAllUserMute")
            var hostOpened = false
            var muteForbidOpen = false

            if (notify != null) {
                val notifyMapper =
                    object :
                        MeetingControlStateMapper<NotificationCommon>() {
                        override fun map(
                            serverData: NotificationCommon,
                            busData: MeetingControlStateBus.MeetingControlState
                        ): Boolean {
                            // Returning early leaves both captured flags false, so the toast below
                            // then reports that microphones are allowed.
                            if (serverData.map == null) {
                                return false
                            }

                            // An absent or non-Boolean entry leaves the flag false, which clears
                            // mute in the stored state.
                            if (serverData.map["audience_rtc_mute"] is Boolean) {
                                hostOpened = serverData.map["audience_rtc_mute"] as Boolean
                            }

                            if (serverData.map["audience_rtc_mute_forbid_open"] is Boolean) {
                                muteForbidOpen = serverData.map["audience_rtc_mute_forbid_open"] as Boolean
                            }

                            // mapSame is true when either value differs from the stored state.
                            // Example: stored mute=false and audience_rtc_mute=true gives true.
                            val mapSame = hostOpened != busData.mute || muteForbidOpen != busData.muteForbidOpen

                            //如果有变动，返回true
                            busData.mute = hostOpened
                            busData.muteForbidOpen = muteForbidOpen
                            return mapSame
                        }
                    }
                DataEngine.dataHelper.run {
                    // The stored state is passed as the base and the result replaces it whether or
                    // not anything changed; isSend then decides whether apply-to-speak is reset.
                    val value = notifyMapper.notifyMapper("user.mute", notify, this.meetingControlSate)
                    //更新Engine
                    this.meetingControlSate = value
                    //检查状态是否有变化，有变化重设申请发言状态
                    if (value.isSend) {
                        LogUtil.d("MeetingInfoPlugin", "meeting mute state has changed, clearLocalApplySpeakStatus")
                        MServiceLoader.load(ApplySpeakPluginInterface::class.java).get("ApplySpeakPlugin")?.clearLocalApplySpeakStatus()
                    }

                }

                // The toast is posted for every non-null notification, including repeats that
                // changed nothing.
                EventBusHelper.getDefault()
                    .post(ShowToastNotify().apply {
                        this.message = if (hostOpened) {
                            //全员禁止开麦
                            AppUtil.getApp()?.getString(MeetingCommonResources.string.meetingcommon_host_off_all_microphone)
                                ?: AppUtil.getString(MeetingCommonResources.string.meetingcommon_host_off_all_microphone)
                        } else {
                            //全员打开麦克风
                            AppUtil.getApp()?.getString(MeetingCommonResources.string.meetingcommon_host_allowed_own_microphone)
                                ?: AppUtil.getString(MeetingCommonResources.string.meetingcommon_host_allowed_own_microphone)
                        }
                    })
            }
        }

        // Updates only the locked flag.
        override fun notifyLockChanged(notify: NotificationCommon?) {
            LogUtil.i("MeetingInfoPlugin", "notifyLockChanged")
            if (notify != null) {
                val notifyMapper =
                    object : MeetingControlStateMapper<NotificationCommon>() {
                        override fun map(
                            serverData: NotificationCommon,
                            busData: MeetingControlStateBus.MeetingControlState
                        ): Boolean {
                            if (serverData.map == null) {
                                return false
                            }

                            // A missing or non-Boolean lock entry leaves locked as it was, yet the
                            // mapper still reports success and the state is stored.
                            if (serverData.map["lock"] is Boolean) {
                                busData.locked = serverData.map["lock"] as Boolean
                            }
                            return true
                        }
                    }
                DataEngine.dataHelper.run {
                    this.meetingControlSate = notifyMapper.notifyMapper("meeting.lock", notify, this.meetingControlSate)
                }
            }
        }

        // Stores the take-over flag directly and does not touch the control state.
        override fun notifyMicTakeOver(notify: MicTakeOverNotify?) {
            notify?.data?.let {
                DataEngine.dataHelper.setMicTakeOver(it.mic_take_over)
            }
        }

        // A notification without data is dropped before any mapping.
        override fun notifyShareStateChanged(notify: NotificationMeetingShareStateChanged?) {
            LogUtil.i("MeetingInfoPlugin", "Receive notification of whether the meeting is allowed to initiate a sharing status change")
            if (notify?.data == null) {
                return
            }

            if (notify != null) {
                val notifyMapper =
                    object : MeetingControlStateMapper<NotificationMeetingShareStateChanged>() {
                        override fun map(
                            serverData: NotificationMeetingShareStateChanged,
                            busData: MeetingControlStateBus.MeetingControlState
                        ): Boolean {

                            // Only allowShare is copied; the other flags come from the stored
                            // state passed in as the base.
                            serverData.data?.run {
                                busData.allowShare = this.allowShare
                            }

                            return true
                        }
                    }
                DataEngine.dataHelper.run {
                    this.meetingControlSate = notifyMapper.notifyMapper("allow.user.share", notify, this.meetingControlSate)
                }
            }
        }

        // With no stored control state the local value defaults to true, matching the snapshot
        // rule that only false forbids the AI bot.
        override fun notifyMeetingAiBotChanged(notify: NotificationMeetingAiBotChanged?) {
            val receivedAllowAiBot = notify?.data?.allowAiBot
            val localAllowAiBot = DataEngine.dataHelper.meetingControlSate?.data?.allowAiBot ?: true
            // The coordinator gets the local and received values, a lambda that writes a value
            // into the control state and reports success, and a lambda that publishes the
            // notification through setMeetingAiBotChanged.
            val resolveResult = AiBotStateChangeCoordinator.resolveAiBotState(
                localAllowAiBot,
                receivedAllowAiBot,
                { allowAiBot ->
                    if (notify == null) {
                        false
                    } else {
                        val notifyMapper = object :
                            MeetingControlStateMapper<NotificationMeetingAiBotChanged>() {
                            override fun map(
                                serverData: NotificationMeetingAiBotChanged,
                                busData: MeetingControlStateBus.MeetingControlState
                            ): Boolean {
                                busData.allowAiBot = allowAiBot
                                return true
                            }
                        }
                        val updatedState = notifyMapper.notifyMapper(
                            "ai_bot_changed",
                            notify,
                            DataEngine.dataHelper.meetingControlSate
                        )
                        // The stored state is replaced only when the mapped result has isSend set;
                        // otherwise the lambda reports failure and the local state stays as it
                        // was.
                        if (!updatedState.isSend) {
                            false
                        } else {
                            DataEngine.dataHelper.meetingControlSate = updatedState
                            true
                        }
                    }
                },
                {
                    DataEngine.dataHelper.setMeetingAiBotChanged(notify!!)
                }
            )

            // Each result is only logged; no further action depends on it.
            when (resolveResult) {
                AiBotStateChangeCoordinator.Result.MISSING -> {
                    LogUtil.e("MeetingInfoPlugin", "AI 托管状态通知缺少 allow_ai_bot，忽略本次通知")
                }
                AiBotStateChangeCoordinator.Result.UNCHANGED -> {
                    LogUtil.d("MeetingInfoPlugin", "AI 托管状态通知未发生变化，忽略重复通知：allowAiBot=$receivedAllowAiBot")
                }
                AiBotStateChangeCoordinator.Result.PUBLISHED -> {
                    LogUtil.i("MeetingInfoPlugin", "AI 托管状态已同步并分发：allowAiBot=$receivedAllowAiBot")
                }
                AiBotStateChangeCoordinator.Result.MAPPING_FAILED -> {
                    LogUtil.e("MeetingInfoPlugin", "AI 托管状态通知映射失败，保持本地状态不变")
                }
            }
        }

        // The payload is ignored; any start notification sets the summary flag to true.
        override fun notifySummaryStart(notify: NotificationSummary?) {
            LogUtil.d("MeetingInfoPlugin", "notifySummaryStart")
            DataEngine.dataHelper.setMeetingSummary(true)
        }

        // Likewise any stop notification sets it to false.
        override fun notifySummaryStop(notify: NotificationSummary?) {
            LogUtil.d("MeetingInfoPlugin", "notifySummaryStop")
            DataEngine.dataHelper.setMeetingSummary(false)
        }

        // apply_scene is passed on as received, while a null security leaves the stored security
        // unchanged.
        override fun notifyMeetingInfoChange(notify: MeetingInfoChangeNotify?) {
            notify?.data?.let { data ->
                DataEngine.dataHelper.run {
                    setMeetingScene(data.apply_scene)
                    data.security?.let {
                        setMeetingSecurity(it)
                    }
                }
            }
        }

        // Unlike the lock and share handlers, the stored state is replaced only when isSend is set
        // on the mapped result.
        override fun notifyPCodeAlwayShowChange(notify: PCodeAlwayShowNotify?) {
            if (notify != null) {
                val notifyMapper =
                    object : MeetingControlStateMapper<PCodeAlwayShowNotify>() {
                        override fun map(
                            serverData: PCodeAlwayShowNotify,
                            busData: MeetingControlStateBus.MeetingControlState
                        ): Boolean {
                            // A notification without data makes the mapper return false.
                            serverData.data?.let {
                                busData.pcode_always_show = it.show
                            } ?: return false
                            return true
                        }
                    }
                DataEngine.dataHelper.run {
                    notifyMapper.notifyMapper(MeetingControlStateBus.PCODE_ALWAY_SHOW, notify, this.meetingControlSate).apply {
                        if (this.isSend) {
                            this@run.meetingControlSate = this
                        }
                    }

                }
            }
        }

        // previewDocumentPermissible is captured so the toast can use the mapped value after the
        // mapping has run.
        override fun notifyPreviewDocPermissionChange(notify: NotificationCommon?) {
            if (notify != null) {
                var previewDocumentPermissible = false
                val notifyMapper =
                    object : MeetingControlStateMapper<NotificationCommon>() {
                        override fun map(
                            serverData: NotificationCommon,
                            busData: MeetingControlStateBus.MeetingControlState
                        ): Boolean {
                            // An absent or non-Boolean entry maps to false, so a malformed
                            // notification forbids free browsing.
                            serverData.map?.get("audience_preview_document_permissible")?.let {
                                busData.previewDocumentPermissible = it as? Boolean ?: false
                            } ?: run {
                                busData.previewDocumentPermissible = false
                            }
                            previewDocumentPermissible = busData.previewDocumentPermissible
                            // A missing or non-String operator becomes an empty id.
                            serverData.map?.get("operator")?.let {
                                busData.operateUserId = it as? String ?: ""
                            } ?: run {
                                busData.operateUserId = ""
                            }
                            return true
                        }
                    }
                DataEngine.dataHelper.run {
                    this.meetingControlSate = notifyMapper.notifyMapper("preview.doc.permission", notify, this.meetingControlSate)
                }
                // Only non-speakers get the toast; if there is no application object, its message
                // is never set.
                if (!DataEngine.dataHelper.isSpeaker()) {
                    EventBusHelper.getDefault()
                        .post(ShowToastNotify().apply {
                            AppUtil.getApp()?.let { app ->
                                this.message = if (previewDocumentPermissible) {
                                    //已允许成员自由浏览文档
                                    app.getString(MeetingCommonResources.string.meetingcommon_has_allowed_free_browsing_tip)
                                } else {
                                    //禁止成员自由浏览文档
                                    app.getString(MeetingCommonResources.string.meetingcommon_has_banned_free_browsing_tip)
                                }
                            }
                        })
                }
            }
        }
    }

    /**
     * Paired with getMSResponseCallBack, this exposes the notification handlers above.
     */
    override fun getMSNotifyCallBack(): MSNotifyCallBackAdapter? {
        return msNotifyCallBackAdapter
    }
}
