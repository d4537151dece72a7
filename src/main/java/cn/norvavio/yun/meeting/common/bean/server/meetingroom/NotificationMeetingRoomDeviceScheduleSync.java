/*
 * Signals a schedule sync. Data adds no fields of its own, so everything it carries comes from
 * BaseMeetingRoomNotificationData, and data stays null when the key is absent.
 */
package cn.norvavio.yun.meeting.common.bean.server.meetingroom;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationMeetingRoomDeviceScheduleSync extends BaseNotificationMessage {
    public static class Data extends BaseMeetingRoomNotificationData implements Serializable{
    }

    @SerializedName("data")
    public Data data;
}
