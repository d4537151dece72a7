/*
 * Declares the custom-message events as methods with empty default bodies, so an implementer
 * overrides only the events it handles. CustomizedMessageManager finds these methods by name
 * through reflection. Each method name must therefore equal the event name in the message and take
 * one String; onReceiveRewards alone takes (Long, String).
 */
package com.cydelix.message

import org.json.JSONException

interface ICustomizedMessageReceiver {
    /**
     * 有用户主动举手,请求发言 用户发言申请
     */
    fun inviteSpeaking(data: String) {}

    /**
     * 准备停止发言，主持人操作某个用户停止发言
     */
    fun stopUserSpeak(msg: String) {}

    /**
     * 满足一定条件发言
     */
    fun synchronize(msg: String) {}

    /**
     * 接收到解除用户取消
     */
    fun refuseUnMute(data: String) {}

    /**
     * The manager reads a tempUserId string from this JSON and compares it with the local user id.
     */
    @Throws(JSONException::class)
    fun onBeforeKickUser(data: String) {}

    /** 通知客户端移出用户到某个小组(或者大厅)*/
    @Throws(JSONException::class)
    fun moveUserToTeam(data: String) {}

    /*** 通知客户端关闭除本客户端外的所有视频 */
    fun closeAllVideosForShare(data: String) {}

    /** 通知客户端后开视频 */
    fun laterOpenVideo(data: String) {}

    /** 通知客户端关闭本客户端视频*/
    @Throws(JSONException::class)
    fun closeVideoForShare(data: String) {}

    /** 语音直播结束 */
    fun finishVoiceByHost(data: String) {}

    /** 替换共享 */
    @Throws(JSONException::class)
    fun replaceYourShare(data: String) {}

    /** mute状态改变 */
    fun onMuteChange(data: String) {}
    /**
     * 更换直播
     */
    @Throws(JSONException::class)
    fun liveReplaced(data: String) {}

    /**
     * 服务端直接发了个新的layout列表给客户端，他们自己去更新
     */
    fun onReplaceNewUpdatedUsingConfigToList(data: String) {}

    /* 其他客户端开启入会 */
    fun onUserJoinNewConf(data: String) {}

    /* 会议延时*/
    fun onExtendMeeting(data: String) {}

    /**
     * layout相关
     */
    fun onLayoutConfigChanged(data: String) {}

    /**
     * 会议coupon变更
     */
    fun onCouponsChanged(data: String) {}

    /**
     * 接受打赏
     */
    fun onReceiveRewards(from: Long, data: String) {}

    fun onConfLayoutsChanged(data: String) {}

    fun onLayoutItemChanged(data: String) {}

    /**
     * 相机发生异常
     */
    @Throws(JSONException::class)
    fun cameraError(data: String) {}

    /**
     * The manager forwards this only when monitoring is enabled in its configuration.
     */
    fun openVideoForMonitor(data: String) {}

    /**
     * 共享视频
     */
    fun openVideoForShare(data: String) {}
}
