package cn.norvavio.yun.meetingsdk.bean.websocket;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import com.google.gson.q.c_2;

import java.io.Serializable;

public class UnjoinUserUpdateNotification extends BaseNotificationMessage implements Serializable {
    @c_2("data")
    public UnjoinUserUpdateNotificationData data;

    /**
     * Payload of the notification. action and wpsUserID are longs.
     */
    public static class UnjoinUserUpdateNotificationData implements Serializable {
        @c_2("action")
        public long action;

        @c_2("user")
        public MeetingUnjoinedUser user;

        //wps ID
        @c_2("wps_user_id")
        public long wpsUserID;

        /**
         * Not annotated like its siblings, so it is set in code and defaults to 0.
         */
        public int itemUpdateType = 0;
    }


}
