// Stands in for the cydelix meeting SDK's backends (conference service, the third-party feature
// service and its socket): keeps conference states and invite lists in memory and computes each
// answer from the request. Own code; test source path only.
package standin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CydelixSdkRoutes {
    /** Conference id -> status (1 waiting, 2 running, other: over); an unknown conference has none. */
    public static final Map<String, Integer> CONFERENCES = new ConcurrentHashMap<>();
    /** The state of the meeting service (1: down). */
    public static volatile int serverStatus = 0;

    private CydelixSdkRoutes() { }

    /** Answers the SDK's paths, or null for a path that is not one of them. */
    public static String answer(String path, Map<String, String> p, String raw) {
        switch (path) {
            case "/confspace/confs/status": {          // state of the conferences the body lists
                StringBuilder sb = new StringBuilder();
                Matcher m = Pattern.compile("\"conferences\"\\s*:\\s*\\[([^\\]]*)\\]").matcher(raw);
                if (m.find()) for (String id : m.group(1).replace("\"", "").split(",")) {
                    Integer status = CONFERENCES.get(id.trim());
                    if (status == null) continue;
                    sb.append(sb.length() > 0 ? "," : "").append("{\"conferenceId\":\"").append(id.trim())
                            .append("\",\"status\":").append(status).append('}');
                }
                return "{\"status\":0,\"msg\":\"\",\"result\":{\"userId\":" + p.getOrDefault("userId", "0") + ",\"data\":[" + sb + "]}}";
            }
            case "/confservice/conference/getServerStatus":
                return "{\"status\":0,\"msg\":\"\",\"result\":{\"serverStatus\":" + serverStatus + "}}";
            default:
                return null;
        }
    }
}
