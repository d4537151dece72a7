// Stands in for the meeting service's call and TV sockets (meetingsdk calls and devices): a
// websocket server on this machine that keeps each connection's path and the commands it sends,
// passes a call's accept to both sides and a hang-up to the other side, answers a call member's RTC token, meeting
// info, user list and RTC join (telling every member who joined the call and its RTC channel), and
// the deployment's service list naming it as the "meeting" service. Own code on Java-WebSocket;
// test source path only.
package standin;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static standin.StandInServer.service;

public final class CallRoutes {
    private static final Map<StandInServer, Sockets> SOCKETS = new ConcurrentHashMap<>();
    private static final Map<StandInServer, Map<String, String>> NICKNAMES = new ConcurrentHashMap<>();   // user id -> nickname

    private CallRoutes() {
    }

    /** Starts the socket server of the meeting service beside [server]; its router then names it. */
    public static Sockets startSockets(StandInServer server) throws InterruptedException {
        Sockets s = new Sockets();
        s.setReuseAddr(true);
        s.start();
        for (int i = 0; i < 200 && s.getPort() == 0; i++) Thread.sleep(10);
        SOCKETS.put(server, s);
        return s;
    }

    public static void stop(StandInServer server) throws InterruptedException {
        Sockets s = SOCKETS.remove(server);
        if (s != null) s.stop(100);
    }

    /** A user of the meeting service, as other devices (a PC's QR code) name it. */
    public static void addUser(StandInServer server, String userId, String nickname) {
        NICKNAMES.computeIfAbsent(server, k -> new ConcurrentHashMap<>()).put(userId, nickname);
    }

    /** The answer for [path], or null when this part does not serve it. */
    static String answer(StandInServer server, String path, Map<String, String> p) {
        Sockets s = SOCKETS.get(server);
        if (s != null && "/gateway/router".equals(path)) {  // the deployment's services: accounts here, meetings on the socket server
            String host = p.get("_host").split(":")[0];
            String[] hp = p.get("_host").split(":");
            return "{\"services\":[" + service("account", host, hp[1], "/account") + "," + service("meeting", host, String.valueOf(s.getPort()), "") + "]}";
        }
        java.util.regex.Matcher user = java.util.regex.Pattern.compile("/api/v3/users/([^/]+)/info").matcher(path);
        if (user.matches()) {       // a user's card
            String nickname = NICKNAMES.getOrDefault(server, java.util.Collections.emptyMap()).get(user.group(1));
            return nickname == null ? "{\"code\":40004,\"msg\":\"user not found\"}"
                    : "{\"code\":0,\"msg\":\"ok\",\"data\":{\"wps_user_id\":\"" + user.group(1) + "\",\"nickname\":\"" + nickname + "\",\"picture_url\":\"\"}}";
        }
        return null;
    }

    /**
     * The call and TV sockets: every connection's request path and every message it sent, in order.
     * A phone's "listen-device" with a TV's code (from the TV's QR code) links it to that TV.
     */
    public static final class Sockets extends WebSocketServer {
        public final List<String> paths = new CopyOnWriteArrayList<>();
        public final List<String> received = new CopyOnWriteArrayList<>();
        private final List<WebSocket> open = new CopyOnWriteArrayList<>();
        private final Map<String, String> tvsByCode = new ConcurrentHashMap<>();
        /** The connections of each call (its access code), the caller's first; the calls a callee took. */
        private final Map<String, List<WebSocket>> calls = new ConcurrentHashMap<>();
        private final java.util.Set<String> answered = ConcurrentHashMap.newKeySet();
        /** Each call connection's user (the id it names in user_id, else one the server gives it); those in the call's RTC channel. */
        private final Map<WebSocket, String> members = new ConcurrentHashMap<>();
        private final java.util.Set<WebSocket> inRtc = ConcurrentHashMap.newKeySet();
        private final java.util.concurrent.atomic.AtomicInteger nextUser = new java.util.concurrent.atomic.AtomicInteger(7001);

        /** A TV on the service, showing [code] in its QR code. */
        public void addTv(String code, String deviceId) {
            tvsByCode.put(code, deviceId);
        }

        Sockets() {
            super(new InetSocketAddress("127.0.0.1", 0));
        }

        /** Pushes [json] to every open connection (the server's notifications). */
        public void push(String json) {
            for (WebSocket w : open) w.send(json);
        }

        @Override public void onOpen(WebSocket conn, ClientHandshake handshake) {
            paths.add(handshake.getResourceDescriptor());
            open.add(conn);
            java.util.regex.Matcher call = java.util.regex.Pattern.compile("/api/v3/meeting/([^/?]+)/sc").matcher(handshake.getResourceDescriptor());
            if (!call.lookingAt()) return;
            java.util.regex.Matcher named = java.util.regex.Pattern.compile("[?&]user_id=([^&]+)").matcher(handshake.getResourceDescriptor());
            String user = named.find() ? named.group(1) : String.valueOf(nextUser.getAndIncrement());
            members.put(conn, user);
            List<WebSocket> them = calls.computeIfAbsent(call.group(1), k -> new CopyOnWriteArrayList<>());
            them.add(conn);
            conn.send("{\"type\":\"response\",\"command\":\"ws.connect.success\",\"code\":0,\"data\":{\"user_id\":\"" + user + "\",\"unique_id\":\"" + user + "\"}}");
            for (WebSocket other : them) if (other != conn && other.isOpen()) other.send(userUpdate(conn, 1));   // 1: a user joined
        }

