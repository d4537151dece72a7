/*
 * Holds a set of conference settings as nullable String and Int properties, each defaulting to
 * null, so an instance can be built with any subset of values given. Because every property type
 * is String or Int, the Serializable marker lets whole instances go through Java object
 * serialization.
 */
package com.sellelor.settings.bean

import java.io.Serializable

/**
 * As a data class it derives equals, hashCode, toString and copy from these constructor
 * properties. The val properties can only change by building a new instance, for example with
 * copy, while the var ones can be reassigned in place.
 */
data class ConferencesetV1(

    var advanceHours: String? = null,
    val allowHandFun: Int? = null,
    var allowMobile: Int? = null,
    val allowNameFun: Int? = null,
    var autoRecord: Int? = null,
    var confTips: Int? = null,
    val enableDoc: Int? = null,
    val enableWhiteboard: Int? = null,
    var isFreeChat: Int? = null,
    var isFreeJoin: Int? = null,
    var isInviteBox: Int? = null,
    var isInviteHardVideo: Int? = null,
    val joinType: Int? = null,
    var muteSoundMsg: Int? = null,
    var activeService: Int? = null,

    val openLock: Int? = null,

    val openMonitor: Int? = null,
    //主持人密码保护
    val passwordSet: Int? = null,
    var relieveMute: Int? = null,
    val saveShare: Int? = null,
    val shareDoc: Int? = null,
    var shareNotes: Int? = null,
    val sharePageTurn: Int? = null,
    var showWholeAttendList: Int? = null,
    val useExcel: Int? = null,
    var videoConferenceMode: Int? = null,
    var videoControl: Int? = null,
    var localVideoDisplayScale: Int? = null,
    var videoStandardSet: Int? = null,
    var watermark: Int? = null,
    var meetingMode: Int? = null,
    var confRemindAhead: String? = null,
    var confLength: Int? = null,
    var confMute: Int? = null,
    var videoModeType: Int? = null,
    var share: Int? = null,
    var attendeeSeq: Int? = null,
    var audioWatermark: Int? = null,
    var emailLang: String? = null,
    var remindAhead: String? = null,
    var schedulePush: Int? = null,
    var scheduleVisible: Int? = null,
    var jointHost: Int? = null,
    var showJointHost: Int? = null,
    var rename: Int? = null,
    var showRename: Int? = null,
    var showRule: String? = null,
    val box_spc: Int? = null,
    val hostShowInvite: Int? = null
) : Serializable
