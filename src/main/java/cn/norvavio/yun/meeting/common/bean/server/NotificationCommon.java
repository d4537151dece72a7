package cn.norvavio.yun.meeting.common.bean.server;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

/** Server websocket message "NotificationCommon" (see MeetingSocketNotifyDP / MeetingSocketResponseDP). */
public class NotificationCommon extends BaseNotificationMessage implements Serializable {
    /** The event's data object as a map (user_id, reason, …). */
    @SerializedName("data")
    public HashMap<String, Object> map = new HashMap<>();
}
