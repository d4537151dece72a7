package standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the conference REST service's live channel: the pull address of a
 * parent meeting's live that a child meeting rebroadcasts. Parent lives are kept in memory by
 * conference id; the address is made from the host the request reached and the parent's ids.
 */
public final class LiveChannelRoutes {
    private LiveChannelRoutes() {}

    /** A parent meeting's live: status 0 not started, 1 started; pushStatus 1 while it pushes. */
    static final class Live { volatile long userId, startTime; volatile int status, pushStatus; }

    private static final Map<String, Live> lives = new ConcurrentHashMap<>();

    /** The parent meeting [conferenceId] of [userId] starts its live at [startTime] (UTC seconds) and pushes. */
    public static void startLive(String conferenceId, long userId, long startTime) { setLive(conferenceId, userId, startTime, 1, 1); }

    /** The parent meeting's live in any state (status 0 not started, 1 started, 2 and on ended). */
    public static void setLive(String conferenceId, long userId, long startTime, int status, int pushStatus) {
        Live l = new Live();
        l.userId = userId; l.startTime = startTime; l.status = status; l.pushStatus = pushStatus;
        lives.put(conferenceId, l);
    }

    public static void clear() { lives.clear(); }

    static String answer(String path, Map<String, String> p) {
        if (!"/rest/confnew/channel/pullurl".equals(path)) return null;
        Live l = lives.get(String.valueOf(p.get("conferenceId")));
        long now = System.currentTimeMillis();
        if (l == null || !String.valueOf(l.userId).equals(p.get("userId")))
            return "{\"status\":50701,\"msg\":\"conference not exist\",\"timestamp\":" + now + "}";
        String host = String.valueOf(p.get("_host")).split(":")[0];
        String url = "rtmp://" + host + "/live/" + p.get("conferenceId") + "_" + l.userId;
        return "{\"status\":0,\"msg\":\"\",\"timestamp\":" + now + ",\"data\":{\"status\":" + l.status + ",\"startTime\":" + l.startTime
                + ",\"endTime\":0,\"pushStatus\":" + l.pushStatus + ",\"livePullUrl\":[{\"rtmp_url\":\"" + url
                + "\",\"flv_url\":\"\",\"hls_url\":\"\",\"provider\":\"\",\"layout_type\":0,\"url_expire_time\":0}]}}";
    }
}
