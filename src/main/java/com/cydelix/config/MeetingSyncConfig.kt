/*
 * Holds one client-side copy of meeting settings and keeps it current from three sources.
 * initConfig seeds a few fields from a CmdlineBean and fires no callbacks.
 * updateConfig(SettingBean) reads the conferenceset and liveset entries, turns each string into an
 * Int with toValue, applies a per-field fallback and compares the result with the stored field.
 * updateConfig(MeetingSyncConfig) copies a fixed set of non-null fields from another instance. In
 * both update paths the field is assigned before its ConfigSyncCallBack method runs, and entries
 * that are absent leave their field untouched.
 */
package com.cydelix.config

import com.sellelor.common.utils.LogUtil
import com.cydelix.data.CmdlineBean
import com.cydelix.meeting.bean.SettingBean
import com.cydelix.service.ConfigService
import com.cydelix.service.bean.UserCustomizedRole

/**
 * Every field is a public var. Both update methods compare against whatever is stored at call
 * time, so writes made elsewhere decide whether a later update counts as a change.
 */
class MeetingSyncConfig {

    /**
     * Starts at 1, but updateConfig(SettingBean) stores 3 when the incoming v cannot be parsed. An
     * unparsable entry can therefore change this field, and no callback fires.
     */
    var mobileShareDesktop = 1      //开启移动端共享桌面
    /**
     * Set from the enableDesktop entry as value == 1. A v of "0" or "2" gives false, and an
     * unparsable v falls back to 1, which gives true.
     */
    var enableDesktop = true        //共享桌面
    /**
     * Fed by the same shareWhiteboard entry that later sets the nullable shareWhiteboard. This
     * boolean falls back to true on an unparsable v and has no callback of its own.
     */
    var enableWhiteboard = true     //共享白板
    var watermark = 0               //是否开启水印
    /**
     * updateConfig(SettingBean) keeps this within 0..100. An unparsable entry resets it to 20.
     */
    var watermarkOpacity = 20       //水印透明度
    var watermarkContent = 0        //水印内容
    var cloudDoc = 1                //是否开启云文档
    var cloudDocPermission = 0      //云文档权限
    /**
     * This and the other Int? fields below stay null until initConfig or an update supplies a
     * value. Because the updates compare with !=, the first non-null value received always counts
     * as a change and fires the matching callback.
     */
    var videoStandardSet = null as Int?  //会议中仅视频会场设定
    var videoControl = null as Int?      //会场视频关闭时是否可恢复
    var share = null as Int?             //共享
    var shareWhiteboard = null as Int?   //共享白板权限
    var shareNotes = null as Int?        //共享笔记
    var attendeeSeq = null as Int?       //参会者排序规则
    var showWholeAttendList = null as Int?//参会者可以看到所有参会者
    var relieveMute = null as Int?       //入会时静默或解除静默
    var unmuteOnShare = null as Int?     //共享时解除静默
    var isFreeChat = null as Int?        //聊天权限
    var chat = null as Int?              //是否可聊天
    var rename = null as Int?            //可更名权限
    var showRule = null as String?       //显示组织架构
    var jointHost = null as Int?         //联席主持人
    var relieveMuteAskAttendee = null as Int?//参会者是否可以设置解除静默
    var interactiveCard = 0            //超级交互名片
    var redEnvelope = 0                //红包
    /**
     * Starts null, so the first lottery entry always differs from it and fires onLotteryChanged.
     * This holds even for an unparsable v, which becomes 1. signIn behaves the same way.
     */
    var lottery = null as Int?           //抽奖
    var signIn = null as Int?            //签到
    var meetingInfoShowScope: String? = ""  //会议纪要展示范围
    /**
     * Declared nullable, but updateConfig(SettingBean) only ever stores a non-null Int here,
     * falling back to 1.
     */
    var transferHost: Int? = 1           //转让主持人
    var waitingRoomSwitch = 0      //等候室开关
    /**
     * waitingRoomWhoStay and waitingRoomController hand their raw Int to their callbacks rather
     * than a boolean.
     */
    var waitingRoomWhoStay = 0
    var waitingRoomController = 0
    var waitingRoomCustom: String? = ""
    var subtitles = 0                //实时字幕
    /**
     * Not parsed from v. updateConfig sets 1 unless the entry's h is true, so a null h counts as
     * 1.
     */
    var rstt = 0                   //语音转写
    var groupMeeting = 0           //分组
    var mcuFollowMute = 0            //mcu主持静默关闭后参会者静默自动开关
    var virtualBg = 0       //虚拟背景
    var beauty = 0
    /**
     * Handles a null h the opposite way from rstt: only h == false yields true, while h true or
     * null yields false.
     */
    var meetAiSummary = false
    var guestLinkShow = 1
    var showRecord = 1       //显示录制
    var autoRecord = 0
    var recordEnable = false
    var showVideoCloseAttendee: Int? = 0 //是否显示“音频”服务器关闭视频的参会者
    /**
     * Inverted relative to most flags. A v of "0" gives true, "1" gives false, and an unparsable v
     * falls back to 1, which gives false.
     */
    var layoutFollow = false  //布局跟随
    var recordingStatus = true  //入会界面标记是否录制
    var meetingInfo = 1 //会议纪要
    var meetingLock = 1  //会议锁定
    /**
     * Written by updateConfig(SettingBean), which passes onEncryptMobileChanged true only when
     * this is true and ConfigService.isHost() returns false.
     */
    var encryptMobile = false //隐藏真实手机号
    var avatarOccupancy = 1  //头像悬浮和头像点击互斥
    var hostShowInvite = 3  //是否开启参会者可以看到邀请码
    /**
     * Starts at 1, but an unparsable entry stores 3, and this path fires no callback.
     */
    var changeName = 1  //是否支持修改虚拟昵称和头衔
    /**
     * Starts at 0, while an unparsable entry stores 3.
     */
    var autoMuteAfterEou = 0
    var useTimesCard = 0  //流量卡
    var audioWatermark = 0//音频水印
    var showSecurityTips = 0  //入会或直播安全警告提示是否开启
    var securityTips = null as String?  //入会或直播安全警告提示
    var earlyStartLiveTip = false //提前开播提醒
    var shareShow = 1 //是否显示共享按钮
    /**
     * The four barrage flags are driven by the livingBarrage entry (meeting) and the liveset
     * L_livingBarrage entry (live). In each pair, the DefaultOpen flag is only rewritten while the
     * matching Enable flag is true.
     */
    var meetingBarrageEnable = true //是否支持设置会议弹幕
    var meetingBarrageDefaultOpen = false //会议弹幕默认是否打开
    var liveBarrageEnable = true //是否支持设置直播弹幕
    var liveBarrageDefaultOpen = false //直播弹幕默认是否打开
    /**
     * No parsing fallback yields -1, because an unparsable v becomes 1. The first
     * barrageShowLocation entry received therefore always fires onBarragePosChanged.
     */
    var barrageShowLocation = -1   //弹幕显示位置
    //LiveConfig
    var audTelJoinRt: Int? = null
    var audTelJoin3: Int? = null
    var audTelJoin1: Int? = null
    var liveMeetingInfoShowOption: Int? = null

