/*
 * Turns meeting websocket notifications and request responses into EventBus events and into state
 * kept on DataEngine.dataHelper. Two adapter objects, held in fields and handed out by the two
 * getter overrides, receive the callbacks. Most handlers drop null input, wrap the payload in a
 * NotifyBeanBus tagged with a string key, and post it on the default EventBus. A few also or only
 * write to dataHelper: rename permission, the AI minutes flag, the summary operator and the
 * duration balance. Several keys carry different payload types, so subscribers must tell events
 * apart by the type of the data, not by the key alone.
 */
package cn.norvavio.yun.meeting.common.data.plugin.imp

import android.util.Log

import cn.norvavio.yun.meeting.common.bean.bus.DurationBalanceBus
import cn.norvavio.yun.meeting.common.bean.bus.NotifyBeanBus
import cn.norvavio.yun.meeting.common.bean.bus.ResponseBean
import cn.norvavio.yun.meeting.common.bean.bus.ShowToastNotify
import cn.norvavio.yun.meeting.common.bean.mapper.DurationBalanceMapper
import cn.norvavio.yun.meeting.common.bean.server.AllowRenameResponse
import cn.norvavio.yun.meeting.common.bean.server.DurationBalanceNotification
import cn.norvavio.yun.meeting.common.bean.server.MeetingTranscriptResponse
import cn.norvavio.yun.meeting.common.bean.server.NotificationAIMinutesActionApplyResult
import cn.norvavio.yun.meeting.common.bean.server.NotificationAuditRisk
import cn.norvavio.yun.meeting.common.bean.server.NotificationCommon
import cn.norvavio.yun.meeting.common.bean.server.NotificationContentLayoutBean
import cn.norvavio.yun.meeting.common.bean.server.NotificationMeetingClose
import cn.norvavio.yun.meeting.common.bean.server.NotificationScreenLayoutUpdate
import cn.norvavio.yun.meeting.common.bean.server.NotifyAllowRename
import cn.norvavio.yun.meeting.common.bean.server.ResponseAISummaryOperator
import cn.norvavio.yun.meeting.common.bean.server.ResponseContentLayoutBean
import cn.norvavio.yun.meeting.common.bean.server.ResponseDeviceScreenLayoutBean
import cn.norvavio.yun.meeting.common.bean.server.ResponseGetFunctionEnable
import cn.norvavio.yun.meeting.common.bean.server.ResponseGetUserInfoBean
import cn.norvavio.yun.meeting.common.bean.server.ResponseInitialScreenLayoutBean
import cn.norvavio.yun.meeting.common.bean.server.ResponseScreenLayoutBean
import cn.norvavio.yun.meeting.common.bean.server.TranscriptConfigResponse
import cn.norvavio.yun.meeting.common.bean.server.TranscriptUrlResponse
import cn.norvavio.yun.meeting.common.bean.server.TranslationAuthCodeChangeNotify
import cn.norvavio.yun.meeting.common.bean.server.TranslationConfigNotify
import cn.norvavio.yun.meeting.common.bean.server.layout.MeetingRoomScreenLayout
import cn.norvavio.yun.meeting.common.bean.server.layout.NotifyMeetingDeviceScreenInfo
import cn.norvavio.yun.meeting.common.bean.server.layout.NotifyMeetingDeviceScreenLayoutUpdate
import cn.norvavio.yun.meeting.common.bean.websocket.multidevice.NotificationMultiScreenLayoutSyncBean
import cn.norvavio.yun.meeting.common.data.engine.DataEngine
import cn.norvavio.yun.meeting.common.data.interfaces.ICommonLifeCycle
import cn.norvavio.yun.meeting.common.data.interfaces.IParamsInitialization
import cn.norvavio.yun.meeting.common.data.plugin.DataPluginBase
import cn.norvavio.yun.meeting.common.net.socket.callback.IMSCallBack
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage
import cn.norvavio.yun.meetingbase.bean.websocket.ErrorResponse
import cn.norvavio.yun.meetingbase.bean.websocket.NotificationMeetingExpire
import cn.norvavio.yun.meetingbase.bean.websocket.NotificationShowToast
import cn.norvavio.yun.meetingbase.util.CommonUtil
import cn.norvavio.yun.meetingbase.util.LogUtil

