// Stands in for the cydelix meeting SDK's backends: the meeting server's RTC access configuration
// (/api/v3/rtc/config) and the CAS of a cydelix deployment (under /qs/): the access point names this server's
// /qs/ as the meeting's CAS, and that CAS names this server for each meeting SDK service (its internal-network
// address under /qs/in/), which StandInServer serves at its own paths; the conference service, the third-party
// feature service and its socket: keeps conference states, invite lists and the socket's members in memory and computes each answer
// from the request. Own code; test source path only.
package standin;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.StandInServer.service;

public final class CydelixSdkRoutes {
    /** The network type the access point tells the engine to use (1: the internal network). */
    public static volatile int networkType = 0;

    private static final String[] SERVICES = {"meetservice", "pc3uniform", "uniformserver", "urlserver", "docserver",
            "usserver", "downloadserver", "collectionserver", "eamscenter", "fs", "authserver", "umsauth", "configserver", "logserver"};

    /** Conference id -> status (1 waiting, 2 running, other: over); an unknown conference has none. */
    public static final Map<String, Integer> CONFERENCES = new ConcurrentHashMap<>();
    /** The state of the meeting service (1: down). */
    public static volatile int serverStatus = 0;

    /** Access code -> the members invited and not yet joined ({unique id, name, phone}). */
    public static final Map<String, List<String[]>> UNJOINED = new ConcurrentHashMap<>();
    /** Access code -> the join reports (status) the clients sent. */
    public static final Map<String, List<String>> JOIN_REPORTS = new ConcurrentHashMap<>();
    /** The third-party feature socket that the gateway names as the meeting service; null: none. */
    public static volatile FeatureSocket featureSocket;

    private CydelixSdkRoutes() { }

    /** Answers the SDK's paths, or null for a path that is not one of them. */
    public static String answer(String path, Map<String, String> p, String raw) {
        String base = "http://" + p.get("_host") + "/";
        switch (path) {
            case "/api/v3/rtc/config":
                return "{\"result\":\"ok\",\"network_type\":" + networkType + ",\"local_access_point\":{\"cas\":\"" + base + "qs/\"}}";
            case "/qs/cas/casapi/auth/defaultenv":
            case "/qs/cas/casapi/auth/lookupbyuserid": {
                String server = "{\"url\":\"" + base + "qs/\",\"internal_url\":\"" + base + "qs/in/\"}";
                StringBuilder s = new StringBuilder();
                for (String name : SERVICES) s.append(s.length() == 0 ? "" : ",").append('"').append(name).append("\":").append(server);
                return "{\"code\":0,\"data\":[{\"site_id\":1,\"uc_cluster_url\":\"" + base + "qs/\",\"service\":{" + s + "}}]}";
            }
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
            case "/api/v3/third/meeting/user/status":  // a client reports it joined (1) or left
                JOIN_REPORTS.computeIfAbsent(p.getOrDefault("access_code", ""), k -> new CopyOnWriteArrayList<>()).add(p.get("status"));
                return "{\"code\":0,\"msg\":\"\",\"data\":\"\"}";
            case "/api/v3/third/meeting/attendees": {  // the members on the meeting's feature socket now
                FeatureSocket ws = featureSocket;
                int n = ws == null ? 0 : ws.members(p.getOrDefault("access_code", ""));
                StringBuilder users = new StringBuilder();
                for (int i = 0; i < n; i++) users.append(i == 0 ? "" : ",").append("{\"cid\":0,\"user_type\":1,\"user_id\":").append(FeatureSocket.WPS_USER_ID).append('}');
                return "{\"code\":0,\"msg\":\"\",\"users\":[" + users + "]}";
            }
            case "/gateway/router": {                    // with the feature socket up: the deployment's meeting service
                FeatureSocket ws = featureSocket;
                if (ws == null) return null;
                String[] hp = p.get("_host").split(":");
                return "{\"services\":[" + service("account", hp[0], hp[1], "/account") + "," + service("meeting", "127.0.0.1", String.valueOf(ws.getPort()), "") + "]}";
            }
            default:
                return null;
        }
    }

    private static String unjoinedJson(String code) {
        StringBuilder sb = new StringBuilder();
        for (String[] u : UNJOINED.getOrDefault(code, new CopyOnWriteArrayList<>()))
            sb.append(sb.length() > 0 ? "," : "").append("{\"user_unique_id\":\"").append(u[0]).append("\",\"name\":\"").append(u[1])
                    .append("\",\"phone_num\":\"").append(u[2]).append("\",\"call_type\":1,\"state\":1}");
        return "[" + sb + "]";
    }

    /**
     * The third-party feature socket of a meeting: ws://host:port/api/v3/meeting/{access_code}/trvr.
     * It greets a client with its user ids, answers the unjoined list from {@link #UNJOINED} and
     * pushes the notifications a test hands it.
     */
    public static final class FeatureSocket extends WebSocketServer {
        /** Commands received, in order, as "command access_code". */
        public final List<String> received = new CopyOnWriteArrayList<>();
        private final Map<WebSocket, String> peers = new ConcurrentHashMap<>(); // socket -> access code

        /** The wps user id the socket greets each client with. */
        static final int WPS_USER_ID = 501;

        public FeatureSocket() { super(new InetSocketAddress("127.0.0.1", 0)); setReuseAddr(true); }

        /** How many clients of the meeting are on the socket. */
        int members(String code) { return (int) peers.values().stream().filter(code::equals).count(); }

        public FeatureSocket begin() throws InterruptedException {
            featureSocket = this;
            start();
            for (int i = 0; i < 300 && getPort() == 0; i++) Thread.sleep(10);
            return this;
        }

        public void end() throws InterruptedException { featureSocket = null; stop(); }

        /** Sends a notification event with its data to every client of the meeting. */
        public void push(String code, String event, String data) {
            peers.forEach((c, k) -> { if (k.equals(code)) c.send("{\"type\":\"notification\",\"event\":\"" + event + "\",\"data\":" + data + "}"); });
        }

        @Override public void onOpen(WebSocket conn, ClientHandshake hs) {
            Matcher m = Pattern.compile("/api/v3/meeting/([^/?]+)/trvr").matcher(hs.getResourceDescriptor());
            if (!m.find()) { conn.close(4004, "no meeting"); return; }
            peers.put(conn, m.group(1));
            conn.send("{\"type\":\"response\",\"command\":\"ws.connect.success\",\"code\":0,\"data\":{\"user_id\":\"u" + m.group(1)
                    + "\",\"wps_user_id\":" + WPS_USER_ID + ",\"unique_id\":\"q" + m.group(1) + "\"}}");
        }

        @Override public void onMessage(WebSocket conn, String msg) {
            String code = peers.get(conn);
            Matcher cm = Pattern.compile("\"command\"\\s*:\\s*\"([^\"]+)\"").matcher(msg);
            if (code == null || !cm.find()) return;
            String command = cm.group(1);
            received.add(command + " " + code);
            String data = "{}";
            if (command.equals("third.user.unjoin.list")) data = "{\"allow_phone_call\":true,\"unjoined_users\":" + unjoinedJson(code) + "}";
            conn.send("{\"type\":\"response\",\"command\":\"" + command + "\",\"code\":0,\"data\":" + data + "}");
        }

        @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { peers.remove(conn); }
        @Override public void onError(WebSocket conn, Exception ex) { }
        @Override public void onStart() { }
    }
}
