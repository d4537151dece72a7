package standin;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the cydelix conference REST service that the in-meeting screens call:
 * the hand-up command, the roll-call check-in, the join's secondary data and the personal tools
 * (the AI summary's trial minutes). Check-ins and used trial minutes are kept in memory; every
 * conference is unpaid (isFee 0) unless a test marks it paid.
 */
public final class CydelixMeetingRoutes {
    private CydelixMeetingRoutes() {}

    private static final Map<String, Set<String>> signed = new ConcurrentHashMap<>(); // open time -> user ids
    /** The hand-up commands received, as "userId:type". */
    public static final java.util.List<String> handUps = new java.util.concurrent.CopyOnWriteArrayList<>();

    private static final Map<String, Integer> trialUsed = new ConcurrentHashMap<>(); // user id -> minutes
    private static final Set<String> paid = ConcurrentHashMap.newKeySet(); // conference ids
    /** Trial minutes of the AI summary a user gets. */
    public static final int TRIAL_MINUTES = 60;

    public static void useTrialMinutes(String userId, int minutes) { trialUsed.merge(userId, minutes, Integer::sum); }

    public static void setPaid(String conferenceId, boolean isPaid) { if (isPaid) paid.add(conferenceId); else paid.remove(conferenceId); }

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
            case "/rest/conference/conference/getJoinSecondaryData": {
                String cid = String.valueOf(p.get("conferenceId"));
                long now = System.currentTimeMillis() / 1000;
                return "{\"status\":0,\"msg\":\"ok\",\"result\":{\"conferenceId\":\"" + cid + "\",\"isFee\":"
                        + (paid.contains(cid) ? 1 : 0) + ",\"serverUnixTime\":" + now + ",\"endUnixTime\":0}}";
            }
            case "/confservice/account/personalTools": {
                int used = trialUsed.getOrDefault(String.valueOf(p.get("userId")), 0);
                return "{\"status\":0,\"msg\":\"ok\",\"result\":{\"meetAiSummary\":{\"freq\":" + TRIAL_MINUTES
                        + ",\"exp\":0,\"type\":1,\"inuse\":0,\"freetry\":{\"tried\":" + (used > 0 ? 1 : 0)
                        + ",\"tryRecord\":{\"freq\":" + TRIAL_MINUTES + ",\"used\":" + used + ",\"type\":1,\"st\":0,\"exp\":0}}}}}";
            }
            case "/rest/conference/handup/command":
                handUps.add(p.get("tempUserId") + ":" + p.get("type"));
                return "{\"status\":0,\"msg\":\"ok\",\"result\":\"\"}";
            default:
                return null;
        }
    }
}
