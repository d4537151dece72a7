/*
 * Declares the listener contract for server notifications in a meeting. Each kind of notification
 * maps to one method that takes its own payload bean, so the caller chooses the event by choosing
 * the method, not by marking the payload. Every parameter is nullable, so any implementation must
 * accept a null payload on any call. Several payload types are shared by more than one method, so
 * a handler cannot tell those events apart from the payload type alone. The interface holds no
 * state and sets no call order, so any sequencing between related events is up to the implementer.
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
 * Most members are abstract, so every implementer must override them. Only the few members with an
 * empty body are optional. Adding a new member without a default body here forces a change in
 * every implementation.
 */
interface IMSNotifyCallBack {
    fun notifyShowToast(data: NotificationShowToast?)
    /**
     * Shares NotificationCommon with the user-leave, lock-changed, meeting-lock and all-user-mute
     * callbacks further down. Only the method that is called separates these events.
     */
    fun notifyPreviewDocPermissionChange(data: NotificationCommon?)
    fun notifyMeetingExpire(data: NotificationMeetingExpire?)
    fun notifyMuteMicEnterSwitch(data: NotificationMuteEnter?)
    /**
     * Receives only the generic BaseNotificationMessage, like the two members below it and
     * notifyDefault. An implementation can rely on nothing beyond the fields of that base type.
     */
    fun notifyScreenShareSwitch(data: BaseNotificationMessage?)
    /**
     * Has the same signature as notifyScreenShareSwitch. A handler shared by both must record
     * which entry point fired, because the payload cannot show it.
     */
    fun notifyScreenShareUserSwitch(data: BaseNotificationMessage?)
    fun notifyPermissibleChange(data: BaseNotificationMessage?)

    fun notifyHostChanged(data: NotificationMeetingHostChanged?)
    fun notifySpeakerChanged(data: NotificationMeetingSpeakerChanged?)
    /**
     * Paired with notifySummaryStop on the same NotificationSummary type. Start or stop is told
     * only by the method, so one payload class serves both transitions.
     */
    fun notifySummaryStart(data: NotificationSummary?)
    fun notifySummaryStop(data: NotificationSummary?)
    fun notifyShareStateChanged(data: NotificationMeetingShareStateChanged?)
    fun notifyFileChanged(data: NotificationFileChanged?)
    fun notifyMeetingAiBotChanged(data: NotificationMeetingAiBotChanged?)
    /**
     * Takes NFilePermissionChange, not the NotificationCommon used by
     * notifyPreviewDocPermissionChange. The two document-permission paths therefore get different
     * payload formats.
     */
    fun notifyDocPermission(data: NFilePermissionChange?)
    /**
     * Start and stop share NotificationYunRecord, like the summary pair. Apply, file-uploaded and
     * apply-list each have their own bean.
     */
    fun notifyYunRecordStart(data: NotificationYunRecord?)
    fun notifyYunRecordStop(data: NotificationYunRecord?)
    fun notifyYunRecordApply(data: NotifyYunRecordApplyResult?)
    fun notifyYunRecordFileUploaded(data: NotificationYunRecordFileUploaded?)
    /**
     * The config update and the auth-code update use separate Translation beans, so a handler for
     * one cannot read the other's payload.
     */
    fun notifyTranscriptConfigUpdate(data: TranslationConfigNotify?)
    fun notifyTranscriptAuthCodeUpdate(data: TranslationAuthCodeChangeNotify?)
    fun notifyYunRecordApplyList(data: NotificationRecordListUpdate?)
    fun notifyRiskWarning(data: NotificationAuditRisk?)
    fun notifyDurationBalance(data: DurationBalanceNotification?)
    /**
     * Has a default empty body, so an implementer that ignores this notification need not override
     * it.
     */
    fun notifyAiMinutesActionApplyResult(data: NotificationAIMinutesActionApplyResult?) {} //生成AI纪要的权限状态变更通知
    /**
     * Unlike the member just above, this member and the next have no default body and must be
     * implemented. They also take separate bean types.
     */
    fun notifyRecordAiAgainApply(data: NotificationRecordAIAgainApply?)
    fun notifyRecordAiListApply(data: NotificationRecordAIListApply?)

    // 用户离会
    fun notifyLeaveMeeting(data: NotificationMultiDeviceMsgBean?)

    // 琴台跟随参会端布局切换
    /**
     * layoutIndex	number	是	切换的目标布局下标0-7
     * isAllow	boolean	是	是否允许跟随布局
     */
    fun notifyLayoutSwitch(data: NotificationMultiDeviceMsgBean?)

    // 琴台跟随参会端 扬声器切换
    /**
     * isAllow	boolean	是	是否允许跟随切换
     */
    fun notifySpeakerSwitch(data: NotificationMultiDeviceMsgBean?)

    // 琴台跟随参会端 麦克风切换
    /**
     * isAllow	boolean	是	是否允许跟随切换
     */
    fun notifyMicSwitch(data: NotificationMultiDeviceMsgBean?)

