/*
 * Gson model for the user list response. It carries host, speaker and creator ids, the joined
 * users as MeetingUser objects, the RTC users and the unjoined users, all in one data object.
 */
package cn.norvavio.yun.meetingsdk.bean.websocket;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;
import cn.norvavio.yun.meetingbase.bean.websocket.multidevice.MeetingRTCUserBean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserListGetResponse extends BaseResponseMessage implements Serializable {

    @SerializedName("data")
    public UserListGetResponseData data;

    public static class UserListGetResponseData implements Serializable {
        @SerializedName("users")
        public UsersBeanX users;
        /**
         * These are kept as a separate list from users, so matching them to MeetingUser entries
         * happens elsewhere.
         */
        @SerializedName("rtc_users")
        public List<MeetingRTCUserBean> rtcUsers;

        @SerializedName("unjoined_users")
        public List<MeetingUnjoinedUser> unjoinedUsers;

    }

    /**
     * Groups the role ids, in both string and wps numeric forms, with the user list and access
     * code.
     */
    public static class UsersBeanX implements Serializable {
        @SerializedName("host_user_id")
        public String hostUserId;
        @SerializedName("speaker_user_id")
        public String speakerUserId;
        @SerializedName("creator_user_id")
        public String creatorUserId;
        @SerializedName("host_wps_uid")
        public long hostWpsUserId;
        @SerializedName("speaker_wps_uid")
        public long speakerWpsUserId;
        @SerializedName("creator_wps_uid")
        public long creatorWpsUserId;
        /**
         * Each element comes with an empty-or-null link map and no sessions, because those fields
         * are transient and Gson skips them.
         */
        @SerializedName("users")
        public List<MeetingUser> users;

        @SerializedName("access_code")
        public String accessCode;

    }


}
