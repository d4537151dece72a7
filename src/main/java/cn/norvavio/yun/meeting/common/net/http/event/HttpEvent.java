package cn.norvavio.yun.meeting.common.net.http.event;

import cn.norvavio.yun.meetingbase.event.MessageEntity;

/**
 * An event of the meeting HTTP layer posted on SimpleEventBus (logout, AK/SK expiry, api-support
 * alert, data collection …); the meeting screens observe it by name.
 */
public class HttpEvent extends MessageEntity<Object> {
    public HttpEvent(String event, Object body) {
        super(event, body);
    }

    public static HttpEvent event(String event) {
        return new HttpEvent(event, null);
    }

    public static HttpEvent event(String event, Object body) {
        return new HttpEvent(event, body);
    }
}
