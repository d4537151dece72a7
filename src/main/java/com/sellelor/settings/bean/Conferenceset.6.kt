package com.sellelor.settings.bean

import java.io.Serializable

/**
 * Java serialization needs every field's runtime type to be Serializable as well, so Status must
 * implement Serializable or writing a non-null field throws NotSerializableException. There is no
 * serialVersionUID, so the JVM derives one from the class shape. Adding, removing or renaming a
 * field makes copies serialized earlier fail to read back with InvalidClassException.
 */
class Conferenceset:Serializable{
    /**
     * Every field starts as null and every getter returns Status?, so callers must treat null as
     * "no value received" for each setting.
     */
    private var advanceHours: Status? = null
    /**
     * Fields declared val are never assigned by code in this class, so their getters return null
     * unless the instance is filled in some way other than these declarations.
     */
    private val allowHandFun: Status? = null
    private var allowMobile: Status? = null
    private val allowNameFun: Status? = null
    private var autoRecord: Status? = null
    private var aiSummary: Status? = null
    private var aiSummaryQA: Status? = null
    private var aiSummaryTplId: Status? = null
    private var barrageShowLocation: Status? = null
    private var beauty: Status? = null
    private var blurBg: Status? = null
    private var confNodeType: Status? = null
    private var confTag: Status? = null
    private var confTips: Status? = null
    private val enableDoc: Status? = null
    private val enableMonitor: Status? = null
    private val enableShareVideo: Status? = null
    private val enableWhiteboard: Status? = null
    private val h323: Status? = null
    private val hostsLayout: Status? = null
    private val interactiveCard: Status? = null
    private val joinType: Status? = null
    private val livingBarrage: Status? = null
    private val livingPlayback: Status? = null
    private val livingPlaybackTime: Status? = null
    private val loop: Status? = null
    private val lottery: Status? = null
    private val monitorMode: Status? = null
    private var muteSoundMsg: Status? = null
    private var activeService: Status? = null
    private val openLock: Status? = null
    private val openMonitor: Status? = null
    private var localVideoDisplayScale: Status? = null
    private var confRemindAhead: Status? = null
    private var confLength: Status? = null
    private var confMute: Status? = null
    private var followMute: Status? = null
    private var attendeeSeq: Status? = null
    private var audioWatermark: Status? = null
    private var emailLang: Status? = null
    private var jointHost: Status? = null
    private var meetingInfoShowScope: Status? = null
    private var parJoinConfLogined: Status? = null
    private var chatMsgNotify: Status? = null
    private val box_spc: Status? = null
    private val pContacts: Status? = null
    private val pContactsAU: Status? = null
    private val pContactsAUF: Status? = null
    private val meetDoc: Status? = null
    private val hostShowInvite: Status? = null
    private val meetingInfoShowOption: Status? = null
    /**
     * A Kotlin identifier cannot start with a digit, so the field carries a leading underscore.
     * Its getter below drops the underscore and keeps the digit.
     */
    private val _3dmeetingParticipants: Status? = null
    private val allowH323: Status? = null
    private val allowMobileJointHost: Status? = null
    private val allowOnlineService: Status? = null
    private val answer: Status? = null
    private val arCommentParticipants: Status?= null
    private val attendeeLottery: Status? = null
    private val autoVOIP: Status? = null
    private val avatarOccupancy: Status? = null
    private val avgMaxCount: Status? = null
    private val boxVideoModeType: Status? = null
    private val callfwd_timer: Status? = null
    private val forward_num: Status? = null
    private val chat: Status? = null
    private val closeMeetRule: Status? = null
    private val cloudDoc: Status? = null
    private val cloudDocPermission: Status? = null
    private val customVB: Status? = null
    private val displayH323Cycle: Status? = null
    private val displayH323Layout: Status? = null
    private val displayH323Video: Status? = null
    private val displayMeetNowWhenSharing: Status? = null
    private val dualScreen: Status? = null
    private val encryptMobile: Status? = null
    private val endRuleType: Status? = null
    private val endRuleValue: Status? = null
    private val exam: Status? = null
    private val fileSavePath: Status? = null
    private val frameRate: Status? = null
    private val groupMeeting: Status? = null
    private val guestLinkShow: Status? = null
    private val hardVideoAC: Status? = null
    private val hardVideoACC: Status? = null
    private val hardVideoACW: Status? = null
    private val hides: Status? = null
    private val hostPassword: Status? = null
    private val immersiveMode: Status? = null
    private val importContact: Status? = null
    private val invitePriority: Status? = null
    private val inviteTransDuration: Status? = null
    private val joinConfSelTag: Status? = null
    private val joinWithHostPassword: Status? = null
    private val jointHostWhenManager: Status? = null
    private val layoutFollow: Status? = null
    private val lockeds: Status? = null
    private val manualLoop: Status? = null
    private val meetingInfo: Status? = null
    private val meetingLock: Status? = null
    private val multiShare: Status? = null
    private val noiseSuppressionLevel: Status? = null

