/*
 * Parsed repeated-application message. It names the apply type, the apply record id and the record
 * view permission, all as strings.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import java.io.Serializable;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

/** Server websocket message "NotificationRecordAIAgainApply" (see MeetingSocketNotifyDP / MeetingSocketResponseDP). */
public class NotificationRecordAIAgainApply extends BaseNotificationMessage implements Serializable {
    public DataBean data;

    /**
     * The field names double as the JSON keys.
     */
    public static class DataBean implements Serializable {
        public String apply_type;
        public String apply_record_id;
        public String record_view_permission;
    }
}
