/*
 * Builds a request to invite third-party users into the meeting named by access_code;
 * RequestIdCommonCommand supplies the envelope and Args carries the access code and the user list.
 * Field names double as JSON keys since none carry SerializedName.
 */
package cn.norvavio.yun.meeting.common.bean.server.request;

import cn.norvavio.yun.meeting.common.bean.bus.StringJoinUtil;

import java.io.Serializable;
import java.util.List;

public class RequestThirdInviteBean extends RequestIdCommonCommand<RequestThirdInviteBean.Args> {

    public static class Args implements Serializable {
        public String access_code;
        public List<User> users;

        @Override
        public String toString() {
            return "Args{" +
                    "access_code='" + access_code + '\'' +
                    ", users=" + users +
                    '}';
        }

        /**
         * Identifies one invitee through several ids (third_user_id, user_unique_id, wps_user_id)
         * plus a phone number, with call_type carried as a plain int.
         */
        public static class User implements Serializable {
            public String name;
            public String avatar;
            public String third_user_id;
            public String phone_num;
            public String user_unique_id;
            public int call_type;
            public long wps_user_id;

            @Override
            public String toString() {
                return StringJoinUtil.join(new StringBuilder("User{name='").append(name).append("', avatar='").append(avatar)
                        .append("").append(wps_user_id).append(", user_unique_id='")
                        .append(user_unique_id).append("', call_type=").append(call_type).append(", third_user_id='")
                        .append(third_user_id).append("', phone_num='"), phone_num, "");
            }
        }
    }
}
