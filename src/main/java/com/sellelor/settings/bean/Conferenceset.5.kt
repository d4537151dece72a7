package com.sellelor.settings.bean

import java.io.Serializable

/**
 * Every setting is a nullable Status that defaults to null, so Conferenceset() with no arguments
 * is a valid instance in which every setting is absent. Readers must treat null as "not provided"
 * rather than as any particular on or off value.
 */
data class Conferenceset(
    private var advanceHours: Status? = null, //允许提前开始会议小时数
    private val allowHandFun: Status? = null,
    private var allowMobile //允许移动用户参加会议
            : Status? = null,
    private val allowNameFun //请求改名功能
            : Status? = null,
    private var autoRecord: Status? = null, //自动录制
    private var showRecord: Status? = null, //是否显示录制功能
    private var aiSummary //AI总结
            : Status? = null,
    private var aiSummaryQA: Status? = null,
    private var aiSummaryTplId //AI总结模板ID
            : Status? = null,
    private var barrageShowLocation //弹幕显示位置
            : Status? = null,
    private var beauty: Status? = null, //开启美颜功能
    private var blurBg: Status? = null, //开启背景虚化功能
    private var confNodeType: Status? = null,
    private var confTag: Status? = null, //会议标签
    private var confTips: Status? = null, //会议提示
    private val enableDoc: Status? = null,
    private val enableMonitor: Status? = null,
    private val enableShareVideo: Status? = null,
    private val enableWhiteboard: Status? = null, //使用白板
    private val h323: Status? = null, //是否支持传统终端
    private val hostsLayout: Status? = null,
    private val interactiveCard: Status? = null, //互动卡片
    private var isFreeChat: Status? = null,
    private var isFreeJoin: Status? = null, //自由加入
    private val isFreeSave: Status? = null, //自由保存
    private var isInviteBox: Status? = null, //允许邀请盒子
    private var isInviteHardVideo: Status? = null, //允许邀请硬件终端
    private val joinType //加入会议方式
            : Status? = null,
    private val livingBarrage //直播弹幕
            : Status? = null,
    private val livingPlayback //直播回放
            : Status? = null,
    private val livingPlaybackTime //直播回放
            : Status? = null,
    private val loop //是否允许预约循环会议
            : Status? = null,
    private val lottery: Status? = null, //抽奖
    private val monitorMode: Status? = null,
    private var muteSoundMsg //静音提示音
            : Status? = null,
    private var activeService: Status? = null,
    private val openLock: Status? = null,
    private val openMonitor: Status? = null,
    private val passwordSet: Status? = null,
    private val redEnvelope: Status? = null, //是否开启红包功能
    private val redEnvelopeScope: Status? = null, //红包发送范围
    private var relieveMute: Status? = null,
    private var relieveMuteAskAttendee: Status? = null,
    private var unmuteOnShare //共享自动解除静音功能
            : Status? = null,
    private val reward: Status? = null, //打赏
    private val saveShare: Status? = null, //保存共享文档
    private val shareDoc: Status? = null, //共享文档
    private var shareNotes: Status? = null,
    private val sharePageTurn: Status? = null, //共享翻页
    private val showInvite //显示邀请功能
            : Status? = null,
    private val showLoop: Status? = null,
    private val showVideoCloseAttendee //视频画面关闭状态下与会人提示
            : Status? = null,
    private var showWholeAttendList: Status? = null,
    private var reJoin //重复入会
            : Status? = null,
    private val signIn //签到功能
            : Status? = null,
    private val sync: Status? = null,
    private val tourLimit: Status? = null,
    private val useExcel //导入Excel功能
            : Status? = null,
    private var videoConferenceMode: Status? = null,
    private var videoControl: Status? = null,
    private val videoSort: Status? = null,
    private var localVideoDisplayScale //本地画面显示比例
            : Status? = null,
    private var videoStandardSet //画面标准设置
            : Status? = null,
    private var watermark: Status? = null,
    private var confRemindAhead //会议提前提醒
            : Status? = null,
    private var confLength //会议时长
            : Status? = null,
    private var confMute //静音
            : Status? = null,
    private var followMute //跟随静音
            : Status? = null,
    private var videoModeType //视频会议模式
            : Status? = null,
    private var share //共享设置
            : Status? = null,
    private var attendeeSeq //显示参会人排序功能
            : Status? = null,
    private var audioWatermark //音频水印
            : Status? = null,
    private var emailLang //邮件中文还是英文
            : Status? = null,
    private var remindAhead //会议提前提醒的分钟数
            : Status? = null,
    private val schedulePush: Status? = null,
    private var scheduleVisible //他方可见该会议排期
            : Status? = null,
    private var jointHost //联席主持人
            : Status? = null,
    private var showJointHost: Status? = null,
    private var rename //重命名
            : Status? = null,
    private var showRename //允许与会者重命名
            : Status? = null,
    private var showRule: Status? = null,
    private var meetingInfoShowScope //会议信息显示范围
            : Status? = null,
    private var parJoinConfLogined: Status? = null,
    private var chatMsgNotify //聊天消息提示
            : Status? = null,
    private var showMsgDetails: Status? = null,
    private var subtitles //字幕
            : Status? = null,
    private var rstt: Status? = null,
    private val box_spc: Status? = null,
    private val pContacts //个人通讯录默认添加联系人
            : Status? = null,
    private val pContactsAU: Status? = null,
    private val pContactsAUF: Status? = null,
    private val preMeetChat: Status? = null,
    private val meetDoc: Status? = null,
    private val hostShowInvite: Status? = null,
    private val meetingInfoShowOption: Status? = null,
    private val _3dmeetingParticipants: Status? = null,
    private val allowH323: Status? = null,
    private val allowMobileJointHost: Status? = null,
    private val allowOnlineService: Status? = null,
    private val answer: Status? = null,
    private val arCommentParticipants: Status? = null,
    private val attendeeLottery //参会抽奖
            : Status? = null,
    private val autoVOIP: Status? = null,
    private val avatarOccupancy //头像占位
            : Status? = null,
    private var avgMaxCount: Status? = null,
    private var boxVideoModeType: Status? = null,
    private var callfwd_timer: Status? = null,
    private var forward_num: Status? = null,
    private var chat: Status? = null, //聊天
    private var closeMeetRule: Status? = null,
    private var cloudDoc //是否使用云盘
            : Status? = null,
    private var cloudDocPermission: Status? = null,
    private var customVB: Status? = null,
    private var displayH323Cycle: Status? = null,
    private var displayH323Layout: Status? = null,
    private var displayH323Video: Status? = null,
    private var displayMeetNowWhenSharing: Status? = null,
    private var dualScreen //双屏开关
            : Status? = null,
    private var encryptMobile //是否启用手机号加密
            : Status? = null,
    private var endRuleType: Status? = null,
    private var endRuleValue: Status? = null,
    private var exam //考试
            : Status? = null,
    private var fileSavePath //云盘文件保存路径
            : Status? = null,
    private var frameRate //会议帧率
            : Status? = null,
    private var groupMeeting //是否是分组会议
            : Status? = null,
    private var guestLinkShow: Status? = null,
    private var hardVideoAC: Status? = null,
    private var hardVideoACC: Status? = null,
    private var hardVideoACW: Status? = null,
    private var hides: Status? = null,
    private var hostPassword //主持人密码
            : Status? = null,
    private var immersiveMode: Status? = null,
    private var importContact: Status? = null,
    private var invitePriority //邀请优先级
            : Status? = null,
    private var inviteTransDuration: Status? = null,
    private var joinConfSelTag //加入前选择标签选项
            : Status? = null,
    private var joinWithHostPassword: Status? = null,
    private var jointHostWhenManager: Status? = null,
    private var layoutFollow: Status? = null,
    private var lockeds: Status? = null, // 入会锁
    private var manualLoop: Status? = null,
    private var meetingInfo: Status? = null, //会议信息
    private var meetingLock //会议锁定
            : Status? = null,
    private var multiShare: Status? = null, //多画面共享
    private var noiseSuppressionLevel //消噪等级
            : Status? = null,
    private var pcode2JoinRole: Status? = null,
    private var props: Status? = null, //道具
    private var propstool: Status? = null,
    private var pushRules: Status? = null,
    private var questionnaire //调查问卷
            : Status? = null,
    private var raceAnswer //抢答
            : Status? = null,
    private var rec_autodel: Status? = null,
    private var rec_permission: Status? = null,
    private var rec_rt: Status? = null,
    private var recordingStatus //录制状态
            : Status? = null,
    private var redEnvelopeStatus: Status? = null,
    private var remoteControl //远程控屏功能
            : Status? = null,
    private var score: Status? = null,
    private var shareInstancePreferred: Status? = null,
    private var shareInstances //多实例共享
            : Status? = null,
    private var showPasskey //显示与会密码
            : Status? = null,
    private var showPreview: Status? = null,
    private var showRecTip //显示录制提示
            : Status? = null,
    private var showVoiceActivatedBox: Status? = null,
    private var speachToTxt: Status? = null, //语音转文字
    private var transferHost: Status? = null,
    private var useTimesCard: Status? = null,
    private var viewsShow: Status? = null,
    private var viewsShowStyle: Status? = null,
    private var voiceActivatedPosition: Status? = null,
    private var vote //投票
            : Status? = null,
    private var waitingRoomController: Status? = null,
    private var waitingRoomCustom: Status? = null,
    private var waitingRoomSwitch //等待室开关
            : Status? = null,
    private var waitingRoomWhoStay: Status? = null,
    private var watchword //暗号
            : Status? = null,
    private var watermarkOpacity: Status? = null,
    private var watermarkSize: Status? = null //水印尺寸
) : Serializable
