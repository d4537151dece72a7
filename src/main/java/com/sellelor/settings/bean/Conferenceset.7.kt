package com.sellelor.settings.bean

import java.io.Serializable

/**
 * Every property is a nullable Status that defaults to null, so Conferenceset() with no arguments
 * is valid and any setting not supplied stays null. Callers must treat null as "not provided" and
 * not as any particular Status value.
 */
data class Conferenceset(
    private var advanceHours: Status? = null,
    private val allowHandFun: Status? = null,
    private var allowMobile: Status? = null,
    private val allowNameFun: Status? = null,
    private var autoRecord: Status? = null,
    private var showRecord: Status? = null,

    private var aiSummary: Status? = null,
    private var aiSummaryQA: Status? = null,
    private var aiSummaryTplId: Status? = null,

    private var barrageShowLocation: Status? = null,
    private var beauty: Status? = null,
    private var blurBg: Status? = null,

    private var confNodeType: Status? = null,
    private var confTag: Status? = null,
    private var confTips: Status? = null,

    private val enableDoc: Status? = null,
    private val enableMonitor: Status? = null,
    private val enableShareVideo: Status? = null,
    private val enableWhiteboard: Status? = null,

    private val h323: Status? = null,
    private val hostsLayout: Status? = null,
    private val interactiveCard: Status? = null,

    private var isFreeChat: Status? = null,
    private var isFreeJoin: Status? = null,
    private val isFreeSave: Status? = null,

    private var isInviteBox: Status? = null,
    private var isInviteHardVideo: Status? = null,

    private val joinType: Status? = null,

    private val livingBarrage: Status? = null,
    private val livingPlayback: Status? = null,
    private val livingPlaybackTime: Status? = null,

    private val loop: Status? = null,
    private val lottery: Status? = null,
    private val monitorMode: Status? = null,
    private var muteSoundMsg: Status? = null,
    private var activeService: Status? = null,
    private val openLock: Status? = null,
    private val openMonitor: Status? = null,
    private val passwordSet: Status? = null,
    private val redEnvelope: Status? = null,
    private val redEnvelopeScope: Status? = null,
    private var relieveMute: Status? = null, // 解除全部静音
    private var relieveMuteAskAttendee: Status? = null,  // 禁言开启后，申请发言者能否自行解除静音
    private var unmuteOnShare: Status? = null ,//使能“自己共享时，取消全员静音
    private val reward: Status? = null,
    private val saveShare: Status? = null,

    private val shareDoc: Status? = null,
    private var shareNotes: Status? = null,
    private val sharePageTurn: Status? = null,
    private val showInvite: Status? = null,

    private val showLoop: Status? = null,
    private val showVideoCloseAttendee: Status? = null,    // 会议中主持人接收关闭与会摄像头请求
    private var showWholeAttendList: Status? = null,
    private var reJoin: Status? = null, // 是否可重入

    private val signIn: Status? = null,
    private val sync: Status? = null,
    private val tourLimit: Status? = null,

    private val useExcel: Status? = null,
    private var videoConferenceMode: Status? = null ,//评估会议选项
    private var videoControl: Status? = null,   // 主视频显示
    private val videoSort: Status? = null,
    private var localVideoDisplayScale: Status? = null,
    private var videoStandardSet: Status? = null,

    private var watermark: Status? = null,
    private var confRemindAhead: Status? = null  ,//会议提前通知
    private var confLength: Status? = null,
    private var confMute: Status? = null,
    private var followMute: Status? = null,

    private var videoModeType: Status? = null,
    private var share: Status? = null,// 共享屏幕格式
    private var attendeeSeq: Status? = null, // 与会者入会顺序

    private var audioWatermark: Status? = null, // 使能音频水印
    private var emailLang: Status? = null,
    private var remindAhead: Status? = null,
    private val schedulePush: Status? = null,
    private var scheduleVisible: Status? = null,
    private var jointHost: Status? = null,
    private var showJointHost: Status? = null,

    private var rename: Status? = null,
    private var showRename: Status? = null,

    private var showRule: Status? = null, // 显示自由会议
    private var meetingInfoShowScope: Status? = null, // 与会者方式可見，显示范围
    private var parJoinConfLogined: Status? = null, // 仅登录用户可加入
    private var chatMsgNotify: Status? = null, // 聊天消息提示音
    private var showMsgDetails: Status? = null,  // 是否显示聊天消息内容

    private var subtitles: Status? = null,  // 字幕
    private var rstt: Status? = null, // 录音转文字

    private val box_spc: Status? = null,  // 从邀请堂屋参加会议
    private val pContacts: Status? = null,
    private val pContactsAU: Status? = null,
    private val pContactsAUF: Status? = null,
    private val preMeetChat: Status? = null,
    private val meetDoc: Status? = null,
    private val hostShowInvite: Status? = null,
    private val meetingInfoShowOption: Status? = null,
    private val _3dmeetingParticipants: Status? = null,
    private val allowH323: Status? = null,  // 允许硬终端呼入
    private val allowMobileJointHost: Status? = null,   // 允许主持人手机入会
    private val allowOnlineService: Status? = null,  /*在线客服*/
    private val answer: Status? = null,     /*答题*/
    private val arCommentParticipants: Status? = null,    // 评论上墙
    private val attendeeLottery: Status? = null,
    private val autoVOIP: Status? = null,
    private val avatarOccupancy: Status? = null,

    private val avgMaxCount: Status? = null,
    private val boxVideoModeType: Status? = null,
    private val callfwd_timer: Status? = null,
    private val forward_num: Status? = null,
    private val chat: Status? = null,

    private val closeMeetRule: Status? = null,
    private val cloudDoc: Status? = null,
    private val cloudDocPermission: Status? = null, // 弹窗权限
    private val customVB: Status? = null,
    private val displayH323Cycle: Status? = null,
    private val displayH323Layout: Status? = null,
    private val displayH323Video: Status? = null,
    private val displayMeetNowWhenSharing: Status? = null,
    private val dualScreen: Status? = null,
    private val encryptMobile: Status? = null,

    private val endRuleType: Status? = null,
    private val endRuleValue: Status? = null,
    private val exam: Status? = null,

    private val fileSavePath: Status? = null,
    private val frameRate: Status? = null,
    private val groupMeeting: Status? = null, // 固定，出租会议
    private val guestLinkShow: Status? = null,
    private val hardVideoAC: Status? = null,
    private val hardVideoACC: Status? = null,
    private val hardVideoACW: Status? = null,
    private val hides: Status? = null,
    private val hostPassword: Status? = null,
    private val immersiveMode: Status? = null,
    private val importContact: Status? = null,

    private val invitePriority: Status? = null,

    private val inviteTransDuration: Status? = null,
    private val joinConfSelTag: Status? = null,
    private val joinWithHostPassword: Status? = null,

    private val jointHostWhenManager: Status? = null,
    private val layoutFollow: Status? = null,
    private val lockeds: Status? = null,
    private val manualLoop: Status? = null,
    private val meetingInfo: Status? = null,
    private val meetingLock: Status? = null,
    private val multiShare: Status? = null,

    private val noiseSuppressionLevel: Status? = null,
    private val pcode2JoinRole: Status? = null,
    private val props: Status? = null,
    private val propstool: Status? = null,
    private val pushRules: Status? = null,

    private val questionnaire: Status? = null, /*在线问卷*/

    private val raceAnswer: Status? = null,   /*抢答*/
    private val rec_autodel: Status? = null,
    private val rec_permission: Status? = null,
    private val rec_rt: Status? = null,
    private val recordingStatus: Status? = null,     // 会议录制状态
    private val redEnvelopeStatus: Status? = null,  /*表示能否从投票里发红包*/
    private val remoteControl: Status? = null,
    private val score: Status? = null,       /*评分*/
    private val shareInstancePreferred: Status? = null,
    private val shareInstances: Status? = null,  //共享实例
    private val showPasskey: Status? = null,
    private val showPreview: Status? = null,
    private val showRecTip: Status? = null,
    private val showVoiceActivatedBox: Status? = null,
    private val speachToTxt: Status? = null,
    private val transferHost: Status? = null,
    private val useTimesCard: Status? = null,
    private val viewsShow: Status? = null,
    private val viewsShowStyle: Status? = null,
    private val voiceActivatedPosition: Status? = null,
    private val vote: Status? = null, /*投票*/
    private val waitingRoomController: Status? = null,   // 等候室管理员配置
    private val waitingRoomCustom: Status? = null,   // 等候室自定义文字提示配置
    private val waitingRoomSwitch: Status? = null,   // 等候室开关配置
    private val waitingRoomWhoStay: Status? = null,   // 等侯室中哪些人留在等候室
    private val watchword: Status? = null,/* 口令 */
    private val watermarkOpacity: Status? = null,
    private val watermarkSize: Status? = null

) : Serializable {

    // This explicit hashCode replaces the one a data class would generate, while equals is still
    // generated from every constructor property. The two stay consistent because every line here
    // reads only constructor properties. A new property left out of this list still keeps equal
    // objects at equal hashes, but instances differing only in that property will collide.
    override fun hashCode(): Int {
        // Starting from 0 means an instance with every property null hashes to 0, since each null
        // term adds nothing. Two leading null fields also leave the running value at 0 instead of
        // shifting a seed.
        var result = 0
        // Calling hashCode on a nullable Status uses the Any?.hashCode extension, which returns 0
        // for null and otherwise whatever Status.hashCode returns. So no step here can throw on a
        // missing setting.
        result = 31 * result + (advanceHours.hashCode())
        result = 31 * result + (allowHandFun.hashCode())
        result = 31 * result + (allowMobile.hashCode())
        result = 31 * result + (allowNameFun.hashCode())
        result = 31 * result + (autoRecord.hashCode())
        result = 31 * result + (showRecord.hashCode())
        result = 31 * result + (aiSummary.hashCode())
        result = 31 * result + (aiSummaryQA.hashCode())
        result = 31 * result + (aiSummaryTplId.hashCode())
        result = 31 * result + (barrageShowLocation.hashCode())
        result = 31 * result + (beauty.hashCode())
        result = 31 * result + (blurBg.hashCode())
        result = 31 * result + (confNodeType.hashCode())
        result = 31 * result + (confTag.hashCode())
        result = 31 * result + (confTips.hashCode())
        result = 31 * result + (enableDoc.hashCode())
        result = 31 * result + (enableMonitor.hashCode())
        result = 31 * result + (enableShareVideo.hashCode())
        result = 31 * result + (enableWhiteboard.hashCode())
        result = 31 * result + (h323.hashCode())
        result = 31 * result + (hostsLayout.hashCode())
        result = 31 * result + (interactiveCard.hashCode())
        result = 31 * result + (isFreeChat.hashCode())
        result = 31 * result + (isFreeJoin.hashCode())
        result = 31 * result + (isFreeSave.hashCode())
        result = 31 * result + (isInviteBox.hashCode())
        result = 31 * result + (isInviteHardVideo.hashCode())
        result = 31 * result + (joinType.hashCode())
        result = 31 * result + (livingBarrage.hashCode())
        result = 31 * result + (livingPlayback.hashCode())
        result = 31 * result + (livingPlaybackTime.hashCode())
        result = 31 * result + (loop.hashCode())
        result = 31 * result + (lottery.hashCode())
        result = 31 * result + (monitorMode.hashCode())
        result = 31 * result + (muteSoundMsg.hashCode())
        result = 31 * result + (activeService.hashCode())
        result = 31 * result + (openLock.hashCode())
        result = 31 * result + (openMonitor.hashCode())
        result = 31 * result + (passwordSet.hashCode())
        result = 31 * result + (redEnvelope.hashCode())
        result = 31 * result + (redEnvelopeScope.hashCode())
        result = 31 * result + (relieveMute.hashCode())
        result = 31 * result + (relieveMuteAskAttendee.hashCode())
        result = 31 * result + (unmuteOnShare.hashCode())
        result = 31 * result + (reward.hashCode())
        result = 31 * result + (saveShare.hashCode())
        result = 31 * result + (shareDoc.hashCode())
        result = 31 * result + (shareNotes.hashCode())
        result = 31 * result + (sharePageTurn.hashCode())
        result = 31 * result + (showInvite.hashCode())
        result = 31 * result + (showLoop.hashCode())
        result = 31 * result + (showVideoCloseAttendee.hashCode())
        result = 31 * result + (showWholeAttendList.hashCode())
        result = 31 * result + (reJoin.hashCode())
        result = 31 * result + (signIn.hashCode())
        result = 31 * result + (sync.hashCode())
        result = 31 * result + (tourLimit.hashCode())
        result = 31 * result + (useExcel.hashCode())
        result = 31 * result + (videoConferenceMode.hashCode())
        result = 31 * result + (videoControl.hashCode())
        result = 31 * result + (videoSort.hashCode())
        result = 31 * result + (localVideoDisplayScale.hashCode())
        result = 31 * result + (videoStandardSet.hashCode())
        result = 31 * result + (watermark.hashCode())
        result = 31 * result + (confRemindAhead.hashCode())
        result = 31 * result + (confLength.hashCode())
        result = 31 * result + (confMute.hashCode())
        result = 31 * result + (followMute.hashCode())
        result = 31 * result + (videoModeType.hashCode())
        result = 31 * result + (share.hashCode())
        result = 31 * result + (attendeeSeq.hashCode())
        result = 31 * result + (audioWatermark.hashCode())
        result = 31 * result + (emailLang.hashCode())
        result = 31 * result + (remindAhead.hashCode())
        result = 31 * result + (schedulePush.hashCode())
        result = 31 * result + (scheduleVisible.hashCode())
        result = 31 * result + (jointHost.hashCode())
        result = 31 * result + (showJointHost.hashCode())

        // The blank lines between groups carry no meaning. Every line keeps the same 31 * result +
        // field form, and a field entered twice would only skew the distribution, not break
        // consistency.
        result = 31 * result + (rename.hashCode())
        result = 31 * result + (showRename.hashCode())

        result = 31 * result + (showRule.hashCode())
        result = 31 * result + (meetingInfoShowScope.hashCode())
        result = 31 * result + (parJoinConfLogined.hashCode())
        result = 31 * result + (chatMsgNotify.hashCode())
        result = 31 * result + (showMsgDetails.hashCode())

        result = 31 * result + (subtitles.hashCode())
        result = 31 * result + (rstt.hashCode())
        result = 31 * result + (box_spc.hashCode())
        result = 31 * result + (pContacts.hashCode())
        result = 31 * result + (pContactsAU.hashCode())
        result = 31 * result + (pContactsAUF.hashCode())
        result = 31 * result + (preMeetChat.hashCode())
        result = 31 * result + (meetDoc.hashCode())
        result = 31 * result + (hostShowInvite.hashCode())
        result = 31 * result + (meetingInfoShowOption.hashCode())
        result = 31 * result + (_3dmeetingParticipants.hashCode())
        result = 31 * result + (allowH323.hashCode())
        result = 31 * result + (allowMobileJointHost.hashCode())
        result = 31 * result + (allowOnlineService.hashCode())
        result = 31 * result + (answer.hashCode())
        result = 31 * result + (arCommentParticipants.hashCode())
        result = 31 * result + (attendeeLottery.hashCode())
        result = 31 * result + (autoVOIP.hashCode())
        result = 31 * result + (avatarOccupancy.hashCode())
        result = 31 * result + (avgMaxCount.hashCode())
        result = 31 * result + (boxVideoModeType.hashCode())
        result = 31 * result + (callfwd_timer.hashCode())
        result = 31 * result + (forward_num.hashCode())
        result = 31 * result + (chat.hashCode())
        result = 31 * result + (closeMeetRule.hashCode())
        result = 31 * result + (cloudDoc.hashCode())
        result = 31 * result + (cloudDocPermission.hashCode())
        result = 31 * result + (customVB.hashCode())
        result = 31 * result + (displayH323Cycle.hashCode())
        result = 31 * result + (displayH323Layout.hashCode())
        result = 31 * result + (displayH323Video.hashCode())
        result = 31 * result + (displayMeetNowWhenSharing.hashCode())
        result = 31 * result + (dualScreen.hashCode())
        result = 31 * result + (encryptMobile.hashCode())
        result = 31 * result + (endRuleType.hashCode())
        result = 31 * result + (endRuleValue.hashCode())
        result = 31 * result + (exam.hashCode())
        result = 31 * result + (fileSavePath.hashCode())
        result = 31 * result + (frameRate.hashCode())
        result = 31 * result + (groupMeeting.hashCode())
        result = 31 * result + (guestLinkShow.hashCode())
        result = 31 * result + (hardVideoAC.hashCode())
        result = 31 * result + (hardVideoACC.hashCode())
        result = 31 * result + (hardVideoACW.hashCode())
        result = 31 * result + (hides.hashCode())
        result = 31 * result + (hostPassword.hashCode())
        result = 31 * result + (immersiveMode.hashCode())
        result = 31 * result + (importContact.hashCode())
        result = 31 * result + (invitePriority.hashCode())
        result = 31 * result + (inviteTransDuration.hashCode())
        result = 31 * result + (joinConfSelTag.hashCode())
        result = 31 * result + (joinWithHostPassword.hashCode())
        result = 31 * result + (jointHostWhenManager.hashCode())
        result = 31 * result + (layoutFollow.hashCode())
        result = 31 * result + (lockeds.hashCode())
        result = 31 * result + (manualLoop.hashCode())
        result = 31 * result + (meetingInfo.hashCode())
        result = 31 * result + (meetingLock.hashCode())
        result = 31 * result + (multiShare.hashCode())
        result = 31 * result + (noiseSuppressionLevel.hashCode())
        result = 31 * result + (pcode2JoinRole.hashCode())
        result = 31 * result + (props.hashCode())
        result = 31 * result + (propstool.hashCode())
        result = 31 * result + (pushRules.hashCode())
        result = 31 * result + (questionnaire.hashCode())
        result = 31 * result + (raceAnswer.hashCode())
        result = 31 * result + (rec_autodel.hashCode())
        result = 31 * result + (rec_permission.hashCode())
        result = 31 * result + (rec_rt.hashCode())
        result = 31 * result + (recordingStatus.hashCode())
        result = 31 * result + (redEnvelopeStatus.hashCode())
        result = 31 * result + (remoteControl.hashCode())
        result = 31 * result + (score.hashCode())
        result = 31 * result + (shareInstancePreferred.hashCode())
        result = 31 * result + (shareInstances.hashCode())
        result = 31 * result + (showPasskey.hashCode())
        result = 31 * result + (showPreview.hashCode())
        result = 31 * result + (showRecTip.hashCode())
        result = 31 * result + (showVoiceActivatedBox.hashCode())
        result = 31 * result + (speachToTxt.hashCode())
        result = 31 * result + (transferHost.hashCode())
        result = 31 * result + (useTimesCard.hashCode())
        result = 31 * result + (viewsShow.hashCode())
        result = 31 * result + (viewsShowStyle.hashCode())
        result = 31 * result + (voiceActivatedPosition.hashCode())
        result = 31 * result + (vote.hashCode())
        result = 31 * result + (waitingRoomController.hashCode())
        result = 31 * result + (waitingRoomCustom.hashCode())
        result = 31 * result + (waitingRoomSwitch.hashCode())
        result = 31 * result + (waitingRoomWhoStay.hashCode())
        result = 31 * result + (watchword.hashCode())
        result = 31 * result + (watermarkOpacity.hashCode())
        result = 31 * result + (watermarkSize.hashCode())
        // The value is an ordinary Int and may be negative after wraparound. Code that turns it
        // into an index must mask or use floorMod rather than a plain % on the raw value.
        return result
    }

}
