/*
 * Carries a switch message with rtcType, which defaults to 0, and a boolean on, which stays false
 * when the "on" key is missing; both are read from data.
 */
package cn.norvavio.yun.meeting.common.bean.server.meetingroom;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationMeetingRoomDeviceRtcSwitchBean  extends BaseNotificationMessage {

    public static class Data extends BaseMeetingRoomNotificationData implements Serializable {
        @SerializedName("rtc_type")
        public int rtcType = 0;
        @SerializedName("on")
        public boolean on;

    }

    @SerializedName("data")
    public Data data;
}
