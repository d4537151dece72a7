/*
 * Serializable holder for a meeting's access code, URL and sponsor user id, each starting as an
 * empty string, with plain accessors and a toString that prints all three.
 */
package cn.norvavio.yun.bean;

import java.io.Serializable;

public class MeetingInfo implements Serializable {

    /**
     * Setters store whatever they are given, null included, so getters may return null after a
     * set.
     */
    private String access_code = "";
    private String meeting_url = "";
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
        return "MeetingInfo{" + "access_code='" + access_code + '\'' + ", meeting_url='" + meeting_url + '\'' + ", sponsor_user_id='" + sponsor_user_id + '\'' + '}';
    }
}
