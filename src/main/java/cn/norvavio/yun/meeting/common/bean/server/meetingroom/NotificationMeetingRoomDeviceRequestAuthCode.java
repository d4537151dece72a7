/*
 * Carries a server request for an auth code, with a challenge string and a mode string inside
 * data.
 */
package cn.norvavio.yun.meeting.common.bean.server.meetingroom;

import cn.norvavio.yun.meeting.common.bean.bus.StringJoinUtil;
import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationMeetingRoomDeviceRequestAuthCode extends BaseNotificationMessage {
    @SerializedName("data")
    public Data data;

    public static class Data extends BaseMeetingRoomNotificationData implements Serializable {
        @Override
        public String toString() {
            return StringJoinUtil.join(new StringBuilder("Data{challenge='").append(challenge)
                .append("', mode='"), mode, "");
        }

        /**
         * Both fields lack annotations, so Gson reads the keys "challenge" and "mode" by field
         * name; each stays null when its key is missing.
         */
        public String challenge;
        public String mode;
    }

    @Override
    public String toString() {
        return "NotificationMeetingRoomDeviceRequestAuthCode{" +
            "data=" + data +
            '}';
    }
}
