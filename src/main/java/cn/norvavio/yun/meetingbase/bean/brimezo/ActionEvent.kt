/*
 * Pairs each event kind with a numeric code (1016 to 1020) and a display text. The texts come from
 * AppUtil.getString and are read once, when the enum class is first initialized, so later changes
 * to that call's result do not reach them.
 */
package cn.norvavio.yun.meetingbase.bean.brimezo

import cn.norvavio.yun.meetingbase.MeetingBaseResources
import cn.norvavio.yun.meetingbase.util.AppUtil

// 封装事件
enum class ActionEvent(val value: Int, val description: String) {
    /**
     * 参加白板会议
     */
    JOIN_PRE_MEETING_WHITEBOARD(1016, AppUtil.getString(MeetingBaseResources.string.meetingbase_join_meeting_whiteboard)),

    /**
     * 开启预会议白板
     */
     OPEN_PRE_MEETING_WHITEBOARD(1017, AppUtil.getString(MeetingBaseResources.string.meetingbase_open_premeeting_shared_whiteboard)),

     /**
     * 关闭预会议白板
     */
    CLOSE_PRE_MEETING_WHITEBOARD(1018, AppUtil.getString(MeetingBaseResources.string.meetingbase_close_premeeting_shared_whiteboard)),

    /**
     * 收到共享码流
     */
     HAS_SHARE_STREAM(1019, AppUtil.getString(MeetingBaseResources.string.meetingbase_shared_screen_stream_received)),

    /**
     * 打开会议室的会中页
     */
    OPEN_ROOMS_MEETING(1020, AppUtil.getString(MeetingBaseResources.string.meetingbase_open_rooms_inmeeting_page)),

    /**
     * 未知
     */
    UNKNOWN(-1, "UNKNOWN")
    /**
     * UNKNOWN alone uses code -1 and a fixed literal text, so it needs no resource lookup.
     */
    ;

}
