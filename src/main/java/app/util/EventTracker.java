package app.util;

import android.content.Context;

import java.util.Map;

/**
 * Every method is empty, so calls do nothing and their arguments are ignored.
 */
public class EventTracker {
    public static void init(final Context context) {
    }

    public static void trackEventWithParams(String str, Map<String, ? extends Object> map) {
    }

    public static void trackPageStart(String str) {
    }

    public static void trackPageEnd(String str) {
    }

    public static void trackEventWithTag(String str, String str2, String str3) {
    }

    public static void trackEventWithStringParams(String str, Map<String, String> map) {
    }

    public static void trackEvent(String str) {
    }
}
