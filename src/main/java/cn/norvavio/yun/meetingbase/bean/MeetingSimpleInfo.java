/*
 * Holds three strings about one meeting: its access code, its link and the sponsor's user id. Each
 * is read and written through a plain getter and setter pair, and toString prints all three for
 * logging.
 */
package cn.norvavio.yun.meetingbase.bean;

import java.io.Serializable;

public class MeetingSimpleInfo implements Serializable {
    // 会议code
    private String access_code = "";
    // 会议链接
    private String meeting_url = "";
    // 会议发起人id
    private String sponsor_user_id = "";

    public String getAccess_code() {
        return access_code;
    }

    public String getMeeting_url() {
        return meeting_url;
    }

    public String getSponsor_user_id() {
        return sponsor_user_id;
    }

    public void setAccess_code(String access_code) {
        this.access_code = access_code;
    }

    public void setMeeting_url(String meeting_url) {
        this.meeting_url = meeting_url;
    }

    public void setSponsor_user_id(String sponsor_user_id) {
        this.sponsor_user_id = sponsor_user_id;
    }

    @Override
    public String toString() {
        return "MeetingInfo{" +
                "access_code='" + access_code + '\'' +
                ", meeting_url='" + meeting_url + '\'' +
                ", sponsor_user_id='" + sponsor_user_id + '\'' +
                '}';
    }
}
