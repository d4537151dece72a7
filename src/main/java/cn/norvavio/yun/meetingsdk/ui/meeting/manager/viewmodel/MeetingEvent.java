/*
 * Plain event record passed between meeting views. It holds the sending and target view tags, an
 * event name such as those in Event, and free-form params, with toString for logging.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.manager.viewmodel;

import java.util.HashMap;
import java.util.Map;

public class MeetingEvent {
    public String curTag;

    public String targetTag;

    /**
     * Starts as an empty string rather than null, and params starts as an empty mutable map, so
     * callers can add entries without a null check.
     */
    public String event = "";

    public Map<String, Object> params = new HashMap<>();

    public static final class Event {
        public static final String EVENT_SHOW = "show";
        public static final String EVENT_HIDE = "hide";
        public static final String EVENT_CAMERA = "switch_camera";
    }

    @Override
    public String toString() {
        return "MeetingEvent{" +
                "curTag='" + curTag + '\'' +
                ", targetTag='" + targetTag + '\'' +
                ", event='" + event + '\'' +
                ", params=" + params +
                '}';
    }
}
