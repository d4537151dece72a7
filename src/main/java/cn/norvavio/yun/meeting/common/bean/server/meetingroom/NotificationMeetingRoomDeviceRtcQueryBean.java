/*
 * Carries a query naming one rtc state type in data.rtcStateType, which stays 0 when the
 * "rtc_state_type" key is absent; otherwise it relies on the base notification data.
 */
package cn.norvavio.yun.meeting.common.bean.server.meetingroom;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationMeetingRoomDeviceRtcQueryBean extends BaseNotificationMessage {

    public static class Data extends BaseMeetingRoomNotificationData implements Serializable{
        @SerializedName("rtc_state_type")
        public int rtcStateType;
    }

    @SerializedName("data")
    public Data data;
}
