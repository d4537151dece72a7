/*
 * Parsed reply to a recording application, holding the approval flag.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import java.io.Serializable;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

/** Server websocket message "NotifyYunRecordApplyResult" (see MeetingSocketNotifyDP / MeetingSocketResponseDP). */
public class NotifyYunRecordApplyResult extends BaseNotificationMessage implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        /**
         * A boxed Boolean, so it may be null as well as true or false. Unboxing a null value
         * throws.
         */
        public Boolean approve_flag;
    }
}
