/*
 * Forwards usage events to EventTracker and adds the current user id to each event.
 */
package cn.norvavio.yun.util;

import java.util.HashMap;
import java.util.Map;

import app.util.EventTracker;

/** Usage events, tagged with the logged-in user's id. */
public class StatisticsUtil {
    /**
     * "" means no user is logged in.
     */
    private static String userId = "";

    public static void setUserId(String id) {
        // Null is stored as "" so the isEmpty check below never sees null.
        userId = id == null ? "" : id;
    }

    public static String getUserId() {
        return userId;
    }

    public static void trackEvent(String eventName, Map<String, Object> attributes) {
        // Copied, so the caller's map is never modified.
        HashMap<String, Object> params = attributes == null ? new HashMap<>() : new HashMap<>(attributes);
        if (!userId.isEmpty()) {
            // Overwrites any user_id the caller passed.
            params.put("user_id", userId);
        }
        EventTracker.trackEventWithParams(eventName, params);
    }
}
