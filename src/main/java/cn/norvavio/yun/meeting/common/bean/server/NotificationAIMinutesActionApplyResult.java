package cn.norvavio.yun.meeting.common.bean.server;

import java.io.Serializable;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

/** Server websocket message "NotificationAIMinutesActionApplyResult" (see MeetingSocketNotifyDP / MeetingSocketResponseDP). */
public class NotificationAIMinutesActionApplyResult extends BaseNotificationMessage implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        public String apply_id;
        public boolean approve_flag;
    }
}
