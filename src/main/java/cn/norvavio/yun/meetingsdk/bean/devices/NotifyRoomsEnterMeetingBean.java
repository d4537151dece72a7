/*
 * Command message telling a room device to start a meeting. The type "common", command
 * "send-message" and event "tv-start-meeting" are preset defaults. The ArgBean payload holds user
 * id, access code, layout mode, meeting URL, action and the remote device type. Both classes are
 * Serializable and @Keep, so shrinking keeps their field names.
 */
package cn.norvavio.yun.meetingsdk.bean.devices;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class NotifyRoomsEnterMeetingBean implements Serializable {
    public String type = "common";
    public String command = "send-message";
    public String event = "tv-start-meeting";
    /**
     * args stays null until a caller supplies an ArgBean, and toString then prints "args=null".
     */
    public ArgBean args;

    @Override
    public String toString() {
        return "NotifyRoomsEnterMeetingBean{" +
                "type='" + type + '\'' +
                ", command='" + command + '\'' +
                ", event='" + event + '\'' +
                ", args=" + args +
                '}';
    }

    @Keep
    public static class ArgBean implements Serializable {
        public String user_id;
        public String access_code;
        public int layout_mode;//视频会议的布局
        public String meeting_url;
        public int action;
        /**
         * remoteDeviceType defaults to "phone" unless it is overwritten.
         */
        public String remoteDeviceType = "phone";

        @Override
        public String toString() {
            return "ArgBean{" +
                    "user_id='" + user_id + '\'' +
                    ", access_code='" + access_code + '\'' +
                    ", layout_mode=" + layout_mode +
                    ", meeting_url='" + meeting_url + '\'' +
                    ", action='" + action + '\'' +
                    ", remoteDeviceType='" + remoteDeviceType + '\'' +
                    '}';
        }
    }
}
