/*
 * Holds, as public static final String constants, the names of the events the mi side subscribes
 * to on the socket connection. It extends SocketEvent just as SocketMICommand extends
 * SocketCommand. Top-level constants cover meeting, user, screen, file and permission notices.
 * Nested static classes group the call, camera, raise-hand, meeting-room device, summary,
 * cloud-recording and multi-device names. Several values equal strings in SocketMICommand or in
 * another group here, so a string by itself does not always show which constant it came from.
 * There is no state or call order, and every value is a compile-time constant inlined into its
 * users.
 */
package cn.norvavio.yun.meeting.common.net.socket.constant;

/**
 * @ClassName: SocketMIEvent
 * @Description: mi端订阅事件
 */
public class SocketMIEvent extends SocketEvent {

    /**
     * This pairs with SocketMICommand.WS_COMMAND_USER_LAYOUT_POLLED_LIST_GET, whose value is this
     * string with ".get" appended.
     */
    public static final String WS_EVENT_USER_POLLED_LIST = "user.layout.polled.list";

    /**
     * It carries a WS_COMMAND_ prefix yet lives in the event class. Its "rtc.user" stem matches
     * the camera, mic and audio switch events further down.
     */
    public static final String WS_COMMAND_RTC_USER_SCREEN_SWITCH = "rtc.user.screen.switch";

    public static final String WS_EVENT_WAIT_COUNT = "user.enter.wait.count"; //等待申请人数变动
    /**
     * This equals SocketMICommand.WS_COMMAND_ENTER_MEETING_AUTH with "set." removed, a pattern
     * several permission names here share with their SocketMICommand setters.
     */
    public static final String WS_EVENT_MEETING_ENTER_AUTH = "permission.audience.enter.auth";
    public static final String WS_EVENT_MEETING_ENTER_APPROVE_RESULT = "user.enter.approve.result"; //入会申请审批结果通知
    public static final String WS_EVENT_MEETING_STARTING = "meeting.starting";
    /**
     * This is the same string as SocketMICommand.ChatCallCommand.WS_COMMAND_USER_REFUSE, so any
     * match on "meeting.close" covers both constants.
     */
    public static final String WS_EVENT_MEETING_CLOSE = "meeting.close"; //会议结束
    /**
     * This is not the SocketMICommand.WS_COMMAND_MEETING_MUTE_MIC_ENTER string with "set."
     * removed, because the command ends in "join.mic.mute" while this one ends in "join.mute.mic".
     * Each must be used exactly as written.
     */
    public static final String WS_EVENT_MEETING_MUTE_MIC_ENTER = "permission.audience.rtc.join.mute.mic"; //静音入会参会者成功
    public static final String WS_EVENT_ALL_USER_MUTE_RESPONSE = "permissson.audience.rtc.mute"; //全员/观众静音失败（互斥情况）
    public static final String WS_EVENT_MEETING_START_TRIGGER = "meeting.start.trigger";//会议预开始触发

    /**
     * These share the "rtc.screen" stem with the screen join, token and state strings in
     * SocketMICommand, but have values of their own.
     */
    public static final String WS_EVENT_RTC_SCREEN_SWITCH = "rtc.screen.switch";
    public static final String WS_EVENT_RTC_SCREEN_LEAVE = "rtc.screen.leave";
    public static final String WS_EVENT_USER_LEAVE = "user.leave";
    public static final String WS_EVENT_MEETING_INFO_CHANGED = "meeting.info.changed";
    public static final String WS_EVENT_MEETING_SPEAKER_CHANGED = "meeting.speaker.changed";
    public static final String WS_EVENT_MEETING_HOST_CHANGED = "meeting.host.changed";
    public static final String WS_EVENT_DOC_PERMISSION_CHANGED = "file.permission.changed";
    public static final String WS_EVENT_FILE_CHANGED = "file.changed";
    public static final String WS_EVENT_PERMISSION_CHANGED = "permission.changed";

    public static final String WS_EVENT_PREVIEW_DOCUMENT_PERMISSIBLE = "permission.audience.preview.document.permissible";

    public static final String WS_EVENT_MEETING_MIC_TAKE_OVER = "permission.audience.mic.take.over";

    public static final String WS_EVENT_MEETING_CONTENT_LAYOUT_UPDATE = "meeting.layout.update"; // 房间主屏内容数据
    public static final String WS_EVENT_MEETING_USER_LIST_UPDATE = "meeting.user.list.update"; // 房间内成员列表
    public static final String WS_EVENT_USER_UPDATE = "user.update"; // 房间内成员更新

