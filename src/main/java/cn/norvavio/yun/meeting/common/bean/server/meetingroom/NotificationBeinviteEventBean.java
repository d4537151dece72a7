/*
 * Decodes an invite-event notification whose data carries an integer action and an access code, on
 * top of what BaseMeetingRoomNotificationData supplies.
 */
package cn.norvavio.yun.meeting.common.bean.server.meetingroom;

import cn.norvavio.yun.meeting.common.bean.bus.StringJoinUtil;
import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationBeinviteEventBean extends BaseNotificationMessage {
    @Override
    public String toString() {
        return "NotificationBeinviteEventBean{" +
            "data=" + data +
            '}';
    }

    public static class Data extends BaseMeetingRoomNotificationData implements Serializable{
        @Override
        public String toString() {
            // sender, receiver and requestId are not declared in Data, so they resolve through its
            // base class; renaming them there breaks this method.
            return StringJoinUtil.join(new StringBuilder("Data{action=").append(action)
                .append(", accessCode='").append(accessCode)
                .append("', sender='").append(sender)
                .append("', receiver='").append(receiver)
                .append("', requestId='"), requestId, "");
        }

        /**
         * Stays 0 when the "action" key is absent.
         */
        @SerializedName("action")
        public int action;
        @SerializedName("access_code")
        public String accessCode;
    }

    @SerializedName("data")
    public Data data;
}
