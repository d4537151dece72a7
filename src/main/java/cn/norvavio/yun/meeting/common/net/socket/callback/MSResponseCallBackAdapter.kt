/*
 * Turns answers from the meeting socket into handler calls and passes each one on to a list of
 * listeners. Each final entry point takes a parsed bean and calls exactly one open handler with
 * it. Only getUsers changes the bean first, by storing the raw text on it. Several entry points
 * share a handler, and some handlers have no entry point at all. Each open handler walks
 * mCallBacks in list order and makes the same-named call on each element's msResponseCallBack,
 * skipping a null list and null adapters; the only state is that list.
 */
package cn.norvavio.yun.meeting.common.net.socket.callback

import cn.norvavio.yun.meeting.common.bean.server.AllowRenameResponse
import cn.norvavio.yun.meeting.common.bean.server.BrimeZoForbidInviteResponse
import cn.norvavio.yun.meeting.common.bean.server.BrimeZoUnJoinResponse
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
import cn.norvavio.yun.meeting.common.bean.server.ResponseGetUserInfoBean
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
import cn.norvavio.yun.meeting.common.bean.server.TranscriptConfigResponse
import cn.norvavio.yun.meeting.common.bean.server.TranscriptUrlResponse
import cn.norvavio.yun.meeting.common.bean.server.UserListGetResponse
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage
import cn.norvavio.yun.meetingbase.bean.websocket.ErrorResponse

/**
 * Answers to the client's socket requests. MeetingSocketResponseDP calls the entry point named after
 * the command; it hands the bean to the matching on* handler. Handlers that a subclass does not
 * override pass the answer on to the response adapter of every callback in [callBacks].
 */
open class MSResponseCallBackAdapter(callBacks: List<MeetingSocketCallBackAdapter>? = null) {
    /**
     * Set at construction and never reassigned here. A null or empty list turns every handler into
     * a no-op. It is protected so a subclass that overrides a handler can still reach the same
     * listeners, for example to forward to only some of them.
     */
    protected val mCallBacks: List<MeetingSocketCallBackAdapter>? = callBacks

