/*
 * Static entry points for tracking: setup from a context, page start and end, and named events
 * with a single tag or a map of parameters, all callable without an instance.
 */
package app.util;

import android.content.Context;

import java.util.Map;

public class EventTracker {
    public static void init(final Context context) {
    }

    public static void trackEventWithParams(String eventName, Map<String, ? extends Object> map) {
    }

    public static void trackPageStart(String pageName) {
    }

    public static void trackPageEnd(String pageName) {
    }

    public static void trackEventWithTag(String eventName, String key, String value) {
    }

    public static void trackEventWithStringParams(String eventName, Map<String, String> map) {
    }

    public static void trackEvent(String eventName) {
    }
}
