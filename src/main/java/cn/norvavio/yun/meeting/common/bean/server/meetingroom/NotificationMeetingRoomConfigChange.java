/*
 * Gson model of the room-config-changed notification: the base message plus a data object that
 * adds the new room configuration, under the key config, to the common room notification fields.
 */
package cn.norvavio.yun.meeting.common.bean.server.meetingroom;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

/** Event meeting.room.config.changed: the room configuration changed. */
public class NotificationMeetingRoomConfigChange extends BaseNotificationMessage implements Serializable {
    @SerializedName("data")
    public Data data;

    public static class Data extends BaseMeetingRoomNotificationData implements Serializable {
        @SerializedName("config")
        public MeetingRoomConfig config;
    }
}
