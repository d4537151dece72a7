package cn.norvavio.yun.util;

import java.util.HashMap;

/** Reports an event of the meeting SDK (its name and attributes) as a usage event. */
public class EventReporter {
    public static void report(String eventName, HashMap<String, Object> attributes) {
        if (eventName == null || eventName.isEmpty()) {
            return;
        }
        StatisticsUtil.trackEvent(eventName, attributes);
    }
}
