// Stands in for the sellelor SDK's CAS (service lookup), auth, file (ucfserver), log (feedback
// mail) and document (docserver) backends on this machine: the lookup names this server for each
// service, and the document server's viewer page (/MobileViewer) is an empty page; login takes a
// token the server issued and answers a session, or the token-expired code for a token it has
// expired; uploads are kept by their MD5 and feedback mails in a list. Test source path only.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.List;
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

    /** MD5 -> "name:length" of the files uploaded to the file server. */
    private static final Map<String, String> files = new ConcurrentHashMap<>();
    private static final List<Map<String, String>> mails = new java.util.concurrent.CopyOnWriteArrayList<>();

    public static String uploadedFile(String md5) { return files.get(md5); }

    /** The feedback mails the log server received (their flat fields). */
    public static List<Map<String, String>> feedbackMails() { return mails; }

    /** Ends every session, as a server-side session timeout does. */
    public static void endSessions() { sessions.clear(); }

    public static boolean hasSession(String sessionId) { return sessionId != null && sessions.containsKey(sessionId); }

    static String answer(String path, Map<String, String> p) {
        switch (path) {
            case "/cas/casapi/auth/defaultenv":
            case "/cas/casapi/auth/lookupbyuserid": {
                String url = "http://" + p.get("_host") + "/";
                String server = "{\"ip\":\"127.0.0.1\",\"url\":\"" + url + "\",\"internal_url\":\"" + url + "\"}";
                return "{\"code\":0,\"data\":[{\"site_id\":1,\"uc_cluster_url\":\"" + url + "\",\"service\":{\"authserver\":" + server
                        + ",\"accountserver\":" + server + ",\"configserver\":" + server + ",\"fs\":" + server
                        + ",\"logserver\":" + server + ",\"eamscenter\":" + server + ",\"meetservice\":" + server
                        + ",\"callcenterserver\":" + server + ",\"urlserver\":" + server + ",\"docserver\":" + server + "}}]}";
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
            case "/authserver/auth/user/updatedevicetoken":   // needs a live session
                return hasSession(p.get("_session")) ? "{\"code\":0}" : "{\"code\":10101,\"msg\":\"session timeout\"}";
            case "/authserver/auth/session/logout":
                return sessions.remove(p.getOrDefault("_session", "")) != null ? "{\"code\":0}" : "{\"code\":10101}";
            case "/rest/user/feedback/feedbackMailVSec":
                Map<String, String> mail = new java.util.HashMap<>(p);
                mail.put("logUrl", mail.getOrDefault("logUrl", "").replace("\\u003d", "="));  // Gson writes '=' escaped
                mails.add(mail);
                return "{\"status\":0,\"result\":\"ok\"}";
            default: return null;
        }
    }

    /** The file server answers in X-Tang headers: a check (already held?) and the upload itself. */
    static boolean serve(HttpExchange ex, String path, Map<String, String> p) throws IOException {
        String md5 = p.getOrDefault("md5", "");
        if (path.equals("/MobileViewer")) {            // the document server's viewer page
            byte[] page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><div id=\"viewer\"></div></body></html>"
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
            return true;
        }
        if (path.endsWith("/ucfserver/hdchk")) {
            ex.getResponseHeaders().add("X-Tang-Result", "0");
            if (files.containsKey(md5)) ex.getResponseHeaders().add("X-Tang-File-Id", md5);
        } else if (path.endsWith("/ucfserver/hdup")) {
            if (md5.isEmpty()) ex.getResponseHeaders().add("X-Tang-Result", "1");
            else {
                files.put(md5, p.get("nam") + ":" + p.get("len"));
                ex.getResponseHeaders().add("X-Tang-Result", "0");
                ex.getResponseHeaders().add("X-Tang-File-Id", md5);
            }
        } else return false;
        ex.sendResponseHeaders(200, -1);
        ex.close();
        return true;
    }
}