    // 应用 yun 云会议录制
    public static final String WS_EVENT_RECORD_OWNER_SET = "meeting.record.owner.set";
    public static final String WS_EVENT_AUDIT_RESULT_RISK = "audit.result.risk";             // 图片敏感通知
    public static final String WS_EVENT_DURATION_BALANCE = "duration.balance";               // 时长余额提醒

    public static final String WS_EVENT_UNJOIN_USER_UPDATE = "unjoin.user.update";
    public static final String WS_EVENT_UNJOIN_INIT_USER_UPDATE = "unjoin.init.user.update";

    // 大屏
    public static final String WS_EVENT_MEETING_ROOM_SCREEN_INFO_UPDATE = "meeting.room.screen.info.update";
    public static final String WS_EVENT_MEETING_ROOM_SCREEN_LAYOUT_UPDATE = "meeting.room.screen.layout.update"; //互动状态设置
    public static final String WS_EVENT_MEETING_ROOM_DEVICE_SCREEN_LAYOUT_UPDATE = "meeting.room.device.screen.layout.update";

    public static final String WS_EVENT_MEETING_SHARE_STATE_CHANGED = "meeting.share.state.changed";
    public static final String WS_EVENT_RTC_USER_CAMERA_SWITCH = "rtc.user.camera.switch";
    public static final String WS_EVENT_RTC_USER_MIC_SWITCH = "rtc.user.mic.switch";
    public static final String WS_EVENT_RTC_USER_AUDIO_SWITCH = "rtc.user.audio.switch";

    public static final String WS_EVENT_MEETING_USER_OUTOF_LIMIT = "meeting.user.outof.limit";

    /**
     * WS_EVENT_MEETING_LOCK's value is a prefix of this one, so any match by prefix on
     * "meeting.lock" would catch both events.
     */
    public static final String WS_EVENT_MEETING_LOCK_STATE_CHANGED = "meeting.lock.changed";
    public static final String WS_EVENT_MEETING_LOCK = "meeting.lock";

    public static final String WS_EVENT_MEETING_PCODE_ALWAYSSHOW_CHANGED = "meeting.pcode.alwaysshow.changed";

    public static final String WS_EVENT_MEETING_AI_BOT_CHANGED = "meeting.ai.bot.changed";

    /**
     * The value is SocketMICommand.WS_COMMAND_ENTER_APPLY_LIST with ".update" appended.
     */
    public static final String WS_EVENT_MEETING_APPLY_LIST_UPDATE = "user.enter.apply.list.update";

    /**
     * 邀请的用户正在响铃的状态下使用PC端入会，通过此消息告知，PC端需要停止铃声。
     */
    public static class ChatCallNotify {
        public static final String WS_NOTIFY_USER_JOIN_ALLOW = "user.join.allow";
    }

    /**
     * This shares its name with SocketMICommand.JoinMeetingOpenCamera. This one holds the
     * "permission.enter.openvideo" notices, including an upper-limit notice, its ".confirm"
     * variant and a failure notice, plus the permission-changed notice.
     */
    public static class JoinMeetingOpenCamera {
        public static final String WS_NOTIFY_STREAM_NUM_OVERSIZE_CONFIRM = "permission.enter.openvideo.upperlimit.confirm";
        public static final String WS_NOTIFY_STREAM_NUM_OVERSIZE = "permission.enter.openvideo.upperlimit";
        public static final String WS_NOTIFY_OPEN_CAMERA_FAILED = "permission.enter.openvideo.failed";
        public static final String WS_NOTIFY_PERMISSION_SET_OPEN_VIDEO_CHANGED = "permission.audience.enter.openvideo";
    }

    /**
     * This shares its name with SocketMICommand.RaiseHand. The list-update value is
     * SocketMICommand.RaiseHand.WS_COMMAND_USER_SPEAK_APPLY_LIST with ".update" appended.
     */
    public static class RaiseHand {
        public static final String WS_NOTIFY_USER_SPEAK_APPLY_LIST_UPDATE = "user.speak.apply.list.update";
        public static final String WS_NOTIFY_USER_SPEAK_APPLY_STATUS = "user.speak.apply.status";
    }

