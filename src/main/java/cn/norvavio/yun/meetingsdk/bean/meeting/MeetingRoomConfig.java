/*
 * Room-device login settings: an authorization code and device uuid, an auto-login flag, a session
 * id and a top-level code. toMap turns the whole tree into a map by serializing it with plain Gson
 * and parsing the result back with NormalGson, so a null login is absent from the map and a set
 * one appears with its nested authorization.
 */
package cn.norvavio.yun.meetingsdk.bean.meeting;

import cn.norvavio.yun.meetingbase.util.GsonUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class MeetingRoomConfig implements Serializable {

    public static class AuthorizationData implements Serializable {
        public String device_uuid;
        public String code;

        @Override
        public String toString() {
            return "AuthorizationData{" +
                    "code='" + code + '\'' +
                    ", device_uuid='" + device_uuid + '\'' +
                    '}';
        }
    }

    public static class LoginBean implements Serializable {
        public AuthorizationData authorization;
        public boolean auto_login;
        public String wps_sid;


        @Override
        public String toString() {
            return "LoginBean{" +
                    "authorization=" + authorization +
                    ", auto_login=" + auto_login +
                    ", wps_sid='" + wps_sid + '\'' +
                    '}';
        }
    }

    public LoginBean login;
    public String code;

    /**
     * Unlike CreateMeetingParams, this serializes inline rather than through toString, which
     * prints only code and could not be parsed back.
     */
    public Map<String, Object> toMap() {
        String data = new Gson().toJson(this);
        Type https = new TypeToken<HashMap>() {
        }.getType();
        return GsonUtils.NormalGson().fromJson(data, https);
    }

    /**
     * Only code is printed, so log lines show nothing of login, its session id or its
     * authorization.
     */
    @Override
    public String toString() {
        return "MeetingRoomConfig{" +
                "code='" + code + '\'' +
                '}';
    }
}
