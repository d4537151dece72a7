/*
 * Delivers a device login payload under the "data" key: an active code, the account id it belongs
 * to and an expiry time.
 */
package cn.norvavio.yun.meeting.common.bean.server.meetingroom;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationMeetingRoomDeviceLoginBean extends BaseNotificationMessage {
    @SerializedName("data")
    public Data data;

    public static class Data extends BaseMeetingRoomNotificationData implements Serializable{
        /**
         * Stays null when the "active_code" key is missing.
         */
        @SerializedName("active_code")
        public String activeCode;

        @SerializedName("account_id")
        public long accountId;

        /**
         * No time unit is stated here, and the value stays 0 when the "expire_time" key is absent.
         */
        @SerializedName("expire_time")
        public long expireTime;

        @Override
        public String toString() {
            return "Data{" +
                "activeCode='" + activeCode + '\'' +
                ", accountId=" + accountId +
                ", expireTime=" + expireTime +
                '}';
        }
    }

    @Override
    public String toString() {
        return "NotificationMeetingRoomDeviceLoginBean{" +
            "data=" + data +
            '}';
    }
}