import com.dalralia.annotation.MAutoService

import org.greenrobot.eventbus.EventBus

@MAutoService(key = "OtherEventPlugin", mInterface = [IMSCallBack::class, ICommonLifeCycle::class, IParamsInitialization::class], singleton = true)
class OtherEventPlugin : DataPluginBase() {

    /**
     * Handles server-pushed notifications. Only the overridden methods act here, and the rest keep
     * the base adapter's behaviour. Some overrides call super first and others don't, so a change
     * to the base adapter reaches only the first group.
     */
    private val msNotifyCallBackAdapter = object : MSNotifyCallBackAdapter() {
        override fun notifyDurationBalance(notification: DurationBalanceNotification?) {
            LogUtil.i(TAG, "Receive notification of the remaining time of the meeting") //收到会议剩余时长的通知
            // A notification without data posts nothing and leaves the stored duration balance
            // untouched.
            if (notification?.data == null) {
                return
            }
            // Only durationFree is posted here, before the full balance is mapped and stored
            // below. A subscriber to "duration.free.time" therefore gets a bare value, which may
            // be null, not the whole balance.
            val notifyBean = NotifyBeanBus<Any?>("duration.free.time")
            notifyBean.data = notification.data?.durationFree
            EventBus.getDefault().post(notifyBean)
            notification.data?.let {
                // The mapper copies only duration and durationFree into the bus data. notifyMapper
                // gets the same key and a null third argument, and its result is cast to
                // DurationBalanceBus before storing. For example, duration 3600 and durationFree
                // 600 end up as those two values on the stored bus.
                val durationBalanceBus = object : DurationBalanceMapper<DurationBalanceNotification.DurationBalanceNotificationData>() {
                    override fun map(
                        serverData: DurationBalanceNotification.DurationBalanceNotificationData,
                        busData: DurationBalanceBus.Data
                    ): Boolean {
                        busData.duration = serverData.duration
                        busData.durationFree = serverData.durationFree
                        return true
                    }
                }.notifyMapper("duration.free.time", it, null) as DurationBalanceBus
                DataEngine.dataHelper.setDurationBalanceBus(durationBalanceBus)
            }
        }

        override fun notifyAllowRename(rename: NotifyAllowRename?) {
            super.notifyAllowRename(rename)
            val allowRename = rename?.data?.allow_rename
            Log.i(TAG, "notifyAllowRename | $allowRename")
            // A null allow_rename leaves the stored permission as it was. Otherwise the value is
            // converted with toInt() before being stored, matching onAllowRenameResponse below.
            rename?.data?.allow_rename?.let {
                val intValue = it.toInt()
                DataEngine.dataHelper.setAllowRename(intValue)
            }
        }

        override fun notifyTranscriptConfigUpdate(notify: TranslationConfigNotify?) {
            Log.i(TAG, "notifyTranscriptConfigUpdate | data=$notify")
            if (notify != null) {
                // "meeting.transcript.config.response" is also used for auth-code changes and for
                // the config and URL responses. Subscribers on this key receive four different
                // data types.
                val notifyBean = NotifyBeanBus<TranslationConfigNotify>("meeting.transcript.config.response")
                notifyBean.data = notify
                EventBus.getDefault().post(notifyBean)
            }
        }

        override fun notifyTranscriptAuthCodeUpdate(notify: TranslationAuthCodeChangeNotify?) {
            Log.i(TAG, "notifyTranscriptConfigUpdate | data=$notify")
            if (notify != null) {
                val notifyBean = NotifyBeanBus<TranslationAuthCodeChangeNotify>("meeting.transcript.config.response")
                notifyBean.data = notify
                EventBus.getDefault().post(notifyBean)
            }
        }

        override fun onContentLayoutUpdate(bean: NotificationContentLayoutBean?) {
            Log.i(TAG, "MeetingNotifyCB onContentLayoutUpdate()")
            if (bean != null) {
                val notifyBeanBus = NotifyBeanBus<Any?>("meeting.layout.update")
                notifyBeanBus.data = bean.data
                EventBus.getDefault().post(notifyBeanBus)
            }
        }

        override fun notifyMeetingRoomScreenLayoutUpdate(update: NotificationScreenLayoutUpdate?) {
            Log.i(TAG, "MeetingNotifyCB notifyMeetingRoomScreenLayoutUpdate()")
            if (update != null) {
                // getNewMeetingRoomScreenLayout returns its argument unchanged, so the layout
                // object from the notification is posted as is.
                val data = getNewMeetingRoomScreenLayout(update.data)
                val notifyBean = NotifyBeanBus<MeetingRoomScreenLayout>("meeting.room.screen.layout.update")
                notifyBean.data = data
                EventBus.getDefault().post(notifyBean)
            }
        }

        override fun notifyMeetingRoomDeviceScreenLayoutUpdate(update: NotifyMeetingDeviceScreenLayoutUpdate?) {
            super.notifyMeetingRoomDeviceScreenLayoutUpdate(update)
            Log.i(TAG, "MeetingNotifyCB notifyMeetingRoomDeviceScreenLayoutUpdate()")
            if (update != null) {
                // Shares the key with the room layout update above but posts the raw update.data
                // as Any?, not a MeetingRoomScreenLayout. Subscribers must check the type before
                // casting.
                val notifyBean = NotifyBeanBus<Any?>("meeting.room.screen.layout.update")
                notifyBean.data = update.data
                EventBus.getDefault().post(notifyBean)
            }
        }

        override fun notifyMeetingRoomScreenInfoUpdate(info: NotifyMeetingDeviceScreenInfo?) {
            super.notifyMeetingRoomScreenInfoUpdate(info)
            if (info != null) {
                // Screen info changes reuse the layout-update key, so a subscriber to
                // "meeting.room.screen.layout.update" also receives screen info data.
                val busBean = NotifyBeanBus<Any?>("meeting.room.screen.layout.update")
                busBean.data = info.data
                EventBus.getDefault().post(busBean)
            }
        }

        override fun notifyMultiScreenLayoutSwitchSync(bean: NotificationMultiScreenLayoutSyncBean?) {
            super.notifyMultiScreenLayoutSwitchSync(bean)
            Log.i(TAG, "MeetingNotifyCB notifyMultiScreenLayoutSwitch()")
            // Sync messages sent by the local user are dropped, so a device does not re-apply its
            // own layout switch. For example, with local id "u1" and sender "u1", nothing is
            // posted.
            if (bean != null && bean.sender != DataEngine.dataHelper.getLocalUserId()) {
                val notifyBean = NotifyBeanBus<Any?>("meeting.room.screen.layout.switch.sync")
                notifyBean.data = bean.data
                EventBus.getDefault().post(notifyBean)
            }
        }

        override fun notifyShowToast(toast: NotificationShowToast?) {
            Log.i(TAG, "MeetingNotifyCB notifyShowToast()")
            val message = toast?.data?.message
            if (message != null) {
                // Posted as a ShowToastNotify rather than a NotifyBeanBus, so subscribers register
                // for that class. A toast without a message is dropped.
                val notifyBean = ShowToastNotify()
                notifyBean.message = message
                EventBus.getDefault().post(notifyBean)
            }
        }

        override fun notifyMeetingExpire(expire: NotificationMeetingExpire?) {
            Log.i(TAG, "MeetingNotifyCB notifyMeetingExpire()")
            if (expire != null && expire.data != null) {
                // The data object is posted directly, with no wrapper or key, so delivery depends
                // only on its runtime type.
                EventBus.getDefault().post(expire.data)
            }
        }

        override fun notifyRiskWarning(risk: NotificationAuditRisk?) {
            super.notifyRiskWarning(risk)
            Log.i(TAG, "MeetingNotifyCB notifyRiskWarning()")
            if (risk != null) {
                val notifyBean = NotifyBeanBus<Any?>("meeting.risk.warning")
                notifyBean.data = risk.data
                EventBus.getDefault().post(notifyBean)
            }
        }

        override fun notifyAiMinutesActionApplyResult(result: NotificationAIMinutesActionApplyResult?) {
            super.notifyAiMinutesActionApplyResult(result)
            Log.i(TAG, "MeetingNotifyCB notifyAiMinutesActionApplyResult()")
            if (result != null) {
                val notifyBean = NotifyBeanBus<Any?>("ai.minutes.action.apply.result")
                notifyBean.data = result.data
                EventBus.getDefault().post(notifyBean)
            }
        }

        override fun notifyMeetingClose(close: NotificationMeetingClose?) {
            // Posts true no matter what the notification holds, including when close is null.
            val notifyRenameBean = NotifyBeanBus<Boolean>("meeting.close")
            notifyRenameBean.data = true
            EventBus.getDefault().post(notifyRenameBean)
        }

        override fun notifyUserLeave(common: NotificationCommon?) {
            LogUtil.i(TAG, "，notification  WS_EVENT_USER_LEAVE")
            common?.let {
                // A non-String user_id becomes "", which goes through the same local-user check.
                // For example, user_id "u1" with reason 3, when "u1" is local, posts 3 under
                // "meeting.user.leave". CommonUtil.parseInt is given -1 as the fallback for
                // reason.
                val userId = if (it.map["user_id"] is String) it.map["user_id"] as String else ""
                val reason = CommonUtil.parseInt(it.map["reason"], -1)
                if (DataEngine.dataHelper.isLocalUserId(userId)) {
                    val notifyRenameBean = NotifyBeanBus<Int>("meeting.user.leave")
                    notifyRenameBean.data = reason
                    EventBus.getDefault().post(notifyRenameBean)
                }
            }
        }

        override fun notifyMeetingLock(common: NotificationCommon?) {
            LogUtil.i(TAG, "，notification  WS_EVENT_MEETING_LOCK")
            common?.let {
                // Because let is inline, this return exits notifyMeetingLock entirely when the map
                // is null.
                val map = common.map ?: return
                val userId = if (map["user_id"] is String) common.map["user_id"] as String else ""
                if (DataEngine.dataHelper.isLocalUserId(userId)) {
                    val notifyRenameBean = NotifyBeanBus<Int>("meeting.user.leave")
                    // A lock that targets the local user is reported on the user-leave key with
                    // the fixed code 10, so subscribers handle it as a leave reason.
                    notifyRenameBean.data = 10
                    EventBus.getDefault().post(notifyRenameBean)
                }
            }
        }
    }

