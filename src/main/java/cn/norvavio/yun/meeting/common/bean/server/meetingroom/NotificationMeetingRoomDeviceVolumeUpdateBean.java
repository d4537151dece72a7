/*
 * Reports a volume level for the device named by uuid, both under data; volumeLevel stays 0 when
 * "volume_level" is missing, and uuid stays null when "uuid" is missing.
 */
package cn.norvavio.yun.meeting.common.bean.server.meetingroom;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationMeetingRoomDeviceVolumeUpdateBean  extends BaseNotificationMessage {
    @SerializedName("data")
    public Data data;

    public static class Data extends BaseMeetingRoomNotificationData implements Serializable {
        @SerializedName("uuid")
        public String uuid;
        @SerializedName("volume_level")
        public int volumeLevel;
    }
}