    /**
     * The values mix "meeting.room.device", "meeting.room", "user.device" and "user.invite" stems,
     * so membership in this group cannot be recognised from a common prefix.
     */
    public static class MeetingRoomEvent {
        public static final String WS_EVENT_MEETING_ROOM_DEVICE_LOGIN = "meeting.room.device.login";
        public static final String WS_EVENT_MEETING_ROOM_LICENSE_REGISTER = "meeting.room.device.license.register";//License授权变化
        public static final String WS_EVENT_MEETING_ROOM_DEVICE_VOLUME_UPDATE = "meeting.room.device.volume.update";//设备音量变更
        public static final String WS_EVENT_MEETING_ROOM_SIGN = "meeting.room.sign";//设备签到
        public static final String WS_EVENT_MEETING_ROOM_UPDATE = "meeting.room.update";//会议室变化
        public static final String WS_EVENT_MEETING_ROOM_SCHEDULE_UPDATE = "meeting.room.schedule.update";//会议室可预订时间段
        public static final String WS_EVENT_MEETING_ROOM_MEETING_JOIN = "meeting.room.device.meeting.join";//会议入会结束
        public static final String WS_EVENT_MEETING_ROOM_DEVICE_UPDATE = "meeting.room.device.update";//设备信息更新
        public static final String WS_EVENT_USER_DEVICE_VOLUME_QUERY = "user.device.volume.query";//查询设备音量
        public static final String WS_EVENT_USER_DEVICE_BEINVITE_EVENT = "user.device.beinvite.event";//空闲设备收到此消息会跳转到邀请列表页，同时设备上收到一个消息碰同屏二维码。
        public static final String WS_EVENT_MEETING_ROOM_DEVICE_SCREEN_PROTECTION = "meeting.room.device.screen.protection";//设备上的屏保事件
        public static final String WS_EVENT_MEETING_ROOM_DEVICE_INVITE = "meeting.room.device.invite";//与会人员邀请（用户连接使用同屏时会收到此消息做邀请）
        /**
         * This and the refuse event below reuse "user.invite.agree" and "user.invite.refuse" from
         * SocketMICommand.ChatCallCommand, so matching on these strings alone cannot tell a device
         * invite reply from a chat call reply.
         */
        public static final String WS_EVENT_MEETING_ROOM_DEVICE_INVITE_AGREE = "user.invite.agree";//终端同屏会议接受
        public static final String WS_EVENT_MEETING_ROOM_DEVICE_INVITE_REFUSE = "user.invite.refuse";//终端同屏会议拒绝
        public static final String WS_EVENT_MEETING_ROOM_DEVICE_INVITE_CANCEL = "meeting.room.device.invite.cancel";//取消终端同屏邀请
        public static final String WS_EVENT_DEVICE_PROJECTION_SCREEN = "user.device.projection.screen";//终端同屏请求获取用户手机端分辨率
        public static final String WS_EVENT_MEETING_ROOM_CONFIG = "meeting.room.config.changed";//设备静音，自动关闭摄像头自动关闭摄像头静音入会等变化
        public static final String WS_EVENT_MEETING_ROOM_DEVICE_RTC_UPDATE = "meeting.room.device.rtc.update";//同屏人员麦克风喇叭更新
        public static final String WS_EVENT_MEETING_ROOM_DEVICE_RTC_SWITCH = "meeting.room.device.rtc.switch";//终端同屏摄像头麦克风操作
        public static final String WS_EVENT_MEETING_ROOM_DEVICE_RTC_QUERY = "meeting.room.device.rtc.query";//终端同屏人员麦克风喇叭查询
        public static final String WS_EVENT_USER_DEVICE_VOLUME_SYNC = "user.device.volume.sync";
        public static final String WS_EVENT_MEETING_ROOM_DEVICE_SCHEDULE_SYNC = "meeting.room.device.schedule.sync";//终端通知设备日程同步
        public static final String WS_EVENT_MEETING_ROOM_DEVICE_UPLOAD_LOG = "meeting.room.device.upload.log";//终端上传日志
        public static final String WS_EVENT_MEETING_ROOM_DEVICE_LOGIN_SYNC = "user.device.login.sync";//终端通知设备被绑定
        public static final String WS_EVENT_MEETING_ROOM_DEVICE_REQUEST_AUTHCODE = "user.device.request.authcode";//终端获取authcode
        /**
         * This is the login-sync string with ".ready" appended; the two are separate events and
         * each needs its own constant.
         */
        public static final String WS_EVENT_MEETING_ROOM_DEVICE_LOGIN_SYNC_READY = "user.device.login.sync.ready";
        public static final String WS_EVENT_MEETING_ROOM_MEETING_VOLUME_ADJUST = "user.device.volume.adjust";//会议室设备会议设备音量通知
    }

