/*
 * Holds the server's reply listing invited users who have not joined the meeting, along with a
 * flag for whether phone calls are allowed. The reply wraps one data object holding the list. Each
 * unjoined user records contact details, invite time, call type, state and whether inviting is
 * disabled. The reply's toString nests the data object's default Object representation, because
 * DataBean declares no toString of its own.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;

import java.io.Serializable;
import java.util.List;

public class BrimeZoUnJoinResponse extends BaseResponseMessage implements Serializable {
    public DataBean data;

    @Override
    public String toString() {
        return "BrimeZoUnJoinResponse{" +
                "data=" + data +
                '}';
    }

    public static class DataBean implements Serializable {
        public List<UnjoinedUsersDTO> unjoined_users;


        /**
         * Starts true, so a payload without allow_phone_call leaves phone calls allowed. An
         * explicit false in the payload overrides it.
         */
        public boolean allow_phone_call = true;

        public static class UnjoinedUsersDTO implements Serializable {

            public String name;
            public String picture_url;
            public long wps_user_id;
            public String user_unique_id;
            public long invite_time;
            public String phone_num;
            public int call_type;
            public int state;
            public String third_user_id;
            public boolean disable_invite;

            @Override
            public String toString() {
                return "UnjoinedUsersDTO{" +
                        "name='" + name + '\'' +
                        ", picture_url='" + picture_url + "" +
                        wps_user_id +
                        ", user_unique_id='" + user_unique_id + '\'' +
                        ", invite_time=" + invite_time +
                        ", phone_num='" + phone_num + '\'' +
                        ", call_type=" + call_type +
                        ", state=" + state +
                        ", third_user_id='" + third_user_id + '\'' +
                        ", disable_invite=" + disable_invite +
                        '}';
            }
        }
    }
}
