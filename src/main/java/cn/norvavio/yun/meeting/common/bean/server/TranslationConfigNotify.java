/*
 * Parsed translation-config notification whose data carries temporary_settings in the same untyped
 * map shape as TranscriptConfigResponse.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import java.util.HashMap;
import java.io.Serializable;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage;

/** Server websocket message "TranslationConfigNotify" (see MeetingSocketNotifyDP / MeetingSocketResponseDP). */
public class TranslationConfigNotify extends BaseNotificationMessage implements Serializable {
    public DataBean data;

    public static class DataBean implements Serializable {
        /**
         * The values are Object, so each reader must cast per key.
         */
        public HashMap<String, Object> temporary_settings;
    }
}
