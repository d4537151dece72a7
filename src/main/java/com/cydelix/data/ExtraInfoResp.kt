/*
 * Holds extra meeting information in one mutable data class whose properties all have defaults, so
 * it can be built with no arguments and filled in field by field. Nested data classes describe
 * sub-objects: EventSettingsBean carries a guest and an audience PropertyBean, each split into
 * PhoneBean and NetBean settings, and MktInfoBean reaches AiSpeakWorldBean through MktListBean.
 * The settings in these event beans are nullable strings, while ConfPropsBean uses Int flags. The
 * only logic is getTags, which turns the comma-separated tag text into a list.
 */
package com.cydelix.data

import com.cydelix.meeting.bizeditor.data.ConfLayouts
import com.cydelix.meeting.bizeditor.data.Template

/**
 * Most Int flags default to 0, but virtualBg and beauty default to 1, and the AI check values
 * default to 30, 5 and 120. meetAiSummary starts as null while autoMeetAiSummary starts as 0, so
 * readers must handle both null and 0. As a data class, equality and copy cover every constructor
 * property, including nested beans compared by value.
 */
data class ExtraInfoResp(
    var confProps: ConfPropsBean? = null,                  // 会议的属性标记
    var role: Int = 0,                                     // 自己的角色
    var parJoinConfLogined: Int = 0,                       // 来宾是否登录
    var joinConfSelTag: Int = 0,                           // 是否配置了标签 1：显示
    var joinConfTags: String? = null,                          // 标签内容，以逗号分隔
    var eventSettings: EventSettingsBean? = null,           // 报名配置
    var videoConferenceMode: Int = 0,                      // 视频会议模式
    var conferenceId: String? = null,                          // 会议号
    var useWaitingRoom: Int = 0,                           // 是否使用等候室
    var waitingRoomWhoStay: Int = 0,                       // 等候室停留人员
    var openWatchword: Int = 0,                            // 是否开启暗号
    var eventWatchword: String? = null,                        // 暗号内容
    var hostUserId: String? = null,                            // 主持人用户ID
    var aiSpeakWorld: Int = 0,                             // 是否开启AI说世界
    var aiSpeakWorldAutoOn: Int = 0,                       // AI说世界自动开启
    var aiVoiceType: Int = 0,                              // AI语音类型
    var aiSpeakWorldCheckLimits: Int = 30,                 // 检查限制
    var aiSpeakWorldCheckInterval: Int = 5,                    // 检查间隔
    var aiSpeakWorldCheckEpoch: Int = 120,                     // 检查轮次
    var meetAiSummary: Int? = null,                            // 会议AI总结状态
    var autoMeetAiSummary: Int? = 0,                   // 自动开启会议AI总结
    var virtualBg: Int = 1,                                // 虚拟背景
    var beauty: Int = 1,                                   // 美颜
    var hostOtherTempConferenceId: String? = null,// 主持人的其他临时会议号
    var confStartTime: Long = 0,                           // 会议开始时间
    var confEndTime: Long = 0,                             // 会议结束时间
    var remoteVideoConferenceRoomType: Int = 0,            // 会议室类型
    var timestamp: Long = 0,                               // 时间戳
    var remoteVideoConferenceRoomErrorCode: Int = 0,       // 会议室异常状态码
    var effectiveEndTime: Long = 0,                        // 有效到期时间
    var roomBuyUrl: String? = null,                            // 会议室购买地址
    var virtualRoomBookUserId: String? = null,                 // 虚拟会议室 预订人
    var btplRole: Long = 0,                                // 标准控件角色
    var usebtpl: Int = 0,                                  // 是否启动标准控件 1 是
    var btpl: Template? = null,                             // 标准控件模板
    var standardLayouts: ConfLayouts? = null,               // 标准控件布局
    var liveScreen: Int = 0,                               // 投屏
    var cloudSharingHealthcare: Int = 0,                   // 0-关闭   1-开启
    var businessModel: Int = 0,                            // 业务模式
    var mtgHub: Int = 0,
    var msgAudit: Int = 0,
    var eventHostSecret: String? = null,
    var mktInfo: MktInfoBean? = null,                         // 营销信息
    var tansferHostUserId: String? = null,                           // 移交主持人用户ID

    ) {

    // Holds per-conference flags as Ints defaulting to 0; hostsLayout is the only text field and
    // is null by default.
    data class ConfPropsBean(
        var confNodeType: Int = 0,                         // 会议节点类型
        var estimateSize: Int = 0,                         // 预估会议规模
        var watchMcuVideoMode: Int = 0,                    // 观看MCU视频模式
        var hostsLayout: String? = null,                       // 主讲人布局
        var joinLogin: Int = 0,                            // 入会登录要求
        var confMode: Int = 0,                             // 会议模式
        var cloudDocPermission: Int = 0,                   // 云文档权限
        var passwordFlag: Int = 0,                                              // 1：有密码
    )

    // Uses the same PropertyBean shape for guests and for audience, so both roles share one layout
    // of phone and network settings.
    data class EventSettingsBean(
        var needVerifyWhiteList: String? = null,                             // 是否需要白名单验证
        var join_limit: String? = null,                                      // 入会限制
        var guest_properties: PropertyBean? = null,                           // 来宾属性
        var audience_properties: PropertyBean? = null                         // 观众属性
    )

    // Either part may be null when no settings exist for that kind of attendee.
    data class PropertyBean(
        var phone: PhoneBean? = null,                                        // 电话与会者属性
        var net: NetBean? = null                                               // 网络与会者属性
    )

    // Each permission is a nullable string, so a missing setting stays null instead of taking a
    // default.
    data class NetBean(
        var confMute: String? = null,                            // 全体静音
        var enableRelieveMute: String? = null,                   // 允许解除静音
        var videoConferenceMode: String? = null,                 // 会议模式
        var showPreview: String? = null,                         // 入会前显示预览
        var share: String? = null,                               // 共享权限
        var shareNotes: String? = null,                          // 标注权限
        var showWholeAttendList: String? = null,                 // 查看参会成员列表
        var chat: String? = null,                                // 聊天
        var isFreeChat: String? = null,                          // 自由聊天
        var focus_mode: String? = null,
        var raceAnswer: String? = null,                          // 抢答
        var score: String? = null,                               // 评分
        var attendeeLottery: String? = null                       // 抽奖
    )

    // Phone attendees carry only the two mute settings, which are a subset of the fields in
    // NetBean.
    data class PhoneBean(
        var confMute: String? = null,                            // 全体静音
        var enableRelieveMute: String? = null                    // 允许解除静音
    )

    // Reached from MktInfoBean through MktListBean.aiSpeakWorld; limitFree defaults to 0 and both
    // URLs to null.
    data class AiSpeakWorldBean(
        var action: Int = 0,                               // 动作
        var actionUrl: String? = null,                         // 跳转地址
        var limitFree: Int = 0,                            // 免费次数限制
        var mktAfterMeetingUrl: String? = null,                // 会后 跳转地址
        var mktBeforeMeetingUrl: String? = null                // 会前 跳转地址
    )

    // isPromotion is an Int flag defaulting to 0, and every URL and mktList start as null.
    data class MktInfoBean(
        var isPromotion: Int = 0,                           //是否促销
        var mktPCIconUrl: String? = null,
        var mktMobileIconUrl: String? = null,
        var mktBuyUrl: String? = null,
        var mktBeforeMeetingUrl: String? = null,
        var mktAfterMeetingUrl: String? = null,
        var mktList: MktListBean? = null
    )

    data class MktListBean(
        var aiSpeakWorld: AiSpeakWorldBean? = null                                  // AI说世界
    )
    data class ManualServiceBean(
        var confSecretaryQAHelp: String? = null,           // 会议秘书问答帮助
        var playBackMusic: String? = null,                 // 播放背景音乐
        var confSecretaryBroadcast: String? = null         // 会议秘书广播
    )

    // 与会者标签
    fun getTags(): List<String>? {
        // Tags are returned only when joinConfSelTag is exactly 1 and joinConfTags is not null;
        // any other flag value gives null even if tag text exists.
        if (1 == this.joinConfSelTag && this.joinConfTags != null) {
            // The !! is needed because a mutable property cannot be smart-cast after the check.
            // Empty pieces and duplicates are kept, so " a, b ,,a" becomes ["a", "b", "", "a"],
            // and an empty string gives a list holding one empty string.
            return this.joinConfTags!!.split(",").map { it.trim() }
        }
        // Callers must treat null, meaning tags are off or absent, separately from a list.
        return null
    }
}
