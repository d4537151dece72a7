/*
 * Parsed notification that the transcript auth code changed. data carries the new code as a
 * string.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import java.io.Serializable;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

/** Server websocket message "TranslationAuthCodeChangeNotify" (see MeetingSocketNotifyDP / MeetingSocketResponseDP). */
public class TranslationAuthCodeChangeNotify extends BaseNotificationMessage implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        public String transcript_auth_code;
    }
}
