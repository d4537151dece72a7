/*
 * Holds, as public static final String constants, the names of the commands the mi side sends over
 * the socket connection. Related commands sit in nested static classes and the rest at top level.
 * Because the class extends SocketCommand, any accessible static constants of SocketCommand can
 * also be named through this class, and a field here with the same name would hide the parent's.
 * There is no state and no order of calls. Each value is a compile-time constant that Java copies
 * into every class that reads it, so changing a value means recompiling those classes.
 */
package cn.norvavio.yun.meeting.common.net.socket.constant;

/**
 * @ClassName: SocketMICommand
 * @Description: mi端发出命令
 */
public class SocketMICommand extends SocketCommand {
    // 多窗口
    public static final String WS_COMMAND_USER_LAYOUT_POLLED_LIST_SET = "user.layout.notify.list.set";
    /**
     * The setter's value uses "notify" where this getter's uses "polled", so neither string can be
     * built from the other; use each constant as written.
     */
    public static final String WS_COMMAND_USER_LAYOUT_POLLED_LIST_GET = "user.layout.polled.list.get";

    /**
     * 不可邀请入会的与会者的添加，取消邀请
     */
    public static class UnJoinedUser {
        /**
         * The cancel value is the invite value with ".cancel" appended, the same pattern the
         * third-party invite pair below follows.
         */
        public static final String WS_COMMAND_INVITE_UNJOINED_USER = "user.invite";
        public static final String WS_COMMAND_CANCEL_INVITE_UNJOiNED_USER = "user.invite.cancel";
    }

    /**
     * 手机快速邀请的第三方用户相关命令
     */
    public static class BrimeZo {
        /**
         * Three of the four values begin with "third.user", but the forbid-invite list uses
         * "user.forbid.invite.list", so the prefix alone does not mark a string as part of this
         * group.
         */
        public static final String WS_COMMAND_THIRD_USER_INVITE = "third.user.invite";
        public static final String WS_COMMAND_THIRD_USER_CANCEL_INVITE = "third.user.invite.cancel";
        public static final String WS_COMMAND_THIRD_USER_UN_JOIN_LIST = "third.user.unjoin.list";
        public static final String WS_COMMAND_THIRD_FORBID_INVITE_LIST = "user.forbid.invite.list";
    }

    /**
     * 聊天发起通话相关命令
     */
    public static class ChatCallCommand {
        /**
         * The agree and refuse strings here are reused by the device invite events in
         * SocketMIEvent.MeetingRoomEvent.
         */
        public static final String WS_COMMAND_GROUP_AGREE = "user.invite.agree";
        public static final String WS_COMMAND_GROUP_REFUSE = "user.invite.refuse";
        /**
         * The value "meeting.close" is also SocketMIEvent.WS_EVENT_MEETING_CLOSE. The same string
         * serves as this refuse command and as the meeting-ended event, so anything matching on
         * the string alone sees both.
         */
        public static final String WS_COMMAND_USER_REFUSE = "meeting.close";
        public static final String WS_COMMAND_USER_SINGLE_CHAT_AGREE = "user.single.chat.agree";
    }

    /**
     * 多端相关命令
     */
    public static class MultiDeviceCommand {
        /**
         * The hyphens belong to the value. The matching update events in
         * SocketMIEvent.MultiDeviceEvent use the same "user.rtc-device" and "user.layout-mode"
         * stems, with ".update" in place of ".set".
         */
        public static final String WS_COMMAND_USER_RTC_DEVICE_SET = "user.rtc-device.set";
        public static final String WS_COMMAND_USER_LAYOUT_MODE_SET = "user.layout-mode.set";
    }

    /**
     * 加入会议自动开启摄像头
     */
    public static class JoinMeetingOpenCamera {
        /**
         * The matching change notice,
         * SocketMIEvent.JoinMeetingOpenCamera.WS_NOTIFY_PERMISSION_SET_OPEN_VIDEO_CHANGED, is this
         * string with "set." removed.
         */
        public static final String WS_COMMAND_PERMISSION_SET_OPEN_VIDEO = "permission.set.audience.enter.openvideo";
    }

    /**
     * SocketMIEvent also declares a nested RaiseHand class, so code that imports both must qualify
     * which one it means. This one holds the apply, approve, batch approve, list and cancel
     * strings.
     */
    public static class RaiseHand {
        public static final String WS_COMMAND_USER_SPEAK_APPLY = "user.speak.apply";
        public static final String WS_COMMAND_USER_SPEAK_APPROVE = "user.speak.approve";
        public static final String WS_COMMAND_USER_SPEAK_APPROVE_BATCH = "user.speak.approve.batch";
        public static final String WS_COMMAND_USER_SPEAK_APPLY_LIST = "user.speak.apply.list";
        public static final String WS_COMMAND_USER_SPEAK_APPLY_CANCEL = "user.speak.apply.cancel";
    }

    public static final String WS_COMMAND_RTC_JOIN = "rtc.join";
    // 获取房间内用户列表
    public static final String WS_COMMAND_MEETING_USERS_GET = "users.get";
    public static final String WS_COMMAND_MEETING_GET_INFO = "meeting.get.info";

    public static final String WS_COMMAND_HANGUP_CANCEL = "meeting.hangup.cancel";
    public static final String WS_COMMAND_RTC_TOKEN_GET = "rtc.token.get";
    /**
     * It is named as an event but kept with the commands. Here and in the screen constants below,
     * the class a constant sits in, not its WS_COMMAND_ or WS_EVENT_ prefix, is what places it
     * among the strings the mi side sends.
     */
    public static final String WS_EVENT_RTC_TOKEN_RENEW = "rtc.token.renew";
    public static final String WS_COMMAND_RTC_MEETING_LEAVE = "rtc.leave";

