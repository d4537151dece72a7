/*
 * Holds a conference's settings as one nullable Status value per option in a single serializable
 * data class. Values arrive only through the constructor: the var properties can be reassigned
 * later, while the val ones keep what they were built with. A few extra methods return some
 * properties under other getter names, and a nested class carries one optional start-time string.
 */
package com.sellelor.settings.bean

import java.io.Serializable

/**
 * As a data class, equals, hashCode, toString and copy cover every constructor property.
 * Reassigning a var therefore changes the hash code, and an instance already held in a HashSet or
 * used as a HashMap key can no longer be found. No parameter has a default, so each call site must
 * pass every value, nulls included, in declared order. Java serialization writes each non-null
 * Status along with this object, so Status must itself be serializable or writeObject throws
 * NotSerializableException.
 */
data class Conferenceset(
    var advanceHours: Status?,
    val allowHandFun: Status?,
    var allowMobile: Status?,
    val allowNameFun: Status?,
    var autoRecord: Status?,
    var showRecord: Status?,
    var aiSummary: Status?,
    var aiSummaryQA: Status?,
    var aiSummaryTplId: Status?,
    var barrageShowLocation: Status?,
    var beauty: Status?,
    var blurBg: Status?,
    var confNodeType: Status?,
    var confTag: Status?,
    var confTips: Status?,
    val enableDoc: Status?,
    val enableMonitor: Status?,
    val enableShareVideo: Status?,
    val enableWhiteboard: Status?,
    val h323: Status?,
    val hostsLayout: Status?,
    val interactiveCard: Status?,
    var isFreeChat: Status?,
    var isFreeJoin: Status?,
    val isFreeSave: Status?,
    var isInviteBox: Status?,
    var isInviteHardVideo: Status?,
    val joinType: Status?,
    val livingBarrage: Status?,
    val livingPlayback: Status?,
    val livingPlaybackTime: Status?,
    val loop: Status?,
    val lottery: Status?,
    val monitorMode: Status?,
    var muteSoundMsg: Status?,
    var activeService: Status?,
    val openLock: Status?,
    val openMonitor: Status?,
    val passwordSet: Status?,
    val redEnvelope: Status?,
    val redEnvelopeScope: Status?,
    var relieveMute: Status?,
    var relieveMuteAskAttendee: Status?,
    var unmuteOnShare: Status?,
    val reward: Status?,
    val saveShare: Status?,
    val shareDoc: Status?,
    var shareNotes: Status?,
    val sharePageTurn: Status?,
    val showInvite: Status?,
    val showLoop: Status?,
    val showVideoCloseAttendee: Status?,
    var showWholeAttendList: Status?,
    var reJoin: Status?,
    val signIn: Status?,
    val sync: Status?,
    val tourLimit: Status?,
    val useExcel: Status?,
    var videoConferenceMode: Status?,
    var videoControl: Status?,
    val videoSort: Status?,
    var localVideoDisplayScale: Status?,
    var videoStandardSet: Status?,
    var watermark: Status?,
    var confRemindAhead: Status?,
    var confLength: Status?,
    var confMute: Status?,
    var followMute: Status?,
    var videoModeType: Status?,
    var share: Status?,
    var attendeeSeq: Status?,
    var audioWatermark: Status?,
    var emailLang: Status?,
    var remindAhead: Status?,
    val schedulePush: Status?,
    var scheduleVisible: Status?,
    var jointHost: Status?,
    var showJointHost: Status?,
    var rename: Status?,
    var showRename: Status?,
    var showRule: Status?,
    var meetingInfoShowScope: Status?,
    var parJoinConfLogined: Status?,
    var chatMsgNotify: Status?,
    var showMsgDetails: Status?,
    var subtitles: Status?,
    var rstt: Status?,
    val box_spc: Status?,
    val pContacts: Status?,
    val pContactsAU: Status?,
    val pContactsAUF: Status?,
    val preMeetChat: Status?,
    val meetDoc: Status?,
    val hostShowInvite: Status?,
    val meetingInfoShowOption: Status?,
    val _3dmeetingParticipants: Status?,
    val allowH323: Status?,
    val allowMobileJointHost: Status?,
    val allowOnlineService: Status?,
    val answer: Status?,
    val arCommentParticipants: Status?,
    val attendeeLottery: Status?,
    val autoVOIP: Status?,
    val avatarOccupancy: Status?,
    val avgMaxCount: Status?,
    val boxVideoModeType: Status?,
    val callfwd_timer: Status?,
    val forward_num: Status?,
    val chat: Status?,
    val closeMeetRule: Status?,
    val cloudDoc: Status?,
    val cloudDocPermission: Status?,
    val customVB: Status?,
    val displayH323Cycle: Status?,
    val displayH323Layout: Status?,
    val displayH323Video: Status?,
    val displayMeetNowWhenSharing: Status?,
    val dualScreen: Status?,
    val encryptMobile: Status?,
    val endRuleType: Status?,
    val endRuleValue: Status?,
    val exam: Status?,
    val fileSavePath: Status?,
    val frameRate: Status?,
    val groupMeeting: Status?,
    val guestLinkShow: Status?,
    val hardVideoAC: Status?,
    val hardVideoACC: Status?,
    val hardVideoACW: Status?,
    val hides: Status?,
    val hostPassword: Status?,
    val immersiveMode: Status?,
    val importContact: Status?,
    val invitePriority: Status?,
    val inviteTransDuration: Status?,
    val joinConfSelTag: Status?,
    val joinWithHostPassword: Status?,
    val jointHostWhenManager: Status?,
    val layoutFollow: Status?,
    val lockeds: Status?,
    val manualLoop: Status?,
    val meetingInfo: Status?,
    val meetingLock: Status?,
    val multiShare: Status?,
    val noiseSuppressionLevel: Status?,
    val pcode2JoinRole: Status?,
    val props: Status?,
    val propstool: Status?,
    val pushRules: Status?,
    val questionnaire: Status?,
    val raceAnswer: Status?,
    val rec_autodel: Status?,
    val rec_permission: Status?,
    val rec_rt: Status?,
    val recordingStatus: Status?,
    val redEnvelopeStatus: Status?,
    val remoteControl: Status?,
    val score: Status?,
    val shareInstancePreferred: Status?,
    val shareInstances: Status?,
    val showPasskey: Status?,
    val showPreview: Status?,
    val showRecTip: Status?,
    val showVoiceActivatedBox: Status?,
    val speachToTxt: Status?,
    val transferHost: Status?,
    val useTimesCard: Status?,
    val viewsShow: Status?,
    val viewsShowStyle: Status?,
    val voiceActivatedPosition: Status?,
    val vote: Status?,
    val waitingRoomController: Status?,
    val waitingRoomCustom: Status?,
    val waitingRoomSwitch: Status?,
    val waitingRoomWhoStay: Status?,
    val watchword: Status?,
    val watermarkOpacity: Status?,
    val watermarkSize: Status?,
    val allowApplyControls: Status?,
    val audioKs: Status?,
    val moreItem: Status?,
    val multiSite: Status?,
    val status: Status?,
) : Serializable {

    // Returns the aiSummary value. The name differs from the generated getAiSummary only in letter
    // case, so both getters exist side by side on the JVM.
    fun getAISummary(): Status? {
        return aiSummary
    }

    // Follows the same pattern as getAISummary and reads aiSummaryQA.
    fun getAISummaryQA(): Status? {
        return aiSummaryQA
    }

    // Exposes aiSummaryTplId under a longer name; both names read the same field.
    fun getAISummaryTemplateId(): Status? {
        return aiSummaryTplId
    }

    // Kotlin names the getter of a property that starts with "is" after the property itself, so
    // isFreeChat compiles to isFreeChat(). This method adds a getIsFreeChat form that reads the
    // same value, and the methods below do the same for their properties.
    fun getIsFreeChat(): Status? {
        return isFreeChat
    }

    fun getIsFreeJoin(): Status? {
        return isFreeJoin
    }

    // isFreeSave is a val, so both this method and the generated isFreeSave() return whatever the
    // constructor received.
    fun getIsFreeSave(): Status? {
        return isFreeSave
    }

    fun getIsInviteBox(): Status? {
        return isInviteBox
    }

    fun getIsInviteHardVideo(): Status? {
        return isInviteHardVideo
    }

    // Declared without inner, so it holds no reference to an enclosing Conferenceset and can be
    // created and serialized on its own.
    class time : Serializable {
        /**
         * Starts as null and changes only through this property, since the class takes no
         * constructor parameters.
         */
        var starttime: String? = null
    }

}
