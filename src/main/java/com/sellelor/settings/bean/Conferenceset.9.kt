package com.sellelor.settings.bean

import java.io.Serializable

/**
 * Every property is a nullable Status that starts as null. A key missing from the source data
 * therefore reads as null rather than as a default, so each caller must handle null. The class
 * declares no serialVersionUID, so the JVM derives one from the class shape. Adding, removing or
 * retyping a property changes that ID and makes previously serialized instances fail to
 * deserialize. Any non-null value stored here must itself be Serializable, or writing the object
 * throws NotSerializableException. This is a plain class with no equals or hashCode override, so
 * two instances holding the same values are still unequal and hash differently.
 */
class Conferenceset : Serializable{

    /**
     * Properties declared with var can be assigned from Kotlin code. The val properties below
     * cannot.
     */
    var advanceHours: Status? = null

    /**
     * A val with a null initializer has no setter. Kotlin code can never change it, so it stays
     * null unless something writes the backing field reflectively. Turning one of these into a
     * var, or the reverse, changes which callers may assign it.
     */
    val allowHandFun: Status? = null

    var allowMobile: Status? = null

    val allowNameFun: Status? = null

    var autoRecord: Status? = null
    var showRecord:Status?=null
    /**
     * aiSummary, aiSummaryQA and aiSummaryTplId are independent properties. Nothing in this class
     * ties the Q&A or template value to aiSummary being set.
     */
    var aiSummary:Status?=null//开启AI纪要功能
    var aiSummaryQA:Status?=null//开启AI-Q&A功能
    var aiSummaryTplId:Status?=null//选择AI纪要模板


    var barrageShowLocation: Status? = null
    var beauty: Status? = null

    var blurBg: Status? = null

    var confNodeType: Status? = null

    var confTag: Status? = null

    var confTips: Status? = null

    val enableDoc: Status? = null

    val enableMonitor: Status? = null

    val enableShareVideo: Status? = null

    val enableWhiteboard: Status? = null

    val h323: Status? = null

    val hostsLayout: Status? = null

    val interactiveCard: Status? = null


    var isFreeChat: Status? = null
    var isFreeJoin: Status? = null

    val isFreeSave: Status? = null

    var isInviteBox: Status? = null
    var isInviteHardVideo: Status? = null

    val joinType: Status? = null

    val livingBarrage: Status? = null

    val livingPlayback: Status? = null

    val livingPlaybackTime: Status? = null

    val loop: Status? = null

    val lottery: Status? = null

    val monitorMode: Status? = null



    var muteSoundMsg: Status? = null


    var activeService: Status? = null

    val openLock: Status? = null

    val openMonitor: Status? = null

    val passwordSet: Status? = null

    val redEnvelope: Status? = null

    val redEnvelopeScope: Status? = null

    var relieveMute: Status? = null
    var relieveMuteAskAttendee: Status? = null
    var unmuteOnShare: Status? = null



    val reward: Status? = null

    val saveShare: Status? = null

    val shareDoc: Status? = null

    var shareNotes: Status? = null

    val sharePageTurn: Status? = null

    val showInvite: Status? = null

    val showLoop: Status? = null

    val showVideoCloseAttendee: Status? = null

    var showWholeAttendList: Status? = null

    var reJoin: Status? = null

    val signIn: Status? = null

    val sync: Status? = null

    val tourLimit: Status? = null

    val useExcel: Status? = null

    var videoConferenceMode: Status? = null
    var videoControl: Status? = null

    val videoSort: Status? = null

    var localVideoDisplayScale: Status? = null

    var videoStandardSet: Status? = null

    var watermark: Status? = null

    var confRemindAhead: Status? = null
    var confLength: Status? = null
    var confMute: Status? = null
    var followMute: Status? = null
    var videoModeType: Status? = null
    var share: Status? = null
    var attendeeSeq: Status? = null
    var audioWatermark: Status? = null
    var emailLang: Status? = null
    var remindAhead: Status? = null
    val schedulePush: Status? = null
    var scheduleVisible: Status? = null
    var jointHost: Status? = null
    var showJointHost: Status? = null
    var rename: Status? = null
    var showRename: Status? = null
    var showRule: Status? = null
    var meetingInfoShowScope: Status? = null
    var parJoinConfLogined: Status? = null
    var chatMsgNotify: Status? = null
    var showMsgDetails: Status? = null
    var subtitles: Status? = null
    var rstt: Status? = null

    /**
     * A few names use snake_case, such as box_spc, callfwd_timer and rec_autodel. Renaming one to
     * camelCase changes its backing field name and its serialized form.
     */
    val box_spc: Status? = null
    val pContacts: Status? = null
    val pContactsAU: Status? = null
    val pContactsAUF: Status? = null
    val preMeetChat: Status? = null

    val meetDoc: Status? = null
    val hostShowInvite: Status? = null
    val meetingInfoShowOption: Status? = null

