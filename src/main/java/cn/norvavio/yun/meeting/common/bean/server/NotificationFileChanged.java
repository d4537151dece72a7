package cn.norvavio.yun.meeting.common.bean.server;

import java.io.Serializable;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

/** Server websocket message "NotificationFileChanged" (see MeetingSocketNotifyDP / MeetingSocketResponseDP). */
public class NotificationFileChanged extends BaseNotificationMessage implements Serializable {
    public transient String json;
    public DataBean data;

    public static class DataBean implements Serializable {
        public Object meeting;
        public Object meeting_user;
        public Object group_permission;
        public String msg;
    }
}
