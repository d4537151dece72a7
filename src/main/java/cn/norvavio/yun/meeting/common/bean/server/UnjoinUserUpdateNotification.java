/*
 * Parses the server's notice that an unjoined user changed: an action code, the user's numeric,
 * unique and third-party ids, and the user record.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UnjoinUserUpdateNotification extends BaseNotificationMessage implements Serializable {

    @SerializedName("data")
    public UnjoinUserUpdateNotificationData data;

    public static class UnjoinUserUpdateNotificationData implements Serializable {
        @SerializedName("action")
        public long action;
        @SerializedName("wps_user_id")
        public long wpsUserID;
        @SerializedName("user_unique_id")
        public String user_unique_id;
        @SerializedName("third_user_id")
        public String third_user_id;
        @SerializedName("user")
        public WSUnjoinedUser user;
        /**
         * Not annotated, so Gson maps it by its own name. It starts at 0 and lets code keep an
         * item update type alongside the received data.
         */
        public int itemUpdateType = 0; // TODO 这里先在数据上维护一份
    }
}
