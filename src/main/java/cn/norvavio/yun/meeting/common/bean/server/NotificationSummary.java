/*
 * Parsed summary-setting message whose data carries a single flag, allowAiBot.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import java.io.Serializable;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

/** Server websocket message "NotificationSummary" (see MeetingSocketNotifyDP / MeetingSocketResponseDP). */
public class NotificationSummary extends BaseNotificationMessage implements Serializable {
    public transient String json;
    public DataBean data;

    public static class DataBean implements Serializable {
        /**
         * A primitive, so a missing key reads as false, not as unset.
         */
        public boolean allowAiBot;
    }
}
