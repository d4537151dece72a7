/*
 * Maps a license-registration notification whose "data" key is read into a LicenseBean; toString
 * shows the inherited type and event beside that payload, so all three appear in one log line.
 */
package cn.norvavio.yun.meeting.common.bean.server.meetingroom;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import com.google.gson.annotations.SerializedName;

public class NotificationMeetingRoomLicenseRegisterBean extends BaseNotificationMessage {

    @SerializedName("data")
    public LicenseBean data;

    @Override
    public String toString() {
        return "NotificationMeetingRoomLicenseRegisterBean{" +
                "type='" + type + '\'' +
                ", event='" + event + '\'' +
                ", data=" + data +
                '}';
    }
}