    /**
     * The action-apply result is the action-apply string with ".result" appended, and the
     * record-list update is the record-list string with ".update" appended.
     */
    public static class Summary {
        public static final String WS_MEETING_AI_RECORD_AGAIN_APPLY = "apply.record.again";
        public static final String WS_MEETING_AI_SUMMARY_GET_INFO = "meeting.summary.get.info";

        public static final String WS_MEETING_AI_MINUTES_ACTION_APPLY = "ai.minutes.action.apply";
        public static final String WS_MEETING_AI_MINUTES_ACTION_APPLY_RESULT = "ai.minutes.action.apply.result";

        public static final String WS_MEETING_APPLY_RECORD_LIST_UPDATE = "apply.record.list.update";
        public static final String WS_MEETING_APPLY_RECORD_LIST = "apply.record.list";

        public static final String WS_MEETING_SUMMARY_START = "meeting.summary.start";
        public static final String WS_MEETING_SUMMARY_STOP = "meeting.summary.stop";
    }

    /**
     * 应用云录制
     */
    public static class YunRecord {
        public static final String WS_YUN_RECORD_START_APPLY_COMMAND = "start.record.apply";
        public static final String WS_YUN_RECORD_START_COMMAND = "meeting.record.v2.start";
        /**
         * The V1 start command and WS_YUN_RECORD_START_NOTIFY share "meeting.record.start", and
         * the stop command and stop notice share "meeting.record.stop". Among the start names,
         * only the V2 start command has a value of its own.
         */
        public static final String WS_YUN_RECORD_START_COMMAND_V1 = "meeting.record.start";
        public static final String WS_YUN_RECORD_STOP_COMMAND = "meeting.record.stop";

        public static final String WS_YUN_RECORD_START_NOTIFY = "meeting.record.start";      // 云录制开始通知
        public static final String WS_YUN_RECORD_STOP_NOTIFY = "meeting.record.stop";        // 云录制停止通知
        public static final String WS_YUN_RECORD_UPLOADED_NOTIFY = "meeting.record.upload";  // 云录制上传成功通知

        /**
         * Both apply notices extend the start-apply command string, one with ".approve.result" and
         * the other with ".list.update" appended.
         */
        public static final String WS_YUN_RECORD_START_APPLY_RESULT = "start.record.apply.approve.result";  // 云录制开启申请结果
        public static final String WS_YUN_RECORD_START_APPLY_LIST_UPDATE = "start.record.apply.list.update";
    }

    /**
     * 多端相关事件
     */
    public static class MultiDeviceEvent {
        /**
         * The first two values match the SocketMICommand.MultiDeviceCommand setters with ".set"
         * replaced by ".update". The remaining names use "user.device" or "device" stems.
         */
        public static final String WS_EVENT_USER_RTC_DEVICE_UPDATE = "user.rtc-device.update";
        public static final String WS_EVENT_USER_LAYOUT_MODE_UPDATE = "user.layout-mode.update";
        public static final String WS_EVENT_USER_DEVICE_MIC_SWITCH = "user.device.mic.switch";
        public static final String WS_EVENT_USER_DEVICE_CAMERA_SWITCH = "user.device.camera.switch";
        public static final String WS_EVENT_USER_DEVICE_SPEAKER_SWITCH = "user.device.speaker.switch";
        public static final String WS_EVENT_USER_DEVICE_AUDIO_SWITCH = "user.device.audio.switch";
        public static final String WS_EVENT_USER_DEVICE_LAYOUT_SWITCH = "user.device.layout.switch";
        public static final String WS_EVENT_USER_DEVICE_SWITCH_RESPONSE = "user.device.switch.response";
        public static final String WS_EVENT_DEVICE_LAYOUT_SHRINK_BTN_ACTION = "user.device.layout.shrink.btn.action";
        public static final String WS_EVENT_DEVICE_MULTI_SCREEN_LAYOUT_SYNC = "user.device.multi.screen.layout.sync";
        public static final String WS_EVENT_DEVICE_USER_LEAVE_MEETING = "device.user.leave.meeting";
        public static final String WS_EVENT_DEVICE_SHOW_CONTENT = "user.device.show.content";
        /**
         * Its value does not extend WS_EVENT_DEVICE_SHOW_CONTENT's value, so the query name cannot
         * be derived from the show-content string.
         */
        public static final String WS_EVENT_DEVICE_SHOW_CONTENT_QUERY = "user.device.view.show.query";
    }
}
