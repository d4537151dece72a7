/*
 * Parsed recording notification: a record type, the acting user's id and nickname, a mic-alert
 * user id, a message and a result.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import java.io.Serializable;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

/** Server websocket message "NotificationYunRecord" (see MeetingSocketNotifyDP / MeetingSocketResponseDP). */
public class NotificationYunRecord extends BaseNotificationMessage implements Serializable {
    public transient String json;
    public DataBean data;

    public static class DataBean implements Serializable {
        /**
         * Starts at -1, so an instance built without record_type keeps -1 and can be told apart
         * from a sent 0.
         */
        public int record_type = -1;
        public Integer wps_uid;
        public String wps_nickname;
        public String open_mic_alert_user_id;
        public String msg;
        public String result;
    }
}
