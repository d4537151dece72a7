/*
 * Holds a booked meeting read from JSON. Gson fills the private fields by name, so the snake_case
 * names must stay equal to the response keys. The meeting exposes only getters, while each
 * MembersBean member can also be changed through setters. members stays null when the response has
 * no such key.
 */
package cn.norvavio.yun.meetingsdk.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** A booked (calendar) meeting as the booking detail API returns it, with its members. */
public class BookingMeetingInfo implements Serializable {
    private String meeting_theme;
    private int duration;
    private int meeting_start_at;
    private String meeting_url;
    private int schedule_id;
    private long sponsor_id;
    private List<MembersBean> members;

    public String getMeeting_theme() {
        return meeting_theme;
    }

    public int getDuration() {
        return duration;
    }

    public int getMeeting_start_at() {
        return meeting_start_at;
    }

    public String getMeeting_url() {
        return meeting_url;
    }

    public int getSchedule_id() {
        return schedule_id;
    }

    public long getSponsor_id() {
        return sponsor_id;
    }

    public List<MembersBean> getMembers() {
        return members;
    }

    public static class MembersBean implements Serializable {
        private long user_id;
        private long wps_user_id;
        private String nickname;
        private String head_url;
        /**
         * This is the only field whose Java name differs from its key; the annotation maps the
         * JSON key contact_name onto it.
         */
        @SerializedName("contact_name")
        private String contactName;
        /**
         * A missing is_host is left false, the boolean default.
         */
        private boolean is_host;

        public void setUser_id(long user_id) {
            this.user_id = user_id;
        }

        public long getWps_user_id() {
            return wps_user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHead_url() {
            return head_url;
        }

        public void setHead_url(String head_url) {
            this.head_url = head_url;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public boolean isIs_host() {
            return is_host;
        }

        public void setIs_host(boolean is_host) {
            this.is_host = is_host;
        }
    }
}