    /**
     * The getters only read a field. None copies, defaults or validates the value, so a caller
     * that changes the returned Status changes the setting this object holds.
     */
    fun get3dmeetingParticipants(): Status? = _3dmeetingParticipants

    fun getActiveService(): Status? = activeService

    fun getAdvanceHours(): Status? = advanceHours

    fun getAiSummary(): Status? = aiSummary

    fun getAiSummaryQA(): Status? = aiSummaryQA

    fun getAiSummaryTplId(): Status? = aiSummaryTplId

    fun getAllowH323(): Status? = allowH323

    fun getAllowHandFun(): Status? = allowHandFun

    fun getAllowMobile(): Status? = allowMobile

    fun getAllowMobileJointHost(): Status? = allowMobileJointHost

    fun getAllowNameFun(): Status? = allowNameFun

    fun getAllowOnlineService(): Status? = allowOnlineService

    fun getAnswer(): Status? = answer

    fun getArCommentParticipants(): Status? = arCommentParticipants

    fun getAttendeeLottery(): Status? = attendeeLottery

    fun getAttendeeSeq(): Status? = attendeeSeq

    fun getAudioWatermark(): Status? = audioWatermark

    fun getAutoRecord(): Status? = autoRecord

    fun getAutoVOIP(): Status? = autoVOIP

    fun getAvatarOccupancy(): Status? = avatarOccupancy

    fun getAvgMaxCount(): Status? = avgMaxCount

    fun getBarrageShowLocation(): Status? = barrageShowLocation

    fun getBeauty(): Status? = beauty

    fun getBlurBg(): Status? = blurBg

    fun getBoxVideoModeType(): Status? = boxVideoModeType

    /**
     * Names with underscores, such as box_spc, callfwd_timer, forward_num and the rec_ fields,
     * keep their exact spelling in the getter name. Renaming either side changes the method
     * callers bind to.
     */
    fun getBox_spc(): Status? = box_spc

    fun getCallfwd_timer(): Status? = callfwd_timer

    fun getChat(): Status? = chat

    fun getChatMsgNotify(): Status? = chatMsgNotify

    fun getCloseMeetRule(): Status? = closeMeetRule

    fun getCloudDoc(): Status? = cloudDoc

    fun getCloudDocPermission(): Status? = cloudDocPermission

    fun getConfLength(): Status? = confLength

    fun getConfMute(): Status? = confMute

    fun getConfNodeType(): Status? = confNodeType

    fun getConfRemindAhead(): Status? = confRemindAhead

    fun getConfTag(): Status? = confTag

    fun getConfTips(): Status? = confTips

    fun getCustomVB(): Status? = customVB

    fun getDisplayH323Cycle(): Status? = displayH323Cycle

