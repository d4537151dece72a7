/*
 * Gson model for a notification that carries one update about a user who has not joined, along
 * with an action code and an id.
 */
package cn.norvavio.yun.meetingsdk.bean.websocket;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UnjoinUserUpdateNotification extends BaseNotificationMessage implements Serializable {
    @SerializedName("data")
    public UnjoinUserUpdateNotificationData data;

    public static class UnjoinUserUpdateNotificationData implements Serializable {
        @SerializedName("action")
        public long action;

        /**
         * This is typed as MeetingUnjoinedUser, so no MeetingUser fields are mapped here.
         */
        @SerializedName("user")
        public MeetingUnjoinedUser user;

        //wps ID
        @SerializedName("wps_user_id")
        public long wpsUserID;

        public int itemUpdateType = 0;
    }


}