    /**
     * Turns a setting string into an Int. For example, "12" gives 12, "true" gives 1, "false"
     * gives 0, "yes" gives null, and null gives null without throwing, because toInt is only
     * reached when value is non-null.
     */
    private fun toValue(value: String?): Int? {
        try {
            return value?.toInt()
        } catch (e: NumberFormatException) {
            LogUtil.i("MeetingSyncConfig", e.message)
            // Only these exact lowercase strings are mapped. "True", " 1" and "" all end as null,
            // because toInt rejects them and they match neither branch.
            if (value == "true") {
                return 1
            } else if (value == "false") {
                return 0
            }
            return null
        }
    }

    /**
     * Seeds fields directly and fires no callbacks. The stored values become the baseline that
     * later updateConfig calls compare against. When cmdline is null, watermark, shareWhiteboard,
     * shareNotes, showWholeAttendList, relieveMute and isFreeChat become 0, and the other four
     * fields become null.
     */
    fun initConfig(cmdline: CmdlineBean?) {
        var allowUserUnmute = cmdline?.allowUserUnmute
        videoStandardSet = cmdline?.videoStandardSet
        videoControl = cmdline?.videoControl
        // A Boolean? maps to 1/0, and null falls through the elvis to 0. A missing flag therefore
        // reads as off rather than as unknown.
        watermark = cmdline?.isWaterMark?.let {
            when (it) {
                true -> 1
                false -> 0
            }
        } ?: 0
        share = cmdline?.share
        shareWhiteboard = cmdline?.isSharedWhiteboard?.let {
            when (it) {
                true -> 1
                false -> 0
            }
        } ?: 0
        val roleList = cmdline?.roleList
        // String.split with a String delimiter matches "|" literally, not as a regex. "a|b" gives
        // ["a", "b"], and a role matches only as an exact whole entry.
        val roles: List<String>? = roleList?.split("|")
        // shareNotes, showWholeAttendList and isFreeChat all come from roleList membership. A null
        // roleList yields 0 for all three, the same as a list without the role.
        shareNotes = roles?.contains(UserCustomizedRole.ROLE_ENABLE_COMMENT)?.let {
            when (it) {
                true -> 1
                false -> 0
            }
        } ?: 0
        attendeeSeq = cmdline?.attendeeSeq
        showWholeAttendList = if (roles?.contains(UserCustomizedRole.ROLE_ENABLE_VIEW_USER_LIST) == true) 1 else 0
        // Feeding "0" when allowUserUnmute is missing makes relieveMute 0 instead of null. A
        // non-numeric string other than "true"/"false" still ends as null.
        relieveMute = toValue(allowUserUnmute ?: "0")
        isFreeChat = if (roles?.contains(UserCustomizedRole.ROLE_ENABLE_CHAT) == true) 1 else 0
    }

