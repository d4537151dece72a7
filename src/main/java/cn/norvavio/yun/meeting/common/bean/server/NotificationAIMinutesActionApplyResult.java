package cn.norvavio.yun.meeting.common.bean.server;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

/** Server websocket message "NotificationAIMinutesActionApplyResult" (see MeetingSocketNotifyDP / MeetingSocketResponseDP). */
public class NotificationAIMinutesActionApplyResult extends BaseNotificationMessage implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        public String apply_id;
        public boolean approve_flag;
        /** Whether the host agreed; action is "start" (open) or another value (close). */
        public boolean agree;
        public String action;
        @SerializedName("approver_name")
        public String approverName;
    }
}
