/*
 * Holds a meeting's member list as returned by the server and turns it into
 * BookingMeetingInfo.MembersBean items. The Result block carries the users plus the host, speaker
 * and creator ids. convertMembers copies each user's picture, nickname, contact name and numeric
 * id, and marks the user as host by comparing string ids with host_user_id.
 */
package cn.norvavio.yun.meetingsdk.bean.meeting;

import android.text.TextUtils;

import cn.norvavio.yun.meetingsdk.bean.BookingMeetingInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MeetingMembers implements Serializable {
    public int errorCode;
    public Result result;

    public static class Result implements Serializable {
        public ArrayList<Member> users;
        public String access_code;
        public String host_user_id;
        public String speaker_user_id;
        public String creator_user_id;
    }
    public static class Member implements Serializable {
        public long wps_user_id;
        public String user_id;   // 与 host_user_id 比较以判断是否为主持人
        public String contact_name;  //用户在通讯录名称
        public String name;         //用户昵称
        public String picture_url;  //头像
    }
    /**
     * Returns an empty, non-null list when result or its users are missing. The id set on each
     * MembersBean is wps_user_id, not the string user_id. For example, a user with user_id "42"
     * and host_user_id "42" is marked host; with user_id "" or null, the user is never host, even
     * if host_user_id is also empty.
     */
    public List<BookingMeetingInfo.MembersBean> convertMembers() {
        ArrayList<BookingMeetingInfo.MembersBean> membersBeans = new ArrayList<>();
        if (result != null && result.users != null) {
            for (Member user : result.users) {
                BookingMeetingInfo.MembersBean member = new BookingMeetingInfo.MembersBean();
                member.setHead_url(user.picture_url);
                member.setNickname(user.name);
                member.setContactName(user.contact_name);
                member.setUser_id(user.wps_user_id);
                // Checking for empty first keeps equals from being called on a null user_id.
                if (TextUtils.isEmpty(user.user_id)) {
                    member.setIs_host(false);
                } else {
                    member.setIs_host(user.user_id.equals(result.host_user_id));
                }
                membersBeans.add(member);
            }
        }
        return membersBeans;
    }
}
