/*
 * Maps a volume-query notification whose Data adds an access code to the fields inherited from
 * BaseMeetingRoomNotificationData; no toString is overridden at either level.
 */
package cn.norvavio.yun.meeting.common.bean.server.meetingroom;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationVolumeQueryBean extends BaseNotificationMessage {

    @SerializedName("data")
    public Data data;

    public static class Data extends BaseMeetingRoomNotificationData implements Serializable {
        @SerializedName("access_code")
        public String accessCode;
    }
}
