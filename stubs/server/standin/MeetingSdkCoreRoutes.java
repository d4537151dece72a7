// Stands in for the meeting SDK kit's backend (area meetingsdk core): app registration (kit token and
// AK/SK), the auth-code login that hands out an encrypted session id, and the meeting-code lookup.
// Keeps issued tokens, keys, auth codes and meetings in memory; each answer is computed from the
// request. Also a websocket for embedded meeting pages, third-party engine credentials, release
// packages and the users' log uploads. Asked from StandInServer's default branch; test source path only.
package standin;

import com.sun.net.httpserver.Headers;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class MeetingSdkCoreRoutes {
    private static final Map<StandInServer, MeetingSdkCoreRoutes> ALL = new WeakHashMap<>();

    private final Map<String, String> tokens = new ConcurrentHashMap<>();     // kit token -> package it was issued to
    private final Map<String, String> secrets = new ConcurrentHashMap<>();    // app key -> plain secret (sk)
    private final Map<String, String> authCodes = new ConcurrentHashMap<>();  // one-time auth code -> wps_sid
    private final Map<String, String> meetings = new ConcurrentHashMap<>();   // access code -> title
    /** Packages the kit registers without a host token (the app family). */
    public final java.util.Set<String> registeredPackages = ConcurrentHashMap.newKeySet();
    /** How many kit tokens were issued so far. */
    public volatile int tokensIssued;

    public static synchronized MeetingSdkCoreRoutes of(StandInServer server) {
        return ALL.computeIfAbsent(server, s -> new MeetingSdkCoreRoutes());
    }

    private WebSocketServer pageSocket;

    /**
     * The websocket a meeting web page opens through the app: each command sent is answered by a
     * response of the same command and request id. Returns its ws:// address.
     */
    public synchronized String pageSocketUrl() throws InterruptedException {
        if (pageSocket == null) {
            CountDownLatch up = new CountDownLatch(1);
            pageSocket = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
                public void onOpen(WebSocket c, ClientHandshake h) { }
                public void onClose(WebSocket c, int code, String reason, boolean remote) { }
                public void onError(WebSocket c, Exception e) { }
                public void onStart() { up.countDown(); }
                public void onMessage(WebSocket c, String m) {
                    Matcher cmd = Pattern.compile("\"command\"\\s*:\\s*\"([^\"]*)\"").matcher(m);
                    Matcher id = Pattern.compile("\"request_id\"\\s*:\\s*\"?([\\w-]*)").matcher(m);
                    c.send("{\"type\":\"response\",\"command\":\"" + (cmd.find() ? cmd.group(1) : "") + "\",\"request_id\":\""
                            + (id.find() ? id.group(1) : "") + "\",\"errorCode\":0}");
                }
            };
            pageSocket.start();
            up.await(5, TimeUnit.SECONDS);
        }
        return "ws://127.0.0.1:" + pageSocket.getPort() + "/page";
    }

    public synchronized void stopPageSocket() throws InterruptedException {
        if (pageSocket != null) pageSocket.stop(100);
        pageSocket = null;
    }

    public void addMeeting(String accessCode, String title) { meetings.put(accessCode, title); }

    /** What the account service hands a host app for a signed-in user: a one-time auth code. */
    public String authCodeFor(String wpsSid) {
        String code = UUID.randomUUID().toString().replace("-", "");
        authCodes.put(code, wpsSid);
        return code;
    }

    String answer(String path, Map<String, String> p, Headers h, String raw) {
        switch (path) {
            case "/logcollection/v1/user/log/upload": return logUpload(raw, h, p.get("_nickname"));
            case "/api/v3/kmt-kit/token": return token(p);
            case "/api/v3/kmt-kit/aksk": return akSk(p.get("token"));
            case "/api/v3/kmt-kit/login": return login(p.get("auth_code"), h);
            case "/api/v3/third/meeting/sdk/token": return thirdToken(cookie(h, "wps_sid"), h.getFirst("Host"));
            default:
                if (path.startsWith("/app/download/yun-") && path.endsWith(".apk"))   // a release's package (a zip, as an APK is)
                    return "PK\u0003\u0004" + path.substring("/app/download/".length());
                if (path.startsWith("/api/v3/meeting/") && path.endsWith("/simple_info")) {
                    String code = path.substring("/api/v3/meeting/".length(), path.length() - "/simple_info".length());
                    String title = meetings.get(code);
                    return title == null ? null      // not one of these: the home routes know the others (or refuse it)
                            : ok("{\"access_code\":\"" + code + "\",\"meeting_title\":\"" + title + "\"}");
                }
                return null;
        }
    }

    /** The log files signed-in users sent (their file names), in the order they came. */
    public final java.util.List<String> uploadedLogs = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** A multipart form of a signed-in user's log files: each file part is kept by its name; no session or no file is refused. */
    private String logUpload(String raw, Headers h, String user) {
        if (user == null) return "{\"code\":40100,\"msg\":\"not logged in\"}";
        if (!String.valueOf(h.getFirst("Content-Type")).startsWith("multipart/form-data")) return "{\"code\":40001,\"msg\":\"not a form\"}";
        Matcher file = Pattern.compile("Content-Disposition: form-data; name=\"[^\"]*\"; filename=\"([^\"]+)\"").matcher(raw);
        int n = 0;
        for (; file.find(); n++) uploadedLogs.add(file.group(1));
        return n == 0 ? "{\"code\":40002,\"msg\":\"no log file\"}" : ok("{\"count\":" + n + "}");
    }

    /** The request is signed with the package name, keyed by its timestamp; only registered packages get a token. */
    private String token(Map<String, String> p) {
        String app = p.getOrDefault("app_code", ""), plain;
        try {
            plain = new String(aes(Cipher.DECRYPT_MODE, "kmeeting-kit:" + p.get("timestamp"),
                    Base64.getUrlDecoder().decode(p.getOrDefault("sign", ""))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "{\"code\":40101,\"msg\":\"bad sign\"}";
        }
        if (!plain.equals(app + ":" + app) || !registeredPackages.contains(app)) return "{\"code\":40301,\"msg\":\"应用未注册\"}";
        String token = "kt-" + UUID.randomUUID();
        tokens.put(token, app);
        tokensIssued++;
        return ok("{\"token\":\"" + token + "\",\"expire_in\":7200}");
    }

    /** The key's third part is its expiry (ms x 10^6); the secret travels encrypted under the key. */
    private String akSk(String token) {
        if (token == null || !tokens.containsKey(token)) return "{\"code\":40102,\"msg\":\"token invalid\"}";
        String ak = "ak-" + secrets.size() + "-" + (System.currentTimeMillis() + 30L * 86400000L) * 1000000L;
        String sk = UUID.randomUUID().toString();
        secrets.put(ak, sk);
        return ok("{\"app_key\":\"" + ak + "\",\"app_secret\":\"" + encrypt("kmeeting-kit:" + ak, sk) + "\"}");
    }

    /** WPS-2 signed: SHA-1 over sk, Content-Md5, Content-Type and DATE; the session id goes back encrypted with sk. */
    private String login(String authCode, Headers h) {
        String[] auth = String.valueOf(h.getFirst("Authorization")).split(":");
        String sk = auth.length == 3 ? secrets.get(auth[1]) : null;
        if (sk == null || !auth[2].equals(sha1(sk + h.getFirst("Content-Md5") + h.getFirst("Content-Type") + h.getFirst("DATE"))))
            return "{\"code\":40103,\"msg\":\"signature invalid\"}";
        String sid = authCode == null ? null : authCodes.remove(authCode);
        if (sid == null) return "{\"code\":40104,\"msg\":\"auth code invalid\"}";
        return ok("{\"wps_sid\":\"" + encrypt(sk, sid) + "\"}");
    }

    /** The third-party (Xy) engine's credentials for the signed-in user; the participant list page is on this server. */
    private String thirdToken(String wpsSid, String host) {
        if (wpsSid == null) return "{\"code\":40100,\"msg\":\"not logged in\"}";
        return ok("{\"provider\":\"xy\",\"auth_token\":\"xy-" + wpsSid + "\",\"client_id\":\"yun\",\"client_secret\":\"" + UUID.randomUUID()
                + "\",\"manage_url\":\"http://" + host + "/xy/manage\",\"user\":{\"user_id\":\"" + wpsSid + "\"},"
                + "\"h5_page_url\":{\"participant_list_url\":\"http://" + host + "/xy/participants\"}}");
    }

    private static String cookie(Headers h, String name) {
        for (String c : String.valueOf(h.getFirst("Cookie")).split(";\\s*"))
            if (c.startsWith(name + "=")) return c.substring(name.length() + 1);
        return null;
    }

    private static String ok(String data) { return "{\"code\":0,\"msg\":\"\",\"data\":" + data + "}"; }

    private static String encrypt(String key, String content) {
        try {
            return Base64.getUrlEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, key, content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** AES/ECB keyed by the hex MD5 of the key's URL-safe base64, as the kit does. */
    private static byte[] aes(int mode, String key, byte[] data) throws Exception {
        String k = Base64.getUrlEncoder().encodeToString(key.getBytes(StandardCharsets.UTF_8));
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5PADDING");
        c.init(mode, new SecretKeySpec(hex(MessageDigest.getInstance("MD5").digest(k.getBytes(StandardCharsets.UTF_8))).getBytes(StandardCharsets.UTF_8), "AES"));
        return c.doFinal(data);
    }

    private static String sha1(String s) {
        try {
            return hex(MessageDigest.getInstance("SHA1").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }
}
