/*
 * Websocket reply carrying a user id and an on flag, which map() turns back into keys.
 */
package cn.norvavio.yun.meetingbase.bean.websocket;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RTCUserSwitchResponse extends BaseResponseMessage implements Serializable {
    @SerializedName("data")
    public RTCUserSwitchNotificationData data;

    public static class RTCUserSwitchNotificationData implements Serializable{
        @SerializedName("user_id")
        public String userID;
        @SerializedName("on")
        public boolean on;

        /**
         * Builds a fresh map each call with the JSON key names on and user_id; on is boxed to
         * Boolean and user_id may be null.
         */
        public Map<String, Object> map(){
            Map<String, Object> map = new HashMap<>();
            map.put("on", on);
            map.put("user_id", userID);
            return map;
        }
    }
}
