/*
 * Carries a device auth code pushed by the server inside data, on top of the base meeting-room
 * notification fields.
 */
package cn.norvavio.yun.meeting.common.bean.server.meetingroom;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationMeetingRoomDeviceAuthCodeBean extends BaseNotificationMessage {
    @SerializedName("data")
    public Data data;

    public static class Data extends BaseMeetingRoomNotificationData implements Serializable {
        /**
         * This field has no annotation, so under default naming the JSON key must be exactly
         * "authCode", unlike the snake_case keys used elsewhere.
         */
        public String authCode;

        @Override
        public String toString() {
            return "Data{" +
                "authCode='" + authCode + "}";
        }
    }

    @Override
    public String toString() {
        return "NotificationMeetingRoomDeviceAuthCodeBean{" +
            "data=" + data +
            '}';
    }
}