    /**
     * A Kotlin identifier cannot begin with a digit, hence the leading underscore. toString prints
     * this property as 3dmeetingParticipants without the underscore, so its output does not match
     * the property name.
     */
    val _3dmeetingParticipants: Status? = null
    val allowH323: Status? = null
    val allowMobileJointHost: Status? = null
    val allowOnlineService: Status? = null
    val answer:Status?= null
    val arCommentParticipants:Status?= null
    val attendeeLottery:Status?=null
    val autoVOIP:Status ?=null
    val avatarOccupancy:Status ?=null
    /**
     * From here to the end, properties are var even where the matching flags above are val.
     * Mutability is set per property and does not follow any grouping.
     */
    var avgMaxCount :Status?=null
    var boxVideoModeType:Status?=null
    var callfwd_timer:Status?=null
    var forward_num:Status?=null
    var chat:Status?=null
    var closeMeetRule:Status?=null
    var cloudDoc:Status?=null
    var cloudDocPermission:Status?=null
    var customVB:Status?=null
    var displayH323Cycle:Status?=null
    var displayH323Layout:Status?=null
    var displayH323Video:Status?=null
    var displayMeetNowWhenSharing:Status?=null
    var dualScreen:Status?=null
    var encryptMobile:Status?=null
    var endRuleType:Status?=null
    var endRuleValue:Status?=null
    var exam:Status?=null
    var fileSavePath:Status?=null
    var frameRate:Status?=null
    var groupMeeting:Status?=null
    var guestLinkShow:Status?=null
    var hardVideoAC:Status?=null
    var hardVideoACC:Status?=null
    var hardVideoACW:Status?=null
    var hides:Status?=null
    var hostPassword:Status?=null
    var immersiveMode:Status?=null
    var importContact:Status?=null
    var invitePriority:Status?=null
    var inviteTransDuration:Status?=null
    var joinConfSelTag:Status?=null
    var joinWithHostPassword:Status?=null
    var jointHostWhenManager:Status?=null
    var layoutFollow:Status?=null
    var lockeds:Status?=null
    var manualLoop:Status?=null
    var meetingInfo:Status?=null
    var meetingLock:Status?=null
    var multiShare:Status?=null
    var noiseSuppressionLevel:Status?=null
    var pcode2JoinRole:Status?=null
    var props:Status?=null
    var propstool:Status?=null
    var pushRules:Status?=null
    var questionnaire:Status?=null
    var raceAnswer:Status?=null
    var rec_autodel:Status?=null
    var rec_permission:Status?=null
    var rec_rt:Status?=null
    var recordingStatus:Status?=null
    var redEnvelopeStatus:Status?=null
    var remoteControl:Status?=null
    var score:Status?=null
    var shareInstancePreferred:Status?=null
    var shareInstances:Status?=null
    var showPasskey:Status?=null
    var showPreview:Status?=null
    var showRecTip:Status?=null
    var showVoiceActivatedBox:Status?=null
    var speachToTxt:Status?=null
    var transferHost:Status?=null
    var useTimesCard :Status?=null
    var viewsShow :Status?=null
    var viewsShowStyle :Status?=null
    var voiceActivatedPosition :Status?=null
    var vote :Status?=null
    var waitingRoomController:Status?=null
    var waitingRoomCustom:Status?=null
    var waitingRoomSwitch:Status?=null
    var waitingRoomWhoStay:Status?=null
    var watchword:Status?=null
    var watermarkOpacity:Status?=null
    var watermarkSize:Status?=null
    /**
     * This is written by hand rather than generated, so a new property does not appear here until
     * it is added to the string. Each value prints through Status.toString, and a null property
     * prints as the text null. The output lists roughly two hundred entries, so logging it for
     * every instance produces very long lines.
     */
    override fun toString(): String {
        return "Conferenceset(advanceHours=$advanceHours, allowHandFun=$allowHandFun, allowMobile=$allowMobile, allowNameFun=$allowNameFun, autoRecord=$autoRecord, showRecord=$showRecord, aiSummary=$aiSummary, aiSummaryQA=$aiSummaryQA, aiSummaryTplId=$aiSummaryTplId, barrageShowLocation=$barrageShowLocation, beauty=$beauty, blurBg=$blurBg, confNodeType=$confNodeType, confTag=$confTag, confTips=$confTips, enableDoc=$enableDoc, enableMonitor=$enableMonitor, enableShareVideo=$enableShareVideo, enableWhiteboard=$enableWhiteboard, h323=$h323, hostsLayout=$hostsLayout, interactiveCard=$interactiveCard, isFreeChat=$isFreeChat, isFreeJoin=$isFreeJoin, isFreeSave=$isFreeSave, isInviteBox=$isInviteBox, isInviteHardVideo=$isInviteHardVideo, joinType=$joinType, livingBarrage=$livingBarrage, livingPlayback=$livingPlayback, livingPlaybackTime=$livingPlaybackTime, loop=$loop, lottery=$lottery, monitorMode=$monitorMode, muteSoundMsg=$muteSoundMsg, activeService=$activeService, openLock=$openLock, openMonitor=$openMonitor, passwordSet=$passwordSet, redEnvelope=$redEnvelope, redEnvelopeScope=$redEnvelopeScope, relieveMute=$relieveMute, relieveMuteAskAttendee=$relieveMuteAskAttendee, unmuteOnShare=$unmuteOnShare, reward=$reward, saveShare=$saveShare, shareDoc=$shareDoc, shareNotes=$shareNotes, sharePageTurn=$sharePageTurn, showInvite=$showInvite, showLoop=$showLoop, showVideoCloseAttendee=$showVideoCloseAttendee, showWholeAttendList=$showWholeAttendList, reJoin=$reJoin, signIn=$signIn, sync=$sync, tourLimit=$tourLimit, useExcel=$useExcel, videoConferenceMode=$videoConferenceMode, videoControl=$videoControl, videoSort=$videoSort, localVideoDisplayScale=$localVideoDisplayScale, videoStandardSet=$videoStandardSet, watermark=$watermark, confRemindAhead=$confRemindAhead, confLength=$confLength, confMute=$confMute, followMute=$followMute, videoModeType=$videoModeType, share=$share, attendeeSeq=$attendeeSeq, audioWatermark=$audioWatermark, emailLang=$emailLang, remindAhead=$remindAhead, schedulePush=$schedulePush, scheduleVisible=$scheduleVisible, jointHost=$jointHost, showJointHost=$showJointHost, rename=$rename, showRename=$showRename, showRule=$showRule, meetingInfoShowScope=$meetingInfoShowScope, parJoinConfLogined=$parJoinConfLogined, chatMsgNotify=$chatMsgNotify, showMsgDetails=$showMsgDetails, subtitles=$subtitles, rstt=$rstt, box_spc=$box_spc, pContacts=$pContacts, pContactsAU=$pContactsAU, pContactsAUF=$pContactsAUF, preMeetChat=$preMeetChat, meetDoc=$meetDoc, hostShowInvite=$hostShowInvite, meetingInfoShowOption=$meetingInfoShowOption, 3dmeetingParticipants=$_3dmeetingParticipants, allowH323=$allowH323, allowMobileJointHost=$allowMobileJointHost, allowOnlineService=$allowOnlineService, answer=$answer, arCommentParticipants=$arCommentParticipants, attendeeLottery=$attendeeLottery, autoVOIP=$autoVOIP, avatarOccupancy=$avatarOccupancy, avgMaxCount=$avgMaxCount, boxVideoModeType=$boxVideoModeType, callfwd_timer=$callfwd_timer, forward_num=$forward_num, chat=$chat, closeMeetRule=$closeMeetRule, cloudDoc=$cloudDoc, cloudDocPermission=$cloudDocPermission, customVB=$customVB, displayH323Cycle=$displayH323Cycle, displayH323Layout=$displayH323Layout, displayH323Video=$displayH323Video, displayMeetNowWhenSharing=$displayMeetNowWhenSharing, dualScreen=$dualScreen, encryptMobile=$encryptMobile, endRuleType=$endRuleType, endRuleValue=$endRuleValue, exam=$exam, fileSavePath=$fileSavePath, frameRate=$frameRate, groupMeeting=$groupMeeting, guestLinkShow=$guestLinkShow, hardVideoAC=$hardVideoAC, hardVideoACC=$hardVideoACC, hardVideoACW=$hardVideoACW, hides=$hides, hostPassword=$hostPassword, immersiveMode=$immersiveMode, importContact=$importContact, invitePriority=$invitePriority, inviteTransDuration=$inviteTransDuration, joinConfSelTag=$joinConfSelTag, joinWithHostPassword=$joinWithHostPassword, jointHostWhenManager=$jointHostWhenManager, layoutFollow=$layoutFollow, lockeds=$lockeds, manualLoop=$manualLoop, meetingInfo=$meetingInfo, meetingLock=$meetingLock, multiShare=$multiShare, noiseSuppressionLevel=$noiseSuppressionLevel, pcode2JoinRole=$pcode2JoinRole, props=$props, propstool=$propstool, pushRules=$pushRules, questionnaire=$questionnaire, raceAnswer=$raceAnswer, rec_autodel=$rec_autodel, rec_permission=$rec_permission, rec_rt=$rec_rt, recordingStatus=$recordingStatus, redEnvelopeStatus=$redEnvelopeStatus, remoteControl=$remoteControl, score=$score, shareInstancePreferred=$shareInstancePreferred, shareInstances=$shareInstances, showPasskey=$showPasskey, showPreview=$showPreview, showRecTip=$showRecTip, showVoiceActivatedBox=$showVoiceActivatedBox, speachToTxt=$speachToTxt, transferHost=$transferHost, useTimesCard=$useTimesCard, viewsShow=$viewsShow, viewsShowStyle=$viewsShowStyle, voiceActivatedPosition=$voiceActivatedPosition, vote=$vote, waitingRoomController=$waitingRoomController, waitingRoomCustom=$waitingRoomCustom, waitingRoomSwitch=$waitingRoomSwitch, waitingRoomWhoStay=$waitingRoomWhoStay, watchword=$watchword, watermarkOpacity=$watermarkOpacity, watermarkSize=$watermarkSize)"
    }
}
