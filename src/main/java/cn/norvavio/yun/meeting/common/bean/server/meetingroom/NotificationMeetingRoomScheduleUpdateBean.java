/*
 * Carries a meeting-room schedule update notification; toString chains the payload, event and type
 * into a builder that StringJoinUtil.join finishes with the type value.
 */
package cn.norvavio.yun.meeting.common.bean.server.meetingroom;

import cn.norvavio.yun.meeting.common.bean.bus.StringJoinUtil;
import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationMeetingRoomScheduleUpdateBean extends BaseNotificationMessage {

    @SerializedName("data")
    public Data data;

    @Override
    public String toString() {
        return StringJoinUtil.join(new StringBuilder("NotificationMeetingRoomScheduleUpdateBean{data=").append(data)
                .append(", event='").append(event).append("', type='"), type, "");
    }

    /**
     * Declares no fields of its own, so the payload holds only what
     * BaseMeetingRoomNotificationData defines.
     */
    public static class Data extends BaseMeetingRoomNotificationData implements Serializable {

    }
}
