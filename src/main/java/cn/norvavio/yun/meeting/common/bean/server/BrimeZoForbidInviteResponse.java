/*
 * Carries the server's reply listing users who may not be invited during a meeting, read onto
 * public fields of the base response message. The reply holds one data object, which holds the
 * user list. Each level's toString includes the level below, so logging the reply prints every
 * user. Each user carries a name, an avatar, several ids (numeric, unique string and third-party),
 * the room id and an int user type.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meeting.common.bean.bus.StringJoinUtil;
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;

import java.io.Serializable;
import java.util.List;

//会中邀请人判断
public class BrimeZoForbidInviteResponse extends BaseResponseMessage implements Serializable {
    public ForbidInviteDataDTO data;

    @Override
    public String toString() {
        return "BrimeZoForbidInviteResponse{" +
                "data=" + data +
                '}';
    }

    public static class ForbidInviteDataDTO {

        /**
         * Stays null when the payload has no users key, because nothing initialises it.
         */
        public List<ForbidInviteUsersDTO> users;

        @Override
        public String toString() {
            return "ForbidInviteDataDTO{" +
                    "users=" + users +
                    '}';
        }
    }

    public static class ForbidInviteUsersDTO {

        public String avatar;
        public String name;
        public long wps_user_id;
        public String user_unique_id;
        public long meeting_room_id;
        public int user_type;
        public String third_user_id;

        @Override
        public String toString() {
            return StringJoinUtil.appendPair(new StringBuilder("ForbidInviteUsersDTO{avatar='").append(avatar)
                    .append("', name='").append(name)
                    .append("").append(wps_user_id)
                    .append(", user_unique_id='").append(user_unique_id)
                    .append("', meeting_room_id=").append(meeting_room_id)
                    .append(", user_type=").append(user_type)
                    .append(", third_user_id='"), third_user_id, "");
        }
    }
}
