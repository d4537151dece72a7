/*
 * Gson model for a notification about a single joined user, with an action code, the user and the
 * user's id.
 */
package cn.norvavio.yun.meetingsdk.bean.websocket;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserUpdateNotification extends BaseNotificationMessage implements Serializable {
    /**
     * Three int constants, 0 to 2. Nothing in this class compares action or itemUpdateType against
     * them.
     */
    public static final int REFRESH = 0;
    public static final int ADD = 1;
    public static final int REMOVE = 2;

    @SerializedName("data")
    public UserUpdateNotificationData data;

    public static class UserUpdateNotificationData implements Serializable {
        @SerializedName("action")
        public long action;
        /**
         * Parsed as a full MeetingUser, whose transient sessions and link map are left unset.
         */
        @SerializedName("user")
        public MeetingUser user;
        @SerializedName("user_id")
        public String userID;

        /**
         * Has no annotation, so Gson reads it under the key itemUpdateType if that key is present.
         */
        public int itemUpdateType;
    }
}
