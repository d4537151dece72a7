package com.sellelor.settings.bean

import java.io.Serializable

/**
 * Holds one nullable Status per setting. Any field may be null, so callers must check before use.
 * Every constructor parameter has the same type, so a swapped positional argument still compiles;
 * only the parameter order ties each value to its field. No serialVersionUID is declared, so Java
 * serialization derives one from the class shape. Adding, removing or renaming a field changes
 * that value, and reading back an instance stored before the change then fails with
 * InvalidClassException. Serialization also stores fields by name, which is another reason to keep
 * field names stable. Each non-null Status held here must itself be Serializable, or writing this
 * object throws NotSerializableException.
 */
class Conferenceset(
    private var advanceHours: Status?,
    private val allowHandFun: Status?,
    private var allowMobile: Status?,
    private val allowNameFun: Status?,
    private var autoRecord: Status?,
    private var showRecord: Status?,
    private var aiSummary: Status?,
    private var aiSummaryQA: Status?,
    private var aiSummaryTplId: Status?,
    private var barrageShowLocation: Status?,
    private var beauty: Status?,
    private var blurBg: Status?,
    private var confNodeType: Status?,
    private var confTag: Status?,
    private var confTips: Status?,
    private val enableDoc: Status?,
    private val enableMonitor: Status?,
    private val enableShareVideo: Status?,
    private val enableWhiteboard: Status?,
    private val h323: Status?,
    private val hostsLayout: Status?,
    private val interactiveCard: Status?,
    private var isFreeChat: Status?,
    private var isFreeJoin: Status?,
    private val isFreeSave: Status?,
    private var isInviteBox: Status?,
    private var isInviteHardVideo: Status?,
    private val joinType: Status?,
    private val livingBarrage: Status?,
    private val livingPlayback: Status?,
    private val livingPlaybackTime: Status?,
    private val loop: Status?,
    private val lottery: Status?,
    private val monitorMode: Status?,
    private var muteSoundMsg: Status?,
    private var activeService: Status?,
    private val openLock: Status?,
    private val openMonitor: Status?,
    private val passwordSet: Status?,
    private val redEnvelope: Status?,
    private val redEnvelopeScope: Status?,
    private var relieveMute: Status?,
    private var relieveMuteAskAttendee: Status?,
    private var unmuteOnShare: Status?,
    private val reward: Status?,
    private val saveShare: Status?,
    private val shareDoc: Status?,
    private var shareNotes: Status?,
    private val sharePageTurn: Status?,
    private val showInvite: Status?,
    private val showLoop: Status?,
    private val showVideoCloseAttendee: Status?,
    private var showWholeAttendList: Status?,
    private var reJoin: Status?,
    private val signIn: Status?,
    private val sync: Status?,
    private val tourLimit: Status?,
    private val useExcel: Status?,
    private var videoConferenceMode: Status?,
    private var videoControl: Status?,
    private val videoSort: Status?,
    private var localVideoDisplayScale: Status?,
    private var videoStandardSet: Status?,
    private var watermark: Status?,
    private var confRemindAhead: Status?,
    private var confLength: Status?,
    private var confMute: Status?,
    private var followMute: Status?,
    private var videoModeType: Status?,
    private var share: Status?,
    private var attendeeSeq: Status?,
    private var audioWatermark: Status?,
    private var emailLang: Status?,
    private var remindAhead: Status?,
    private val schedulePush: Status?,
    private var scheduleVisible: Status?,
    private var jointHost: Status?,
    private var showJointHost: Status?,
    private var rename: Status?,
    private var showRename: Status?,
    private var showRule: Status?,
    private var meetingInfoShowScope: Status?,
    private var parJoinConfLogined: Status?,
    private var chatMsgNotify: Status?,
    private var showMsgDetails: Status?,
    private var subtitles: Status?,
    private var rstt: Status?,
    private val box_spc: Status?,
    private val pContacts: Status?,
    private val pContactsAU: Status?,
    private val pContactsAUF: Status?,
    private val preMeetChat: Status?,
    private val meetDoc: Status?,
    private val hostShowInvite: Status?,
    private val meetingInfoShowOption: Status?,
    private val _3dmeetingParticipants: Status?,
    private val allowH323: Status?,
    private val allowMobileJointHost: Status?,
    private val allowOnlineService: Status?,
    private val answer: Status?,
    private val arCommentParticipants: Status?,
    private val attendeeLottery: Status?,
    private val autoVOIP: Status?,
    private val avatarOccupancy: Status?,
    private val avgMaxCount: Status?,
    private val boxVideoModeType: Status?,
    private val callfwd_timer: Status?,
    private val forward_num: Status?,
    private val chat: Status?,
    private val closeMeetRule: Status?,
    private val cloudDoc: Status?,
    private val cloudDocPermission: Status?,
    private val customVB: Status?,
    private val displayH323Cycle: Status?,
    private val displayH323Layout: Status?,
    private val displayH323Video: Status?,
    private val displayMeetNowWhenSharing: Status?,
    private val dualScreen: Status?,
    private val encryptMobile: Status?,
    private val endRuleType: Status?,
    private val endRuleValue: Status?,
    private val exam: Status?,
    private val fileSavePath: Status?,
    private val frameRate: Status?,
    private val groupMeeting: Status?,
    private val guestLinkShow: Status?,
    private val hardVideoAC: Status?,
    private val hardVideoACC: Status?,
    private val hardVideoACW: Status?,
    private val hides: Status?,
    private val hostPassword: Status?,
    private val immersiveMode: Status?,
    private val importContact: Status?,
    private val invitePriority: Status?,
    private val inviteTransDuration: Status?,
    private val joinConfSelTag: Status?,
    private val joinWithHostPassword: Status?,
    private val jointHostWhenManager: Status?,
    private val layoutFollow: Status?,
    private val lockeds: Status?,
    private val manualLoop: Status?,
    private val meetingInfo: Status?,
    private val meetingLock: Status?,
    private val multiShare: Status?,
    private val noiseSuppressionLevel: Status?,
    private val pcode2JoinRole: Status?,
    private val props: Status?,
    private val propstool: Status?,
    private val pushRules: Status?,
    private val questionnaire: Status?,
    private val raceAnswer: Status?,
    private val rec_autodel: Status?,
    private val rec_permission: Status?,
    private val rec_rt: Status?,
    private val recordingStatus: Status?,
    private val redEnvelopeStatus: Status?,
    private val remoteControl: Status?,
    private val score: Status?,
    private val shareInstancePreferred: Status?,
    private val shareInstances: Status?,
    private val showPasskey: Status?,
    private val showPreview: Status?,
    private val showRecTip: Status?,
    private val showVoiceActivatedBox: Status?,
    private val speachToTxt: Status?,
    private val transferHost: Status?,
    private val useTimesCard: Status?,
    private val viewsShow: Status?,
    private val viewsShowStyle: Status?,
    private val voiceActivatedPosition: Status?,
    private val vote: Status?,
    private val waitingRoomController: Status?,
    private val waitingRoomCustom: Status?,
    private val waitingRoomSwitch: Status?,
    private val waitingRoomWhoStay: Status?,
    private val watchword: Status?,
    private val watermarkOpacity: Status?,
    private val watermarkSize: Status?,
) : Serializable {

    // Because the properties are private, Kotlin generates no JVM getters for them, so these
    // explicitly named get functions do not clash with generated ones. Each getter returns the
    // stored value unchanged, including null, and never substitutes a default.
    fun getAdvanceHours(): Status? {
        return advanceHours
    }

    fun getAllowHandFun(): Status? {
        return allowHandFun
    }

    fun getAllowMobile(): Status? {
        return allowMobile
    }

    fun getAllowNameFun(): Status? {
        return allowNameFun
    }

    fun getAutoRecord(): Status? {
        return autoRecord
    }

    fun getShowRecord(): Status? {
        return showRecord
    }

    // The getter name differs from the field name (aiSummary). Java serialization keys on the
    // field name, so renaming the field would still break stored data even if this getter kept its
    // name.
    fun getAISummary(): Status? {
        return aiSummary
    }

    fun getAISummaryQA(): Status? {
        return aiSummaryQA
    }

    // The getter name differs from the field name (aiSummaryTplId). Any field rename affects the
    // serialized form, whatever this getter is called.
    fun getAISummaryTemplateId(): Status? {
        return aiSummaryTplId
    }

    fun getBarrageShowLocation(): Status? {
        return barrageShowLocation
    }

    fun getBeauty(): Status? {
        return beauty
    }

    fun getBlurBg(): Status? {
        return blurBg
    }

    fun getConfNodeType(): Status? {
        return confNodeType
    }

    fun getConfTag(): Status? {
        return confTag
    }

    fun getConfTips(): Status? {
        return confTips
    }

    fun getEnableDoc(): Status? {
        return enableDoc
    }

    fun getEnableMonitor(): Status? {
        return enableMonitor
    }

    fun getEnableShareVideo(): Status? {
        return enableShareVideo
    }

    fun getEnableWhiteboard(): Status? {
        return enableWhiteboard
    }

    fun getH323(): Status? {
        return h323
    }

    fun getHostsLayout(): Status? {
        return hostsLayout
    }

    fun getInteractiveCard(): Status? {
        return interactiveCard
    }

    fun getIsFreeChat(): Status? {
        return isFreeChat
    }

    fun getIsFreeJoin(): Status? {
        return isFreeJoin
    }

    fun getIsFreeSave(): Status? {
        return isFreeSave
    }

    fun getIsInviteBox(): Status? {
        return isInviteBox
    }

    fun getIsInviteHardVideo(): Status? {
        return isInviteHardVideo
    }

    fun getJoinType(): Status? {
        return joinType
    }

    fun getLivingBarrage(): Status? {
        return livingBarrage
    }

    fun getLivingPlayback(): Status? {
        return livingPlayback
    }

    fun getLivingPlaybackTime(): Status? {
        return livingPlaybackTime
    }

    fun getLoop(): Status? {
        return loop
    }

    fun getLottery(): Status? {
        return lottery
    }

    fun getMonitorMode(): Status? {
        return monitorMode
    }

    fun getMuteSoundMsg(): Status? {
        return muteSoundMsg
    }

    fun getActiveService(): Status? {
        return activeService
    }

    fun getOpenLock(): Status? {
        return openLock
    }

    fun getOpenMonitor(): Status? {
        return openMonitor
    }

    fun getPasswordSet(): Status? {
        return passwordSet
    }

    fun getRedEnvelope(): Status? {
        return redEnvelope
    }

    fun getRedEnvelopeScope(): Status? {
        return redEnvelopeScope
    }

    fun getRelieveMute(): Status? {
        return relieveMute
    }

    fun getRelieveMuteAskAttendee(): Status? {
        return relieveMuteAskAttendee
    }

    fun getUnmuteOnShare(): Status? {
        return unmuteOnShare
    }

    fun getReward(): Status? {
        return reward
    }

    fun getSaveShare(): Status? {
        return saveShare
    }

    fun getShareDoc(): Status? {
        return shareDoc
    }

    fun getShareNotes(): Status? {
        return shareNotes
    }

    fun getSharePageTurn(): Status? {
        return sharePageTurn
    }

    fun getShowInvite(): Status? {
        return showInvite
    }

    fun getShowLoop(): Status? {
        return showLoop
    }

    fun getShowVideoCloseAttendee(): Status? {
        return showVideoCloseAttendee
    }

    fun getShowWholeAttendList(): Status? {
        return showWholeAttendList
    }

    fun getReJoin(): Status? {
        return reJoin
    }

    fun getSignIn(): Status? {
        return signIn
    }

    fun getSync(): Status? {
        return sync
    }

    fun getTourLimit(): Status? {
        return tourLimit
    }

    fun getUseExcel(): Status? {
        return useExcel
    }

    fun getVideoConferenceMode(): Status? {
        return videoConferenceMode
    }

    fun getVideoControl(): Status? {
        return videoControl
    }

    fun getVideoSort(): Status? {
        return videoSort
    }

    fun getLocalVideoDisplayScale(): Status? {
        return localVideoDisplayScale
    }

    fun getVideoStandardSet(): Status? {
        return videoStandardSet
    }

    fun getWatermark(): Status? {
        return watermark
    }

    fun getConfRemindAhead(): Status? {
        return confRemindAhead
    }

    fun getConfLength(): Status? {
        return confLength
    }

    fun getConfMute(): Status? {
        return confMute
    }

    fun getFollowMute(): Status? {
        return followMute
    }

    fun getVideoModeType(): Status? {
        return videoModeType
    }

    fun getShare(): Status? {
        return share
    }

    fun getAttendeeSeq(): Status? {
        return attendeeSeq
    }

    fun getAudioWatermark(): Status? {
        return audioWatermark
    }

    fun getEmailLang(): Status? {
        return emailLang
    }

    fun getRemindAhead(): Status? {
        return remindAhead
    }

    fun getSchedulePush(): Status? {
        return schedulePush
    }

    fun getScheduleVisible(): Status? {
        return scheduleVisible
    }

    fun getJointHost(): Status? {
        return jointHost
    }

    fun getShowJointHost(): Status? {
        return showJointHost
    }

    fun getRename(): Status? {
        return rename
    }

    fun getShowRename(): Status? {
        return showRename
    }

    fun getShowRule(): Status? {
        return showRule
    }

    fun getMeetingInfoShowScope(): Status? {
        return meetingInfoShowScope
    }

    fun getParJoinConfLogined(): Status? {
        return parJoinConfLogined
    }

    fun getChatMsgNotify(): Status? {
        return chatMsgNotify
    }

    fun getShowMsgDetails(): Status? {
        return showMsgDetails
    }

    fun getSubtitles(): Status? {
        return subtitles
    }

    fun getRstt(): Status? {
        return rstt
    }

}
