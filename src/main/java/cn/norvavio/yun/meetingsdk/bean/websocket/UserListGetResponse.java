package cn.norvavio.yun.meetingsdk.bean.websocket;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;
import cn.norvavio.yun.meetingbase.bean.websocket.multidevice.MeetingRTCUserBean;

import com.google.gson.q.c_2;

import java.io.Serializable;
import java.util.List;

public class UserListGetResponse extends BaseResponseMessage implements Serializable {

    @c_2("data")
    public UserListGetResponseData data;

    /**
     * Joined users, RTC users and unjoined users arrive as separate lists.
     */
    public static class UserListGetResponseData implements Serializable {
        @c_2("users")
        public UsersBeanX users;
        @c_2("rtc_users")
        public List<MeetingRTCUserBean> rtcUsers;

        @c_2("unjoined_users")
        public List<MeetingUnjoinedUser> unjoinedUsers;

    }

    /**
     * Host, speaker and creator are each given twice: as a userId string and as a long wps id.
     */
    public static class UsersBeanX implements Serializable {
        @c_2("host_user_id")
        public String hostUserId;
        @c_2("speaker_user_id")
        public String speakerUserId;
        @c_2("creator_user_id")
        public String creatorUserId;
        @c_2("host_wps_uid")
        public long hostWpsUserId;
        @c_2("speaker_wps_uid")
        public long speakerWpsUserId;
        @c_2("creator_wps_uid")
        public long creatorWpsUserId;
        /**
         * Entries are read directly as MeetingUser. Linked devices are only grouped later through
         * addLinkDevices.
         */
        @c_2("users")
        public List<MeetingUser> users;

        @c_2("access_code")
        public String accessCode;

    }


}
