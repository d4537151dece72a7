/*
 * Identifies a meeting user by a string id, a numeric id and a unique id, and prints itself as
 * Gson JSON.
 */
package cn.norvavio.yun.meetingbase.bean.websocket;

import com.google.gson.Gson;

public class MeetingUserIdBean {


    public String user_id;
    public long wps_user_id;
    public String unique_id;

    /**
     * Leaves user_id null; Gson skips null fields by default, so toString then shows only the
     * other two.
     */
    public MeetingUserIdBean(long wps_user_id, String unique_id) {
        this.wps_user_id = wps_user_id;
        this.unique_id = unique_id;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }

    public MeetingUserIdBean(String user_id, long wps_user_id, String unique_id) {
        this.user_id = user_id;
        this.wps_user_id = wps_user_id;
        this.unique_id = unique_id;
    }
}
