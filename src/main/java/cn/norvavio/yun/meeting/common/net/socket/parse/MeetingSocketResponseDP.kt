/*
 * Turns raw JSON text frames from the meeting websocket into typed objects and hands each one to
 * the matching method of a response callback, chosen by the frame's command string. parse first
 * decodes the frame as BaseResponseMessage only to read its command. Each branch then either
 * decodes the full text again into a command-specific class or reuses that base message. Both
 * dispatcherEvent overloads post the callback to the UI thread through ThreadManager, so handlers
 * run after parse returns, not inside it.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.AllowRenameResponse
import cn.norvavio.yun.meeting.common.bean.server.FileOpenTokenGetResponse
import cn.norvavio.yun.meeting.common.bean.server.MeetingApplyResponse
import cn.norvavio.yun.meeting.common.bean.server.MeetingGetInfoResponse
import cn.norvavio.yun.meeting.common.bean.server.MeetingTranscriptResponse
import cn.norvavio.yun.meeting.common.bean.server.NotificationApplyListUpdate
import cn.norvavio.yun.meeting.common.bean.server.NotificationMeetingClose
import cn.norvavio.yun.meeting.common.bean.server.NotifyPermissionSetOpenCamera
import cn.norvavio.yun.meeting.common.bean.server.RTCUserSwitchNotification
import cn.norvavio.yun.meeting.common.bean.server.RequestMeetingMicroPhoneSet
import cn.norvavio.yun.meeting.common.bean.server.ResponseAISummaryOperator
import cn.norvavio.yun.meeting.common.bean.server.ResponseContentLayoutBean
import cn.norvavio.yun.meeting.common.bean.server.ResponseDeviceScreenLayoutBean
import cn.norvavio.yun.meeting.common.bean.server.ResponseFileCheck
import cn.norvavio.yun.meeting.common.bean.server.ResponseGetFunctionEnable
import cn.norvavio.yun.meeting.common.bean.server.ResponseGetUsers
import cn.norvavio.yun.meeting.common.bean.server.ResponseInitialScreenLayoutBean
import cn.norvavio.yun.meeting.common.bean.server.ResponseLayoutPolledUsers
import cn.norvavio.yun.meeting.common.bean.server.ResponseMeetingAiBotSet
import cn.norvavio.yun.meeting.common.bean.server.ResponseMeetingFIle
import cn.norvavio.yun.meeting.common.bean.server.ResponseRecordAIApplyList
import cn.norvavio.yun.meeting.common.bean.server.ResponseRecordOwnerSet
import cn.norvavio.yun.meeting.common.bean.server.ResponseRtcScreenTokenGet
import cn.norvavio.yun.meeting.common.bean.server.ResponseRtcScreenTokenRenew
import cn.norvavio.yun.meeting.common.bean.server.ResponseScreenLayoutBean
import cn.norvavio.yun.meeting.common.bean.server.ResponseSetEnterAuth
import cn.norvavio.yun.meeting.common.bean.server.ResponseSetMuteEnter
import cn.norvavio.yun.meeting.common.bean.server.ResponseUserSpeakApply
import cn.norvavio.yun.meeting.common.bean.server.ResponseUserSpeakApplyCancel
import cn.norvavio.yun.meeting.common.bean.server.ResponseUserSpeakApplyList
import cn.norvavio.yun.meeting.common.bean.server.ResponseWssConnectSuccess
import cn.norvavio.yun.meeting.common.bean.server.RtcTokenGetResponse
import cn.norvavio.yun.meeting.common.bean.server.TVDeviceOfflineBean
import cn.norvavio.yun.meeting.common.bean.server.TVGetQRCodeBean
import cn.norvavio.yun.meeting.common.bean.server.BrimeZoForbidInviteResponse
import cn.norvavio.yun.meeting.common.bean.server.BrimeZoUnJoinResponse
import cn.norvavio.yun.meeting.common.bean.server.TranscriptConfigResponse
import cn.norvavio.yun.meeting.common.bean.server.TranscriptUrlResponse
import cn.norvavio.yun.meeting.common.bean.server.UserListGetResponse
import cn.norvavio.yun.meeting.common.net.socket.MeetingWebSocketManager
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage
import cn.norvavio.yun.meetingbase.bean.websocket.ErrorResponse
import cn.norvavio.yun.meetingbase.common.ThreadManager
import cn.norvavio.yun.meetingbase.util.LogUtil

import com.google.gson.Gson

/**
 * Bound to one MeetingWebSocketManager, which supplies the log tag suffix and, on every parse
 * call, the callback that decoded messages are delivered to.
 */
