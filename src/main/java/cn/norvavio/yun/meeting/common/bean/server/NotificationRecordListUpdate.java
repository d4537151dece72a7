/*
 * Push model carrying a record request list under data. The list holds a total, a view-permission
 * string and one entry per request with ids, time, status and type.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

import java.io.Serializable;
import java.util.List;

public class NotificationRecordListUpdate extends BaseNotificationMessage implements Serializable {

    public DataDTO data;

    public static class DataDTO {

        public String receiver;
        public String sender;
        public String access_code;
        public int total;
        public String record_view_permission;
        public List<ListDTO> list;

        public static class ListDTO {

            public String id;
            public String name;
            public String host_unique_id;
            public String unique_id;
            public String user_id;
            /**
             * These are boxed Integers, so a missing apply_time or apply_status stays null, and
             * unboxing it to int would throw NullPointerException.
             */
            public Integer apply_time;
            public Integer apply_status;
            public String type;
        }
    }
}