    // 琴台跟随参会端 摄像头切换
    /**
     * isVideoOn	boolean	是	是否允许跟随切换
     */
    fun notifyCameraSwitch(data: NotificationMultiDeviceMsgBean?)

    // 琴台跟随参会端 音频切换
    fun notifyAudioSwitch(data: NotificationMultiDeviceMsgBean?)

    // 会议室自动返回主界面
    fun notifyForScreen(data: NotificationMultiDeviceMsgBean?)

    // 主持人静音
    fun notifyMicStatusChange(data: RTCUserSwitchNotification?)

    // 主持人暂停/恢复视频
    fun notifyCameraStatusChange(data: RTCUserSwitchNotification?)
    /**
     * Third member sharing RTCUserSwitchNotification with the mic and camera status callbacks just
     * above. The method called tells which channel changed.
     */
    fun notifyAudioStatusChange(data: RTCUserSwitchNotification?)

    // 会议室指挥：控制指挥的布局
    fun notifyLayoutModeChange(data: NotificationLayoutModeChange?)

    // 接受会议通知：注册应用局域网，并获取琴台ip，发起rtc
    fun notifyUserJoinAllow(data: RemoteAcceptCallNotify?)

    /**
     * Takes a bean from the meeting-room package and, like every member here, may receive null.
     */
    fun notifyRoomSign(data: NotificationMeetingRoomSign?)

    // 主持人开启视频，提醒用户打开摄像头
    fun notifyHostOPenCameraFailed(data: NotifyHostOpenCameraBean?)
    /**
     * This member, the failed callback above it and the upper-limit callback below all take
     * NotifyHostOpenCameraBean. Which outcome happened is shown by which of the three is called.
     */
    fun notifyHostOpenCameraUpperLimitConfirm(data: NotifyHostOpenCameraBean?)
    fun notifyHostOpenCameraUpperLimit(data: NotifyHostOpenCameraBean?)

    // RTC相关
    fun notifyRtcDeviceChange(data: NotificationRtcDeviceChange?)

    // 接受遥控器命令：请求debug，info，异常
    fun notifyQueryContentByCtr(data: NotificationQueryContentByCtr?)

    // 琴台主屏相关
    fun notifyMeetingRoomScreenLayoutUpdate(data: NotificationScreenLayoutUpdate?)
    /**
     * Volume query and volume adjust use separate beans. notifyMeetingRoomDeviceVolumeUpdate
     * further down is a third volume path with yet another bean.
     */
    fun notifyVolumeQuery(data: NotificationVolumeQueryBean?)
    fun notifyMeetingRoomVolumeAdjust(data: NotificationMeetingRoomVolumeAdjustBean?)
    fun notifyBeinviteEvent(data: NotificationBeinviteEventBean?)
    fun notifyProjectionScreenDialog(data: NProjectionScreenDialogBean?)
    /**
     * Takes the shared NotificationMultiDeviceMsgBean, the same type as the leave, follow-switch
     * and return-to-home callbacks above. It does not take the dedicated bean of
     * notifyMeetingRoomDeviceRtcSwitch.
     */
    fun notifyMultiDeviceRtcSwitchResponse(data: NotificationMultiDeviceMsgBean?)
    fun notifyShrinkBtnActionByCtr(data: NotificationShrinkBtnActionBean?)
    /**
     * Uses the device schedule-sync bean. notifyMeetingRoomScheduleUpdate near the end carries a
     * different bean, so the two schedule paths are not interchangeable.
     */
    fun notifyScheduleSyncByCtr(data: NotificationMeetingRoomDeviceScheduleSync?)

    // 会议室：登录分屏器，创建会议
    fun notifyMeetingRoomDeviceLogin(data: NotificationMeetingRoomDeviceLoginBean?)

    // 只做数据同步的场景，是否就绪
    fun notifyMeetingRoomDeviceLoginSyncReady(data: NotificationMeetingRoomDeviceLoginSyncReady?)

    // 平板更新
    fun notifyMeetingRoomDeviceUpdate(data: NotificationMeetingRoomDeviceUpdateBean?)
    fun notifyMeetingRoomDeviceUploadLog(data: NotificationMeetingRoomDeviceUploadLogBean?)
    fun notifyMeetingRoomDeviceVolumeUpdate(data: NotificationMeetingRoomDeviceVolumeUpdateBean?)
    /**
     * Takes NotifyMeetingDeviceScreenLayoutUpdate from the layout package, while
     * notifyMeetingRoomScreenLayoutUpdate above takes NotificationScreenLayoutUpdate. The two
     * screen-layout paths get different payload types.
     */
    fun notifyMeetingRoomDeviceScreenLayoutUpdate(data: NotifyMeetingDeviceScreenLayoutUpdate?)
    /**
     * Update, query and switch of the device RTC state each have their own bean, unlike
     * notifyMultiDeviceRtcSwitchResponse, which receives the shared multi-device message.
     */
    fun notifyMeetingRoomDeviceRtcUpdate(data: NotificationMeetingRoomDeviceRtcUpdateBean?)
    fun notifyMeetingRoomDeviceQuery(data: NotificationMeetingRoomDeviceRtcQueryBean?)
    fun notifyMeetingRoomDeviceRtcSwitch(data: NotificationMeetingRoomDeviceRtcSwitchBean?)
    fun notifyMeetingRoomDeviceScreenProtection(data: NotificationMeetingRoomDeviceScreenProtection?)
    /**
     * Requesting an auth code and logging in with one come through two separate callbacks with
     * separate beans. Nothing here enforces that the request comes before the login.
     */
    fun notifyMeetingRoomDeviceRequestAuthCode(data: NotificationMeetingRoomDeviceRequestAuthCode?)
    fun notifyMeetingRoomDeviceAuthCodeLogin(data: NotificationMeetingRoomDeviceAuthCodeBean?)
    fun notifyMeetingRoomDeviceLicenseRegister(data: NotificationMeetingRoomLicenseRegisterBean?)