class MeetingSocketResponseDP(private val webSocketManager: MeetingWebSocketManager) {

    companion object

    /**
     * Includes the manager's tagSuffix so log lines from this parser carry the same suffix as the
     * manager that owns it.
     */
    private val TAG = "MeetingSocket${webSocketManager.tagSuffix}DP-Response"

    /**
     * One Gson instance is reused for both the base decode in parse and every typed decode in
     * dispatcherEvent.
     */
    val gson = Gson()

    /**
     * Decodes msg into clazz on the calling thread, then posts onEvent with the result to the UI
     * thread. A decode exception, such as malformed JSON or a field of the wrong type, is logged
     * with the raw frame and swallowed, and onEvent is never called for that frame. An exception
     * thrown later by onEvent itself happens on the UI thread, outside this try block.
     */
    private fun <T> dispatcherEvent(msg: String, clazz: Class<T>, onEvent: (T) -> Unit){
        try {
            val message = gson.fromJson(msg, clazz)
            // Only the delivery is deferred; decoding has already finished here, so the handler
            // receives a fully built object.
            ThreadManager.getInstance().runOnUi { onEvent(message) }
        }catch (e: Exception) {
            // Logs the whole raw frame, so the failing payload can be inspected without
            // reproducing it.
            LogUtil.e(TAG, "socket parse exception msg is $msg  =====exception is ${e.message}")
        }
    }

    /**
     * Used by branches whose handler takes the BaseResponseMessage that parse already decoded. No
     * try is needed because no parsing happens here; the object is only handed to the UI thread.
     */
    private fun <T> dispatcherEvent(messageBase: T, onEvent: (T) -> Unit){
        ThreadManager.getInstance().runOnUi { onEvent(messageBase) }
    }

