/*
 * Parsed list of pending applications of one apply_type. total arrives separately from list, and
 * nothing here ties total to the list's size.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import java.util.List;
import java.io.Serializable;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

/** Server websocket message "NotificationRecordAIListApply" (see MeetingSocketNotifyDP / MeetingSocketResponseDP). */
public class NotificationRecordAIListApply extends BaseNotificationMessage implements Serializable {
    public DataDTO data;

    public static class DataDTO implements Serializable {
        public String apply_type;
        public int total;
        public List<ListDTO> list;
    }

    public static class ListDTO implements Serializable {
        public String id;
        public String name;
        public String user_id;
        public String unique_id;
        public String host_unique_id;
        /**
         * A boxed Integer, so an absent key leaves null and unboxing it throws
         * NullPointerException. apply_status below behaves the same way.
         */
        public Integer apply_time;
        public Integer apply_status;
        public String type;
        public String record_view_permission;
    }
}
