/*
 * Gson model of a server push announcing that the meeting host moved from one user to another. The
 * payload sits under data and names both the old and the new host three ways: user id, unique id
 * and wps uid.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationMeetingHostChanged extends BaseNotificationMessage implements Serializable {

    @SerializedName("data")
    public DataBean data;

    public static class DataBean implements Serializable {

        @SerializedName("receiver")
        public String receiver;
        @SerializedName("sender")
        public String sender;
        @SerializedName("access_code")
        public String accessCode;
        /**
         * Kept as a raw long code and read from the key reason.
         */
        @SerializedName("reason")
        public long reason;
        @SerializedName("old_host_user_id")
        public String oldHostUserId;
        @SerializedName("new_host_user_id")
        public String newHostUserId;
        @SerializedName("old_host_unique_id")
        public String oldHostUniqueId;
        @SerializedName("new_host_unique_id")
        public String newHostUniqueId;
        /**
         * The wps uid keys are JSON numbers read into primitive longs, so an absent key leaves 0
         * rather than null.
         */
        @SerializedName("old_host_wps_uid")
        public long oldHostWpsUserId;
        @SerializedName("new_host_wps_uid")
        public long newHostWpsUserId;
    }
}
