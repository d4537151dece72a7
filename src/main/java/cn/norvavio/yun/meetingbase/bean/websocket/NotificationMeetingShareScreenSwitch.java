/*
 * Websocket notification for a screen-share switch, whose data gives the access code, user and
 * agora user id, the on state, and sender and receiver.
 */
package cn.norvavio.yun.meetingbase.bean.websocket;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationMeetingShareScreenSwitch extends BaseNotificationMessage implements Serializable {
    @SerializedName("data")
    public DataBean data;

    public static class DataBean implements Serializable {
        @SerializedName("access_code")
        public String accessCode;
        @SerializedName("user_id")
        public String userId;
        @SerializedName("agora_user_id")
        public String agoraUserId;
        /**
         * Gson leaves this false when the key is missing, which reads the same as sharing off.
         */
        @SerializedName("on")
        public boolean on;
        @SerializedName("sender")
        public String sender;
        @SerializedName("receiver")
        public String receiver;
    }
}