    fun getDisplayH323Layout(): Status? = displayH323Layout

    fun getDisplayH323Video(): Status? = displayH323Video

    fun getDisplayMeetNowWhenSharing(): Status? = displayMeetNowWhenSharing

    fun getDualScreen(): Status? = dualScreen

    fun getEmailLang(): Status? = emailLang

    fun getEnableDoc(): Status? = enableDoc

    fun getEnableMonitor(): Status? = enableMonitor

    fun getEnableShareVideo(): Status? = enableShareVideo

    fun getEnableWhiteboard(): Status? = enableWhiteboard

    fun getEncryptMobile(): Status? = encryptMobile

    fun getEndRuleType(): Status? = endRuleType

    fun getEndRuleValue(): Status? = endRuleValue

    fun getExam(): Status? = exam

    fun getFileSavePath(): Status? = fileSavePath

    fun getFollowMute(): Status? = followMute

    fun getForward_num(): Status? = forward_num

    fun getFrameRate(): Status? = frameRate

    fun getGroupMeeting(): Status? = groupMeeting

    fun getGuestLinkShow(): Status? = guestLinkShow

    fun getH323(): Status? = h323

    fun getHardVideoAC(): Status? = hardVideoAC

    fun getHardVideoACC(): Status? = hardVideoACC

    fun getHardVideoACW(): Status? = hardVideoACW

    fun getHides(): Status? = hides

    fun getHostPassword(): Status? = hostPassword

    fun getHostShowInvite(): Status? = hostShowInvite

    fun getHostsLayout(): Status? = hostsLayout

    fun getImmersiveMode(): Status? = immersiveMode

    fun getImportContact(): Status? = importContact

    fun getInteractiveCard(): Status? = interactiveCard

    fun getInvitePriority(): Status? = invitePriority

    fun getInviteTransDuration(): Status? = inviteTransDuration

    fun getJoinConfSelTag(): Status? = joinConfSelTag

    fun getJoinType(): Status? = joinType

    fun getJoinWithHostPassword(): Status? = joinWithHostPassword

    fun getJointHost(): Status? = jointHost

    fun getJointHostWhenManager(): Status? = jointHostWhenManager

    fun getLayoutFollow(): Status? = layoutFollow

    fun getLivingBarrage(): Status? = livingBarrage

    fun getLivingPlayback(): Status? = livingPlayback

    fun getLivingPlaybackTime(): Status? = livingPlaybackTime

    fun getLocalVideoDisplayScale(): Status? = localVideoDisplayScale

    fun getLockeds(): Status? = lockeds

    fun getLoop(): Status? = loop

    fun getLottery(): Status? = lottery

    fun getManualLoop(): Status? = manualLoop

    fun getMeetDoc(): Status? = meetDoc

    fun getMeetingInfo(): Status? = meetingInfo

    fun getMeetingInfoShowOption(): Status? = meetingInfoShowOption

    fun getMeetingInfoShowScope(): Status? = meetingInfoShowScope

    fun getMeetingLock(): Status? = meetingLock

    fun getMonitorMode(): Status? = monitorMode

    fun getMultiShare(): Status? = multiShare

    fun getMuteSoundMsg(): Status? = muteSoundMsg

    fun getNoiseSuppressionLevel(): Status? = noiseSuppressionLevel

    fun getOpenLock(): Status? = openLock

    fun getOpenMonitor(): Status? = openMonitor

    fun getPContacts(): Status? = pContacts

    fun getPContactsAU(): Status? = pContactsAU

    fun getPContactsAUF(): Status? = pContactsAUF

    fun getParJoinConfLogined(): Status? = parJoinConfLogined

    fun getPasswordSet(): Status? = passwordSet

    fun getPcode2JoinRole(): Status? = pcode2JoinRole

    fun getPreMeetChat(): Status? = preMeetChat

    fun getProps(): Status? = props

    fun getPropstool(): Status? = propstool