    /**
     * Applies a server settings snapshot field by field. Each present entry is parsed, given its
     * fallback when unparsable, compared with the stored field, and assigned, with the callback
     * usually fired only on a difference. A null syncConfig or syncCallBack is tolerated: state
     * still updates when only the callback is null.
     */
    fun updateConfig(syncConfig: SettingBean?, syncCallBack: ConfigService.ConfigSyncCallBack?) {
        syncConfig?.conferenceset?.let { conferenceset ->
            conferenceset.share?.let {
                val value = toValue(it.v)
                // With no fallback here, an unparsable v yields null. That null replaces a stored
                // value and fires onShareChanged.
                if (share != value) {
                    share = value
                    syncCallBack?.onShareChanged()
                }
            }
            conferenceset.mobileShareDesktop?.let {
                val value: Int = toValue(it.v) ?: 3
                if (mobileShareDesktop != value) {
                    mobileShareDesktop = value
                }
            }
            conferenceset.enableDesktop?.let {
                val value = toValue(it.v) ?: 1
                enableDesktop = value == 1
            }
            conferenceset.shareWhiteboard?.let {
                val value = toValue(it.v) ?: 1
                enableWhiteboard = value == 1
            }

            // Assigned unconditionally and without a callback, unlike most entries.
            conferenceset.cloudDoc?.let {
                val value = toValue(it.v) ?: 1
                cloudDoc = value
            }

            conferenceset.watermark?.let {
                val value = toValue(it.v)
                // A null parse result forces the callback even when watermark is already 0. For
                // example, v "abc" stores 0 and still calls onWaterMarkChanged.
                if (value == null || watermark != value) {
                    watermark = value ?: 0
                    syncCallBack?.onWaterMarkChanged()
                }
            }

            conferenceset.watermarkContent?.let {
                val value = toValue(it.v)
                if (value == null || watermarkContent != value) {
                    watermarkContent = value ?: 0
                }
            }

            conferenceset.watermarkOpacity?.let {
                // Example of the clamp: "150" stores 100, "-5" stores 0, and "abc" stores 20. The
                // callback fires only if the clamped value differs.
                var value = toValue(it.v) ?: 20
                if (value < 0) value = 0
                if (value > 100) value = 100

                if (watermarkOpacity != value) {
                    watermarkOpacity = value
                    syncCallBack?.onWaterMarkChanged()
                }
            }

            conferenceset.cloudDocPermission?.let {
                val value = toValue(it.v) ?: 0
                if (cloudDocPermission != value) {
                    cloudDocPermission = value
                    syncCallBack?.onCloudDocPermissionChanged(value)
                }
            }

            conferenceset.videoStandardSet?.let {
                val value = toValue(it.v)
                if (videoStandardSet != value) {
                    videoStandardSet = value
                    // The field keeps null for an unparsable v, but the callback is told 1.
                    syncCallBack?.onVideoStandardSetChanged(value ?: 1)
                }
            }
            conferenceset.videoControl?.let {
                val value = toValue(it.v)
                if (videoControl != value) {
                    videoControl = value
                    syncCallBack?.onVideoControlChanged()
                }
            }
            conferenceset.shareNotes?.let {
                val value = toValue(it.v)
                if (shareNotes != value) {
                    shareNotes = value
                    syncCallBack?.onShareNotesChanged()
                }
            }
            conferenceset.attendeeSeq?.let {
                val value = toValue(it.v)
                if (attendeeSeq != value) {
                    attendeeSeq = value
                    syncCallBack?.onAttendSeqChanged()
                }
            }
            conferenceset.showWholeAttendList?.let {
                val value = toValue(it.v)
                if (showWholeAttendList != value) {
                    showWholeAttendList = value
                    syncCallBack?.onShowAttendListChanged()
                }
            }
            conferenceset.relieveMute?.let {
                val value = toValue(it.v)
                if (relieveMute != value) {
                    relieveMute = value
                    // A null value reaches the callback as false.
                    syncCallBack?.onReliveMuteChanged(value == 1)
                }
            }
            conferenceset.relieveMuteAskAttendee?.let {
                val value = toValue(it.v)
                if (relieveMuteAskAttendee != value) {
                    relieveMuteAskAttendee = value
                }
            }
            conferenceset.unmuteOnShare?.let {
                // The fallback of 0 means a first entry always replaces the initial null and fires
                // onUnmuteOnShareChanged, even when v is unparsable.
                val value = toValue(it.v) ?: 0
                if (unmuteOnShare != value) {
                    unmuteOnShare = value
                    syncCallBack?.onUnmuteOnShareChanged(value == 1)
                }
            }
            conferenceset.isFreeChat?.let {
                val value = toValue(it.v)
                if (isFreeChat != value) {
                    isFreeChat = value
                    syncCallBack?.onFreeChatChanged()
                }
            }
            // chat and isFreeChat both report through onFreeChatChanged, so a snapshot changing
            // both triggers it twice.
            conferenceset.chat?.let {
                val value = toValue(it.v)
                if (chat != value) {
                    chat = value
                    syncCallBack?.onFreeChatChanged()
                }
            }
            conferenceset.rename?.let {
                val value = toValue(it.v)
                if (rename != value) {
                    rename = value
                    syncCallBack?.onRenameChanged()
                }
            }
            conferenceset.showRule?.let {
                // Stored as the raw v string. A null v clears a previous rule and fires the
                // callback.
                val value = it.v
                if (showRule != value) {
                    showRule = value
                    syncCallBack?.onShowRuleChanged()
                }
            }
            conferenceset.jointHost?.let {
                val value = toValue(it.v)
                if (jointHost != value) {
                    jointHost = value
                }
            }
            conferenceset.interactiveCard?.let {
                // interactiveCard starts at 0 but falls back to 1, so an unparsable v counts as a
                // change to 1.
                val value = toValue(it.v) ?: 1
                if (interactiveCard != value) {
                    interactiveCard = value
                    syncCallBack?.onInteractiveCardChanged(value == 1)
                }
            }
            conferenceset.redEnvelope?.let {
                val value = toValue(it.v) ?: 1
                if (redEnvelope != value) {
                    redEnvelope = value
                    syncCallBack?.onRedEnvelopeChanged(value == 1)
                }
            }
            conferenceset.lottery?.let {
                val value = toValue(it.v) ?: 1
                if (lottery != value) {
                    lottery = value
                    syncCallBack?.onLotteryChanged(value == 1)
                }
            }
            conferenceset.signIn?.let {
                val value = toValue(it.v) ?: 1
                if (signIn != value) {
                    signIn = value
                    syncCallBack?.onSignInChanged(value == 1)
                }
            }
            conferenceset.meetingInfoShowScope?.let {
                val value = it.v
                if (meetingInfoShowScope != value) {
                    meetingInfoShowScope = value
                    syncCallBack?.onMeetingInfoShowScopeChanged()
                }
            }
            conferenceset.transferHost?.let {
                val value = toValue(it.v) ?: 1
                if (transferHost != value) {
                    transferHost = value
                }
            }
            conferenceset.waitingRoomSwitch?.let {
                val value = toValue(it.v) ?: 0
                if (waitingRoomSwitch != value) {
                    waitingRoomSwitch = value
                    syncCallBack?.onWaitingRoomSwitchChanged(value == 1)
                }
            }
            conferenceset.waitingRoomWhoStay?.let {
                val value = toValue(it.v) ?: 0
                if (waitingRoomWhoStay != value) {
                    waitingRoomWhoStay = value
                    syncCallBack?.onWaitingRoomWhoStayChanged(value)
                }
            }
            conferenceset.waitingRoomController?.let {
                val value = toValue(it.v) ?: 0
                if (waitingRoomController != value) {
                    waitingRoomController = value
                    syncCallBack?.onWaitingRoomControllerChanged(value)
                }
            }
            conferenceset.waitingRoomCustom?.let {
                val value = it.v
                if (waitingRoomCustom != value) {
                    waitingRoomCustom = value
                    // The field may hold null, but the callback is given "" in that case.
                    syncCallBack?.onWaitingRoomCustomChanged(value ?: "")
                }
            }
            conferenceset.subtitles?.let {
                val value = toValue(it.v) ?: 0
                if (subtitles != value) {
                    subtitles = value
                    syncCallBack?.onSubtitlesChanged(value == 1)
                }
            }
            conferenceset.rstt?.let {
                // Example: h true gives 0, while h false or null gives 1. v is ignored here.
                val value = if (it.h != true) 1 else 0
                if (rstt != value) {
                    rstt = value
                    syncCallBack?.onRecordSttSetChanged(value == 1)
                }
            }
            conferenceset.groupMeeting?.let {
                val value = toValue(it.v) ?: 0
                if (groupMeeting != value) {
                    groupMeeting = value
                }
            }
            conferenceset.followMute?.let {
                val value = toValue(it.v) ?: 0
                if (mcuFollowMute != value) {
                    mcuFollowMute = value
                }
            }
            conferenceset.virtualBg?.let {
                val value = toValue(it.v) ?: 0
                if (virtualBg != value) {
                    virtualBg = value
                }
            }
            conferenceset.beauty?.let {
                val value = toValue(it.v) ?: 0
                if (beauty != value) {
                    beauty = value
                }
            }
            conferenceset.meetAiSummary?.let {
                // h?.not() is null when h is null, and null == true is false, so only an explicit
                // h == false enables it.
                val value = it.h?.not()==true
                if (meetAiSummary != value) {
                    meetAiSummary = value
                }
            }
            conferenceset.guestLinkShow?.let {
                val value = toValue(it.v) ?: 0
                if (guestLinkShow != value) {
                    guestLinkShow = value
                }
            }
            // autoRecord and showRecord are assigned unconditionally, with no callbacks.
            // showRecord starts at 1 but an unparsable v stores 0.
            conferenceset.autoRecord?.let {
                val value = toValue(it.v) ?: 0
                autoRecord = value
            }
            conferenceset.showRecord?.let {
                val value = toValue(it.v) ?: 0
                showRecord = value
            }
            // Runs after the cloudDocPermission block above, so this value is the one kept. An
            // unparsable v stores 0 here, the same value the callback above was given.
            conferenceset.cloudDocPermission?.let {
                val value = toValue(it.v) ?: 0
                cloudDocPermission = value
            }
            conferenceset.showVideoCloseAttendee?.let {
                val value = toValue(it.v) ?: 0
                // Compares a non-null Int with the Int? field. A first entry after the initial 0
                // fires only if the parsed value is non-zero.
                if (value != showVideoCloseAttendee) {
                    showVideoCloseAttendee = value
                    syncCallBack?.onShowVideoCloseAttendeeChanged(value == 1)
                }
            }
            conferenceset.layoutFollow?.let {
                val value = toValue(it.v) ?: 1
                // Example: v "0" sets true, while v "1" or an unparsable v (falling back to 1)
                // sets false.
                layoutFollow = value == 0
            }
            conferenceset.recordingStatus?.let {
                val value = toValue(it.v) ?: 1
                recordingStatus = (value == 1)
            }
            conferenceset.meetingInfo?.let {
                val value = toValue(it.v) ?: 1
                meetingInfo = value
            }
            conferenceset.meetingLock?.let {
                val value = toValue(it.v) ?: 1
                meetingLock = value
            }
            // Unlike the other callbacks, onEncryptMobileChanged fires every time this entry is
            // present, even when encryptMobile is unchanged.
            conferenceset.encryptMobile?.let {
                val value = toValue(it.v) ?: 0
                encryptMobile = value == 1
                syncCallBack?.onEncryptMobileChanged(encryptMobile && !ConfigService.isHost())
            }
            conferenceset.avatarOccupancy?.let {
                val value = toValue(it.v) ?: 1
                avatarOccupancy = value
            }
            conferenceset.hostShowInvite?.let {
                // The fallback of 3 equals the initial value, so an unparsable v on the first
                // entry fires no callback.
                val value = toValue(it.v) ?: 3
                if (value != hostShowInvite) {
                    hostShowInvite = value
                    syncCallBack?.onHostShowInviteChanged(value)
                }

            }
            conferenceset.changeName?.let {
                val value = toValue(it.v) ?: 3
                if (value != changeName) {
                    changeName = value

                }
            }
            conferenceset.autoMuteAfterEou?.let {
                val value = toValue(it.v) ?: 3
                if (value != autoMuteAfterEou) {
                    autoMuteAfterEou = value
                }

            }
            conferenceset.useTimesCard?.let {
                val value = toValue(it.v) ?: 0
                if (value != useTimesCard) {
                    useTimesCard = value
                }
            }
            conferenceset.audioWatermark?.let {
                val value = toValue(it.v) ?: 0
                if (value != audioWatermark) {
                    audioWatermark = value
                }
            }
            conferenceset.showSecurityTips?.let {
                val value = toValue(it.v) ?: 0
                if (value != showSecurityTips) {
                    showSecurityTips = value
                }
            }
            conferenceset.securityTips?.let {
                val value = it.v
                if (value != securityTips) {
                    securityTips = value
                }
            }
            conferenceset.earlyStartLiveTip?.let {
                val value = toValue(it.v) == 1
                // The condition is true exactly when value differs from the stored flag. The
                // assignment is the only statement it guards, and no callback fires.
                if((value && !earlyStartLiveTip) || (!value && earlyStartLiveTip))
                    earlyStartLiveTip = value
            }
            conferenceset.shareShow?.let {
                val value = toValue(it.v) ?: 1
                shareShow = value
            }
            conferenceset.livingBarrage?.let {
                val pending = it.h
                // Example: h true gives enable false, while h false or null gives true.
                val enable = pending != true
                if((enable && !meetingBarrageEnable) || (!enable && meetingBarrageEnable)){
                    meetingBarrageEnable = enable
                }
                // Reads meetingBarrageEnable after the update above. When barrage is disabled (h
                // true, v "1"), the stored default-open flag keeps its previous value.
                if(meetingBarrageEnable)
                    meetingBarrageDefaultOpen = toValue(it.v) == 1
            }
            conferenceset.barrageShowLocation?.let {
                // An unparsable v falls back to 1.
                val value = toValue(it.v)?:1
                if((value!=barrageShowLocation)) {
                    barrageShowLocation = value
                    syncCallBack?.onBarragePosChanged(value)
                }
            }
            // Reads the same entry as the enableWhiteboard block above, but keeps the nullable
            // parse. An unparsable v stores null here while enableWhiteboard becomes true, and
            // only this block fires a callback.
            conferenceset.shareWhiteboard?.let {
                val value = toValue(it.v)
                if (shareWhiteboard != value) {
                    shareWhiteboard = value
                    syncCallBack?.onShareWhiteboardChanged()
                }
            }
        }
        // Runs even when conferenceset is null. Inside apply, the unqualified entry names resolve
        // against liveset.
        syncConfig?.liveset?.apply {
            L_livingBarrage?.let {
                // Treating a null h as false gives the same enable result as the h != true test
                // used for meeting barrage.
                val pending = it.h ?: false
                val enable = pending.not()
                if((enable && !liveBarrageEnable) || (!enable && liveBarrageEnable)){
                    liveBarrageEnable = enable
                }
                if(liveBarrageEnable)
                    liveBarrageDefaultOpen = toValue(it.v) == 1
            }
            aud_tel_join_rt?.let {
                // No fallback, so an unparsable v replaces a stored number with null, silently.
                val value = toValue(it.v)
                if ((value != audTelJoinRt)) {
                    audTelJoinRt = value
                }
            }
            aud_tel_join_3?.let {
                val value = toValue(it.v)
                if ((value != audTelJoin3)) {
                    audTelJoin3 = value
                }
            }
            aud_tel_join_1?.let {
                val value = toValue(it.v)
                if ((value != audTelJoin1)) {
                    audTelJoin1 = value
                }
            }
            L_meetingInfoShowOption?.let {
                val value = toValue(it.v)
                if ((value != liveMeetingInfoShowOption)) {
                    liveMeetingInfoShowOption = value
                }
            }
        }
    }

