package standin;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the cydelix conference REST service that the in-meeting screens call (issue 18):
 * the hand-up command and the roll-call check-in. Check-ins are kept per roll call in memory.
 */
public final class CydelixMeetingRoutes {
    private CydelixMeetingRoutes() {}

    private static final Map<String, Set<String>> signed = new ConcurrentHashMap<>(); // open time -> user ids
    /** The hand-up commands received, as "userId:type". */
    public static final java.util.List<String> handUps = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static boolean hasSigned(String openTime, String userId) {
        Set<String> s = signed.get(openTime);
        return s != null && s.contains(userId);
    }

    static String answer(String path, Map<String, String> p) {
        switch (path) {
            case "/rest/conference/rollcall/qsSign": {
                String time = p.get("openRollcallTime"), user = p.get("tempUserId");
                if (time == null || "0".equals(time)) return "{\"status\":1,\"msg\":\"roll call not open\"}";
                signed.computeIfAbsent(time, k -> ConcurrentHashMap.newKeySet()).add(String.valueOf(user));
                return "{\"status\":0,\"msg\":\"ok\",\"result\":\"\"}";
            }
            case "/rest/conference/rollcall/qsGetAttendeeSign": {
                String time = p.get("openRollcallTime");
                int sign = hasSigned(time, String.valueOf(p.get("tempUserId"))) ? 1 : 0;
                return "{\"status\":0,\"msg\":\"ok\",\"result\":{\"status\":\"1\",\"isSign\":" + sign
                        + ",\"currentTime\":" + System.currentTimeMillis() / 1000 + "}}";
            }
            case "/rest/conference/handup/command":
                handUps.add(p.get("tempUserId") + ":" + p.get("type"));
                return "{\"status\":0,\"msg\":\"ok\",\"result\":\"\"}";
            default:
                return null;
        }
    }
}
