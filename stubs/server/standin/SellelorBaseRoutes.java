// Stands in for the sellelor SDK's CAS (service lookup) and auth backends on this machine: the
// lookup names this server as the auth server; login takes a token the server issued and answers
// a session, or the token-expired code for a token it has expired. Test source path only.
package standin;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class SellelorBaseRoutes {
    private SellelorBaseRoutes() {}

    /** token -> ums user id, for tokens still valid. */
    private static final Map<String, Integer> tokens = new ConcurrentHashMap<>();
    private static final java.util.Set<String> expired = ConcurrentHashMap.newKeySet();
    /** session id -> ums user id. */
    private static final Map<String, Integer> sessions = new ConcurrentHashMap<>();

    /** What the account system hands the user on sign-in: a token for this user. */
    public static String issueToken(int umsUserId) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, umsUserId);
        return t;
    }

    public static void expireToken(String token) { if (tokens.remove(token) != null) expired.add(token); }

    public static boolean hasSession(String sessionId) { return sessionId != null && sessions.containsKey(sessionId); }

    static String answer(String path, Map<String, String> p) {
        switch (path) {
            case "/cas/casapi/auth/defaultenv":
            case "/cas/casapi/auth/lookupbyuserid": {
                String url = "http://" + p.get("_host") + "/";
                String server = "{\"ip\":\"127.0.0.1\",\"url\":\"" + url + "\",\"internal_url\":\"" + url + "\"}";
                return "{\"code\":0,\"data\":[{\"site_id\":1,\"uc_cluster_url\":\"" + url + "\",\"service\":{\"authserver\":" + server
                        + ",\"accountserver\":" + server + ",\"configserver\":" + server + "}}]}";
            }
            case "/authserver/auth/login": {
                String token = p.getOrDefault("token", "");
                Integer user = tokens.get(token);
                if (user == null) return "{\"code\":" + (expired.contains(token) ? 12113 : 12111) + ",\"msg\":\"token\"}";
                String sid = UUID.randomUUID().toString().replace("-", "");
                sessions.put(sid, user);
                return "{\"code\":0,\"data\":{\"login\":{\"session_id\":\"" + sid + "\",\"token\":\"" + token
                        + "\"},\"profile\":{\"user_id\":" + user + ",\"site_id\":1}}}";
            }
            case "/authserver/auth/session/logout":
                return sessions.remove(p.getOrDefault("_session", "")) != null ? "{\"code\":0}" : "{\"code\":10101}";
            default: return null;
        }
    }
}
