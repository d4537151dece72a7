// Stands in for the servers behind the fixed hosts that the code names and no setting of the app
// changes (stubs/server/hosts: the test JVM resolves them to this machine through
// -Djdk.net.hosts.file). listen() opens https on 127.0.0.1:443 with the certificate that the build
// makes for those names (build/hosts-cert.groovy; the test JVM trusts it as its trust store) and
// hands each connection to the StandInServer given, so every route of that server answers there too; a
// WebSocket upgrade (the meeting socket that the app opens on its "meeting" service) goes to the meeting
// signalling (MeetingInRoutes.Signalling) instead.
// It answers the routes of those hosts and the account server's profile: the user profile
// (/api/v3/mine), the roaming record (roaming.cloud.example), WeChat's code exchange (api.example)
// and the pay service (plans, user info, prepay, order state). Orders stay unpaid unless a test pays
// them (pay). The live server (live.example, LiveAPI's address) keeps each customer's rights and
// sensitive words as a test gives them, the activities' announcements and the chat sent for review.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.IntSupplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

public class HostRoutes {
    private static final Map<StandInServer, HostRoutes> ROUTES = new WeakHashMap<>();

    /** The plan the pay screen sells (memtype 400023): hours of meeting time it is sold in (60 minutes each), and the price of each. */
    private static final String[][] PLAN = {{"1", "30"}, {"12", "298"}};

    /** Orders by number: {userid, months, total fee, status}. */
    private final Map<String, String[]> orders = new ConcurrentHashMap<>();
    /** Roaming records by file id: {userid, name, path, size}. */
    private final Map<String, String[]> roaming = new ConcurrentHashMap<>();
    /** WeChat codes already exchanged (a code is good once). */
    private final java.util.Set<String> usedCodes = ConcurrentHashMap.newKeySet();

    public static synchronized HostRoutes of(StandInServer server) {
        return ROUTES.computeIfAbsent(server, s -> new HostRoutes());
    }

    /** Makes the fixed hosts reach this server (the https listener opens on the first call). */
    public static void listen(StandInServer server) throws Exception {
        // One listener for the JVM: each Robolectric sandbox loads this class anew, so the ports it
        // forwards to are kept where every sandbox sees the same object: this server's, and the
        // meeting socket's (the signalling of this sandbox's MeetingInRoutes).
        synchronized (System.getProperties()) {
            if (System.getProperties().get(HostRoutes.class.getName()) == null) open();
            int port = server.getPort();
            System.getProperties().put(HostRoutes.class.getName(), new IntSupplier[]{() -> port,
                    () -> MeetingInRoutes.signalling == null ? 0 : MeetingInRoutes.signalling.getPort()});
        }
    }