    /**
     * Entry points are not open, so a subclass cannot change which handler a command reaches, only
     * what that handler does. Note the spelling change: wsConnectSuccess forwards to
     * wssConnectSuccess, so an override must use the double-s name.
     */
    fun wsConnectSuccess(data: ResponseWssConnectSuccess?) = wssConnectSuccess(data)
    /**
     * Connection failures arrive as ErrorResponse rather than BaseResponseMessage, and
     * onConnectError receives them unchanged.
     */
    fun wsConnectError(data: ErrorResponse?) = onConnectError(data)
    /**
     * The only entry point that changes the bean before passing it on. Storing the raw message in
     * data.json lets onGetMeetingUsersResponse listeners read both the parsed fields and the
     * source text. When data is null the text is dropped and null is still forwarded.
     */
    fun getUsers(data: ResponseGetUsers?, msg: String?) {
        // Must come before the dispatch below; otherwise listeners would get a bean whose json
        // this call has not yet filled.
        data?.json = msg
        onGetMeetingUsersResponse(data)
    }
    fun meetingFileGet(data: ResponseMeetingFIle?) = onOpenShareFile(data)
    fun fileOpenTokenGet(data: FileOpenTokenGetResponse?) = onGetFileOpenToken(data)
    fun fileCheckGet(data: ResponseFileCheck?) = onFileCheck(data)
    /**
     * The five screen-share calls from here to rtcScreenStateHandle all carry a bare
     * BaseResponseMessage. Listeners can therefore tell them apart only by which handler is
     * called, not by the bean type.
     */
    fun rtcScreenJoinHandle(data: BaseResponseMessage?) = onScreenShareJoin(data)
    fun rtcScreenTokenGet(data: ResponseRtcScreenTokenGet?) = onScreenShareToken(data)
    /**
     * Summary stop and start go to separate handlers, onSummaryStopEd and onSummaryOpenEd. This
     * differs from transcript start and stop further down, which share one handler.
     */
    fun meeingSummaryStopHandle(data: BaseResponseMessage?) = onSummaryStopEd(data)
    fun meeingSummaryStartHandle(data: BaseResponseMessage?) = onSummaryOpenEd(data)
    fun rtcScreenLeaveHandle(data: BaseResponseMessage?) = onScreenShareLeave(data)
    fun rtcScreenSwitchHandle(data: BaseResponseMessage?) = onScreenShareSwitch(data)
    fun rtcScreenStateHandle(data: BaseResponseMessage?) = onScreenShareState(data)
    /**
     * A renewed screen-share token goes to onScreenShareNewToken, apart from the first fetch at
     * onScreenShareToken. In the same way, rtcTokenRenew and rtcTokenGet split between
     * onGetNewToken and onGetToken, though both carry RtcTokenGetResponse.
     */
    fun rtcScreenTokenRenew(data: ResponseRtcScreenTokenRenew?) = onScreenShareNewToken(data)
    fun rtcTokenRenew(data: RtcTokenGetResponse?) = onGetNewToken(data)
    /**
     * Camera and mic switches share the RTCUserSwitchNotification type but go to different
     * handlers. The rtcUserAudioSwitch handler takes the same type but has no entry point here.
     */
    fun rtcUserSwitchCamera(data: RTCUserSwitchNotification?) = onCameraSwitch(data)
    fun rtcUserSwitchMic(data: RTCUserSwitchNotification?) = onMicSwitch(data)
    fun rtcTokenGet(data: RtcTokenGetResponse?) = onGetToken(data)
    fun meetingHostSet(data: BaseResponseMessage?) = onMeetingHostSet(data)
    fun meetingSpeakSet(data: BaseResponseMessage?) = onMeetingSpeakerSet(data)
    fun meetingGetInfo(data: MeetingGetInfoResponse?) = onMeetingInfo(data)
    /**
     * Transcript start and stop both end in onMeetingTranscriptResponse. A handler that needs to
     * know which one happened must read that from the MeetingTranscriptResponse itself.
     */
    fun meetingTranscriptStartResponse(data: MeetingTranscriptResponse?) = onMeetingTranscriptResponse(data)
    fun meetingTranscriptStopResponse(data: MeetingTranscriptResponse?) = onMeetingTranscriptResponse(data)
    fun meetingAiBotSet(data: ResponseMeetingAiBotSet?) = onMeetingAiBotSet(data)
    fun userListGetResponse(data: UserListGetResponse?) = onUserList(data)
    /**
     * This and meetingStartNewRecordHandle both reach onStartYunRecordResponse with a bare
     * BaseResponseMessage, so listeners cannot tell the two commands apart by the call.
     */
    fun meetingStartRecordHandle(data: BaseResponseMessage?) = onStartYunRecordResponse(data)
    fun meetingStartNewRecordHandle(data: BaseResponseMessage?) = onStartYunRecordResponse(data)
    fun meetingStopRecordHandle(data: BaseResponseMessage?) = onStopYunRecordResponse(data)
    /**
     * Apply-list notifications go to onMeetingApplyList. They do not go to responseUserEnterApply,
     * which takes a different bean and has no entry point.
     */
    fun notificationApplyListUpdate(data: NotificationApplyListUpdate?) = onMeetingApplyList(data)
    fun responseSetEnterAuth(data: ResponseSetEnterAuth?) = onMeetingSetEnterAuth(data)
    fun responseSetMuteEnter(data: ResponseSetMuteEnter?) = onMuteMicEnter(data)
    /**
     * Takes a RequestMeetingMicroPhoneSet bean rather than a response type and forwards it as-is
     * to onMicroPhoneSet.
     */
    fun requestMeetingMicroPhoneSet(data: RequestMeetingMicroPhoneSet?) = onMicroPhoneSet(data)
    fun notifyPermissionSetOpenCamera(data: NotifyPermissionSetOpenCamera?) = onOpenCameraPermissionSetResponse(data)
    fun responseUserSingleChatAgree(data: BaseResponseMessage?) = userSingleChatAgree(data)
    fun notificationMeetingClose(data: NotificationMeetingClose?) = onMeetingClose(data)
    fun userRenameHandle(data: BaseResponseMessage?) = onReNameResponse(data)
    fun allowRenameResponse(data: AllowRenameResponse?) = onAllowRenameResponse(data)
    /**
     * Despite the on prefix, this and onReListenDevice are final entry points that forward to
     * onTvUnLink and onTvReLink. The open onListenDevice handler further down takes the same bean
     * type but is not reached from here.
     */
    fun onUnListenDevice(data: TVDeviceOfflineBean?) = onTvUnLink(data)
    fun onReListenDevice(data: TVDeviceOfflineBean?) = onTvReLink(data)
    /**
     * The entry points from here to onInitialScreenLayoutGet also carry the on prefix but are
     * final. Overriding must target the Response-suffixed handlers they call.
     */
    fun onFunctionEnableGet(data: ResponseGetFunctionEnable?) = onFunctionsEnableResponse(data)
    fun onTranscriptConfigGet(data: TranscriptConfigResponse?) = onTranscriptConfigResponse(data)
    fun onDeviceScreenLayoutGet(data: ResponseDeviceScreenLayoutBean?) = onDeviceScreenLayoutResponse(data)
    fun thirdUnJoinListGet(data: BrimeZoUnJoinResponse?) = onThirdUnJoinResponse(data)
    fun thirdForbidInviteListGet(data: BrimeZoForbidInviteResponse?) = onThirdForbidInviteResponse(data)
    fun getTranscriptUrl(data: TranscriptUrlResponse?) = onTranscriptUrlResponse(data)
    fun rtcUserJoin(data: BaseResponseMessage?) = onRtcJoin(data)
    fun rtcUserLeave(data: BaseResponseMessage?) = onRtcLeave(data)
    fun responseRecordOwnerSet(data: ResponseRecordOwnerSet?) = onRecordOwnerSetResponse(data)
    fun responseLayoutPolledUsers(data: ResponseLayoutPolledUsers?) = onLayoutPolledUsersResponse(data)
    fun onContentLayoutGet(data: ResponseContentLayoutBean?) = onContentLayoutResponse(data)
    fun onScreenLayoutGet(data: ResponseScreenLayoutBean?) = onScreenLayoutResponse(data)
    fun onInitialScreenLayoutGet(data: ResponseInitialScreenLayoutBean?) = onInitialScreenLayoutResponse(data)
    fun onSummaryGet(data: ResponseAISummaryOperator?) = onAISummaryOperator(data)
    fun onRecordApplyListGet(data: ResponseRecordAIApplyList?) = onRecordAiApplyList(data)
    /**
     * Group-chat invite accept and refuse map to userGroupChatAccept and userGroupChatRefuse. The
     * single-chat agree above goes to userSingleChatAgree instead.
     */
    fun onInviteContact(data: BaseResponseMessage?) = userGroupChatAccept(data)
    fun onInviteRefuse(data: BaseResponseMessage?) = userGroupChatRefuse(data)
    /**
     * Catch-all entry point: any BaseResponseMessage passed here reaches listeners as onDefault,
     * with nothing to tell them which command it was.
     */
    fun otherType(data: BaseResponseMessage?) = onDefault(data)
    /**
     * Every handler has the same shape: if mCallBacks is non-null, each element in order gets the
     * same call on its msResponseCallBack with the same bean, null included. forEach adds no error
     * handling, so an exception from one listener ends the loop and reaches whoever called. No
     * entry point above routes to this handler, so it runs only when called directly.
     */
    open fun onGetMeetingUserInfoResponse(data: ResponseGetUserInfoBean?) { mCallBacks?.forEach { it.msResponseCallBack?.onGetMeetingUserInfoResponse(data) } }
    /**
     * Overriding a handler without calling super keeps that message from every listener in
     * mCallBacks. Calling super keeps the fan-out and adds local work before or after it.
     */
    open fun wssConnectSuccess(data: ResponseWssConnectSuccess?) { mCallBacks?.forEach { it.msResponseCallBack?.wssConnectSuccess(data) } }
    open fun onConnectError(data: ErrorResponse?) { mCallBacks?.forEach { it.msResponseCallBack?.onConnectError(data) } }
    /**
     * When reached through getUsers, the bean already carries the raw message in json.
     */
    open fun onGetMeetingUsersResponse(data: ResponseGetUsers?) { mCallBacks?.forEach { it.msResponseCallBack?.onGetMeetingUsersResponse(data) } }
    open fun onOpenShareFile(data: ResponseMeetingFIle?) { mCallBacks?.forEach { it.msResponseCallBack?.onOpenShareFile(data) } }
    open fun onGetFileOpenToken(data: FileOpenTokenGetResponse?) { mCallBacks?.forEach { it.msResponseCallBack?.onGetFileOpenToken(data) } }
    /**
     * This is a different handler from onGetTVQRCode further down, though both take
     * TVGetQRCodeBean; listeners receive them as separate calls. Neither has an entry point in
     * this class.
     */
    open fun getTVQRCodeTokenGet(data: TVGetQRCodeBean?) { mCallBacks?.forEach { it.msResponseCallBack?.getTVQRCodeTokenGet(data) } }
    open fun onFileCheck(data: ResponseFileCheck?) { mCallBacks?.forEach { it.msResponseCallBack?.onFileCheck(data) } }
    open fun onScreenShareJoin(data: BaseResponseMessage?) { mCallBacks?.forEach { it.msResponseCallBack?.onScreenShareJoin(data) } }
    open fun onScreenShareToken(data: ResponseRtcScreenTokenGet?) { mCallBacks?.forEach { it.msResponseCallBack?.onScreenShareToken(data) } }
    open fun onSummaryStopEd(data: BaseResponseMessage?) { mCallBacks?.forEach { it.msResponseCallBack?.onSummaryStopEd(data) } }
    open fun onSummaryOpenEd(data: BaseResponseMessage?) { mCallBacks?.forEach { it.msResponseCallBack?.onSummaryOpenEd(data) } }
    open fun onScreenShareLeave(data: BaseResponseMessage?) { mCallBacks?.forEach { it.msResponseCallBack?.onScreenShareLeave(data) } }
    open fun onScreenShareSwitch(data: BaseResponseMessage?) { mCallBacks?.forEach { it.msResponseCallBack?.onScreenShareSwitch(data) } }
    open fun onScreenShareState(data: BaseResponseMessage?) { mCallBacks?.forEach { it.msResponseCallBack?.onScreenShareState(data) } }
    open fun onScreenShareNewToken(data: ResponseRtcScreenTokenRenew?) { mCallBacks?.forEach { it.msResponseCallBack?.onScreenShareNewToken(data) } }
    open fun onGetNewToken(data: RtcTokenGetResponse?) { mCallBacks?.forEach { it.msResponseCallBack?.onGetNewToken(data) } }
    open fun onCameraSwitch(data: RTCUserSwitchNotification?) { mCallBacks?.forEach { it.msResponseCallBack?.onCameraSwitch(data) } }
    open fun onMicSwitch(data: RTCUserSwitchNotification?) { mCallBacks?.forEach { it.msResponseCallBack?.onMicSwitch(data) } }
    open fun onGetToken(data: RtcTokenGetResponse?) { mCallBacks?.forEach { it.msResponseCallBack?.onGetToken(data) } }
    open fun onMeetingHostSet(data: BaseResponseMessage?) { mCallBacks?.forEach { it.msResponseCallBack?.onMeetingHostSet(data) } }
    open fun onMeetingSpeakerSet(data: BaseResponseMessage?) { mCallBacks?.forEach { it.msResponseCallBack?.onMeetingSpeakerSet(data) } }
    open fun onMeetingInfo(data: MeetingGetInfoResponse?) { mCallBacks?.forEach { it.msResponseCallBack?.onMeetingInfo(data) } }
    /**
     * Runs only when called directly. rtcUserSwitchCamera and rtcUserSwitchMic route to
     * onCameraSwitch and onMicSwitch instead, even with the same bean type.
     */
    open fun rtcUserAudioSwitch(data: RTCUserSwitchNotification?) { mCallBacks?.forEach { it.msResponseCallBack?.rtcUserAudioSwitch(data) } }
    /**
     * Called from both meetingTranscriptStartResponse and meetingTranscriptStopResponse.
     */
    open fun onMeetingTranscriptResponse(data: MeetingTranscriptResponse?) { mCallBacks?.forEach { it.msResponseCallBack?.onMeetingTranscriptResponse(data) } }
    open fun onMeetingAiBotSet(data: ResponseMeetingAiBotSet?) { mCallBacks?.forEach { it.msResponseCallBack?.onMeetingAiBotSet(data) } }
    open fun onUserList(data: UserListGetResponse?) { mCallBacks?.forEach { it.msResponseCallBack?.onUserList(data) } }
    /**
     * Called from both meetingStartRecordHandle and meetingStartNewRecordHandle.
     */
    open fun onStartYunRecordResponse(data: BaseResponseMessage?) { mCallBacks?.forEach { it.msResponseCallBack?.onStartYunRecordResponse(data) } }
    open fun onStopYunRecordResponse(data: BaseResponseMessage?) { mCallBacks?.forEach { it.msResponseCallBack?.onStopYunRecordResponse(data) } }
    /**
     * Takes MeetingApplyResponse and has no entry point here, so the list notifications from
     * notificationApplyListUpdate never arrive in it.
     */
    open fun responseUserEnterApply(data: MeetingApplyResponse?) { mCallBacks?.forEach { it.msResponseCallBack?.responseUserEnterApply(data) } }
    open fun onMeetingApplyList(data: NotificationApplyListUpdate?) { mCallBacks?.forEach { it.msResponseCallBack?.onMeetingApplyList(data) } }
    open fun onMeetingSetEnterAuth(data: ResponseSetEnterAuth?) { mCallBacks?.forEach { it.msResponseCallBack?.onMeetingSetEnterAuth(data) } }
    open fun onMuteMicEnter(data: ResponseSetMuteEnter?) { mCallBacks?.forEach { it.msResponseCallBack?.onMuteMicEnter(data) } }
    open fun onMicroPhoneSet(data: RequestMeetingMicroPhoneSet?) { mCallBacks?.forEach { it.msResponseCallBack?.onMicroPhoneSet(data) } }
    open fun onOpenCameraPermissionSetResponse(data: NotifyPermissionSetOpenCamera?) { mCallBacks?.forEach { it.msResponseCallBack?.onOpenCameraPermissionSetResponse(data) } }
    open fun userSingleChatAgree(data: BaseResponseMessage?) { mCallBacks?.forEach { it.msResponseCallBack?.userSingleChatAgree(data) } }
    /**
     * None of the three speak-apply handlers (cancel, list and apply) is wired to an entry point
     * above. Each forwards only when called directly.
     */
    open fun responseUserSpeakApplyCancel(data: ResponseUserSpeakApplyCancel?) { mCallBacks?.forEach { it.msResponseCallBack?.responseUserSpeakApplyCancel(data) } }
    open fun responseUserSpeakApplyList(data: ResponseUserSpeakApplyList?) { mCallBacks?.forEach { it.msResponseCallBack?.responseUserSpeakApplyList(data) } }
    open fun responseUserSpeakApply(data: ResponseUserSpeakApply?) { mCallBacks?.forEach { it.msResponseCallBack?.responseUserSpeakApply(data) } }
    open fun onMeetingClose(data: NotificationMeetingClose?) { mCallBacks?.forEach { it.msResponseCallBack?.onMeetingClose(data) } }
    open fun onReNameResponse(data: BaseResponseMessage?) { mCallBacks?.forEach { it.msResponseCallBack?.onReNameResponse(data) } }
    open fun onAllowRenameResponse(data: AllowRenameResponse?) { mCallBacks?.forEach { it.msResponseCallBack?.onAllowRenameResponse(data) } }
    /**
     * Shares TVDeviceOfflineBean with onTvUnLink and onTvReLink. Unlike them, no entry point here
     * calls it.
     */
    open fun onListenDevice(data: TVDeviceOfflineBean?) { mCallBacks?.forEach { it.msResponseCallBack?.onListenDevice(data) } }
    open fun onTvUnLink(data: TVDeviceOfflineBean?) { mCallBacks?.forEach { it.msResponseCallBack?.onTvUnLink(data) } }
    open fun onTvReLink(data: TVDeviceOfflineBean?) { mCallBacks?.forEach { it.msResponseCallBack?.onTvReLink(data) } }
    open fun onGetTVQRCode(data: TVGetQRCodeBean?) { mCallBacks?.forEach { it.msResponseCallBack?.onGetTVQRCode(data) } }
    /**
     * Ping messages have no entry point here, so they reach listeners as wsPing only through a
     * direct call. If passed to otherType instead, they would arrive as onDefault.
     */
    open fun wsPing(data: BaseResponseMessage?) { mCallBacks?.forEach { it.msResponseCallBack?.wsPing(data) } }
    open fun onFunctionsEnableResponse(data: ResponseGetFunctionEnable?) { mCallBacks?.forEach { it.msResponseCallBack?.onFunctionsEnableResponse(data) } }
    open fun onTranscriptConfigResponse(data: TranscriptConfigResponse?) { mCallBacks?.forEach { it.msResponseCallBack?.onTranscriptConfigResponse(data) } }
    open fun onDeviceScreenLayoutResponse(data: ResponseDeviceScreenLayoutBean?) { mCallBacks?.forEach { it.msResponseCallBack?.onDeviceScreenLayoutResponse(data) } }
    open fun onThirdUnJoinResponse(data: BrimeZoUnJoinResponse?) { mCallBacks?.forEach { it.msResponseCallBack?.onThirdUnJoinResponse(data) } }
    open fun onThirdForbidInviteResponse(data: BrimeZoForbidInviteResponse?) { mCallBacks?.forEach { it.msResponseCallBack?.onThirdForbidInviteResponse(data) } }
    open fun onTranscriptUrlResponse(data: TranscriptUrlResponse?) { mCallBacks?.forEach { it.msResponseCallBack?.onTranscriptUrlResponse(data) } }
    open fun onRtcJoin(data: BaseResponseMessage?) { mCallBacks?.forEach { it.msResponseCallBack?.onRtcJoin(data) } }
    open fun onRtcLeave(data: BaseResponseMessage?) { mCallBacks?.forEach { it.msResponseCallBack?.onRtcLeave(data) } }
    open fun onRecordOwnerSetResponse(data: ResponseRecordOwnerSet?) { mCallBacks?.forEach { it.msResponseCallBack?.onRecordOwnerSetResponse(data) } }
    open fun onLayoutPolledUsersResponse(data: ResponseLayoutPolledUsers?) { mCallBacks?.forEach { it.msResponseCallBack?.onLayoutPolledUsersResponse(data) } }
    open fun onContentLayoutResponse(data: ResponseContentLayoutBean?) { mCallBacks?.forEach { it.msResponseCallBack?.onContentLayoutResponse(data) } }
    open fun onScreenLayoutResponse(data: ResponseScreenLayoutBean?) { mCallBacks?.forEach { it.msResponseCallBack?.onScreenLayoutResponse(data) } }
    open fun onInitialScreenLayoutResponse(data: ResponseInitialScreenLayoutBean?) { mCallBacks?.forEach { it.msResponseCallBack?.onInitialScreenLayoutResponse(data) } }
    open fun onAISummaryOperator(data: ResponseAISummaryOperator?) { mCallBacks?.forEach { it.msResponseCallBack?.onAISummaryOperator(data) } }
    open fun onRecordAiApplyList(data: ResponseRecordAIApplyList?) { mCallBacks?.forEach { it.msResponseCallBack?.onRecordAiApplyList(data) } }
    open fun userGroupChatAccept(data: BaseResponseMessage?) { mCallBacks?.forEach { it.msResponseCallBack?.userGroupChatAccept(data) } }
    open fun userGroupChatRefuse(data: BaseResponseMessage?) { mCallBacks?.forEach { it.msResponseCallBack?.userGroupChatRefuse(data) } }
    /**
     * Handler behind otherType. Overriding it lets a subclass absorb unmapped messages so that
     * listeners never see them.
     */
    open fun onDefault(data: BaseResponseMessage?) { mCallBacks?.forEach { it.msResponseCallBack?.onDefault(data) } }
}
