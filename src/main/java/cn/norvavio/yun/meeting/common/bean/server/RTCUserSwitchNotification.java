/*
 * Push model for an RTC user switch. Its data holds an on flag and a user id, and can turn itself
 * back into a plain map.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class RTCUserSwitchNotification extends BaseNotificationMessage implements Serializable {

    @SerializedName("data")
    public RTCUserSwitchNotificationData data;




    public static class RTCUserSwitchNotificationData implements Serializable {
        @SerializedName("on")
        public boolean on;
        @SerializedName("user_id")
        public String userID;

        /**
         * Builds a fresh HashMap keyed by the JSON names. For example, on true and userID u7 give
         * {on=true, user_id=u7}. A null userID is stored as a null value.
         */
        public Map<String,Object> map() {
            Map<String,Object> value = new HashMap<>();
            value.put("on",on);
            value.put("user_id",userID);
            return value;
        }
    }
}
