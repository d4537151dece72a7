/*
 * Gson model of a push signalling that the meeting's user list changed; it carries no user
 * entries, only receiver, sender and the meeting access_code.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationMeetingUserListUpdate extends BaseNotificationMessage implements Serializable {

    @SerializedName("data")
    public DataBean data;

    public static class DataBean implements Serializable {

        @SerializedName("receiver")
        public String receiver;
        @SerializedName("sender")
        public String sender;
        @SerializedName("access_code")
        public String accessCode;
    }
}
