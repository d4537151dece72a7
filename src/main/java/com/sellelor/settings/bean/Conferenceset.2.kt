package com.sellelor.settings.bean

import java.io.Serializable

/**
 * Every setting is a nullable Status with no default, so each constructor call must pass all of
 * them, and null is an accepted value for any setting. Java serialization writes the non-null
 * Status values along with this object, so Status must be serializable too, or writing fails with
 * NotSerializableException. No serialVersionUID is declared, so the JVM derives one from the class
 * shape. Adding, removing or retyping a property changes it and makes older serialized copies
 * unreadable. equals, hashCode and copy cover every property, including the var ones. Changing a
 * var therefore changes the hash, so an instance must not be changed while it is stored in a
 * hash-based set or map.
 */
data class Conferenceset(
    var advanceHours : Status?,
    //允许使用手举手功能
    val allowHandFun : Status?,
    var allowMobile : Status?,
    //允许点名功能
    val allowNameFun : Status?,
    var autoRecord : Status?,
    var showRecord : Status?,
    var aiSummary : Status?,

    var aiSummaryQA : Status?,

    var aiSummaryTplId : Status?,

    var barrageShowLocation : Status?,
    var beauty : Status?,
    var blurBg : Status?,
    var confNodeType : Status?,
    var confTag : Status?,
    var confTips : Status?,
    //编辑文档
    val enableDoc : Status?,
    //监看
    val enableMonitor : Status?,
    //共享视频
    val enableShareVideo : Status?,
    //激活白板
    val enableWhiteboard : Status?,
    val h323 : Status?,
    val hostsLayout : Status?,
    val interactiveCard : Status?,
    var isFreeChat : Status?,
    var isFreeJoin : Status?,
    val isFreeSave : Status?,
    var isInviteBox : Status?,
    var isInviteHardVideo : Status?,
    val joinType : Status?,
    val livingBarrage: Status?,
    val livingPlayback: Status?,
    val livingPlaybackTime: Status?,
    val loop: Status?,
    val lottery: Status?,
    val monitorMode : Status?,
    var muteSoundMsg : Status?,
    var activeService : Status?,
    val openLock : Status?,
    //开启监控
    val openMonitor : Status?,
    val passwordSet : Status?,
    val redEnvelope : Status?,
    val redEnvelopeScope : Status?,
    var relieveMute : Status?,
    //(自我解除静音时）是否允许观众和嘉宾自我解除静音
    var relieveMuteAskAttendee : Status?,
    //（允许共享屏时）共享屏时自动解除静音
    var unmuteOnShare : Status?,
    val reward : Status?,
    //保存共享
    val saveShare : Status?,
    //允许共享文档
    val shareDoc : Status?,
    //是否支持共享辅流/共享ppt时上传笔记
    var shareNotes : Status?,
    //控制文档翻页，标注等操作
    val sharePageTurn : Status?,
    val showInvite : Status?,
    //循环会议
    val showLoop : Status?,
    //(开启监控时)观众端是否显示视频帧的关闭按钮
    val showVideoCloseAttendee: Status?,
    var showWholeAttendList : Status?,
    var reJoin : Status?,

    val signIn : Status?,
    //音视频同步
    val sync : Status?,
    //巡视
    val tourLimit : Status?,
    //是否使用 excel 导入
    val useExcel : Status?,
    var videoConferenceMode : Status?,
    var videoControl : Status?,
    val videoSort : Status?,
    var localVideoDisplayScale : Status?,
    var videoStandardSet : Status?,
    var watermark : Status?,
    var confRemindAhead:Status?,
    var confLength:Status?,
    var confMute:Status?,
    var followMute:Status?,
    //视频会议模式
    var videoModeType:Status?,
    //是否允许发起共享
    var share:Status?,
    var attendeeSeq:Status?,
    //开启音频水印
    var audioWatermark:Status?,
    var emailLang:Status?,
    //会议提醒的时间间隔
    var remindAhead:Status?,
    //是否开启会议时，同时创建日程
    val schedulePush:Status?,
    //日程创建是否公开
    var scheduleVisible:Status?,
    var jointHost:Status?,
    var showJointHost:Status?,
    var rename:Status?,
    var showRename:Status?,
    var showRule:Status?,
    var meetingInfoShowScope:Status?,
    //已登录参会人能否参加会议
    var parJoinConfLogined:Status?,
    var chatMsgNotify:Status?,
    var showMsgDetails:Status?,
    var subtitles:Status?,
    var rstt:Status?,
    val box_spc:Status?,
    val pContacts:Status?,
    val pContactsAU:Status?,
    val pContactsAUF:Status?,
    val preMeetChat:Status?,
    val meetDoc:Status?,
    val hostShowInvite:Status?,
    val meetingInfoShowOption:Status?,
    val _3dmeetingParticipants:Status?,
    val allowH323:Status?,
    val allowMobileJointHost:Status?,
    val allowOnlineService:Status?,
    val answer:Status?,
    val arCommentParticipants:Status?,
    val attendeeLottery:Status?,
    val autoVOIP:Status?,
    //是否显示头像遮挡功能
    val avatarOccupancy:Status?,
) : Serializable
