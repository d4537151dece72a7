/*
 * Parsed message that an uploaded recording file exists, giving its id and name.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import java.io.Serializable;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

/** Server websocket message "NotificationYunRecordFileUploaded" (see MeetingSocketNotifyDP / MeetingSocketResponseDP). */
public class NotificationYunRecordFileUploaded extends BaseNotificationMessage implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        /**
         * The id is a String here, unlike the long fileId of NotificationFileChanged.
         */
        public String file_id;
        public String file_name;
    }
}
