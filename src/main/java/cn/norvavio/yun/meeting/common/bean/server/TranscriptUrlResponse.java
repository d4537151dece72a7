/*
 * Parsed response that carries one transcript URL in data.
 */
package cn.norvavio.yun.meeting.common.bean.server;

import java.io.Serializable;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;

/** Server websocket message "TranscriptUrlResponse" (see MeetingSocketNotifyDP / MeetingSocketResponseDP). */
public class TranscriptUrlResponse extends BaseResponseMessage implements Serializable {
    /**
     * transient, so Java serialization drops this field along with the object.
     */
    public transient String json;
    public DataBean data;

    public static class DataBean implements Serializable {
        public String url;
    }
}
