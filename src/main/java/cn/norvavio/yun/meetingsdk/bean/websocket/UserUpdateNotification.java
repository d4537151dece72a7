package cn.norvavio.yun.meetingsdk.bean.websocket;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import com.google.gson.q.c_2;

import java.io.Serializable;

public class UserUpdateNotification extends BaseNotificationMessage implements Serializable {
    /**
     * Plain int constants, while data.action is a long.
     */
    public static final int REFRESH = 0;
    public static final int ADD = 1;
    public static final int REMOVE = 2;

    @c_2("data")
    public UserUpdateNotificationData data;

    public static class UserUpdateNotificationData implements Serializable {
        @c_2("action")
        public long action;
        @c_2("user")
        public MeetingUser user;
        @c_2("user_id")
        public String userID;

        /**
         * Not annotated, so it is set in code; its default 0 equals REFRESH.
         */
        public int itemUpdateType;
    }
}
