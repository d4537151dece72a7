/*
 * Parsed user-count message whose data holds the current count next to max_count.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import java.io.Serializable;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

/** Server websocket message "MeetingUserCount" (see MeetingSocketNotifyDP / MeetingSocketResponseDP). */
public class MeetingUserCount extends BaseNotificationMessage implements Serializable {
    /**
     * transient, so Java serialization drops this field when the object is serialized.
     */
    public transient String json;
    public DataBean data;

    public static class DataBean implements Serializable {
        public int count;
        public int max_count;
    }
}
