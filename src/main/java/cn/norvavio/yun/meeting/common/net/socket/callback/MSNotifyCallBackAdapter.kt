/*
 * Server notifications reach callbacks in two steps. An entry point, one per wire event, calls one
 * handler with the same bean, and that handler forwards the bean to the notify adapter of each
 * callback in the list. The entry points are not open, so a subclass cannot change which handler
 * an event reaches; it overrides the handler instead. Built with a list, the class fans every
 * event out; built without one, any handler it does not override does nothing. The list given at
 * construction is the only state.
 */
package cn.norvavio.yun.meeting.common.net.socket.callback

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
import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage
import cn.norvavio.yun.meetingbase.bean.websocket.NotificationMeetingExpire
import cn.norvavio.yun.meetingbase.bean.websocket.NotificationShowToast

/**
 * Server notifications. MeetingSocketNotifyDP calls the on* entry point named after the wire event;
 * it hands the bean to the matching notify* handler. Handlers that a subclass does not override
 * pass the event on to the notify adapter of every callback in [callBacks] (the delegates of
 * MeetingWebSocketManager and DataEngine); a leaf adapter (no list) overrides what it handles.
 */
open class MSNotifyCallBackAdapter(callBacks: List<MeetingSocketCallBackAdapter>? = null) : IMSNotifyCallBack {
    /**
     * Set once at construction and never reassigned. When it is null, as for a leaf adapter, each
     * forwarding handler below does nothing, because forEach is reached through a safe call. When
     * a list is present, callbacks receive each event in list order.
     */
    protected val mCallBacks: List<MeetingSocketCallBackAdapter>? = callBacks