    private static void open() throws Exception {
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            store.load(in, pass);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(keys.getKeyManagers(), null, null);
        SSLServerSocket tls = (SSLServerSocket) ctx.getServerSocketFactory().createServerSocket(443, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            while (true) {
                Socket in = null;
                try {
                    in = tls.accept();
                    Socket client = in;
                    Thread hand = new Thread(() -> hand(client), "standin-hosts-hand");
                    hand.setDaemon(true);
                    hand.start();
                } catch (IOException e) {
                    try { if (in != null) in.close(); } catch (IOException ignored) { } // no server there: the client sees it closed
                }
            }
        }, "standin-hosts");
        accept.setDaemon(true);
        accept.start();
    }

    /**
     * Hands a connection over by its request: a WebSocket upgrade (the meeting socket) to the meeting signalling
     * (MeetingInRoutes.Signalling) while one listens, the rest to the server. The server's answer closes the
     * connection, so that a client does not send its next request (a socket upgrade, say) on a connection handed to
     * the server.
     */
    private static void hand(Socket in) {
        try {
            String head = head(in.getInputStream());
            IntSupplier[] ports = (IntSupplier[]) System.getProperties().get(HostRoutes.class.getName());
            int signalling = ports[1].getAsInt();
            boolean upgrade = signalling > 0 && head.toLowerCase(Locale.ROOT).contains("\nupgrade: websocket");
            Socket out = new Socket(InetAddress.getByName("127.0.0.1"), upgrade ? signalling : ports[0].getAsInt());
            // the server names its own addresses in the scheme the request came in on
            out.getOutputStream().write((upgrade ? head : head.substring(0, head.length() - 2) + "X-Forwarded-Proto: https\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            pipe(in, out);
            if (!upgrade) {
                String answer = head(out.getInputStream());
                in.getOutputStream().write((answer.substring(0, answer.length() - 2) + "Connection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            }
            pipe(out, in);
        } catch (IOException | RuntimeException e) {
            try { in.close(); } catch (IOException ignored) { } // no server there: the client sees it closed
        }
    }

    /** The head of a request or answer (up to its empty line), read byte by byte so that nothing after it is taken. */
    private static String head(InputStream in) throws IOException {
        StringBuilder b = new StringBuilder();
        for (int c; !b.toString().endsWith("\r\n\r\n"); b.append((char) c)) if ((c = in.read()) < 0) throw new IOException("closed");
        return b.toString();
    }

    private static void pipe(Socket from, Socket to) {
        Thread t = new Thread(() -> {
            try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    out.flush();
                }
            } catch (IOException e) {
                // either side closed
            } finally {
                try { from.close(); to.close(); } catch (IOException ignored) { }
            }
        }, "standin-hosts-pipe");
        t.setDaemon(true);
        t.start();
    }

    /** Marks an order paid, as the payment service would once the user paid it. */
    public void pay(String order) { orders.get(order)[3] = "finish"; }

    /** The roaming record of a file: {userid, name, path, size}, or null. */
    public String[] roamingOf(String fileId) { return roaming.get(fileId); }

    /** sessions: the server's live sessions by wps_sid. */
    String answer(String path, Map<String, String> p, Map<String, String> cookies, HttpExchange ex,
                  Map<String, StandInServer.Account> sessions) {
        String live = live(path, p);
        if (live != null) return live;
        StandInServer.Account user = sessions.get(cookies.getOrDefault("wps_sid", ""));
        switch (path) {
            case "/api/v1/wechat/oauth2/access_token": {   // WeChat: a code the user's consent gave, good once
                String code = p.getOrDefault("code", "");
                if (code.isEmpty() || p.getOrDefault("appid", "").isEmpty() || !usedCodes.add(code))
                    return "{\"errcode\":40163,\"errmsg\":\"code been used or invalid\"}";
                return "{\"access_token\":\"" + code + "\",\"expires_in\":7200,\"openid\":\""
                        + UUID.nameUUIDFromBytes((p.get("appid") + code).getBytes()) + "\",\"scope\":\"snsapi_userinfo\"}";
            }
            case "/pay_config/v2/config": {
                StringBuilder time = new StringBuilder(), discount = new StringBuilder();
                for (String[] t : PLAN) {
                    time.append(time.length() > 0 ? "," : "").append('"').append(t[0]).append('"');
                    discount.append(discount.length() > 0 ? "," : "").append('"').append(t[0]).append("\":{\"total_fee\":")
                            .append(t[1]).append(",\"cost_fee\":").append(30 * Integer.parseInt(t[0])).append('}');
                }
                return "{\"result\":\"ok\",\"data\":{\"csource\":\"" + p.getOrDefault("csource", "") + "\",\"type\":[{\"id\":400023,"
                        + "\"name\":\"Meeting member\",\"property\":\"meeting\",\"typeunit\":\"h\",\"unitprice\":30,\"payunit\":\"h\",\"multiple_units\":60,"
                        + "\"time\":[" + time + "],\"discount\":{" + discount + "}}]}}";
            }
            case "/api/v1/proxy/drive.cloudoffice.example/api/v3/userinfo":
                if (user == null) return "{\"result\":\"userNotLogin\"}";
                return "{\"id\":" + user.userid + ",\"name\":\"" + user.nickname + "\",\"avatar\":\"\"}";
            case "/pay/clientpay": {
                if (user == null) return "{\"result\":\"userNotLogin\",\"msg\":\"userNotLogin\"}";
                String fee = null;
                for (String[] t : PLAN) if (t[0].equals(p.get("count"))) fee = t[1];
                if (!"400023".equals(p.get("memtype")) || fee == null || p.getOrDefault("sig", "").isEmpty())
                    return "{\"result\":\"error\",\"msg\":\"InvalidArgument\"}";
                String order = UUID.randomUUID().toString().replace("-", "");
                orders.put(order, new String[]{user.userid, p.get("count"), fee, "unpaid"});
                return "{\"result\":\"ok\",\"msg\":\"ok\",\"data\":{\"order_num\":\"" + order + "\",\"orderstr\":\"payway="
                        + p.get("payway") + "&order=" + order + "\"}}";
            }
            case "/api/order/order": {
                String[] o = orders.get(p.getOrDefault("order_id", ""));
                if (o == null || user == null || !o[0].equals(user.userid)) return "{\"result\":\"error\",\"msg\":\"orderNotExists\"}";
                return "{\"result\":\"ok\",\"data\":{\"status\":\"" + o[3] + "\",\"total_fee\":\"" + o[2] + "\",\"order_id\":\""
                        + p.get("order_id") + "\"}}";
            }
            case "/api/v3/mine":                               // the account server: the profile of the session
                if (user == null) return "{\"result\":\"userNotLogin\",\"msg\":\"userNotLogin\"}";
                return "{\"result\":\"ok\",\"userid\":" + user.userid + ",\"nickname\":\"" + user.nickname + "\",\"email\":\""
                        + user.name + "\",\"status\":\"active\"}";
            case "/api/roaminginfos": {                        // roaming.cloud.example: the file the user opened
                String[] auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization")).split(":");
                // signed with an empty access id (a passport session), the wps_sid cookie tells the user
                StandInServer.Account owner = auth.length != 3 ? null : auth[1].isEmpty() ? user : sessions.get(auth[1]);
                if (owner == null) return "{\"result\":\"userNotLogin\",\"msg\":\"userNotLogin\"}";
                long now = System.currentTimeMillis() / 1000;
                String id = p.getOrDefault("fileid", "");
                roaming.put(id, new String[]{owner.userid, p.get("name"), p.get("path"), p.get("size")});
                return "{\"result\":\"ok\",\"roaminginfo\":{\"roamingid\":\"" + Math.abs(id.hashCode()) + "\",\"fileid\":\"" + id
                        + "\",\"app_type\":\"" + p.get("app_type") + "\",\"operation\":\"" + p.get("operation") + "\",\"name\":\"" + p.get("name")
                        + "\",\"original_device_id\":\"" + p.get("current_device_id") + "\",\"original_device_name\":\"" + p.get("current_device_name")
                        + "\",\"original_device_type\":\"" + p.get("current_device_type") + "\",\"current_device_id\":\"" + p.get("current_device_id")
                        + "\",\"current_device_type\":\"" + p.get("current_device_type") + "\",\"current_device_name\":\"" + p.get("current_device_name")
                        + "\",\"ctime\":" + now + ",\"collection_time\":0,\"file_ctime\":" + now + ",\"status\":\"" + p.get("status")
                        + "\",\"path\":\"" + String.valueOf(p.get("path")).replace("\"", "") + "\",\"size\":" + p.getOrDefault("size", "0")
                        + ",\"userid\":\"" + owner.userid + "\",\"is_tmp\":0,\"file_src\":\"\"}}";
            }
            default:
                return null;
        }
    }

    // ---- the live server (live.example): rights, activities, sensitive words, chat review ----

    /** Rights by customer code, then right (liveService, chinaTelephone, aiSpeakWorld, meetAiSummary): usable or not. */
    private final Map<String, Map<String, Boolean>> rights = new ConcurrentHashMap<>();
    /** Sensitive words by customer code. */
    private final Map<String, java.util.List<String>> sensitiveWords = new ConcurrentHashMap<>();
    /** Announcements of the live activities by ukey (the last part of the audience link). */
    private final Map<String, String> announcements = new ConcurrentHashMap<>();
    /** Chat sent for review: {roomid, fromAccid, msgId, attach}. */
    private final java.util.List<String[]> reviews = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The customer bought a right (usable, or bought and used up). */
    public void grant(String customer, String right, boolean usable) {
        rights.computeIfAbsent(customer, c -> new ConcurrentHashMap<>()).put(right, usable);
    }

    /** The customer's list of sensitive words. */
    public void sensitiveWords(String customer, String... words) {
        sensitiveWords.put(customer, java.util.Arrays.asList(words));
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private String live(String path, Map<String, String> p) {
        switch (path) {
            case "/imserver/rightsAndInterests/info": {
                String customer = p.getOrDefault("customerCode", "");
                if (customer.isEmpty()) return "{\"code\":400,\"msg\":\"customerCode is required\"}";
                StringBuilder items = new StringBuilder();
                rights.getOrDefault(customer, java.util.Collections.emptyMap()).forEach((right, usable) -> items.append(items.length() > 0 ? "," : "")
                        .append(quote(right)).append(":{\"result\":").append(usable).append('}'));
                long now = System.currentTimeMillis();
                return "{\"requestId\":\"" + UUID.randomUUID() + "\",\"timeStamp\":" + now + ",\"code\":200,\"msg\":\"ok\",\"data\":{\"timestamp\":"
                        + now + ",\"attachment\":{" + items + "}}}";
            }
            case "/liveconfserver/sensitivewords/customer/list": {
                String customer = p.getOrDefault("customer_code", "");
                if (customer.isEmpty()) return "{\"status\":1,\"msg\":\"customer_code is required\"}";
                StringBuilder words = new StringBuilder();
                for (String w : sensitiveWords.getOrDefault(customer, java.util.Collections.emptyList())) words.append(words.length() > 0 ? "," : "").append(quote(w));
                return "{\"status\":0,\"msg\":\"ok\",\"data\":[" + words + "]}";
            }
            case "/imserver/v2/activity/info": {
                String content = announcements.get(p.getOrDefault("ukey", ""));
                if (content == null) return "{\"status\":404,\"msg\":\"activity not found\"}";
                return "{\"status\":0,\"msg\":\"ok\",\"data\":{\"settings\":{\"value\":{\"announcement\":\"" + (content.isEmpty() ? 0 : 1)
                        + "\"},\"attach\":{\"announcement\":{\"content\":" + quote(content) + "}}}}}";
            }
            case "/livemsgserver/message/send": {
                if (p.getOrDefault("roomid", "").isEmpty() || p.getOrDefault("msgId", "").isEmpty())
                    return "{\"status\":1,\"msg\":\"roomid and msgId are required\"}";
                reviews.add(new String[]{p.get("roomid"), p.get("fromAccid"), p.get("msgId"), p.get("attach")});
                return "{\"status\":0,\"msg\":\"ok\",\"data\":null}";
            }
            default:
                return null;
        }
    }
}
