package com.sellelor.settings.bean

import java.io.Serializable

/**
 * 会议配置信息
 * */
class Conferenceset : Serializable {

    /**
     * Every setting starts as null, so callers must handle an absent Status.
     */
    var advanceHours: Status? = null
    var allowMobile: Status? = null
    var autoRecord: Status? = null
    var showRecord: Status? = null
    var aiSummary: Status? = null
    var aiSummaryQA: Status? = null
    var aiSummaryTplId: Status? = null
    var barrageShowLocation: Status? = null
    var beauty: Status? = null
    var blurBg: Status? = null
    var confNodeType: Status? = null
    var confTag: Status? = null
    var confTips: Status? = null

    /**
     * Kotlin names the JVM accessors of an is-prefixed var isFreeChat() and setFreeChat(), so
     * bean-style mappers may see the property as freeChat.
     */
    var isFreeChat: Status? = null

    var isFreeJoin: Status? = null

    /**
     * Being a val that starts as null, isFreeSave can't be assigned from Kotlin code and only gets
     * a value from something that writes the field directly, such as Java deserialization.
     */
    val isFreeSave: Status? = null

    var isInviteBox: Status? = null

    var isInviteHardVideo: Status? = null

    var muteSoundMsg: Status? = null
    var activeService: Status? = null
    var relieveMute: Status? = null
    var relieveMuteAskAttendee: Status? = null
    var unmuteOnShare: Status? = null
    var shareNotes: Status? = null
    var showWholeAttendList: Status? = null
    var reJoin: Status? = null
    var videoConferenceMode: Status? = null
    var videoControl: Status? = null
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

}