    /**
     * Copies settings from another instance into this one. Only videoStandardSet, videoControl,
     * watermark, share, shareNotes, attendeeSeq, showWholeAttendList, relieveMute, unmuteOnShare,
     * rename, showRule, isFreeChat and shareWhiteboard are considered. Except for watermark, a
     * null in the source never clears the target.
     */
    fun updateConfig(syncConfig: MeetingSyncConfig?, syncCallBack: ConfigService.ConfigSyncCallBack?) {
        // Inside apply, unqualified names refer to syncConfig, the source. Every write to this
        // instance must therefore use this@MeetingSyncConfig, or it would modify the source
        // instead.
        syncConfig?.apply {
            videoStandardSet?.let {
                val isSameIntValue = this@MeetingSyncConfig.videoStandardSet == it
                if (!isSameIntValue) {
                    this@MeetingSyncConfig.videoStandardSet = it
                    // Passes the copied value directly, whereas the SettingBean path substitutes 1
                    // for null. Here it is never null because of the let.
                    syncCallBack?.onVideoStandardSetChanged(it)
                }
            }

            videoControl?.let {
                val isSameIntValue = this@MeetingSyncConfig.videoControl == it
                if (!isSameIntValue) {
                    this@MeetingSyncConfig.videoControl = it
                    syncCallBack?.onVideoControlChanged()
                }
            }

            // watermark is a non-null Int, so it is always compared and copied. Any difference,
            // including a source still at its initial 0, fires onWaterMarkChanged.
            val isSameWaterMark = this@MeetingSyncConfig.watermark == watermark
            if (!isSameWaterMark) {
                this@MeetingSyncConfig.watermark = watermark
                syncCallBack?.onWaterMarkChanged()
            }

            share?.let {
                val isSameIntValue = this@MeetingSyncConfig.share == it
                if (!isSameIntValue) {
                    this@MeetingSyncConfig.share = it
                    syncCallBack?.onShareChanged()
                }
            }

            shareNotes?.let {
                val isSameIntValue = this@MeetingSyncConfig.shareNotes == it
                if (!isSameIntValue) {
                    this@MeetingSyncConfig.shareNotes = it
                    syncCallBack?.onShareNotesChanged()
                }
            }
            attendeeSeq?.let {
                val isSameIntValue = this@MeetingSyncConfig.attendeeSeq == it
                if (!isSameIntValue) {
                    this@MeetingSyncConfig.attendeeSeq = it
                    syncCallBack?.onAttendSeqChanged()
                }
            }
            showWholeAttendList?.let {
                val isSameIntValue = this@MeetingSyncConfig.showWholeAttendList == it
                if (!isSameIntValue) {
                    this@MeetingSyncConfig.showWholeAttendList = it
                    syncCallBack?.onShowAttendListChanged()
                }
            }
            relieveMute?.let {
                val isSameIntValue = this@MeetingSyncConfig.relieveMute == it
                if (!isSameIntValue) {
                    this@MeetingSyncConfig.relieveMute = it
                    // Only the value 1 reaches the callback as true. Any other copied Int, such as
                    // 2, is reported as false.
                    syncCallBack?.onReliveMuteChanged(it == 1)
                }
            }
            unmuteOnShare?.let {
                val isSameIntValue = this@MeetingSyncConfig.unmuteOnShare == it
                if (!isSameIntValue) {
                    this@MeetingSyncConfig.unmuteOnShare = it
                    syncCallBack?.onUnmuteOnShareChanged(it == 1)
                }
            }
            rename?.let {
                val isSameIntValue = this@MeetingSyncConfig.rename == it
                if (!isSameIntValue) {
                    this@MeetingSyncConfig.rename = it
                    syncCallBack?.onRenameChanged()
                }
            }
            // Compared as strings with ==, so equal content with different identity counts as
            // unchanged.
            showRule?.let {
                val isSameStrValue = this@MeetingSyncConfig.showRule == it
                if (!isSameStrValue) {
                    this@MeetingSyncConfig.showRule = it
                    syncCallBack?.onShowRuleChanged()
                }
            }
            isFreeChat?.let {
                val isSameIntValue = this@MeetingSyncConfig.isFreeChat == it
                if (!isSameIntValue) {
                    this@MeetingSyncConfig.isFreeChat = it
                    syncCallBack?.onFreeChatChanged()
                }
            }
            // Copies only the nullable shareWhiteboard. enableWhiteboard and the other fields
            // outside the list above are left untouched by this path.
            shareWhiteboard?.let {
                val isSameIntValue = this@MeetingSyncConfig.shareWhiteboard == it
                if (!isSameIntValue) {
                    this@MeetingSyncConfig.shareWhiteboard = it
                    syncCallBack?.onShareWhiteboardChanged()
                }
            }
        }
    }

}
