/*
 * Holds the result of a meeting-room sign-in: Gson fills Sign with a success flag, whether the
 * sign-in was automatic, and the schedule id.
 */
package cn.norvavio.yun.meeting.common.bean.server.meetingroom;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import com.google.gson.annotations.SerializedName;

/**
 * 会议室签到结果通知
 */
public class NotificationMeetingRoomSign extends BaseNotificationMessage  {

    /**
     * Has no SerializedName, so Gson matches it to the JSON key "data" by field name.
     */
    public Sign data;

    public static class Sign {
        public boolean success;

        @SerializedName("is_auto_sign")
        public boolean isAutoSign;

        /**
         * Gson keeps the initializer value 0 when the message omits schedule_id.
         */
        @SerializedName("schedule_id")
        public long scheduleId = 0;

        @Override
        public String toString() {
            return "NotificationMeetingRoomSign{" +
                    "isAutoSign=" + isAutoSign +
                    ", success=" + success +
                    ", scheduleId=" + scheduleId +
                    '}';
        }
    }

}
