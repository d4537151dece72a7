/*
 * Reports the device's mic, speaker and camera switch states, the device names and the rtc state
 * type in data. MeetingRoomDeviceInfo.RtcDeviceInfo declares the same fields under the same JSON
 * keys.
 */
package cn.norvavio.yun.meeting.common.bean.server.meetingroom;

import cn.norvavio.yun.meeting.common.bean.bus.StringJoinUtil;
import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationMeetingRoomDeviceRtcUpdateBean  extends BaseNotificationMessage {
    @SerializedName("data")
    public Data data;

    public static class Data extends BaseMeetingRoomNotificationData implements Serializable {
        @SerializedName("speaker_switch_state")
        public int speakerSwitchState;
        @SerializedName("mic_switch_state")
        public int micSwitchState;
        @SerializedName("camera_switch_state")
        public int cameraSwitchState;
        @SerializedName("mic_device_name")
        public String micDeviceName;
        @SerializedName("speaker_device_name")
        public String speakerDeviceName;
        @SerializedName("camera_device_name")
        public String cameraDeviceName;
        @SerializedName("rtc_state_type")
        public int rtcStateType;

        @Override
        public String toString() {
            // Lists mic before speaker, unlike the declaration order; the string fields are quoted
            // and print as null when absent.
            return "Data{" +
                "micSwitchState=" + micSwitchState +
                ", speakerSwitchState=" + speakerSwitchState +
                ", cameraSwitchState=" + cameraSwitchState +
                ", micDeviceName='" + micDeviceName + '\'' +
                ", speakerDeviceName='" + speakerDeviceName + '\'' +
                ", cameraDeviceName='" + cameraDeviceName + '\'' +
                ", rtcStateType=" + rtcStateType +
                '}';
        }
    }

    @Override
    public String toString() {
        // event and type are not declared here, so they come from BaseNotificationMessage. The
        // builder holding data and event is passed to StringJoinUtil.join together with type and
        // an empty string.
        return StringJoinUtil.join(new StringBuilder("NotificationMeetingRoomDeviceRtcUpdateBean{data=").append(data)
            .append(", event='").append(event)
            .append("', type='"), type, "");
    }
}