    /**
     * Entry point for each incoming text frame. It decodes the base message, logs its command,
     * drops frames without a command, and then reads the callback and branches. The base decode is
     * not wrapped in a try, so a Gson syntax exception from a malformed frame propagates to the
     * caller of parse instead of being logged here.
     */
    fun parse(msg: String) {
        val message = gson.fromJson(msg, BaseResponseMessage::class.java)
        LogUtil.d(TAG, "parse() called with: message command = ${message?.command}")
        // A null decode result or a frame without a command field is dropped silently. It reaches
        // no handler, not even otherType.
        if (message?.command == null) {
            return
        }
        // Read fresh for each frame. If the delegate or the callback is null, the branches still
        // decode and post, but the posted lambda does nothing.
        val callBack = webSocketManager?.callbackDelegate?.msResponseCallBack
        // Commands are matched as exact, case-sensitive strings, so branch order does not matter.
        // For example, "rtc.join" reuses the base message, while "rtc.token.get" decodes the frame
        // again into RtcTokenGetResponse.
        when (message.command) {
            "ws.connect.success" -> {
                dispatcherEvent<ResponseWssConnectSuccess>(
                    msg,
                    ResponseWssConnectSuccess::class.java
                ) { callBack?.wsConnectSuccess(it) }
            }
            "ws.connect.error" -> {
                dispatcherEvent<ErrorResponse>(msg, ErrorResponse::class.java) {
                    callBack?.wsConnectError(
                        it
                    )
                }
            }
            "users.get" -> {
                // This handler receives the raw msg text as well as the decoded object.
                dispatcherEvent<ResponseGetUsers>(msg, ResponseGetUsers::class.java) {
                    callBack?.getUsers(
                        it,
                        msg
                    )
                }
            }
            "file.open" -> {
                dispatcherEvent<ResponseMeetingFIle>(msg, ResponseMeetingFIle::class.java) {
                    callBack?.meetingFileGet(
                        it
                    )
                }
            }
            "file.get.open.token" -> {
                // One command fans out to two handlers. The same frame is decoded as
                // FileOpenTokenGetResponse for fileOpenTokenGet and, posted second, as
                // TVGetQRCodeBean for getTVQRCodeTokenGet. Each decode has its own try, so a
                // failure in one does not stop the other.
                dispatcherEvent<FileOpenTokenGetResponse>(
                    msg,
                    FileOpenTokenGetResponse::class.java
                ) { callBack?.fileOpenTokenGet(it) }
                dispatcherEvent<TVGetQRCodeBean>(msg, TVGetQRCodeBean::class.java) {
                    callBack?.getTVQRCodeTokenGet(
                        it
                    )
                }
            }
            "file.check" -> {
                dispatcherEvent<ResponseFileCheck>(msg, ResponseFileCheck::class.java) {
                    callBack?.fileCheckGet(
                        it
                    )
                }
            }
            "rtc.screen.join" -> {
                // Reuses the base message without a second decode. The handler gets only the
                // fields that BaseResponseMessage itself maps.
                dispatcherEvent(message) { callBack?.rtcScreenJoinHandle(it) }
            }
            "rtc.screen.token.get" -> {
                dispatcherEvent<ResponseRtcScreenTokenGet>(
                    msg,
                    ResponseRtcScreenTokenGet::class.java
                ) { callBack?.rtcScreenTokenGet(it) }
            }
            "meeting.summary.stop" -> {
                // The summary stop and start commands both hand over the base message, each to its
                // own handler.
                dispatcherEvent(message) { callBack?.meeingSummaryStopHandle(it) }
            }
            "meeting.summary.start" -> {
                dispatcherEvent(message) { callBack?.meeingSummaryStartHandle(it) }
            }
            "rtc.screen.leave" -> {
                dispatcherEvent(message) { callBack?.rtcScreenLeaveHandle(it) }
            }
            "rtc.screen.switch" -> {
                dispatcherEvent(message) { callBack?.rtcScreenSwitchHandle(it) }
            }
            "rtc.screen.state" -> {
                dispatcherEvent(message) { callBack?.rtcScreenStateHandle(it) }
            }
            "rtc.screen.token.renew" -> {
                // The screen token renewal decodes into its own class, separate from
                // ResponseRtcScreenTokenGet used for "rtc.screen.token.get".
                dispatcherEvent<ResponseRtcScreenTokenRenew>(
                    msg,
                    ResponseRtcScreenTokenRenew::class.java
                ) { callBack?.rtcScreenTokenRenew(it) }
            }
            "rtc.token.renew" -> {
                // "rtc.token.renew" and "rtc.token.get" share RtcTokenGetResponse but go to
                // different handlers, rtcTokenRenew and rtcTokenGet.
                dispatcherEvent<RtcTokenGetResponse>(msg, RtcTokenGetResponse::class.java) {
                    callBack?.rtcTokenRenew(
                        it
                    )
                }
            }
            "rtc.user.camera.switch" -> {
                // The camera, mic and audio switch commands all decode into
                // RTCUserSwitchNotification; only the handler they reach differs.
                dispatcherEvent<RTCUserSwitchNotification>(
                    msg,
                    RTCUserSwitchNotification::class.java
                ) { callBack?.rtcUserSwitchCamera(it) }
            }
            "rtc.user.mic.switch" -> {
                dispatcherEvent<RTCUserSwitchNotification>(
                    msg,
                    RTCUserSwitchNotification::class.java
                ) { callBack?.rtcUserSwitchMic(it) }
            }
            "rtc.token.get" -> {
                dispatcherEvent<RtcTokenGetResponse>(msg, RtcTokenGetResponse::class.java) {
                    callBack?.rtcTokenGet(
                        it
                    )
                }
            }
            "meeting.host.set" -> {
                // The host and speaker set commands pass the base message straight through.
                dispatcherEvent(message) { callBack?.meetingHostSet(it) }
            }
            "meeting.speaker.set" -> {
                dispatcherEvent(message) { callBack?.meetingSpeakSet(it) }
            }
            "meeting.get.info" -> {
                dispatcherEvent<MeetingGetInfoResponse>(
                    msg,
                    MeetingGetInfoResponse::class.java
                ) { callBack?.meetingGetInfo(it) }
            }
            "rtc.user.audio.switch" -> {
                dispatcherEvent<RTCUserSwitchNotification>(
                    msg,
                    RTCUserSwitchNotification::class.java
                ) { callBack?.rtcUserAudioSwitch(it) }
            }
            "transcript.start" -> {
                // "transcript.start" and "transcript.set" both reach
                // meetingTranscriptStartResponse with the same type, so that handler gets both
                // commands.
                dispatcherEvent<MeetingTranscriptResponse>(
                    msg,
                    MeetingTranscriptResponse::class.java
                ) { callBack?.meetingTranscriptStartResponse(it) }
            }
            "transcript.set" -> {
                dispatcherEvent<MeetingTranscriptResponse>(
                    msg,
                    MeetingTranscriptResponse::class.java
                ) { callBack?.meetingTranscriptStartResponse(it) }
            }
            "transcript.stop" -> {
                // Only "transcript.stop" reaches meetingTranscriptStopResponse.
                dispatcherEvent<MeetingTranscriptResponse>(
                    msg,
                    MeetingTranscriptResponse::class.java
                ) { callBack?.meetingTranscriptStopResponse(it) }
            }
            "meeting.ai.bot.set" -> {
                dispatcherEvent<ResponseMeetingAiBotSet>(
                    msg,
                    ResponseMeetingAiBotSet::class.java
                ) { callBack?.meetingAiBotSet(it) }
            }
            "user.list.get" -> {
                dispatcherEvent<UserListGetResponse>(msg, UserListGetResponse::class.java) {
                    callBack?.userListGetResponse(
                        it
                    )
                }
            }
            "meeting.record.start" -> {
                // The record commands decode the frame again as BaseResponseMessage, the same
                // class as the top-level decode, instead of reusing message. Each handler
                // therefore gets a new object, and any decode failure is logged through
                // dispatcherEvent.
                dispatcherEvent<BaseResponseMessage>(
                    msg,
                    BaseResponseMessage::class.java
                ) { callBack?.meetingStartRecordHandle(it) }
            }
            "meeting.record.v2.start" -> {
                // The v2 start command has its own handler, meetingStartNewRecordHandle, kept
                // apart from meetingStartRecordHandle.
                dispatcherEvent<BaseResponseMessage>(
                    msg,
                    BaseResponseMessage::class.java
                ) { callBack?.meetingStartNewRecordHandle(it) }
            }
            "meeting.record.stop" -> {
                dispatcherEvent<BaseResponseMessage>(
                    msg,
                    BaseResponseMessage::class.java
                ) { callBack?.meetingStopRecordHandle(it) }
            }
            "user.enter.apply" -> {
                dispatcherEvent<MeetingApplyResponse>(msg, MeetingApplyResponse::class.java) {
                    callBack?.responseUserEnterApply(
                        it
                    )
                }
            }
            "user.enter.apply.list" -> {
                // The waiting-list update for enter applications arrives under a command separate
                // from "user.enter.apply" and uses its own notification type.
                dispatcherEvent<NotificationApplyListUpdate>(
                    msg,
                    NotificationApplyListUpdate::class.java
                ) { callBack?.notificationApplyListUpdate(it) }
            }
            "permission.set.audience.enter.auth" -> {
                // Each "permission.set.audience.*" command below maps to its own type and handler.
                dispatcherEvent<ResponseSetEnterAuth>(
                    msg,
                    ResponseSetEnterAuth::class.java
                ) { callBack?.responseSetEnterAuth(it) }
            }
            "permission.set.audience.rtc.join.mic.mute" -> {
                dispatcherEvent<ResponseSetMuteEnter>(
                    msg,
                    ResponseSetMuteEnter::class.java
                ) { callBack?.responseSetMuteEnter(it) }
            }
            "permission.set.audience.rtc.mute" -> {
                // This branch decodes into RequestMeetingMicroPhoneSet and passes it to
                // requestMeetingMicroPhoneSet.
                dispatcherEvent<RequestMeetingMicroPhoneSet>(
                    msg,
                    RequestMeetingMicroPhoneSet::class.java
                ) { callBack?.requestMeetingMicroPhoneSet(it) }
            }
            "permission.set.audience.enter.openvideo" -> {
                dispatcherEvent<NotifyPermissionSetOpenCamera>(
                    msg,
                    NotifyPermissionSetOpenCamera::class.java
                ) { callBack?.notifyPermissionSetOpenCamera(it) }
            }
            "user.single.chat.agree" -> {
                // The single chat agreement is delivered as a newly decoded BaseResponseMessage.
                dispatcherEvent<BaseResponseMessage>(
                    msg,
                    BaseResponseMessage::class.java
                ) { callBack?.responseUserSingleChatAgree(it) }
            }
            "user.speak.apply.cancel" -> {
                // The speak-apply cancel, list and apply commands each use their own response
                // class.
                dispatcherEvent<ResponseUserSpeakApplyCancel>(
                    msg,
                    ResponseUserSpeakApplyCancel::class.java
                ) { callBack?.responseUserSpeakApplyCancel(it) }
            }

            "user.speak.apply.list" -> {
                dispatcherEvent<ResponseUserSpeakApplyList>(
                    msg,
                    ResponseUserSpeakApplyList::class.java
                ) { callBack?.responseUserSpeakApplyList(it) }
            }

            "user.speak.apply" -> {
                dispatcherEvent<ResponseUserSpeakApply>(
                    msg,
                    ResponseUserSpeakApply::class.java
                ) { callBack?.responseUserSpeakApply(it) }
            }

            "meeting.close" -> {
                // The meeting-close notification is decoded into NotificationMeetingClose and
                // passed to notificationMeetingClose.
                dispatcherEvent<NotificationMeetingClose>(
                    msg,
                    NotificationMeetingClose::class.java
                ) { callBack?.notificationMeetingClose(it) }
            }

            "user.rename" -> {
                // The rename command reuses the base message; the permission that allows renaming
                // comes under a separate command just below.
                dispatcherEvent(message) { callBack?.userRenameHandle(it) }
            }

            "permission.set.audience.allow.rename" -> {
                dispatcherEvent<AllowRenameResponse>(
                    msg,
                    AllowRenameResponse::class.java
                ) { callBack?.allowRenameResponse(it) }
            }

            "listen-device" -> {
                // The listen, unlisten and relisten device commands all decode into
                // TVDeviceOfflineBean and differ only in the handler they reach.
                dispatcherEvent<TVDeviceOfflineBean>(
                    msg,
                    TVDeviceOfflineBean::class.java
                ) { callBack?.onListenDevice(it) }
            }

            "unlisten-device" -> {
                dispatcherEvent<TVDeviceOfflineBean>(
                    msg,
                    TVDeviceOfflineBean::class.java
                ) { callBack?.onUnListenDevice(it) }
            }

            "relisten-device" -> {
                dispatcherEvent<TVDeviceOfflineBean>(
                    msg,
                    TVDeviceOfflineBean::class.java
                ) { callBack?.onReListenDevice(it) }
            }

            "get-qr-code" -> {
                // "get-qr-code" uses the same TVGetQRCodeBean type as the second decode of
                // "file.get.open.token", but goes to onGetTVQRCode.
                dispatcherEvent<TVGetQRCodeBean>(msg, TVGetQRCodeBean::class.java) {
                    callBack?.onGetTVQRCode(
                        it
                    )
                }
            }

            "ws.ping" -> {
                // The ping is handed to wsPing as the base message. Nothing is sent back from this
                // class; any reply is up to the handler.
                dispatcherEvent(message) { callBack?.wsPing(it) }
            }

            "function.enable.get" -> {
                // The function-enable query result is decoded into ResponseGetFunctionEnable.
                dispatcherEvent<ResponseGetFunctionEnable>(
                    msg,
                    ResponseGetFunctionEnable::class.java
                ) { callBack?.onFunctionEnableGet(it) }
            }
            "temporary_settings.get" -> {
                // "temporary_settings.get" is decoded as TranscriptConfigResponse and delivered to
                // onTranscriptConfigGet.
                dispatcherEvent<TranscriptConfigResponse>(
                    msg,
                    TranscriptConfigResponse::class.java
                ) { callBack?.onTranscriptConfigGet(it) }
            }
            "meeting.room.device.screen.layout.get" -> {
                // The device screen layout is kept apart from the room screen layout,
                // "meeting.room.screen.layout.get", which uses ResponseScreenLayoutBean.
                dispatcherEvent<ResponseDeviceScreenLayoutBean>(
                    msg,
                    ResponseDeviceScreenLayoutBean::class.java
                ) { callBack?.onDeviceScreenLayoutGet(it) }
            }
            "third.user.unjoin.list" -> {
                // The unjoined-user list and the forbid-invite list each have their own response
                // class and handler.
                dispatcherEvent<BrimeZoUnJoinResponse>(
                    msg,
                    BrimeZoUnJoinResponse::class.java
                ) { callBack?.thirdUnJoinListGet(it) }
            }
            "user.forbid.invite.list" -> {
                dispatcherEvent<BrimeZoForbidInviteResponse>(
                    msg,
                    BrimeZoForbidInviteResponse::class.java
                ) { callBack?.thirdForbidInviteListGet(it) }
            }
            "transcript.get_ws_url" -> {
                // Delivers the decoded TranscriptUrlResponse to getTranscriptUrl.
                dispatcherEvent<TranscriptUrlResponse>(
                    msg,
                    TranscriptUrlResponse::class.java
                ) { callBack?.getTranscriptUrl(it) }
            }
            "rtc.join" -> {
                // The RTC join and leave commands pass the base message without a second decode.
                dispatcherEvent(message){callBack?.rtcUserJoin(it)}
            }
            "rtc.leave" -> {
                dispatcherEvent(message){callBack?.rtcUserLeave(it)}
            }
            "meeting.record.owner.set" -> {
                // Setting the record owner is delivered as ResponseRecordOwnerSet.
                dispatcherEvent<ResponseRecordOwnerSet>(
                    msg,
                    ResponseRecordOwnerSet::class.java
                ) { callBack?.responseRecordOwnerSet(it) }
            }
            "user.layout.polled.list.get" -> {
                // The polled-user list, content layout, room screen layout and initial screen
                // layout commands each use a separate bean.
                dispatcherEvent<ResponseLayoutPolledUsers>(
                    msg,
                    ResponseLayoutPolledUsers::class.java
                ) { callBack?.responseLayoutPolledUsers(it) }
            }
            "meeting.layout.get" -> {
                dispatcherEvent<ResponseContentLayoutBean>(
                    msg,
                    ResponseContentLayoutBean::class.java
                ) { callBack?.onContentLayoutGet(it) }
            }
            "meeting.room.screen.layout.get" -> {
                dispatcherEvent<ResponseScreenLayoutBean>(
                    msg,
                    ResponseScreenLayoutBean::class.java
                ) { callBack?.onScreenLayoutGet(it) }
            }
            "meeting.room.screen.layout.user.initial" -> {
                dispatcherEvent<ResponseInitialScreenLayoutBean>(
                    msg,
                    ResponseInitialScreenLayoutBean::class.java
                ) { callBack?.onInitialScreenLayoutGet(it) }
            }
            "meeting.summary.get.info" -> {
                // Summary info is decoded into ResponseAISummaryOperator for onSummaryGet.
                dispatcherEvent<ResponseAISummaryOperator>(
                    msg,
                    ResponseAISummaryOperator::class.java
                ) { callBack?.onSummaryGet(it) }
            }
            "apply.record.list" -> {
                // The record application list is decoded into ResponseRecordAIApplyList.
                dispatcherEvent<ResponseRecordAIApplyList>(
                    msg,
                    ResponseRecordAIApplyList::class.java
                ) { callBack?.onRecordApplyListGet(it) }
            }
            "user.invite.agree" -> {
                // The invite agree and refuse commands each decode a new BaseResponseMessage for
                // their own handler.
                dispatcherEvent<BaseResponseMessage>(
                    msg,
                    BaseResponseMessage::class.java
                ) { callBack?.onInviteContact(it) }
            }
            "user.invite.refuse" -> {
                dispatcherEvent<BaseResponseMessage>(
                    msg,
                    BaseResponseMessage::class.java
                ) { callBack?.onInviteRefuse(it) }
            }
            else -> {
                // Any command with no branch above still reaches otherType with the base message.
                // Only frames that lack a command are dropped, at the null check earlier in parse.
                dispatcherEvent(message) { callBack?.otherType(it) }
            }
        }
    }
}
