/*
 * Parsed transcript-config response whose data holds temporary_settings as an untyped map.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import java.util.HashMap;
import java.io.Serializable;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;

/** Server websocket message "TranscriptConfigResponse" (see MeetingSocketNotifyDP / MeetingSocketResponseDP). */
public class TranscriptConfigResponse extends BaseResponseMessage implements Serializable {
    public transient String json;
    public DataBean data;

    public static class DataBean implements Serializable {
        /**
         * The values are Object, so each reader must check and cast per key. The map is null when
         * the key is absent.
         */
        public HashMap<String, Object> temporary_settings;
    }
}
