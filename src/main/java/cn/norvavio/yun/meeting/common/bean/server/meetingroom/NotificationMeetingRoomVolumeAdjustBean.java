/*
 * Maps a volume-adjust command sent to a meeting room: the "data" object wraps a "volume_adjust"
 * object holding an action string and an integer volume.
 */
package cn.norvavio.yun.meeting.common.bean.server.meetingroom;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import com.google.gson.annotations.SerializedName;

public class NotificationMeetingRoomVolumeAdjustBean extends BaseNotificationMessage {
    @SerializedName("data")
    public Data data;

    @Override
    public String toString() {
        return "NotificationMeetingRoomVolumeAdjustBean{" +
                "data=" + data +
                '}';
    }

    public static class Data {
        @SerializedName("volume_adjust")
        public VolumeAdjust volumeAdjustBean;

        @Override
        public String toString() {
            return "Data{" +
                    "volumeAdjustBean=" + volumeAdjustBean +
                    '}';
        }
    }

    /**
     * Has no annotations, so Gson binds action and volume by field name; with no toString
     * override, Data.toString prints this object in the default Object form.
     */
    public static class VolumeAdjust {
        public String action;
        public int volume;
    }
}