    fun getPushRules(): Status? = pushRules

    fun getQuestionnaire(): Status? = questionnaire

    fun getRaceAnswer(): Status? = raceAnswer

    fun getReJoin(): Status? = reJoin

    fun getRec_autodel(): Status? = rec_autodel

    fun getRec_permission(): Status? = rec_permission

    fun getRec_rt(): Status? = rec_rt

    fun getRecordingStatus(): Status? = recordingStatus

    fun getRedEnvelope(): Status? = redEnvelope

    fun getRedEnvelopeScope(): Status? = redEnvelopeScope

    fun getRedEnvelopeStatus(): Status? = redEnvelopeStatus

    fun getRelieveMute(): Status? = relieveMute

    fun getRelieveMuteAskAttendee(): Status? = relieveMuteAskAttendee

    fun getRemindAhead(): Status? = remindAhead

    fun getRemoteControl(): Status? = remoteControl

    fun getRename(): Status? = rename

    fun getReward(): Status? = reward

    fun getRstt(): Status? = rstt

    fun getSaveShare(): Status? = saveShare

    fun getSchedulePush(): Status? = schedulePush

    fun getScheduleVisible(): Status? = scheduleVisible

    fun getScore(): Status? = score

    fun getShare(): Status? = share

    fun getShareDoc(): Status? = shareDoc

    fun getShareInstancePreferred(): Status? = shareInstancePreferred

    fun getShareInstances(): Status? = shareInstances

    fun getShareNotes(): Status? = shareNotes

    fun getSharePageTurn(): Status? = sharePageTurn

    fun getShowInvite(): Status? = showInvite

    fun getShowJointHost(): Status? = showJointHost

    fun getShowLoop(): Status? = showLoop

    fun getShowMsgDetails(): Status? = showMsgDetails

    fun getShowPasskey(): Status? = showPasskey

    fun getShowPreview(): Status? = showPreview

    fun getShowRecTip(): Status? = showRecTip

    fun getShowRecord(): Status? = showRecord

    fun getShowRename(): Status? = showRename

    fun getShowRule(): Status? = showRule

    fun getShowVideoCloseAttendee(): Status? = showVideoCloseAttendee

    fun getShowVoiceActivatedBox(): Status? = showVoiceActivatedBox

    fun getShowWholeAttendList(): Status? = showWholeAttendList

    fun getSignIn(): Status? = signIn

    fun getSpeachToTxt(): Status? = speachToTxt

    fun getSubtitles(): Status? = subtitles

    fun getSync(): Status? = sync

    fun getTourLimit(): Status? = tourLimit

    fun getTransferHost(): Status? = transferHost

    fun getUnmuteOnShare(): Status? = unmuteOnShare

    fun getUseExcel(): Status? = useExcel

    fun getUseTimesCard(): Status? = useTimesCard

    fun getVideoConferenceMode(): Status? = videoConferenceMode

    fun getVideoControl(): Status? = videoControl

    fun getVideoModeType(): Status? = videoModeType

    fun getVideoSort(): Status? = videoSort

    fun getVideoStandardSet(): Status? = videoStandardSet

    fun getViewsShow(): Status? = viewsShow

    fun getViewsShowStyle(): Status? = viewsShowStyle

    fun getVoiceActivatedPosition(): Status? = voiceActivatedPosition

    fun getVote(): Status? = vote

    fun getWaitingRoomController(): Status? = waitingRoomController

    fun getWaitingRoomCustom(): Status? = waitingRoomCustom

    fun getWaitingRoomSwitch(): Status? = waitingRoomSwitch

    fun getWaitingRoomWhoStay(): Status? = waitingRoomWhoStay

    fun getWatchword(): Status? = watchword

    fun getWatermark(): Status? = watermark

    fun getWatermarkOpacity(): Status? = watermarkOpacity

    fun getWatermarkSize(): Status? = watermarkSize

}
