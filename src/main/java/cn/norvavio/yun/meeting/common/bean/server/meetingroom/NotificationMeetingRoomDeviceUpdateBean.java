/*
 * Pushes a full device record under data.device, together with a device uuid. The record decodes
 * into MeetingRoomDeviceInfo with all of its defaults and helpers.
 */
package cn.norvavio.yun.meeting.common.bean.server.meetingroom;

import cn.norvavio.yun.meeting.common.bean.bus.StringJoinUtil;
import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationMeetingRoomDeviceUpdateBean extends BaseNotificationMessage {
    @SerializedName("data")
    public Data data;

    public static class Data extends BaseMeetingRoomNotificationData implements Serializable {
        /**
         * This uuid is separate from meetingRoomDeviceInfo.uuid, and this class does not check the
         * two against each other.
         */
        @SerializedName("uuid")
        public String uuid;
        //设备信息
        @SerializedName("device")
        public MeetingRoomDeviceInfo meetingRoomDeviceInfo;
    }

    @Override
    public String toString() {
        return StringJoinUtil.join(new StringBuilder("NotificationMeetingRoomDeviceUpdateBean{data=").append(data)
            .append(", event='").append(event)
            .append("', type='"), type, "");
    }
}
