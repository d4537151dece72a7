/*
 * Serializable holder for a meeting's member list and its active-user count, with toString methods
 * that print every field for logging.
 */
package cn.norvavio.yun.meetingbase;

import java.io.Serializable;
import java.util.List;

public class MeetingDetailMemberList implements Serializable {


    /**
     * Can be null, in which case toString prints "null"; otherwise the list's toString prints each
     * MembersBean through its own toString.
     */
    public List<MembersBean> members;
    /**
     * Stored separately from members; nothing here keeps it equal to the number of active entries.
     */
    public int active_user_count;

    public static class MembersBean implements Serializable {

        public long wps_user_id;
        public long user_id;
        public String head_url;
        public String nickname;
        public boolean is_host;
        public boolean is_creator;
        public int accept_status;
        public boolean active;

        @Override
        public String toString() {
            return "MembersBean{" +
                    "wps_user_id=" + wps_user_id +
                    ", user_id=" + user_id +
                    ", head_url='" + head_url + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", is_host=" + is_host +
                    ", is_creator=" + is_creator +
                    ", accept_status=" + accept_status +
                    ", active=" + active +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "MeetingDetailMemberList{" +
                "members=" + members +
                ", active_user_count=" + active_user_count +
                '}';
    }
}
