/*
 * Routes JSON notifications from the meeting web socket to typed callback methods, one per event
 * name. parse reads each raw string once as a BaseNotificationMessage to learn its event, gets the
 * notify callback from the manager's callback delegate, and picks a branch by the exact event
 * string. Most branches pass the raw text to the first dispatcherEvent overload, which parses it a
 * second time into that event's bean class and schedules the callback through ThreadManager's
 * runOnUi. Three branches pass the already-parsed base message to the second overload instead. The
 * instance holds only the manager, a log tag and one Gson, so successive parse calls share no
 * per-message state.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.DurationBalanceNotification
import cn.norvavio.yun.meeting.common.bean.server.MeetingInfoChangeNotify
import cn.norvavio.yun.meeting.common.bean.server.MeetingUserCount
import cn.norvavio.yun.meeting.common.bean.server.MicTakeOverNotify
import cn.norvavio.yun.meeting.common.bean.server.NFilePermissionChange
import cn.norvavio.yun.meeting.common.bean.server.NotificationAIMinutesActionApplyResult
import cn.norvavio.yun.meeting.common.bean.server.NotificationApplyListUpdate
import cn.norvavio.yun.meeting.common.bean.server.NotificationApplySpeakListStatus
import cn.norvavio.yun.meeting.common.bean.server.NotificationApplySpeakStatus
import cn.norvavio.yun.meeting.common.bean.server.NotificationApproveResult
import cn.norvavio.yun.meeting.common.bean.server.NotificationAuditRisk
import cn.norvavio.yun.meeting.common.bean.server.NotificationCommon
import cn.norvavio.yun.meeting.common.bean.server.NotificationContentLayoutBean
import cn.norvavio.yun.meeting.common.bean.server.NotificationEnterAuth
import cn.norvavio.yun.meeting.common.bean.server.NotificationFileChanged
import cn.norvavio.yun.meeting.common.bean.server.NotificationLayoutPolledUsersChanged
import cn.norvavio.yun.meeting.common.bean.server.NotificationMeetingAiBotChanged
import cn.norvavio.yun.meeting.common.bean.server.NotificationMeetingClose
import cn.norvavio.yun.meeting.common.bean.server.NotificationMeetingHostChanged
import cn.norvavio.yun.meeting.common.bean.server.NotificationMeetingShareStateChanged
import cn.norvavio.yun.meeting.common.bean.server.NotificationMeetingSpeakerChanged
import cn.norvavio.yun.meeting.common.bean.server.NotificationMeetingUserListUpdate
import cn.norvavio.yun.meeting.common.bean.server.NotificationMuteEnter
import cn.norvavio.yun.meeting.common.bean.server.NotificationOutofLimit
import cn.norvavio.yun.meeting.common.bean.server.NotificationRecordAIAgainApply
import cn.norvavio.yun.meeting.common.bean.server.NotificationRecordAIListApply
import cn.norvavio.yun.meeting.common.bean.server.NotificationRecordListUpdate
import cn.norvavio.yun.meeting.common.bean.server.NotificationScreenLayoutUpdate
import cn.norvavio.yun.meeting.common.bean.server.NotificationSummary
import cn.norvavio.yun.meeting.common.bean.server.NotificationWaitCount
import cn.norvavio.yun.meeting.common.bean.server.NotificationYunRecord
import cn.norvavio.yun.meeting.common.bean.server.NotificationYunRecordFileUploaded
import cn.norvavio.yun.meeting.common.bean.server.NotifyAllowRename
import cn.norvavio.yun.meeting.common.bean.server.NotifyHostOpenCameraBean
import cn.norvavio.yun.meeting.common.bean.server.NotifyMeetingStart
import cn.norvavio.yun.meeting.common.bean.server.NotifyPermissionSetOpenCamera
import cn.norvavio.yun.meeting.common.bean.server.NotifyYunRecordApplyResult
import cn.norvavio.yun.meeting.common.bean.server.PCodeAlwayShowNotify
import cn.norvavio.yun.meeting.common.bean.server.RTCUserSwitchNotification
import cn.norvavio.yun.meeting.common.bean.server.TranslationAuthCodeChangeNotify
import cn.norvavio.yun.meeting.common.bean.server.TranslationConfigNotify
import cn.norvavio.yun.meeting.common.bean.server.UnjoinUserUpdateNotification
import cn.norvavio.yun.meeting.common.bean.server.UserUpdateNotification
import cn.norvavio.yun.meeting.common.bean.server.chatcall.RemoteAcceptCallNotify
import cn.norvavio.yun.meeting.common.bean.server.layout.NotifyMeetingDeviceScreenInfo
import cn.norvavio.yun.meeting.common.bean.server.layout.NotifyMeetingDeviceScreenLayoutUpdate
import cn.norvavio.yun.meeting.common.bean.server.meetingroom.NProjectionScreenDialogBean
import cn.norvavio.yun.meeting.common.bean.server.meetingroom.NotificationBeinviteEventBean
import cn.norvavio.yun.meeting.common.bean.server.meetingroom.NotificationMeetingRoomConfigChange
import cn.norvavio.yun.meeting.common.bean.server.meetingroom.NotificationMeetingRoomDeviceAuthCodeBean
import cn.norvavio.yun.meeting.common.bean.server.meetingroom.NotificationMeetingRoomDeviceLoginBean
import cn.norvavio.yun.meeting.common.bean.server.meetingroom.NotificationMeetingRoomDeviceLoginSyncReady
import cn.norvavio.yun.meeting.common.bean.server.meetingroom.NotificationMeetingRoomDeviceRequestAuthCode
import cn.norvavio.yun.meeting.common.bean.server.meetingroom.NotificationMeetingRoomDeviceRtcQueryBean
import cn.norvavio.yun.meeting.common.bean.server.meetingroom.NotificationMeetingRoomDeviceRtcSwitchBean
import cn.norvavio.yun.meeting.common.bean.server.meetingroom.NotificationMeetingRoomDeviceRtcUpdateBean
import cn.norvavio.yun.meeting.common.bean.server.meetingroom.NotificationMeetingRoomDeviceScheduleSync
import cn.norvavio.yun.meeting.common.bean.server.meetingroom.NotificationMeetingRoomDeviceScreenProtection
import cn.norvavio.yun.meeting.common.bean.server.meetingroom.NotificationMeetingRoomDeviceUpdateBean
import cn.norvavio.yun.meeting.common.bean.server.meetingroom.NotificationMeetingRoomDeviceUploadLogBean
import cn.norvavio.yun.meeting.common.bean.server.meetingroom.NotificationMeetingRoomDeviceVolumeUpdateBean
import cn.norvavio.yun.meeting.common.bean.server.meetingroom.NotificationMeetingRoomInviteBean
import cn.norvavio.yun.meeting.common.bean.server.meetingroom.NotificationMeetingRoomInviteCancelBean
import cn.norvavio.yun.meeting.common.bean.server.meetingroom.NotificationMeetingRoomJoinBean
import cn.norvavio.yun.meeting.common.bean.server.meetingroom.NotificationMeetingRoomLicenseRegisterBean
import cn.norvavio.yun.meeting.common.bean.server.meetingroom.NotificationMeetingRoomScheduleUpdateBean
import cn.norvavio.yun.meeting.common.bean.server.meetingroom.NotificationMeetingRoomSign
import cn.norvavio.yun.meeting.common.bean.server.meetingroom.NotificationMeetingRoomUpdateBean
import cn.norvavio.yun.meeting.common.bean.server.meetingroom.NotificationMeetingRoomVolumeAdjustBean
import cn.norvavio.yun.meeting.common.bean.server.meetingroom.NotificationVolumeQueryBean
import cn.norvavio.yun.meeting.common.bean.websocket.multidevice.NotificationLayoutModeChange
import cn.norvavio.yun.meeting.common.bean.websocket.multidevice.NotificationMultiDeviceMsgBean
import cn.norvavio.yun.meeting.common.bean.websocket.multidevice.NotificationMultiScreenLayoutSyncBean
import cn.norvavio.yun.meeting.common.bean.websocket.multidevice.NotificationQueryContentByCtr
import cn.norvavio.yun.meeting.common.bean.websocket.multidevice.NotificationRtcDeviceChange
import cn.norvavio.yun.meeting.common.bean.websocket.multidevice.NotificationShrinkBtnActionBean
import cn.norvavio.yun.meeting.common.net.socket.MeetingWebSocketManager
import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage
import cn.norvavio.yun.meetingbase.bean.websocket.NotificationMeetingExpire
import cn.norvavio.yun.meetingbase.bean.websocket.NotificationShowToast
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.LogUtil

import com.google.gson.Gson

/**
 * Built around one MeetingWebSocketManager, which supplies both the log tag suffix and the
 * callback delegate that receives every dispatched event. The object keeps nothing between
 * messages, so any number of messages can be parsed one after another with the same instance.
 */
