/*
 * Parses the server's reply to a user list request. Its data groups the joined users with the
 * access code and the creator, host and speaker ids, each in both numeric and string form.
 * Alongside them sit separate lists of unjoined users, initial unjoined users and RTC users. Each
 * list and the wrapper stay null when their key is absent, since nothing initialises them.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meeting.common.bean.websocket.multidevice.MeetingRTCUserBean;
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserListGetResponse extends BaseResponseMessage implements Serializable {
    @SerializedName("data")
    public UserListGetResponseData data;

    public static class UserListGetResponseData implements Serializable {
        @SerializedName("users")
        public UsersBeanX users;
        @SerializedName("unjoined_users")
        public List<WSUnjoinedUser> unjoinedUsers;
        @SerializedName("unjoined_init_users")
        public List<WSUnjoinedUser> unjoinedInitUsers;
        @SerializedName("rtc_users")
        public List<MeetingRTCUserBean> rtcUsers;
    }

    public static class UsersBeanX implements Serializable {
        @SerializedName("access_code")
        public String accessCode;
        @SerializedName("creator_wps_uid")
        public long creatorWpsUserId;
        @SerializedName("host_wps_uid")
        public long hostWpsUserId;
        @SerializedName("speaker_wps_uid")
        public long speakerWpsUserId;

        /**
         * String counterparts of the three numeric ids above, each read from its own key.
         */
        @SerializedName("creator_user_id")
        public String creatorUserId;
        @SerializedName("host_user_id")
        public String hostUserId;
        @SerializedName("speaker_user_id")
        public String speakerUserId;

        @SerializedName("users")
        public List<WSUserBean> users;
    }
}