    /**
     * Handles replies to requests this client sent. Like the notification adapter, it mostly turns
     * them into EventBus posts.
     */
    private val responseCallBack = object : MSResponseCallBackAdapter(null) {
        override fun onContentLayoutResponse(bean: ResponseContentLayoutBean?) {
            if (bean != null) {
                val notifyBeanBus = NotifyBeanBus<Any?>("meeting.layout.update")
                notifyBeanBus.data = bean.data
                EventBus.getDefault().post(notifyBeanBus)
            }
        }

        override fun onScreenLayoutResponse(bean: ResponseScreenLayoutBean?) {
            if (bean != null) {
                // Both a null bean and a bean without data post nothing, unlike the notification
                // path, which always posts when the update is non-null.
                val data: MeetingRoomScreenLayout? = bean.data?.let { getNewMeetingRoomScreenLayout(it) }
                if (data != null) {
                    val notifyBean = NotifyBeanBus<MeetingRoomScreenLayout>("meeting.room.screen.layout.update")
                    notifyBean.data = data
                    EventBus.getDefault().post(notifyBean)
                }
            }
        }

        override fun onDeviceScreenLayoutResponse(bean: ResponseDeviceScreenLayoutBean?) {
            if (bean != null) {
                val notifyBean = NotifyBeanBus<Any?>("meeting.room.screen.layout.update")
                // Posts the whole response bean, not its data, on the shared layout key, and the
                // initial-layout response does the same. Subscribers get yet another type on this
                // key.
                notifyBean.data = bean
                EventBus.getDefault().post(notifyBean)
            }
        }

        override fun onInitialScreenLayoutResponse(bean: ResponseInitialScreenLayoutBean?) {
            if (bean != null) {
                val notifyBean = NotifyBeanBus<Any?>("meeting.room.screen.layout.update")
                notifyBean.data = bean
                EventBus.getDefault().post(notifyBean)
            }
        }

        override fun onConnectError(response: ErrorResponse?) {
            val notifyRenameBean = NotifyBeanBus<Int>("meeting.user.leave")
            // A connect error is posted as a user-leave event. The error code is used when
            // present, and -1 when the response or its code is null.
            notifyRenameBean.data = response?.errorCode ?: -1
            EventBus.getDefault().post(notifyRenameBean)
        }

        override fun onFunctionsEnableResponse(enable: ResponseGetFunctionEnable?) {
            if (enable != null) {
                // 发布一条"会议是否支持特定功能"通知
                val notifyBean = NotifyBeanBus<Any?>("meeting.function.enable.response")
                notifyBean.data = enable
                EventBus.getDefault().post(notifyBean)
                // 纪要功能是否开启
                val isEnable = enable.data?.aiMinutes
                // Only a non-null aiMinutes value updates the stored flag. The full response is
                // still posted above either way.
                if (isEnable != null) {
                    DataEngine.dataHelper.setAIMinutesFunction(isEnable)
                }
            }
        }

        override fun onReNameResponse(message: BaseResponseMessage?) {
            if (message != null) {
                // Carries only the error code and message, with no data. Subscribers judge the
                // rename result from errorCode.
                val notifyRenameBean = ResponseBean<Any>("rename.user.result")
                notifyRenameBean.errorCode = message.errorCode
                notifyRenameBean.errorMessage = message.errorMsg
                EventBus.getDefault().post(notifyRenameBean)
            }
        }

        override fun onGetMeetingUserInfoResponse(bean: ResponseGetUserInfoBean?) {
            if (bean != null) {
                val notifyRenameBean = NotifyBeanBus<Any?>("meeting.layout.user.info.get")
                notifyRenameBean.data = bean
                EventBus.getDefault().post(notifyRenameBean)
            }
        }

        override fun onAllowRenameResponse(response: AllowRenameResponse?) {
            super.onAllowRenameResponse(response)
            if (response != null) {
                val data = response.data
                // Missing data or a missing allow_rename leaves the stored permission unchanged.
                // Otherwise it is stored as an Int, as in notifyAllowRename.
                if (data != null) {
                    val allowRename = data.allow_rename
                    allowRename?.let {
                        val intValue = allowRename.toInt()
                        DataEngine.dataHelper.setAllowRename(intValue)
                    }
                }
            }
        }

        override fun onTranscriptConfigResponse(response: TranscriptConfigResponse?) {
            super.onTranscriptConfigResponse(response)
            if (response != null) {
                val notifyRenameBean = NotifyBeanBus<Any?>("meeting.transcript.config.response")
                notifyRenameBean.data = response
                EventBus.getDefault().post(notifyRenameBean)
            }
        }

        override fun onMeetingTranscriptResponse(response: MeetingTranscriptResponse?) {
            super.onMeetingTranscriptResponse(response)
            // Posted even when the response is null, so subscribers to
            // "meeting.transcript.response" must handle null data.
            val notifyBean = NotifyBeanBus<Any?>("meeting.transcript.response")
            notifyBean.data = response
            EventBus.getDefault().post(notifyBean)
        }

        override fun onTranscriptUrlResponse(response: TranscriptUrlResponse?) {
            super.onTranscriptUrlResponse(response)
            if (response != null) {
                // Uses the transcript config key, so URL responses reach the same subscribers as
                // config responses and config notifications.
                val notifyBean = NotifyBeanBus<Any?>("meeting.transcript.config.response")
                notifyBean.data = response
                EventBus.getDefault().post(notifyBean)
            }
        }

        override fun onAISummaryOperator(operator: ResponseAISummaryOperator?) {
            // Only stores the operator and posts no event. A null operator at any level leaves the
            // stored value as it was.
            operator?.data?.operator?.let {
                DataEngine.dataHelper.setMeetingSummaryOperator(it)
            }
        }
    }

    /**
     * Returns the field instance, so every call yields the same adapter object.
     */
    override fun getMSNotifyCallBack(): MSNotifyCallBackAdapter? {
        return msNotifyCallBackAdapter
    }

    override fun getMSResponseCallBack(): MSResponseCallBackAdapter? {
        return responseCallBack
    }

    /**
     * Returns its input unchanged. Both screen layout paths pass through it, so a transformation
     * added here would apply to both the notification and the response.
     */
    private fun getNewMeetingRoomScreenLayout(screenLayoutUpdate: MeetingRoomScreenLayout): MeetingRoomScreenLayout {
        return screenLayoutUpdate
    }

    companion object {
        private const val TAG = "OtherEventPlugin"
    }
}