    public static final String WS_COMMAND_MEETING_SPEAKER_SET = "meeting.speaker.set";
    public static final String WS_COMMAND_MEETING_HOST_SET = "meeting.host.set";
    public static final String WS_COMMAND_MEETING_AI_BOT_SET = "meeting.ai.bot.set";

    // 应用云录制
    public static final String WS_COMMAND_START_RECORD_APPROVE = "apply.record.approve";

    // 转写文本相关
    public static final String WS_COMMAND_MEETING_TRANSCRIPT_START = "transcript.start"; // 文本转写（相同）
    public static final String WS_COMMAND_MEETING_TRANSCRIPT_STOP = "transcript.stop"; // 文本停止（相同）
    public static final String WS_COMMAND_MEETING_TRANSCRIPT_GET_URL = "transcript.get_ws_url"; // 文本获取链接（相同）
    public static final String WS_COMMAND_MEETING_TRANSCRIPT_SET = "transcript.set";
    /**
     * Both transcript settings strings use the "temporary_settings" stem with an underscore rather
     * than "transcript", so they do not group with the other transcript values by prefix.
     */
    public static final String WS_COMMAND_MEETING_TRANSCRIPT_CONFIG_GET = "temporary_settings.get";
    public static final String WS_COMMAND_MEETING_TRANSCRIPT_CONFIG_SET = "temporary_settings.set";

    // 文档相关指令
    public static final String WS_COMMAND_GET_OPEN_FILE_TOKEN = "file.get.open.token";
    public static final String WS_COMMAND_FILE_OPEN = "file.open";
    public static final String WS_COMMAND_FILE_PERMISSION_UPDATE = "file.group.permission.update";
    public static final String WS_COMMAND_FILE_CHECK = "file.check";

    // 入会申请相关指令
    public static final String WS_COMMAND_ENTER_APPLY = "user.enter.apply";      //申请加入会议（用户入会时触发）
    public static final String WS_COMMAND_ENTER_APPROVE = "user.enter.approve";   //审批用户申请（管理端自己处理入会申请时触发）
    public static final String WS_COMMAND_ENTER_APPROVE_BATCH = "user.enter.approve.batch"; //批量审批用户申请（管理端自己处理多个入会申请时触发）
    public static final String WS_COMMAND_ENTER_APPLY_LIST = "user.enter.apply.list"; //获取入会申请列表
    public static final String WS_COMMAND_ENTER_MEETING_AUTH = "permission.set.audience.enter.auth"; //进入即通过申请(管理端批量处理多个入会申请使用自动批量通知，不需要再调用审批接口)

    // 会议控制指令
    public static final String WS_COMMAND_USER_LIST_GET = "user.list.get"; //获取房间内用户列表
    public static final String WS_COMMAND_MEETING_LAYOUT_GET = "meeting.layout.get"; //获取房间主屏内容
    public static final String WS_COMMAND_MEETING_LAYOUT_USER_INFO_GET = "meeting.layout.user.info.get"; //房间内用户排队信息
    public static final String WS_COMMAND_MEETING_MUTE_MIC_ENTER = "permission.set.audience.rtc.join.mic.mute";//权限申请入会且静音
    public static final String WS_COMMAND_FUNCTIONS_ENABLE_GET = "function.enable.get";//功能启用信息查询
    public static final String WS_COMMAND_CHAT_AUDIT = "chat.audit";
    public static final String WS_EVENT_ALL_USER_MIC_OFF_EXCLUDE_SPEAKER_HOST = "permission.set.audience.rtc.mute"; // 全员禁麦（不含主讲人和主持人）
    public static final String WS_EVENT_SPECIFIC_STATE = "user.meeting.specific.state";

    //大屏控制指令
    public static final String WS_COMMAND_MEETING_ROOM_SCREEN_LAYOUT_GET = "meeting.room.screen.layout.get"; //设备连接进入之后查询时用到
    public static final String WS_COMMAND_MEETING_ROOM_SCREEN_INFO_SET = "meeting.room.device.screen.info.set";
    public static final String WS_COMMAND_MEETING_ROOM_SCREEN_LAYOUT_SET = "meeting.room.screen.layout.user.set"; //互动状态设置
    public static final String WS_COMMAND_MEETING_SCREEN_LAYOUT_USER_INITIAL_GET = "meeting.room.screen.layout.user.initial";
    public static final String WS_COMMAND_MEETING_ROOM_DEVICE_SCREEN_LAYOUT_GET = "meeting.room.device.screen.layout.get";

    //终端多画面MS控制指令
    public static final String WS_EVENT_RTC_SCREEN_JOIN = "rtc.screen.join";//加入rtc
    public static final String WS_EVENT_RTC_SCREEN_TOKEN_GET = "rtc.screen.token.get"; //获取rtc鉴权加密凭证
    public static final String WS_EVENT_RTC_SCREEN_TOKEN_RENEW = "rtc.screen.token.renew";//更新rtc鉴权加密凭证
    public static final String WS_EVENT_RTC_SCREEN_STATE = "rtc.screen.state"; //控制自己共享桌面

    public static final String WS_NOTIFICATION_MEETING_EXPIRE_TIME_UPDATE = "meeting.expire.update"; // 会议有效期变更通知

}