    /**
     * Uses UserUpdateNotification, while the two unjoined-user callbacks below share
     * UnjoinUserUpdateNotification.
     */
    fun notifyUserUpdate(data: UserUpdateNotification?)
    /**
     * Has the same signature as notifyUnJoinUserUpdate. Only the method called separates the two.
     */
    fun notifyUnJoinInitUserUpdate(data: UnjoinUserUpdateNotification?)
    fun notifyUnJoinUserUpdate(data: UnjoinUserUpdateNotification?)
    /**
     * Takes the most general payload type in this interface, so an implementation can use only
     * fields of BaseNotificationMessage here.
     */
    fun notifyDefault(data: BaseNotificationMessage?)
    fun notifyMeetingInfoChange(data: MeetingInfoChangeNotify?)
    fun notifyAllowRename(data: NotifyAllowRename?)

    // 用户进入离开
    fun notifyUserLeave(data: NotificationCommon?)

    // 会议锁定变更
    fun notifyLockChanged(data: NotificationCommon?)
    /**
     * Shares NotificationCommon with notifyLockChanged directly above. The two lock callbacks are
     * told apart only by the method called.
     */
    fun notifyMeetingLock(data: NotificationCommon?)

    // 申请开启视频变更
    fun notifyOpenCameraPermissionSet(data: NotifyPermissionSetOpenCamera?)

    // 申请类消息变更
    fun notifyApplyListUpdate(data: NotificationApplyListUpdate?)

    // 申请审批结果变更
    fun notifyApproveResult(data: NotificationApproveResult?)

    // 申请全体成员静音
    fun notifyAllUserMute(data: NotificationCommon?)

    // 自定义布局面板更新
    fun onContentLayoutUpdate(data: NotificationContentLayoutBean?) {}

    // 用户上限告警
    fun notifyUserOutofLimit(data: NotificationOutofLimit?)

    // 申请发言列表变更
    fun notifyApplySpeakStatusList(data: NotificationApplySpeakListStatus?)

    // 等待室人数变更
    fun notifyEnterWaitCount(data: NotificationWaitCount?)

    // 状态改变
    fun notifyApplySpeakStatus(data: NotificationApplySpeakStatus?)

    //进入权限变更
    fun notifyEnterAuth(data: NotificationEnterAuth?)

    // 显示 pCode 或者会议码
    fun notifyPCodeAlwayShowChange(data: PCodeAlwayShowNotify?)

    // 多屏布局同步
    fun notifyMultiScreenLayoutSwitchSync(data: NotificationMultiScreenLayoutSyncBean?) {}

    // 麦位接管
    fun notifyMicTakeOver(data: MicTakeOverNotify?)

    // 实时更新用户状态
    fun notifyMeetingUserListUpdate(data: NotificationMeetingUserListUpdate?)

    // 实时更新会议状态
    fun notifyMeetingRoomConfigChanged(data: NotificationMeetingRoomConfigChange?)

    // 实时更新人数上限
    fun notifyMeetingUserCount(data: MeetingUserCount?)

    // 会议室日程更新
    fun notifyMeetingRoomScheduleUpdate(data: NotificationMeetingRoomScheduleUpdateBean?)

    // 会议室日程入会
    fun notifyMeetingRoomJoinMeeting(data: NotificationMeetingRoomJoinBean?)

    // 实时更新主页面信息
    fun notifyMeetingRoomScreenInfoUpdate(data: NotifyMeetingDeviceScreenInfo?)

    // 轮询节点改变 (主页面端人数 非参会端)
    fun notifyUserPolledLstChange(data: NotificationLayoutPolledUsersChanged?)

    // 通知绑定会议室
    fun notifyMeetingRoomInvite(data: NotificationMeetingRoomInviteBean?)

    // 通知解绑会议室
    fun notifyMeetingRoomInviteCancel(data: NotificationMeetingRoomInviteCancelBean?)

    // 会议室配置信息信息更新
    fun notifyMeetingRoomUpdate(data: NotificationMeetingRoomUpdateBean?)

    // 会议开始触发
    fun notifyMeetingStartTrigger(data: NotifyMeetingStart?)

    // 会议开始中
    fun notifyMeetingStarting(data: NotifyMeetingStart?)

    // 会议结束触发
    fun notifyMeetingClose(data: NotificationMeetingClose?)
}
