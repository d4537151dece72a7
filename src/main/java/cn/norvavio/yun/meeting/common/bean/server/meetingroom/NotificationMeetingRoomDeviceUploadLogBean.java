/*
 * Gson model of the upload-log notification: its data object adds no fields, so the message
 * carries only the event and the common room notification fields.
 */
package cn.norvavio.yun.meeting.common.bean.server.meetingroom;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

/** Event meeting.room.device.upload.log: the device is asked to upload its log. */
public class NotificationMeetingRoomDeviceUploadLogBean extends BaseNotificationMessage implements Serializable {
    @SerializedName("data")
    public Data data;

    public static class Data extends BaseMeetingRoomNotificationData implements Serializable {
    }
}