class MeetingSocketNotifyDP(
    manager: MeetingWebSocketManager
) {
    /**
     * Kept so parse can ask for the callback adapter on every message rather than once at
     * construction. A callback set or replaced on the delegate is therefore picked up by the next
     * message parsed.
     */
    private val webSocketManager: MeetingWebSocketManager = manager

    /**
     * Built once from the manager's tagSuffix, so each manager's parser logs under its own name.
     * For example, a suffix of Main gives MeetingSocketMainDP-Notify. The event log in parse and
     * the failure log in dispatcherEvent both use this tag.
     */
    private val TAG = "MeetingSocket${manager.tagSuffix}DP-Notify"

    /**
     * This one Gson instance serves both passes over each message: the event read in parse and the
     * bean read in dispatcherEvent. Gson instances keep no per-call state, so reusing one across
     * calls is the normal use.
     */
    val gson = Gson()

    /**
     * Entry point for one raw notification string. This method only reads the event and chooses a
     * branch. The callbacks themselves go through runOnUi, so when they run depends on that
     * scheduler, not on when parse returns.
     */
    fun parse(msg: String) {
        // First pass: reads only the fields BaseNotificationMessage declares, to find the event
        // name. This call is outside any try block. If the text is not valid JSON, the Gson
        // exception leaves parse and reaches its caller, instead of being logged as second-pass
        // failures are.
        val message = gson.fromJson(msg, BaseNotificationMessage::class.java)
        // Logs before the null check. A message with no event field therefore still writes a log
        // line, showing event = null.
        LogUtil.d(TAG, "parse() called with: message event = ${message?.event}")
        // Stops here if Gson returned null or the JSON had no event member. No branch runs and no
        // callback is called, not even onUnknownEvent.
        if (message?.event != null) {
            // Fetched once per message, before the branch, and captured by every callback lambda
            // below. Either link in this chain may be null. The lambda is still scheduled on the
            // UI thread, but its ?. call then does nothing. Because the adapter is captured here,
            // the callback that runs is the one present now, even if a different one is set before
            // the UI block runs.
            val msNotifyCallBackAdapter = webSocketManager?.callbackDelegate?.getMSNotifyCallBack();
            // Compares the event string exactly and case-sensitively, and the first matching
            // branch wins. Any name not listed falls to the else branch at the end. Example: event
            // meeting.close selects the NotificationMeetingClose branch, which calls
            // onMeetingClose.
            when (message.event) {
                "user.update" -> {
                    // Typical branch: the full raw text, not the routing message, is parsed again
                    // into the event's bean. onUserUpdate is the only callback here that also
                    // receives the raw msg string alongside the bean.
                    dispatcherEvent(msg, UserUpdateNotification::class.java) {
                        msNotifyCallBackAdapter?.onUserUpdate(it, msg)
                    }
                }
                "permission.changed" -> {
                    // Parses a fresh BaseNotificationMessage through the guarded overload instead
                    // of reusing message. The callback therefore gets its own instance, separate
                    // from the one used for routing.
                    dispatcherEvent(msg, BaseNotificationMessage::class.java) {
                        msNotifyCallBackAdapter?.onPermissionChanged(it)
                    }
                }
                "meeting.info.changed" -> {
                    dispatcherEvent(msg, MeetingInfoChangeNotify::class.java) {
                        msNotifyCallBackAdapter?.onMeetingInfoChanged(it)
                    }
                }

                "meeting.room.config.changed" -> {
                    dispatcherEvent(msg, NotificationMeetingRoomConfigChange::class.java) {
                        msNotifyCallBackAdapter?.onMeetingRoomConfigChanged(it)
                    }
                }
                "audit.result.risk" -> {
                    dispatcherEvent(msg, NotificationAuditRisk::class.java) {
                        msNotifyCallBackAdapter?.onAuditResultRisk(it)
                    }
                }
                "temporary_settings.set" -> {
                    // This event is parsed into TranslationConfigNotify, while the two transcript
                    // events just below use TranslationAuthCodeChangeNotify. Each event chooses
                    // its own bean class, even when the event names look related.
                    dispatcherEvent(msg, TranslationConfigNotify::class.java) {
                        msNotifyCallBackAdapter?.onTemporarySettingsSet(it)
                    }
                }
                "transcript.set", "transcript.start" -> {
                    //同步转写权限
                    dispatcherEvent(msg, TranslationAuthCodeChangeNotify::class.java) {
                        // Both transcript.set and transcript.start reach this one handler with the
                        // same bean class. Nothing in the branch tells the callback which of the
                        // two names arrived, beyond what the bean itself carries.
                        msNotifyCallBackAdapter?.onTranslationAuthCodeChange(it)
                    }
                }
                "user.enter.approve.result" -> {
                    dispatcherEvent(msg, NotificationApproveResult::class.java) {
                        msNotifyCallBackAdapter?.onUserEnterApproveResult(it)
                    }
                }

                "unjoin.user.update" -> {
                    // Uses the same bean class as the next branch. The two unjoin events are told
                    // apart only by which callback they reach: onUnjoinUserUpdate here,
                    // onUnjoinInitUserUpdate next.
                    dispatcherEvent(msg, UnjoinUserUpdateNotification::class.java) {
                        msNotifyCallBackAdapter?.onUnjoinUserUpdate(it)
                    }
                }
                "unjoin.init.user.update" -> {
                    dispatcherEvent(msg, UnjoinUserUpdateNotification::class.java) {
                        msNotifyCallBackAdapter?.onUnjoinInitUserUpdate(it)
                    }
                }
                "user.leave" -> {
                    // Five events in this when are parsed into NotificationCommon: this one,
                    // document preview, rtc mute and the two meeting lock events. For those five,
                    // the handler method, not the bean class, identifies which notification
                    // arrived.
                    dispatcherEvent(msg, NotificationCommon::class.java) {
                        msNotifyCallBackAdapter?.onUserLeave(it)
                    }
                }
                "user.enter.wait.count" -> {
                    // Worked path: a message whose event is user.enter.wait.count passes the
                    // first-pass null check and lands here. It is re-parsed into
                    // NotificationWaitCount, and onUserEnterWaitCount runs with that bean on the
                    // UI thread.
                    dispatcherEvent(msg, NotificationWaitCount::class.java) {
                        msNotifyCallBackAdapter?.onUserEnterWaitCount(it)
                    }
                }
                "user.enter.apply.list.update" -> {
                    // The enter-apply list and the speak-apply list below are separate events with
                    // separate bean classes, NotificationApplyListUpdate and
                    // NotificationApplySpeakListStatus. They never share a parse.
                    dispatcherEvent(msg, NotificationApplyListUpdate::class.java) {
                        msNotifyCallBackAdapter?.onUserEnterApplyListUpdate(it)
                    }
                }
                "user.speak.apply.status" -> {
                    dispatcherEvent(msg, NotificationApplySpeakStatus::class.java) {
                        msNotifyCallBackAdapter?.onUserSpeakApplyStatus(it)
                    }
                }
                "user.speak.apply.list.update" -> {
                    dispatcherEvent(msg, NotificationApplySpeakListStatus::class.java) {
                        msNotifyCallBackAdapter?.onUserSpeakApplyListUpdate(it)
                    }
                }
                "user.join.allow" -> {
                    // Parsed with RemoteAcceptCallNotify from the chatcall bean package. It is the
                    // only bean from that package used in this dispatcher.
                    dispatcherEvent(msg, RemoteAcceptCallNotify::class.java) {
                        msNotifyCallBackAdapter?.onUserJoinAllow(it)
                    }
                }

                "permission.audience.preview.document.permissible" -> {
                    dispatcherEvent(msg, NotificationCommon::class.java) {
                        msNotifyCallBackAdapter?.onPermissionAudiencePreviewDocument(it)
                    }
                }

                "permission.audience.enter.openvideo" -> {
                    dispatcherEvent(msg, NotifyPermissionSetOpenCamera::class.java) {
                        msNotifyCallBackAdapter?.onPermissionAudienceEnterOpenvideo(it)
                    }
                }

                "permission.audience.allow.rename" -> {
                    dispatcherEvent(msg, NotifyAllowRename::class.java) {
                        msNotifyCallBackAdapter?.onPermissionAudienceAllowRename(it)
                    }
                }
                "meeting.starting" -> {
                    // meeting.starting and meeting.start.trigger both parse into
                    // NotifyMeetingStart, but they reach different callbacks: onMeetingStarting
                    // here and onMeetingStartTrigger further down.
                    dispatcherEvent(msg, NotifyMeetingStart::class.java) {
                        msNotifyCallBackAdapter?.onMeetingStarting(it)
                    }
                }
                "permission.enter.openvideo.upperlimit" -> {
                    // This event, permission.enter.openvideo.failed and
                    // permission.enter.openvideo.upperlimit.confirm all use
                    // NotifyHostOpenCameraBean. Only the callback differs between the three.
                    dispatcherEvent(msg, NotifyHostOpenCameraBean::class.java) {
                        msNotifyCallBackAdapter?.onPermissionEnterOpenvideoUpperlimit(it)
                    }
                }

                "permission.audience.enter.auth" -> {
                    dispatcherEvent(msg, NotificationEnterAuth::class.java) {
                        msNotifyCallBackAdapter?.onPermissionAudienceEnterAuth(it)
                    }
                }

                "permission.enter.openvideo.failed" -> {
                    dispatcherEvent(msg, NotifyHostOpenCameraBean::class.java) {
                        msNotifyCallBackAdapter?.onPermissionEnterOpenvideoFailed(it)
                    }
                }

                "permission.enter.openvideo.upperlimit.confirm" -> {
                    dispatcherEvent(msg, NotifyHostOpenCameraBean::class.java) {
                        msNotifyCallBackAdapter?.onPermissionEnterOpenvideoUpperlimitConfirm(it)
                    }
                }

                "permissson.audience.rtc.mute" -> {
                    dispatcherEvent(msg, NotificationCommon::class.java) {
                        msNotifyCallBackAdapter?.onPermissionAudienceRtcMute(it)
                    }
                }

                "permission.audience.rtc.join.mute.mic" -> {
                    dispatcherEvent(msg, NotificationMuteEnter::class.java) {
                        msNotifyCallBackAdapter?.onPermissionAudienceRtcJoinMuteMic(it)
                    }
                }

                "meeting.host.changed" -> {
                    dispatcherEvent(msg, NotificationMeetingHostChanged::class.java) {
                        msNotifyCallBackAdapter?.onMeetingHostChanged(it)
                    }
                }

                "meeting.speaker.changed" -> {
                    dispatcherEvent(msg, NotificationMeetingSpeakerChanged::class.java) {
                        msNotifyCallBackAdapter?.onMeetingSpeakerChanged(it)
                    }
                }

                "meeting.expire.update" -> {
                    // NotificationMeetingExpire comes from the meetingbase module, as do
                    // BaseNotificationMessage and NotificationShowToast. All other beans here come
                    // from the common bean packages.
                    dispatcherEvent(msg, NotificationMeetingExpire::class.java) {
                        msNotifyCallBackAdapter?.onMeetingExpireUpdate(it)
                    }
                }

                "meeting.user.list.update" -> {
                    dispatcherEvent(msg, NotificationMeetingUserListUpdate::class.java) {
                        msNotifyCallBackAdapter?.onMeetingUserListUpdate(it)
                    }
                }

                "rtc.screen.switch" -> {
                    // No second parse here: the routing message is passed straight through. The
                    // callback sees only the fields BaseNotificationMessage declares, and no
                    // try/catch wraps this dispatch.
                    dispatcherEvent(message) {
                        msNotifyCallBackAdapter?.onRtcScreenSwitch(it)
                    }
                }

                "rtc.user.mic.switch" -> {
                    // The mic, camera and audio switch events all parse into
                    // RTCUserSwitchNotification. Each goes to its own callback.
                    dispatcherEvent(msg, RTCUserSwitchNotification::class.java) {
                        msNotifyCallBackAdapter?.onRtcUserMicSwitch(it)
                    }
                }

                "rtc.user.camera.switch" -> {
                    dispatcherEvent(msg, RTCUserSwitchNotification::class.java) {
                        msNotifyCallBackAdapter?.onRtcUserCameraSwitch(it)
                    }
                }

                "rtc.user.audio.switch" -> {
                    dispatcherEvent(msg, RTCUserSwitchNotification::class.java) {
                        msNotifyCallBackAdapter?.onRtcUserAudioSwitch(it)
                    }
                }

                "rtc.user.screen.switch" -> {
                    // Like rtc.screen.switch above, this event skips the typed parse and delivers
                    // the routing message itself. That differs from the three
                    // RTCUserSwitchNotification branches around it.
                    dispatcherEvent(message) {
                        msNotifyCallBackAdapter?.onRtcUserScreenSwitch(it)
                    }
                }

                "meeting.share.state.changed" -> {
                    dispatcherEvent(msg, NotificationMeetingShareStateChanged::class.java) {
                        msNotifyCallBackAdapter?.onMeetingShareStateChanged(it)
                    }
                }

                "user.rtc-device.update" -> {
                    // NotificationRtcDeviceChange is a multidevice websocket bean, and this branch
                    // is the only place it is used.
                    dispatcherEvent(msg, NotificationRtcDeviceChange::class.java) {
                        msNotifyCallBackAdapter?.onUserRtcDeviceUpdate(it)
                    }
                }


                "meeting.lock" -> {
                    dispatcherEvent(msg, NotificationCommon::class.java) {
                        msNotifyCallBackAdapter?.onMeetingLock(it)
                    }
                }

                "meeting.lock.changed" -> {
                    dispatcherEvent(msg, NotificationCommon::class.java) {
                        msNotifyCallBackAdapter?.onMeetingLockChanged(it)
                    }
                }

                "meeting.record.start" -> {
                    // meeting.record.start and meeting.record.stop share NotificationYunRecord.
                    // meeting.record.upload has its own bean, NotificationYunRecordFileUploaded.
                    dispatcherEvent(msg, NotificationYunRecord::class.java) {
                        msNotifyCallBackAdapter?.onMeetingRecordStart(it)
                    }
                }
                "meeting.start.trigger" -> {
                    dispatcherEvent(msg, NotifyMeetingStart::class.java) {
                        msNotifyCallBackAdapter?.onMeetingStartTrigger(it)
                    }
                }
                "meeting.close" -> {
                    // If a field in the payload has a JSON type that NotificationMeetingClose
                    // cannot accept, the parse in dispatcherEvent throws. The error is logged and
                    // onMeetingClose is not called for that message.
                    dispatcherEvent(msg, NotificationMeetingClose::class.java) {
                        msNotifyCallBackAdapter?.onMeetingClose(it)
                    }
                }
                "user.layout.polled.list" -> {
                    dispatcherEvent(msg, NotificationLayoutPolledUsersChanged::class.java) {
                        msNotifyCallBackAdapter?.onUserLayoutPolledList(it)
                    }
                }
                "meeting.record.stop" -> {
                    dispatcherEvent(msg, NotificationYunRecord::class.java) {
                        msNotifyCallBackAdapter?.onMeetingRecordStop(it)
                    }
                }
                "meeting.record.upload" -> {
                    dispatcherEvent(msg, NotificationYunRecordFileUploaded::class.java) {
                        msNotifyCallBackAdapter?.onMeetingRecordUpload(it)
                    }
                }
                "meeting.summary.start" -> {
                    // The summary start and stop events share NotificationSummary and differ only
                    // in their callback.
                    dispatcherEvent(msg, NotificationSummary::class.java) {
                        msNotifyCallBackAdapter?.onMeetingSummaryStart(it)
                    }
                }
                "meeting.summary.stop" -> {
                    dispatcherEvent(msg, NotificationSummary::class.java) {
                        msNotifyCallBackAdapter?.onMeetingSummaryStop(it)
                    }
                }

                "duration.balance" -> {
                    dispatcherEvent(msg, DurationBalanceNotification::class.java) {
                        msNotifyCallBackAdapter?.onDurationBalance(it)
                    }
                }
                "start.record.apply.list.update" -> {
                    // The record-apply list update and the record-apply approval result use
                    // different beans: NotificationRecordListUpdate here,
                    // NotifyYunRecordApplyResult next.
                    dispatcherEvent(msg, NotificationRecordListUpdate::class.java) {
                        msNotifyCallBackAdapter?.onStartRecordApplyListUpdate(it)
                    }
                }
                "start.record.apply.approve.result" -> {
                    dispatcherEvent(msg, NotifyYunRecordApplyResult::class.java) {
                        msNotifyCallBackAdapter?.onStartRecordApplyApproveResult(it)
                    }
                }
                "apply.record.again" -> {
                    // apply.record.again and apply.record.list.update look alike but parse into
                    // different beans: NotificationRecordAIAgainApply and
                    // NotificationRecordAIListApply.
                    dispatcherEvent(msg, NotificationRecordAIAgainApply::class.java) {
                        msNotifyCallBackAdapter?.onApplyRecordAgain(it)
                    }
                }
                "apply.record.list.update" -> {
                    dispatcherEvent(msg, NotificationRecordAIListApply::class.java) {
                        msNotifyCallBackAdapter?.onApplyRecordListUpdate(it)
                    }
                }
                "ai.minutes.action.apply.result" -> {
                    dispatcherEvent(msg, NotificationAIMinutesActionApplyResult::class.java) {
                        msNotifyCallBackAdapter?.onAiMinutesActionApplyResult(it)
                    }
                }
                "meeting.ai.bot.changed" -> {
                    dispatcherEvent(msg, NotificationMeetingAiBotChanged::class.java) {
                        msNotifyCallBackAdapter?.onMeetingAiBotChanged(it)
                    }
                }

                "meeting.room.sign" -> {
                    dispatcherEvent(msg, NotificationMeetingRoomSign::class.java) {
                        msNotifyCallBackAdapter?.onMeetingRoomSign(it)
                    }
                }

                "meeting.room.device.license.register" -> {
                    dispatcherEvent(msg, NotificationMeetingRoomLicenseRegisterBean::class.java) {
                        msNotifyCallBackAdapter?.onMeetingRoomDeviceLicenseRegister(it)
                    }
                }
                "meeting.room.device.login" -> {
                    dispatcherEvent(msg, NotificationMeetingRoomDeviceLoginBean::class.java) {
                        msNotifyCallBackAdapter?.onMeetingRoomDeviceLogin(it)
                    }
                }
                "user.device.login.sync.ready" -> {
                    // user.device.login.sync.ready parses into
                    // NotificationMeetingRoomDeviceLoginSyncReady. The shorter
                    // user.device.login.sync, handled further down, uses a different bean.
                    dispatcherEvent(msg, NotificationMeetingRoomDeviceLoginSyncReady::class.java) {
                        msNotifyCallBackAdapter?.onUserDeviceLoginSyncReady(it)
                    }
                }
                "meeting.room.device.screen.protection" -> {
                    dispatcherEvent(msg, NotificationMeetingRoomDeviceScreenProtection::class.java) {
                        msNotifyCallBackAdapter?.onMeetingRoomDeviceScreenProtection(it)
                    }
                }
                "meeting.room.device.invite" -> {
                    dispatcherEvent(msg, NotificationMeetingRoomInviteBean::class.java) {
                        msNotifyCallBackAdapter?.onMeetingRoomDeviceInvite(it)
                    }
                }
                "meeting.room.device.invite.cancel" -> {
                    dispatcherEvent(msg, NotificationMeetingRoomInviteCancelBean::class.java) {
                        msNotifyCallBackAdapter?.onMeetingRoomDeviceInviteCancel(it)
                    }
                }
                "meeting.room.device.meeting.join" -> {
                    dispatcherEvent(msg, NotificationMeetingRoomJoinBean::class.java) {
                        msNotifyCallBackAdapter?.onMeetingRoomDeviceMeetingJoin(it)
                    }
                }
                "meeting.room.device.update" -> {
                    dispatcherEvent(msg, NotificationMeetingRoomDeviceUpdateBean::class.java) {
                        msNotifyCallBackAdapter?.onMeetingRoomDeviceUpdate(it)
                    }
                }
                "meeting.room.schedule.update" -> {
                    dispatcherEvent(msg, NotificationMeetingRoomScheduleUpdateBean::class.java) {
                        msNotifyCallBackAdapter?.onMeetingRoomScheduleUpdate(it)
                    }
                }
                "meeting.room.device.rtc.switch" -> {
                    dispatcherEvent(msg, NotificationMeetingRoomDeviceRtcSwitchBean::class.java) {
                        msNotifyCallBackAdapter?.onMeetingRoomDeviceRtcSwitch(it)
                    }
                }
                "meeting.room.device.rtc.query" -> {
                    dispatcherEvent(msg, NotificationMeetingRoomDeviceRtcQueryBean::class.java) {
                        msNotifyCallBackAdapter?.onMeetingRoomDeviceRtcQuery(it)
                    }
                }
                "meeting.room.device.rtc.update" -> {
                    dispatcherEvent(msg, NotificationMeetingRoomDeviceRtcUpdateBean::class.java) {
                        msNotifyCallBackAdapter?.onMeetingRoomDeviceRtcUpdate(it)
                    }
                }
                "meeting.room.device.volume.update" -> {
                    dispatcherEvent(msg, NotificationMeetingRoomDeviceVolumeUpdateBean::class.java) {
                        msNotifyCallBackAdapter?.onMeetingRoomDeviceVolumeUpdate(it)
                    }
                }

                "meeting.room.device.upload.log" -> {
                    dispatcherEvent(msg, NotificationMeetingRoomDeviceUploadLogBean::class.java) {
                        msNotifyCallBackAdapter?.onMeetingRoomDeviceUploadLog(it)
                    }
                }


                "user.device.request.authcode" -> {
                    dispatcherEvent(msg, NotificationMeetingRoomDeviceRequestAuthCode::class.java) {
                        msNotifyCallBackAdapter?.onUserDeviceRequestAuthcode(it)
                    }
                }
                "meeting.room.update" -> {
                    dispatcherEvent(msg, NotificationMeetingRoomUpdateBean::class.java) {
                        msNotifyCallBackAdapter?.onMeetingRoomUpdate(it)
                    }
                }
                "meeting.room.device.schedule.sync" -> {
                    dispatcherEvent(msg, NotificationMeetingRoomDeviceScheduleSync::class.java) {
                        msNotifyCallBackAdapter?.onMeetingRoomDeviceScheduleSync(it)
                    }
                }
                "user.device.volume.adjust" -> {
                    dispatcherEvent(msg, NotificationMeetingRoomVolumeAdjustBean::class.java) {
                        msNotifyCallBackAdapter?.onUserDeviceVolumeAdjust(it)
                    }
                }
                "meeting.room.screen.info.update" -> {
                    // The screen info update and the room screen layout update below take their
                    // beans from different packages: the layout package here, the general bean
                    // package next.
                    dispatcherEvent(msg, NotifyMeetingDeviceScreenInfo::class.java) {
                        msNotifyCallBackAdapter?.onMeetingRoomScreenInfoUpdate(it)
                    }
                }
                "meeting.room.screen.layout.update" -> {
                    // meeting.room.screen.layout.update uses NotificationScreenLayoutUpdate. The
                    // longer meeting.room.device.screen.layout.update further down uses
                    // NotifyMeetingDeviceScreenLayoutUpdate. Because matching is on the whole
                    // string, these similar names go to different beans and callbacks.
                    dispatcherEvent(msg, NotificationScreenLayoutUpdate::class.java) {
                        msNotifyCallBackAdapter?.onMeetingRoomScreenLayoutUpdate(it)
                    }
                }

                "user.device.beinvite.event" -> {
                    dispatcherEvent(msg, NotificationBeinviteEventBean::class.java) {
                        msNotifyCallBackAdapter?.onUserDeviceBeinvite(it)
                    }
                }
                "meeting.layout.update" -> {
                    dispatcherEvent(msg, NotificationContentLayoutBean::class.java) {
                        msNotifyCallBackAdapter?.onMeetingLayoutUpdate(it)
                    }
                }
                "user.layout-mode.update" -> {
                    dispatcherEvent(msg, NotificationLayoutModeChange::class.java) {
                        msNotifyCallBackAdapter?.onUserLayoutModeUpdate(it)
                    }
                }

                "user.device.mic.switch" -> {
                    // Eight events parse into NotificationMultiDeviceMsgBean: the device mic,
                    // camera, speaker, layout, show-content, audio, switch-response and
                    // device-leave events. For each one, the callback alone marks which event it
                    // was.
                    dispatcherEvent(msg, NotificationMultiDeviceMsgBean::class.java) {
                        msNotifyCallBackAdapter?.onUserDeviceMicSwitch(it)
                    }
                }

                "user.device.camera.switch" -> {
                    dispatcherEvent(msg, NotificationMultiDeviceMsgBean::class.java) {
                        msNotifyCallBackAdapter?.onUserDeviceCameraSwitch(it)
                    }
                }

                "user.device.speaker.switch" -> {
                    dispatcherEvent(msg, NotificationMultiDeviceMsgBean::class.java) {
                        msNotifyCallBackAdapter?.onUserDeviceSpeakerSwitch(it)
                    }
                }

                "user.device.layout.switch" -> {
                    dispatcherEvent(msg, NotificationMultiDeviceMsgBean::class.java) {
                        msNotifyCallBackAdapter?.onUserDeviceLayoutSwitch(it)
                    }
                }

                "user.device.show.content" -> {
                    dispatcherEvent(msg, NotificationMultiDeviceMsgBean::class.java) {
                        msNotifyCallBackAdapter?.onUserDeviceShowContent(it)
                    }
                }

                "user.device.view.show.query" -> {
                    // The view-show query uses NotificationQueryContentByCtr, not the multi-device
                    // bean shared by the branches around it.
                    dispatcherEvent(msg, NotificationQueryContentByCtr::class.java) {
                        msNotifyCallBackAdapter?.onUserDeviceViewShowQuery(it)
                    }
                }

                "user.device.audio.switch" -> {
                    dispatcherEvent(msg, NotificationMultiDeviceMsgBean::class.java) {
                        msNotifyCallBackAdapter?.onUserDeviceAudioSwitch(it)
                    }
                }

                "meeting.room.device.screen.layout.update" -> {
                    dispatcherEvent(msg, NotifyMeetingDeviceScreenLayoutUpdate::class.java) {
                        msNotifyCallBackAdapter?.onMeetingRoomDeviceScreenLayoutUpdate(it)
                    }
                }

                "user.device.login.sync" -> {
                    // This event shares a prefix with user.device.login.sync.ready but parses into
                    // NotificationMeetingRoomDeviceAuthCodeBean. Whole-string matching keeps the
                    // two apart.
                    dispatcherEvent(msg, NotificationMeetingRoomDeviceAuthCodeBean::class.java) {
                        msNotifyCallBackAdapter?.onUserDeviceLoginSync(it)
                    }
                }

                "user.device.multi.screen.layout.sync" -> {
                    dispatcherEvent(msg, NotificationMultiScreenLayoutSyncBean::class.java) {
                        msNotifyCallBackAdapter?.onUserDeviceMultiScreenLayoutSync(it)
                    }
                }

                "user.device.layout.shrink.btn.action" -> {
                    dispatcherEvent(msg, NotificationShrinkBtnActionBean::class.java) {
                        msNotifyCallBackAdapter?.onUserDeviceLayoutShrinkBtnAction(it)
                    }
                }

                "user.device.show.toast" -> {
                    // NotificationShowToast comes from the meetingbase module, like the base
                    // message used for routing.
                    dispatcherEvent(msg, NotificationShowToast::class.java) {
                        msNotifyCallBackAdapter?.onUserDeviceShowToast(it)
                    }
                }

                "user.device.volume.query" -> {
                    dispatcherEvent(msg, NotificationVolumeQueryBean::class.java) {
                        msNotifyCallBackAdapter?.onUserDeviceVolumeQuery(it)
                    }
                }

                "user.device.projection.screen" -> {
                    dispatcherEvent(msg, NProjectionScreenDialogBean::class.java) {
                        msNotifyCallBackAdapter?.onUserDeviceProjectionScreen(it)
                    }
                }

                "user.device.switch.response" -> {
                    dispatcherEvent(msg, NotificationMultiDeviceMsgBean::class.java) {
                        msNotifyCallBackAdapter?.onUserDeviceSwitchResponse(it)
                    }
                }

                "meeting.user.outof.limit" -> {
                    //用户数量超限
                    dispatcherEvent(msg, NotificationOutofLimit::class.java) {
                        // On a failed parse into NotificationOutofLimit, the raw message is logged
                        // and onMeetingUserOutofLimit is not called.
                        msNotifyCallBackAdapter?.onMeetingUserOutofLimit(it)
                    }
                }
                "file.changed" -> {
                    // Single-line form of the same pattern. The second parse and the UI-thread
                    // scheduling work exactly as in the multi-line branches.
                    dispatcherEvent(msg, NotificationFileChanged::class.java) { msNotifyCallBackAdapter?.onFileChanged(it) }
                }
                "file.permission.changed" -> {
                    dispatcherEvent(msg, NFilePermissionChange::class.java) { msNotifyCallBackAdapter?.onFilePermissionChanged(it) }
                }

                "meeting.pcode.alwaysshow.changed" -> {
                    dispatcherEvent(msg, PCodeAlwayShowNotify::class.java) { msNotifyCallBackAdapter?.onPCodeAlwayShowChanged(it) }
                }

                "permission.audience.mic.take.over" -> {
                    dispatcherEvent(msg, MicTakeOverNotify::class.java) { msNotifyCallBackAdapter?.onPermissionAudienceMicTakeOver(it) }
                }

                "meeting.user.count" -> {
                    dispatcherEvent(msg, MeetingUserCount::class.java) { msNotifyCallBackAdapter?.onMeetingUserCount(it) }
                }
                "device.user.leave.meeting" -> {//多端登录 某台设备上发生离会
                    // Reuses NotificationMultiDeviceMsgBean, the bean shared with the user.device
                    // switch events.
                    dispatcherEvent(msg, NotificationMultiDeviceMsgBean::class.java) { msNotifyCallBackAdapter?.onDeviceUserLeaveMeeting(it) }
                }

                else -> {
                    // Fallback for event names this when does not list. The routing message itself
                    // goes to onUnknownEvent, so such events still reach the callback, carrying
                    // only their base fields.
                    dispatcherEvent(message) {
                        msNotifyCallBackAdapter?.onUnknownEvent(it)
                    }
                }
            }
        }
    }

    // Parses the message into the given bean and hands it to onEvent on the UI thread
    private inline fun <T> dispatcherEvent(
        msg: String,
        clazz: Class<T>, crossinline onEvent: (T) -> Unit
    ) {
        // The try wraps both the Gson parse and the runOnUi call. If runOnUi queues the block
        // instead of running it at once, an exception thrown later by onEvent falls outside this
        // try.
        try {
            // Parses the whole raw text again, this time into clazz. Gson skips JSON members the
            // class does not declare and leaves unset any field whose member is absent. A payload
            // missing a field therefore reaches the callback with that field at the bean's
            // starting value, and no error is raised. A member whose JSON type does not fit its
            // field throws instead.
            val bean = gson.fromJson(msg, clazz)
            // onEvent is crossinline because it runs inside the runOnUi lambda. A non-local return
            // from the caller's branch is therefore not allowed inside it.
            ThreadManager.getInstance().runOnUi { onEvent(bean) }
        } catch (e: Exception) {
            // On failure, the only action is an error log holding the raw message and the
            // exception text. The callback is skipped, and parse carries on and returns normally.
            LogUtil.e(
                TAG,
                "socket parse exception msg is $msg  =====exception is ${e.message}"
            )
        }
    }

    /**
     * Second overload, for a value already in hand: no parsing and no try/catch, only the hop to
     * the UI thread. parse uses it three times, always with the routing message: for the two
     * screen-switch events and for the fallback branch.
     */
    private inline fun <T> dispatcherEvent(
        messageBase: T,
        crossinline onEvent: (T) -> Unit
    ) {
        // messageBase is captured by reference. The callback therefore receives the same object
        // parse used to read the event.
        ThreadManager.getInstance().runOnUi { onEvent(messageBase) }
    }

    /**
     * Declares no members. TAG and gson belong to each instance, not to this companion.
     */
    companion object

}
