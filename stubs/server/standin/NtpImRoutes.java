// Stands in for the meeting backend's IM part, while its socket (`NtpImRoutes.Socket`, Java-WebSocket
// on a port of its own) runs: the IM token of the meeting a session joined (/api/v1/ry/token: the
// room's chat and a token for its member), the names of the chat's senders (/api/v3/users/userinfo)
// and the NTP IM service that the NTP core (the stand-in uniffi.kimcore.ImClient) talks to under
// /ntp/im: the push socket's address, a chat's messages (send, pages by seq), what a member has read.
// Every message sent is numbered, kept and pushed to the chat's other members on the socket. Own code;
// test source only.
package standin;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class NtpImRoutes {
    /** A message of a chat: its number (seq), time (ms), sender and text. */
    public static final class Msg {
        public final String cid, sender, text; public final long seq, ctime;
        Msg(String cid, String sender, String text, long seq, long ctime) { this.cid = cid; this.sender = sender; this.text = text; this.seq = seq; this.ctime = ctime; }
    }

    /** A meeting's chat: its messages in order and the last seq each member has read. */
    public static final class Chat {
        public final String id; public final long created = System.currentTimeMillis();
        public final List<Msg> messages = new CopyOnWriteArrayList<>();
        final Map<String, Long> read = new ConcurrentHashMap<>();
        Chat(String id) { this.id = id; }
    }

    /** The socket of the IM service; null: none, and the IM part answers nothing. */
    public static volatile Socket socket;
    /** Chats by chat id; the chat of a meeting by its access code. */
    public static final Map<String, Chat> CHATS = new ConcurrentHashMap<>();
    private static final Map<String, String> CHAT_OF_MEETING = new ConcurrentHashMap<>();
    private static final Map<String, String[]> TOKENS = new ConcurrentHashMap<>();   // token -> {user, chat id}
    private static final Map<String, String[]> JOINED = new ConcurrentHashMap<>();   // device id -> {access code, user}
    private static final AtomicLong NEXT = new AtomicLong(610000001);

    private NtpImRoutes() { }

    /** The chat of a meeting, made when first asked for. */
    public static Chat chatOf(String accessCode) {
        return CHATS.computeIfAbsent(CHAT_OF_MEETING.computeIfAbsent(accessCode, k -> String.valueOf(NEXT.getAndIncrement())), Chat::new);
    }

    /** A token that lets a user into a chat (what /api/v1/ry/token hands a member). */
    public static String issueToken(String user, String chatId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        TOKENS.put(token, new String[]{user, chatId});
        return token;
    }

    /** A member sends a text to the chat: it is numbered, kept and pushed to the other members. */
    public static Msg post(String chatId, String user, String cid, String text) {
        Chat c = CHATS.get(chatId);
        Msg m;
        synchronized (c) {
            Msg last = c.messages.isEmpty() ? null : c.messages.get(c.messages.size() - 1);
            m = new Msg(cid, user, text, last == null ? 1 : last.seq + 1, Math.max(System.currentTimeMillis(), last == null ? 0 : last.ctime + 1));
            c.messages.add(m);
        }
        Socket ws = socket;
        if (ws != null) ws.push(chatId, user, "{\"message\":" + json(chatId, m) + "}");
        return m;
    }

    /**
     * Answers the IM paths, or null for a path that is not one of them. device is the app's
     * device-id header: the join it made (answered by MeetingInRoutes) tells the meeting and the
     * member; account is the user of the request's session (wps_sid), who is that member in IM.
     */
    static String answer(String path, Map<String, String> p, String device, String account) {
        Socket ws = socket;
        if (ws == null) return null;
        if (path.equals("/api/v3/meeting/join")) {
            String body = MeetingInRoutes.answer(path, p, account);
            String user = body == null ? null : field(body, "user_id");
            if (device != null && user != null) JOINED.put(device, new String[]{field(body, "access_code"), user});
            return body;
        }
        if (path.equals("/api/v1/ry/token")) {
            String[] member = device == null ? null : JOINED.get(device);
            if (member == null) return "{\"code\":40100,\"msg\":\"not in a meeting\"}";
            Chat c = chatOf(member[0]);
            return "{\"code\":0,\"msg\":\"\",\"data\":{\"ak\":\"ntp-im\",\"token\":\"" + issueToken(account != null ? account : member[1], c.id)
                    + "\",\"chatID\":\"" + c.id + "\"}}";
        }
        if (path.equals("/api/v3/users/userinfo")) {   // the chat's senders as its meeting knows them: their names
            String code = CHAT_OF_MEETING.entrySet().stream().filter(e -> e.getValue().equals(p.get("chat_id"))).map(Map.Entry::getKey).findFirst().orElse(null);
            MeetingInRoutes.Meeting m = code == null ? null : MeetingInRoutes.MEETINGS.get(code);
            if (m == null) return "{\"result\":\"chatNotExists\",\"msg\":\"no such chat\"}";
            StringBuilder b = new StringBuilder();
            java.util.regex.Matcher id = java.util.regex.Pattern.compile("\\d+").matcher(String.valueOf(p.get("user_ids")));
            while (id.find()) {
                MeetingInRoutes.Member u = m.members.get(id.group());
                if (u != null) b.append(b.length() == 0 ? "" : ",").append("{\"userid\":").append(u.userId).append(",\"nickname\":").append(new com.google.gson.Gson().toJson(u.name)).append("}");
            }
            return "{\"result\":\"ok\",\"users\":[" + b + "]}";
        }
        if (!path.startsWith("/ntp/im/")) return null;
        String[] who = TOKENS.get(String.valueOf(p.get("token")));
        if (who == null) return "{\"error\":1008,\"msg\":\"token invalid\"}";    // the socket's close code for it
        if (path.equals("/ntp/im/socket")) return "{\"url\":\"ws://127.0.0.1:" + ws.getPort() + "/ntp/im\"}";
        String[] parts = path.split("/");           // "", ntp, im, chats, <id>[, messages | read]
        Chat c = parts.length > 4 && parts[3].equals("chats") ? CHATS.get(parts[4]) : null;
        if (c == null || !c.id.equals(who[1])) return "{\"error\":403,\"msg\":\"not a member of the chat\"}";
        String op = parts.length > 5 ? parts[5] : "";
        if (op.equals("messages") && p.containsKey("text")) return json(c.id, post(c.id, who[0], p.get("cid"), p.get("text")));
        if (op.equals("messages")) {               // a page from seq on: DESC that one and older, ASC that one and newer
            long seq = Long.parseLong(p.get("seq"));
            int count = Integer.parseInt(p.get("count"));
            boolean desc = "DESC".equals(p.get("order"));
            List<Msg> page = new java.util.ArrayList<>();
            int more = 0;
            for (int i = 0; i < c.messages.size(); i++) {
                Msg m = c.messages.get(desc ? c.messages.size() - 1 - i : i);
                if (desc ? m.seq > seq : m.seq < seq) continue;
                if (page.size() < count) page.add(m); else more++;
            }
            StringBuilder b = new StringBuilder();
            for (Msg m : page) b.append(b.length() == 0 ? "" : ",").append(json(c.id, m));
            return "{\"messages\":[" + b + "],\"has_more\":" + (more > 0) + "}";
        }
        long latest = c.messages.isEmpty() ? 0 : c.messages.get(c.messages.size() - 1).seq;
        if (op.equals("read")) {
            c.read.put(who[0], latest);
            return "{}";
        }
        long read = c.read.getOrDefault(who[0], 0L);
        int unread = 0;
        for (Msg m : c.messages) if (m.seq > read && !m.sender.equals(who[0])) unread++;
        return "{\"name\":\"" + c.id + "\",\"create_time\":" + c.created + ",\"unread_count\":" + unread
                + ",\"latest_seq\":" + latest + ",\"read_seq\":" + read + "}";
    }

    private static String json(String chatId, Msg m) {
        return "{\"chat_id\":\"" + chatId + "\",\"cid\":\"" + m.cid + "\",\"msg_id\":\"" + chatId + "-" + m.seq + "\",\"seq\":" + m.seq
                + ",\"ctime\":" + m.ctime + ",\"sender\":\"" + m.sender + "\",\"text\":" + new com.google.gson.Gson().toJson(m.text) + "}";
    }

    private static String field(String json, String key) {
        java.util.regex.Matcher mt = java.util.regex.Pattern.compile("\"" + key + "\"\\s*:\\s*\"?([^\",}]*)").matcher(json);
        return mt.find() ? mt.group(1) : null;
    }

    /** The push socket: ws://host:port/ntp/im?token=…; a member's connection gets the chat's new messages of the others. */
    public static final class Socket extends WebSocketServer {
        private final Map<WebSocket, String[]> members = new ConcurrentHashMap<>();   // connection -> {user, chat id}

        public Socket() { super(new InetSocketAddress("127.0.0.1", 0)); setReuseAddr(true); }

        /** Starts the socket and waits until it listens. */
        public Socket begin() throws InterruptedException {
            socket = this;
            start();
            for (int i = 0; i < 300 && getPort() == 0; i++) Thread.sleep(10);
            return this;
        }

        public void end() throws InterruptedException {
            socket = null;
            stop(1000);
        }

        /** Whether a member of the chat is connected. */
        public boolean connected(String user) { return members.values().stream().anyMatch(m -> m[0].equals(user)); }

        void push(String chatId, String sender, String json) {
            members.forEach((conn, m) -> { if (m[1].equals(chatId) && !m[0].equals(sender) && conn.isOpen()) conn.send(json); });
        }

        @Override public void onOpen(WebSocket conn, ClientHandshake hs) {
            java.util.regex.Matcher mt = java.util.regex.Pattern.compile("[?&]token=([^&]*)").matcher(hs.getResourceDescriptor());
            String[] who = mt.find() ? TOKENS.get(mt.group(1)) : null;
            if (who == null) conn.close(1008, "token invalid"); else members.put(conn, who);
        }

        @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { members.remove(conn); }
        @Override public void onMessage(WebSocket conn, String message) { }
        @Override public void onError(WebSocket conn, Exception ex) { }
        @Override public void onStart() { }
    }
}
