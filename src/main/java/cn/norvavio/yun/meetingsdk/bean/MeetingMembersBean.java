package cn.norvavio.yun.meetingsdk.bean;

import java.io.Serializable;

/** One member of a meeting as the member lists of the home and history pages return it. */
public class MeetingMembersBean implements Serializable {
    public long wps_user_id;
    public String name;
    public String avatar;

    @Override
    public String toString() {
        return "MeetingMembersBean{wps_user_id=" + wps_user_id + ", name='" + name + "', avatar='" + avatar + "'}";
    }
}