    /**
     * The one entry point that also receives the message's raw text beside the decoded bean.
     */
    fun onUserUpdate(data: UserUpdateNotification?, msg: String?) {
        // Copies the raw text onto the bean's inner payload before dispatch, so every callback
        // reached through notifyUserUpdate can read it there. If the bean or its payload is null,
        // the safe calls skip the assignment. The handler still runs, with a null bean or one
        // without the text.
        data?.data?.json = msg
        // Must come after the assignment above; in the opposite order callbacks would receive the
        // bean before the text is on it.
        notifyUserUpdate(data)
    }
    /**
     * The handler's name differs from the entry point's (Permissible, not Permission).
     * BaseNotificationMessage is also the bean of the two screen-share entry points and of
     * onUnknownEvent. So the entry point that is called, not the bean type, decides which handler
     * runs.
     */
    fun onPermissionChanged(data: BaseNotificationMessage?) = notifyPermissibleChange(data)
    fun onMeetingInfoChanged(data: MeetingInfoChangeNotify?) = notifyMeetingInfoChange(data)
    fun onMeetingRoomConfigChanged(data: NotificationMeetingRoomConfigChange?) = notifyMeetingRoomConfigChanged(data)
    fun onAuditResultRisk(data: NotificationAuditRisk?) = notifyRiskWarning(data)
    fun onTemporarySettingsSet(data: TranslationConfigNotify?) = notifyTranscriptConfigUpdate(data)
    fun onTranslationAuthCodeChange(data: TranslationAuthCodeChangeNotify?) = notifyTranscriptAuthCodeUpdate(data)
    fun onUserEnterApproveResult(data: NotificationApproveResult?) = notifyApproveResult(data)
    /**
     * This entry point and onUnjoinInitUserUpdate take the same UnjoinUserUpdateNotification but
     * reach different handlers, notifyUnJoinUserUpdate and notifyUnJoinInitUserUpdate. Because the
     * bean type is the same, a callback tells the two apart only by which of its methods is
     * called.
     */
    fun onUnjoinUserUpdate(data: UnjoinUserUpdateNotification?) = notifyUnJoinUserUpdate(data)
    fun onUnjoinInitUserUpdate(data: UnjoinUserUpdateNotification?) = notifyUnJoinInitUserUpdate(data)
    fun onUserLeave(data: NotificationCommon?) = notifyUserLeave(data)
    fun onUserEnterWaitCount(data: NotificationWaitCount?) = notifyEnterWaitCount(data)
    fun onUserEnterApplyListUpdate(data: NotificationApplyListUpdate?) = notifyApplyListUpdate(data)
    fun onUserSpeakApplyStatus(data: NotificationApplySpeakStatus?) = notifyApplySpeakStatus(data)
    fun onUserSpeakApplyListUpdate(data: NotificationApplySpeakListStatus?) = notifyApplySpeakStatusList(data)
    fun onUserJoinAllow(data: RemoteAcceptCallNotify?) = notifyUserJoinAllow(data)
    /**
     * The handler is named notifyPreviewDocPermissionChange rather than after the entry point, so
     * searching callback code for the entry point's name finds nothing; trace by the handler name.
     */
    fun onPermissionAudiencePreviewDocument(data: NotificationCommon?) = notifyPreviewDocPermissionChange(data)
    fun onPermissionAudienceEnterOpenvideo(data: NotifyPermissionSetOpenCamera?) = notifyOpenCameraPermissionSet(data)
    fun onPermissionAudienceAllowRename(data: NotifyAllowRename?) = notifyAllowRename(data)
    /**
     * Shares NotifyMeetingStart with onMeetingStartTrigger further down; the two reach separate
     * handlers, notifyMeetingStarting and notifyMeetingStartTrigger.
     */
    fun onMeetingStarting(data: NotifyMeetingStart?) = notifyMeetingStarting(data)
    /**
     * This entry point, onPermissionEnterOpenvideoFailed and
     * onPermissionEnterOpenvideoUpperlimitConfirm all carry a NotifyHostOpenCameraBean, each to
     * its own handler. Their handler names replace the event's wording with HostOpenCamera; for
     * example, onPermissionEnterOpenvideoUpperlimit calls notifyHostOpenCameraUpperLimit.
     */
    fun onPermissionEnterOpenvideoUpperlimit(data: NotifyHostOpenCameraBean?) = notifyHostOpenCameraUpperLimit(data)
    fun onPermissionAudienceEnterAuth(data: NotificationEnterAuth?) = notifyEnterAuth(data)
    /**
     * The handler is spelled notifyHostOPenCameraFailed, with a capital P. An override in a
     * subclass must match that spelling exactly, because an override with any other casing names
     * no inherited member and does not compile.
     */
    fun onPermissionEnterOpenvideoFailed(data: NotifyHostOpenCameraBean?) = notifyHostOPenCameraFailed(data)
    fun onPermissionEnterOpenvideoUpperlimitConfirm(data: NotifyHostOpenCameraBean?) = notifyHostOpenCameraUpperLimitConfirm(data)
    /**
     * onPermissionAudienceRtcMute reaches notifyAllUserMute, and
     * onPermissionAudienceRtcJoinMuteMic on the next line reaches notifyMuteMicEnterSwitch.
     * Neither handler repeats its entry point's name, so trace these two by handler.
     */
    fun onPermissionAudienceRtcMute(data: NotificationCommon?) = notifyAllUserMute(data)
    fun onPermissionAudienceRtcJoinMuteMic(data: NotificationMuteEnter?) = notifyMuteMicEnterSwitch(data)
    fun onMeetingHostChanged(data: NotificationMeetingHostChanged?) = notifyHostChanged(data)
    fun onMeetingSpeakerChanged(data: NotificationMeetingSpeakerChanged?) = notifySpeakerChanged(data)
    fun onMeetingExpireUpdate(data: NotificationMeetingExpire?) = notifyMeetingExpire(data)
    fun onMeetingUserListUpdate(data: NotificationMeetingUserListUpdate?) = notifyMeetingUserListUpdate(data)
    /**
     * onRtcScreenSwitch and onRtcUserScreenSwitch both pass a plain BaseNotificationMessage, to
     * notifyScreenShareSwitch and notifyScreenShareUserSwitch respectively. Neither is typed to a
     * more specific bean, so callbacks receive the base message.
     */
    fun onRtcScreenSwitch(data: BaseNotificationMessage?) = notifyScreenShareSwitch(data)
    /**
     * Mic, camera and audio switches share RTCUserSwitchNotification, and only the entry point
     * separates them. A mic switch calls onRtcUserMicSwitch, which calls only
     * notifyMicStatusChange. So a callback that overrides just notifyCameraStatusChange never sees
     * it, even though the bean type matches.
     */
    fun onRtcUserMicSwitch(data: RTCUserSwitchNotification?) = notifyMicStatusChange(data)
    fun onRtcUserCameraSwitch(data: RTCUserSwitchNotification?) = notifyCameraStatusChange(data)
    fun onRtcUserAudioSwitch(data: RTCUserSwitchNotification?) = notifyAudioStatusChange(data)
    fun onRtcUserScreenSwitch(data: BaseNotificationMessage?) = notifyScreenShareUserSwitch(data)
    fun onMeetingShareStateChanged(data: NotificationMeetingShareStateChanged?) = notifyShareStateChanged(data)
    fun onUserRtcDeviceUpdate(data: NotificationRtcDeviceChange?) = notifyRtcDeviceChange(data)
    /**
     * onMeetingLock and onMeetingLockChanged both take a NotificationCommon and reach
     * notifyMeetingLock and notifyLockChanged; the second handler drops the word Meeting.
     */
    fun onMeetingLock(data: NotificationCommon?) = notifyMeetingLock(data)
    fun onMeetingLockChanged(data: NotificationCommon?) = notifyLockChanged(data)
    /**
     * Record start and stop share NotificationYunRecord and reach notifyYunRecordStart and
     * notifyYunRecordStop; the upload entry point uses its own bean,
     * NotificationYunRecordFileUploaded.
     */
    fun onMeetingRecordStart(data: NotificationYunRecord?) = notifyYunRecordStart(data)
    fun onMeetingStartTrigger(data: NotifyMeetingStart?) = notifyMeetingStartTrigger(data)
    fun onMeetingClose(data: NotificationMeetingClose?) = notifyMeetingClose(data)
    fun onUserLayoutPolledList(data: NotificationLayoutPolledUsersChanged?) = notifyUserPolledLstChange(data)
    fun onMeetingRecordStop(data: NotificationYunRecord?) = notifyYunRecordStop(data)
    fun onMeetingRecordUpload(data: NotificationYunRecordFileUploaded?) = notifyYunRecordFileUploaded(data)
    /**
     * Summary start and stop share NotificationSummary, each reaching the handler of the same
     * name.
     */
    fun onMeetingSummaryStart(data: NotificationSummary?) = notifySummaryStart(data)
    fun onMeetingSummaryStop(data: NotificationSummary?) = notifySummaryStop(data)
    fun onDurationBalance(data: DurationBalanceNotification?) = notifyDurationBalance(data)
    fun onStartRecordApplyListUpdate(data: NotificationRecordListUpdate?) = notifyYunRecordApplyList(data)
    fun onStartRecordApplyApproveResult(data: NotifyYunRecordApplyResult?) = notifyYunRecordApply(data)
    fun onApplyRecordAgain(data: NotificationRecordAIAgainApply?) = notifyRecordAiAgainApply(data)
    fun onApplyRecordListUpdate(data: NotificationRecordAIListApply?) = notifyRecordAiListApply(data)
    fun onAiMinutesActionApplyResult(data: NotificationAIMinutesActionApplyResult?) = notifyAiMinutesActionApplyResult(data)
    fun onMeetingAiBotChanged(data: NotificationMeetingAiBotChanged?) = notifyMeetingAiBotChanged(data)
    /**
     * onMeetingRoomSign shortens to notifyRoomSign. In the room entry points that follow, handler
     * names often drop or reorder words; for example, onMeetingRoomDeviceInvite calls
     * notifyMeetingRoomInvite.
     */
    fun onMeetingRoomSign(data: NotificationMeetingRoomSign?) = notifyRoomSign(data)
    fun onMeetingRoomDeviceLicenseRegister(data: NotificationMeetingRoomLicenseRegisterBean?) = notifyMeetingRoomDeviceLicenseRegister(data)
    fun onMeetingRoomDeviceLogin(data: NotificationMeetingRoomDeviceLoginBean?) = notifyMeetingRoomDeviceLogin(data)
    fun onUserDeviceLoginSyncReady(data: NotificationMeetingRoomDeviceLoginSyncReady?) = notifyMeetingRoomDeviceLoginSyncReady(data)
    fun onMeetingRoomDeviceScreenProtection(data: NotificationMeetingRoomDeviceScreenProtection?) = notifyMeetingRoomDeviceScreenProtection(data)
    fun onMeetingRoomDeviceInvite(data: NotificationMeetingRoomInviteBean?) = notifyMeetingRoomInvite(data)
    fun onMeetingRoomDeviceInviteCancel(data: NotificationMeetingRoomInviteCancelBean?) = notifyMeetingRoomInviteCancel(data)
    fun onMeetingRoomDeviceMeetingJoin(data: NotificationMeetingRoomJoinBean?) = notifyMeetingRoomJoinMeeting(data)
    fun onMeetingRoomDeviceUpdate(data: NotificationMeetingRoomDeviceUpdateBean?) = notifyMeetingRoomDeviceUpdate(data)
    fun onMeetingRoomScheduleUpdate(data: NotificationMeetingRoomScheduleUpdateBean?) = notifyMeetingRoomScheduleUpdate(data)
    fun onMeetingRoomDeviceRtcSwitch(data: NotificationMeetingRoomDeviceRtcSwitchBean?) = notifyMeetingRoomDeviceRtcSwitch(data)
    /**
     * The handler drops Rtc: onMeetingRoomDeviceRtcQuery calls notifyMeetingRoomDeviceQuery, while
     * the neighbouring switch and update entry points keep it.
     */
    fun onMeetingRoomDeviceRtcQuery(data: NotificationMeetingRoomDeviceRtcQueryBean?) = notifyMeetingRoomDeviceQuery(data)
    fun onMeetingRoomDeviceRtcUpdate(data: NotificationMeetingRoomDeviceRtcUpdateBean?) = notifyMeetingRoomDeviceRtcUpdate(data)
    fun onMeetingRoomDeviceVolumeUpdate(data: NotificationMeetingRoomDeviceVolumeUpdateBean?) = notifyMeetingRoomDeviceVolumeUpdate(data)
    fun onMeetingRoomDeviceUploadLog(data: NotificationMeetingRoomDeviceUploadLogBean?) = notifyMeetingRoomDeviceUploadLog(data)
    fun onUserDeviceRequestAuthcode(data: NotificationMeetingRoomDeviceRequestAuthCode?) = notifyMeetingRoomDeviceRequestAuthCode(data)
    fun onMeetingRoomUpdate(data: NotificationMeetingRoomUpdateBean?) = notifyMeetingRoomUpdate(data)
    /**
     * onMeetingRoomDeviceScheduleSync calls notifyScheduleSyncByCtr, whose name shares only
     * ScheduleSync with it.
     */
    fun onMeetingRoomDeviceScheduleSync(data: NotificationMeetingRoomDeviceScheduleSync?) = notifyScheduleSyncByCtr(data)
    fun onUserDeviceVolumeAdjust(data: NotificationMeetingRoomVolumeAdjustBean?) = notifyMeetingRoomVolumeAdjust(data)
    fun onMeetingRoomScreenInfoUpdate(data: NotifyMeetingDeviceScreenInfo?) = notifyMeetingRoomScreenInfoUpdate(data)
    fun onMeetingRoomScreenLayoutUpdate(data: NotificationScreenLayoutUpdate?) = notifyMeetingRoomScreenLayoutUpdate(data)
    fun onUserDeviceBeinvite(data: NotificationBeinviteEventBean?) = notifyBeinviteEvent(data)
    /**
     * The one entry point whose handler is named on* rather than notify*. onMeetingLayoutUpdate
     * calls onContentLayoutUpdate, the forwarding override further down, so a search over notify
     * handlers alone misses it.
     */
    fun onMeetingLayoutUpdate(data: NotificationContentLayoutBean?) = onContentLayoutUpdate(data)
    fun onUserLayoutModeUpdate(data: NotificationLayoutModeChange?) = notifyLayoutModeChange(data)
    /**
     * Eight entry points carry NotificationMultiDeviceMsgBean: the mic, camera, speaker, layout,
     * show-content and audio switches here, plus onUserDeviceSwitchResponse and
     * onDeviceUserLeaveMeeting below. Each goes to its own handler. With one bean type, the entry
     * point alone decides whether a callback hears notifyMicSwitch, notifyLeaveMeeting or another.
     */
    fun onUserDeviceMicSwitch(data: NotificationMultiDeviceMsgBean?) = notifyMicSwitch(data)
    fun onUserDeviceCameraSwitch(data: NotificationMultiDeviceMsgBean?) = notifyCameraSwitch(data)
    fun onUserDeviceSpeakerSwitch(data: NotificationMultiDeviceMsgBean?) = notifySpeakerSwitch(data)
    fun onUserDeviceLayoutSwitch(data: NotificationMultiDeviceMsgBean?) = notifyLayoutSwitch(data)
    /**
     * onUserDeviceShowContent reaches notifyForScreen; the handler name keeps none of the entry
     * point's words.
     */
    fun onUserDeviceShowContent(data: NotificationMultiDeviceMsgBean?) = notifyForScreen(data)
    fun onUserDeviceViewShowQuery(data: NotificationQueryContentByCtr?) = notifyQueryContentByCtr(data)
    fun onUserDeviceAudioSwitch(data: NotificationMultiDeviceMsgBean?) = notifyAudioSwitch(data)
    fun onMeetingRoomDeviceScreenLayoutUpdate(data: NotifyMeetingDeviceScreenLayoutUpdate?) = notifyMeetingRoomDeviceScreenLayoutUpdate(data)
    fun onUserDeviceLoginSync(data: NotificationMeetingRoomDeviceAuthCodeBean?) = notifyMeetingRoomDeviceAuthCodeLogin(data)
    fun onUserDeviceMultiScreenLayoutSync(data: NotificationMultiScreenLayoutSyncBean?) = notifyMultiScreenLayoutSwitchSync(data)
    fun onUserDeviceLayoutShrinkBtnAction(data: NotificationShrinkBtnActionBean?) = notifyShrinkBtnActionByCtr(data)
    /**
     * This entry point and onMeetingExpireUpdate take beans from the meetingbase websocket package
     * rather than this module's server beans.
     */
    fun onUserDeviceShowToast(data: NotificationShowToast?) = notifyShowToast(data)
    fun onUserDeviceVolumeQuery(data: NotificationVolumeQueryBean?) = notifyVolumeQuery(data)
    fun onUserDeviceProjectionScreen(data: NProjectionScreenDialogBean?) = notifyProjectionScreenDialog(data)
    /**
     * onUserDeviceSwitchResponse calls notifyMultiDeviceRtcSwitchResponse with the same
     * multi-device bean as the switches above.
     */
    fun onUserDeviceSwitchResponse(data: NotificationMultiDeviceMsgBean?) = notifyMultiDeviceRtcSwitchResponse(data)
    fun onMeetingUserOutofLimit(data: NotificationOutofLimit?) = notifyUserOutofLimit(data)
    fun onFileChanged(data: NotificationFileChanged?) = notifyFileChanged(data)
    /**
     * onFilePermissionChanged calls notifyDocPermission with an NFilePermissionChange, while
     * onFileChanged above calls notifyFileChanged; the two file events reach differently named
     * handlers.
     */
    fun onFilePermissionChanged(data: NFilePermissionChange?) = notifyDocPermission(data)
    fun onPCodeAlwayShowChanged(data: PCodeAlwayShowNotify?) = notifyPCodeAlwayShowChange(data)
    fun onPermissionAudienceMicTakeOver(data: MicTakeOverNotify?) = notifyMicTakeOver(data)
    fun onMeetingUserCount(data: MeetingUserCount?) = notifyMeetingUserCount(data)
    fun onDeviceUserLeaveMeeting(data: NotificationMultiDeviceMsgBean?) = notifyLeaveMeeting(data)
    /**
     * onUnknownEvent hands the base message unchanged to notifyDefault, which forwards it like any
     * other handler. A leaf adapter without a list drops it unless it overrides notifyDefault.
     */
    fun onUnknownEvent(data: BaseNotificationMessage?) = notifyDefault(data)
    /**
     * Every override from here on has the same shape. Take notifyShowToast with a list [a, b]
     * where a.msNotifyCallBack is null: the safe call skips a, then
     * b.msNotifyCallBack.notifyShowToast(data) runs with the same bean, and the method returns.
     * The bean is passed as is, so a change one callback makes to it is seen by callbacks later in
     * the list. An exception thrown by one callback ends the loop before the rest.
     */
    override fun notifyShowToast(data: NotificationShowToast?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyShowToast(data) } }
    override fun notifyPreviewDocPermissionChange(data: NotificationCommon?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyPreviewDocPermissionChange(data) } }
    override fun notifyMeetingExpire(data: NotificationMeetingExpire?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyMeetingExpire(data) } }
    override fun notifyMuteMicEnterSwitch(data: NotificationMuteEnter?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyMuteMicEnterSwitch(data) } }
    override fun notifyScreenShareSwitch(data: BaseNotificationMessage?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyScreenShareSwitch(data) } }
    override fun notifyScreenShareUserSwitch(data: BaseNotificationMessage?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyScreenShareUserSwitch(data) } }
    override fun notifyPermissibleChange(data: BaseNotificationMessage?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyPermissibleChange(data) } }
    override fun notifyHostChanged(data: NotificationMeetingHostChanged?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyHostChanged(data) } }
    override fun notifySpeakerChanged(data: NotificationMeetingSpeakerChanged?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifySpeakerChanged(data) } }
    override fun notifySummaryStart(data: NotificationSummary?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifySummaryStart(data) } }
    override fun notifySummaryStop(data: NotificationSummary?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifySummaryStop(data) } }
    override fun notifyShareStateChanged(data: NotificationMeetingShareStateChanged?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyShareStateChanged(data) } }
    override fun notifyFileChanged(data: NotificationFileChanged?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyFileChanged(data) } }
    override fun notifyMeetingAiBotChanged(data: NotificationMeetingAiBotChanged?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyMeetingAiBotChanged(data) } }
    override fun notifyDocPermission(data: NFilePermissionChange?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyDocPermission(data) } }
    override fun notifyYunRecordStart(data: NotificationYunRecord?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyYunRecordStart(data) } }
    override fun notifyYunRecordStop(data: NotificationYunRecord?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyYunRecordStop(data) } }
    override fun notifyYunRecordApply(data: NotifyYunRecordApplyResult?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyYunRecordApply(data) } }
    override fun notifyYunRecordFileUploaded(data: NotificationYunRecordFileUploaded?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyYunRecordFileUploaded(data) } }
    override fun notifyTranscriptConfigUpdate(data: TranslationConfigNotify?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyTranscriptConfigUpdate(data) } }
    override fun notifyTranscriptAuthCodeUpdate(data: TranslationAuthCodeChangeNotify?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyTranscriptAuthCodeUpdate(data) } }
    override fun notifyYunRecordApplyList(data: NotificationRecordListUpdate?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyYunRecordApplyList(data) } }
    override fun notifyRiskWarning(data: NotificationAuditRisk?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyRiskWarning(data) } }
    override fun notifyDurationBalance(data: DurationBalanceNotification?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyDurationBalance(data) } }
    override fun notifyAiMinutesActionApplyResult(data: NotificationAIMinutesActionApplyResult?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyAiMinutesActionApplyResult(data) } }
    override fun notifyRecordAiAgainApply(data: NotificationRecordAIAgainApply?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyRecordAiAgainApply(data) } }
    override fun notifyRecordAiListApply(data: NotificationRecordAIListApply?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyRecordAiListApply(data) } }
    /**
     * The multi-device handlers start here. Leave, layout, speaker, mic, camera, audio and
     * for-screen all forward the same NotificationMultiDeviceMsgBean type and differ only in which
     * method of each callback is called.
     */
    override fun notifyLeaveMeeting(data: NotificationMultiDeviceMsgBean?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyLeaveMeeting(data) } }
    override fun notifyLayoutSwitch(data: NotificationMultiDeviceMsgBean?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyLayoutSwitch(data) } }
    override fun notifySpeakerSwitch(data: NotificationMultiDeviceMsgBean?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifySpeakerSwitch(data) } }
    override fun notifyMicSwitch(data: NotificationMultiDeviceMsgBean?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyMicSwitch(data) } }
    override fun notifyCameraSwitch(data: NotificationMultiDeviceMsgBean?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyCameraSwitch(data) } }
    override fun notifyAudioSwitch(data: NotificationMultiDeviceMsgBean?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyAudioSwitch(data) } }
    override fun notifyForScreen(data: NotificationMultiDeviceMsgBean?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyForScreen(data) } }
    override fun notifyMicStatusChange(data: RTCUserSwitchNotification?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyMicStatusChange(data) } }
    override fun notifyCameraStatusChange(data: RTCUserSwitchNotification?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyCameraStatusChange(data) } }
    override fun notifyAudioStatusChange(data: RTCUserSwitchNotification?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyAudioStatusChange(data) } }
    override fun notifyLayoutModeChange(data: NotificationLayoutModeChange?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyLayoutModeChange(data) } }
    override fun notifyUserJoinAllow(data: RemoteAcceptCallNotify?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyUserJoinAllow(data) } }
    override fun notifyRoomSign(data: NotificationMeetingRoomSign?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyRoomSign(data) } }
    /**
     * Overrides the capital-P spelling notifyHostOPenCameraFailed, the name that
     * onPermissionEnterOpenvideoFailed calls. Each callback's notify adapter must declare that
     * spelling too, or this call does not compile.
     */
    override fun notifyHostOPenCameraFailed(data: NotifyHostOpenCameraBean?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyHostOPenCameraFailed(data) } }
    override fun notifyHostOpenCameraUpperLimitConfirm(data: NotifyHostOpenCameraBean?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyHostOpenCameraUpperLimitConfirm(data) } }
    override fun notifyHostOpenCameraUpperLimit(data: NotifyHostOpenCameraBean?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyHostOpenCameraUpperLimit(data) } }
    override fun notifyRtcDeviceChange(data: NotificationRtcDeviceChange?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyRtcDeviceChange(data) } }
    override fun notifyQueryContentByCtr(data: NotificationQueryContentByCtr?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyQueryContentByCtr(data) } }
    override fun notifyMeetingRoomScreenLayoutUpdate(data: NotificationScreenLayoutUpdate?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyMeetingRoomScreenLayoutUpdate(data) } }
    override fun notifyVolumeQuery(data: NotificationVolumeQueryBean?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyVolumeQuery(data) } }
    override fun notifyMeetingRoomVolumeAdjust(data: NotificationMeetingRoomVolumeAdjustBean?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyMeetingRoomVolumeAdjust(data) } }
    override fun notifyBeinviteEvent(data: NotificationBeinviteEventBean?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyBeinviteEvent(data) } }
    override fun notifyProjectionScreenDialog(data: NProjectionScreenDialogBean?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyProjectionScreenDialog(data) } }
    override fun notifyMultiDeviceRtcSwitchResponse(data: NotificationMultiDeviceMsgBean?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyMultiDeviceRtcSwitchResponse(data) } }
    override fun notifyShrinkBtnActionByCtr(data: NotificationShrinkBtnActionBean?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyShrinkBtnActionByCtr(data) } }
    override fun notifyScheduleSyncByCtr(data: NotificationMeetingRoomDeviceScheduleSync?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyScheduleSyncByCtr(data) } }
    override fun notifyMeetingRoomDeviceLogin(data: NotificationMeetingRoomDeviceLoginBean?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyMeetingRoomDeviceLogin(data) } }
    override fun notifyMeetingRoomDeviceLoginSyncReady(data: NotificationMeetingRoomDeviceLoginSyncReady?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyMeetingRoomDeviceLoginSyncReady(data) } }
    override fun notifyMeetingRoomDeviceUpdate(data: NotificationMeetingRoomDeviceUpdateBean?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyMeetingRoomDeviceUpdate(data) } }
    override fun notifyMeetingRoomDeviceUploadLog(data: NotificationMeetingRoomDeviceUploadLogBean?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyMeetingRoomDeviceUploadLog(data) } }
    override fun notifyMeetingRoomDeviceVolumeUpdate(data: NotificationMeetingRoomDeviceVolumeUpdateBean?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyMeetingRoomDeviceVolumeUpdate(data) } }
    override fun notifyMeetingRoomDeviceScreenLayoutUpdate(data: NotifyMeetingDeviceScreenLayoutUpdate?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyMeetingRoomDeviceScreenLayoutUpdate(data) } }
    override fun notifyMeetingRoomDeviceRtcUpdate(data: NotificationMeetingRoomDeviceRtcUpdateBean?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyMeetingRoomDeviceRtcUpdate(data) } }
    override fun notifyMeetingRoomDeviceQuery(data: NotificationMeetingRoomDeviceRtcQueryBean?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyMeetingRoomDeviceQuery(data) } }
    override fun notifyMeetingRoomDeviceRtcSwitch(data: NotificationMeetingRoomDeviceRtcSwitchBean?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyMeetingRoomDeviceRtcSwitch(data) } }
    override fun notifyMeetingRoomDeviceScreenProtection(data: NotificationMeetingRoomDeviceScreenProtection?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyMeetingRoomDeviceScreenProtection(data) } }
    override fun notifyMeetingRoomDeviceRequestAuthCode(data: NotificationMeetingRoomDeviceRequestAuthCode?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyMeetingRoomDeviceRequestAuthCode(data) } }
    override fun notifyMeetingRoomDeviceAuthCodeLogin(data: NotificationMeetingRoomDeviceAuthCodeBean?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyMeetingRoomDeviceAuthCodeLogin(data) } }
    override fun notifyMeetingRoomDeviceLicenseRegister(data: NotificationMeetingRoomLicenseRegisterBean?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyMeetingRoomDeviceLicenseRegister(data) } }
    /**
     * Forwards a bean whose payload already carries the raw text set by onUserUpdate. Code that
     * calls notifyUserUpdate directly skips that step, so its bean has the text only if that code
     * set it.
     */
    override fun notifyUserUpdate(data: UserUpdateNotification?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyUserUpdate(data) } }
    override fun notifyUnJoinInitUserUpdate(data: UnjoinUserUpdateNotification?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyUnJoinInitUserUpdate(data) } }
    override fun notifyUnJoinUserUpdate(data: UnjoinUserUpdateNotification?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyUnJoinUserUpdate(data) } }
    /**
     * Forwards what onUnknownEvent received. As with every handler here, an override that does not
     * call super stops the event from reaching the callback list.
     */
    override fun notifyDefault(data: BaseNotificationMessage?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyDefault(data) } }
    override fun notifyMeetingInfoChange(data: MeetingInfoChangeNotify?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyMeetingInfoChange(data) } }
    override fun notifyAllowRename(data: NotifyAllowRename?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyAllowRename(data) } }
    override fun notifyUserLeave(data: NotificationCommon?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyUserLeave(data) } }
    override fun notifyLockChanged(data: NotificationCommon?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyLockChanged(data) } }
    override fun notifyMeetingLock(data: NotificationCommon?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyMeetingLock(data) } }
    override fun notifyOpenCameraPermissionSet(data: NotifyPermissionSetOpenCamera?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyOpenCameraPermissionSet(data) } }
    override fun notifyApplyListUpdate(data: NotificationApplyListUpdate?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyApplyListUpdate(data) } }
    override fun notifyApproveResult(data: NotificationApproveResult?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyApproveResult(data) } }
    override fun notifyAllUserMute(data: NotificationCommon?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyAllUserMute(data) } }
    /**
     * Forwards under the name onContentLayoutUpdate, so each callback's notify adapter must
     * implement that on*-named method; it is the handler behind onMeetingLayoutUpdate.
     */
    override fun onContentLayoutUpdate(data: NotificationContentLayoutBean?) { mCallBacks?.forEach { it.msNotifyCallBack?.onContentLayoutUpdate(data) } }
    override fun notifyUserOutofLimit(data: NotificationOutofLimit?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyUserOutofLimit(data) } }
    override fun notifyApplySpeakStatusList(data: NotificationApplySpeakListStatus?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyApplySpeakStatusList(data) } }
    override fun notifyEnterWaitCount(data: NotificationWaitCount?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyEnterWaitCount(data) } }
    override fun notifyApplySpeakStatus(data: NotificationApplySpeakStatus?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyApplySpeakStatus(data) } }
    override fun notifyEnterAuth(data: NotificationEnterAuth?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyEnterAuth(data) } }
    override fun notifyPCodeAlwayShowChange(data: PCodeAlwayShowNotify?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyPCodeAlwayShowChange(data) } }
    override fun notifyMultiScreenLayoutSwitchSync(data: NotificationMultiScreenLayoutSyncBean?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyMultiScreenLayoutSwitchSync(data) } }
    override fun notifyMicTakeOver(data: MicTakeOverNotify?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyMicTakeOver(data) } }
    override fun notifyMeetingUserListUpdate(data: NotificationMeetingUserListUpdate?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyMeetingUserListUpdate(data) } }
    override fun notifyMeetingRoomConfigChanged(data: NotificationMeetingRoomConfigChange?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyMeetingRoomConfigChanged(data) } }
    override fun notifyMeetingUserCount(data: MeetingUserCount?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyMeetingUserCount(data) } }
    override fun notifyMeetingRoomScheduleUpdate(data: NotificationMeetingRoomScheduleUpdateBean?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyMeetingRoomScheduleUpdate(data) } }
    override fun notifyMeetingRoomJoinMeeting(data: NotificationMeetingRoomJoinBean?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyMeetingRoomJoinMeeting(data) } }
    override fun notifyMeetingRoomScreenInfoUpdate(data: NotifyMeetingDeviceScreenInfo?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyMeetingRoomScreenInfoUpdate(data) } }
    override fun notifyUserPolledLstChange(data: NotificationLayoutPolledUsersChanged?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyUserPolledLstChange(data) } }
    override fun notifyMeetingRoomInvite(data: NotificationMeetingRoomInviteBean?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyMeetingRoomInvite(data) } }
    override fun notifyMeetingRoomInviteCancel(data: NotificationMeetingRoomInviteCancelBean?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyMeetingRoomInviteCancel(data) } }
    override fun notifyMeetingRoomUpdate(data: NotificationMeetingRoomUpdateBean?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyMeetingRoomUpdate(data) } }
    override fun notifyMeetingStartTrigger(data: NotifyMeetingStart?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyMeetingStartTrigger(data) } }
    override fun notifyMeetingStarting(data: NotifyMeetingStart?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyMeetingStarting(data) } }
    /**
     * The close notification is forwarded like any other. Nothing here clears or changes
     * mCallBacks afterwards, so a later event still reaches the same callbacks.
     */
    override fun notifyMeetingClose(data: NotificationMeetingClose?) { mCallBacks?.forEach { it.msNotifyCallBack?.notifyMeetingClose(data) } }
}