        /** A call member as the user list and its updates carry it: RTC state 2 once it joined the channel. */
        private String user(WebSocket conn) {
            String id = members.get(conn);
            return "{\"user_id\":\"" + id + "\",\"unique_id\":\"" + id + "\",\"wps_user_id\":" + rtcUid(id) + ",\"agora_user_id\":" + rtcUid(id)
                    + ",\"name\":\"" + id + "\",\"rtc_state\":" + (inRtc.contains(conn) ? 2 : 1) + ",\"user_status\":1}";
        }

        private String userUpdate(WebSocket conn, int action) {
            return "{\"type\":\"notification\",\"event\":\"user.update\",\"data\":{\"user_id\":\"" + members.get(conn) + "\",\"action\":" + action + ",\"user\":" + user(conn) + "}}";
        }

        private static int rtcUid(String userId) {
            return userId.matches("\\d{1,9}") ? Integer.parseInt(userId) : userId.hashCode() & 0x7fffffff;
        }

        /** A call member's request: the answer computed from the call (its code, members and RTC channel), or null for one not served here. */
        private String callAnswer(WebSocket conn, String code, List<WebSocket> call, String command) {
            String me = members.get(conn);
            switch (command) {
                case "rtc.token.get":   // the call's channel is its access code
                    return "{\"app_id\":\"standin-app\",\"channel_name\":\"" + code + "\",\"token\":\"t" + System.nanoTime() + "\",\"agora_user_id\":" + rtcUid(me) + "}";
                case "meeting.get.info":
                    return "{\"meeting_info\":{\"access_code\":\"" + code + "\",\"curr_user\":" + user(conn) + "}}";
                case "user.list.get": {
                    StringBuilder b = new StringBuilder();
                    for (WebSocket m : call) if (m.isOpen()) b.append(b.length() == 0 ? "" : ",").append(user(m));
                    return "{\"users\":{\"access_code\":\"" + code + "\",\"users\":[" + b + "]}}";
                }
                case "rtc.join":        // the member is in the channel: every member hears it
                    inRtc.add(conn);
                    for (WebSocket m : call) if (m != conn && m.isOpen()) m.send(userUpdate(conn, 0));   // 0: a user's state changed
                    conn.send(userUpdate(conn, 0));
                    return "{}";
                default:
                    return null;
            }
        }

        @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            open.remove(conn);
            for (List<WebSocket> call : calls.values()) call.remove(conn);
            members.remove(conn);
            inRtc.remove(conn);
        }

        /**
         * A 1:1 call: the callee's accept tells both sides that the callee joins; a hang-up (meeting.close)
         * ends the call for the other side, as a hang-up once it was taken, else a cancel (the caller) or a refusal.
         */
        private void relayCall(WebSocket conn, String command) {
            for (Map.Entry<String, List<WebSocket>> e : calls.entrySet()) {
                List<WebSocket> call = e.getValue();
                if (!call.contains(conn)) continue;
                String notice;
                boolean agree = "user.single.chat.agree".equals(command);
                if (agree) {
                    answered.add(e.getKey());
                    notice = "{\"type\":\"notification\",\"event\":\"user.join.allow\",\"data\":{}}";
                } else {
                    int scene = answered.remove(e.getKey()) ? 0 : call.indexOf(conn) == 0 ? 2 : 1;
                    notice = "{\"type\":\"notification\",\"event\":\"meeting.close\",\"data\":{\"closeScene\":" + scene + "}}";
                }
                for (WebSocket other : call) if ((other != conn || agree) && other.isOpen()) other.send(notice);   // the callee hears its accept too
            }
        }

        @Override public void onMessage(WebSocket conn, String message) {
            received.add(message);
            String command = field(message, "command");
            if ("user.single.chat.agree".equals(command) || "meeting.close".equals(command)) relayCall(conn, command);
            for (Map.Entry<String, List<WebSocket>> e : calls.entrySet()) {
                String data = command != null && e.getValue().contains(conn) ? callAnswer(conn, e.getKey(), e.getValue(), command) : null;
                if (data != null) conn.send("{\"type\":\"response\",\"command\":\"" + command + "\",\"error_code\":0,\"error_msg\":\"\",\"data\":" + data + "}");
            }
            if ("listen-device".equals(command)) {
                String tv = tvsByCode.get(String.valueOf(field(message, "code")));
                conn.send("{\"type\":\"response\",\"command\":\"listen-device\",\"error_code\":" + (tv == null ? 800 : 0)  // 800: no such TV
                        + ",\"data\":{\"device_id\":\"" + (tv == null ? "" : tv) + "\"}}");
            }
        }

        private static String field(String json, String name) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
            return m.find() ? m.group(1) : null;
        }

        @Override public void onError(WebSocket conn, Exception ex) {
        }

        @Override public void onStart() {
        }
    }
}
