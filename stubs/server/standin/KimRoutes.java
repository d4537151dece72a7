package standin;

import com.google.protobuf.ByteString;
import com.google.protobuf.util.JsonFormat;
import com.velberia.kim.proto.comet.protocol.v3.AuthRequest;
import com.velberia.kim.proto.comet.protocol.v3.AuthResponse;
import com.velberia.kim.proto.comet.protocol.v3.Metadata;
import com.velberia.kim.proto.kim.msg.v3.ChatMsg;
import com.velberia.kim.proto.kim.msg.v3.CreateChatMsgRequest;
import com.velberia.kim.proto.kim.msg.v3.CreateChatMsgResponse;
import com.velberia.kim.proto.kim.msg.v3.TextMsg;
import com.velberia.kim.proto.kim.push.v4.PushData;
import com.velberia.kim.proto.kim.user.v3.Identity;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import static standin.StandInServer.service;

/**
 * The KIM (IM) backend, while its socket runs: the deployment's gateway names this server as the
 * "woa" service (KIM's HTTP API under /woa) and the socket as the "kim" service. The socket speaks
 * KIM's frames (a 20-byte header: total and head length, version, operation, sequence; then the
 * 16-byte request id, the Metadata and the body): an auth frame (7) with a token this server issued
 * is answered (8) with a session id; pushed chat messages go out as operation 400 frames carrying
 * PushData. Messages the app sends (POST .../messages/create) are numbered and kept; an upload
 * apply names one KS3 unit on this server, where the file is then put; push channel reports are kept.
 */
public final class KimRoutes {

    /** The socket that the gateway names as the kim service; null: none. */
    public static volatile Socket socket;

    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>(); // token -> biz uid
    private static final AtomicLong NEXT_MSG = new AtomicLong(5000);
    /** Files stored by their upload key: the length of what was put. */
    public static final Map<String, Integer> STORED = new ConcurrentHashMap<>();
    /** Push channel reports (the JSON bodies), in order. */
    public static final List<String> PUSH_INFO = new CopyOnWriteArrayList<>();
    /** Messages received through the HTTP API, in order. */
    public static final List<CreateChatMsgRequest> SENT = new CopyOnWriteArrayList<>();

    private KimRoutes() { }

    /** A connect token for a user, in KIM's form: a 2-character prefix, 40 characters of token, the user's biz uid. */
    public static String issueToken(String bizUid) {
        String token = (UUID.randomUUID().toString() + UUID.randomUUID()).replace("-", "").substring(0, 40);
        TOKENS.put(token, bizUid);
        return "v1" + token + bizUid;
    }

    static String answer(String path, Map<String, String> p, String raw) throws java.io.IOException {
        Socket ws = socket;
        if (ws == null) return null;
        if (path.equals("/gateway/router")) {
            String[] hp = p.get("_host").split(":");
            return "{\"services\":[" + service("account", hp[0], hp[1], "/account") + "," + service("woa", hp[0], hp[1], "/woa")
                    + "," + service("kim", "127.0.0.1", String.valueOf(ws.getPort()), "") + "]}";
        }
        if (path.startsWith("/woa/api/v3/chats/") && path.endsWith("/messages/create")) {
            CreateChatMsgRequest.Builder b = CreateChatMsgRequest.newBuilder();
            JsonFormat.parser().ignoringUnknownFields().merge(raw, b);
            CreateChatMsgRequest req = b.build();
            SENT.add(req);
            long id = NEXT_MSG.getAndIncrement();
            return JsonFormat.printer().preservingProtoFieldNames().print(CreateChatMsgResponse.newBuilder()
                    .setChatId(req.getChatId()).setMsgType(req.getMsgType()).setCid(req.getCid())
                    .setMsgId(id).setSeq(id).setPos(id).build());
        }
        if (path.equals("/woa/api/v4/mime/upload/apply")) {      // one KS3 unit: a PUT to this server
            String key = "k" + NEXT_MSG.getAndIncrement();
            return "{\"units\":[{\"ukey\":\"" + key + "\",\"upload_entry\":{\"method\":\"put\",\"url\":\"http://"
                    + p.get("_host") + "/woa/ks3/" + key + "\",\"headers\":{\"x-kim-size\":\"" + p.getOrDefault("size", "0") + "\"}}}]}";
        }
        if (path.startsWith("/woa/ks3/")) {
            STORED.put(path.substring("/woa/ks3/".length()), raw.length());
            return "{}";
        }
        if (path.equals("/woa/api/v3/offline_push/info")) {
            PUSH_INFO.add(raw);
            return "{}";
        }
        return null;
    }

    /** One KIM frame: header, request id, Metadata, body. */
    static byte[] frame(int op, String requestId, byte[] body) {
        byte[] meta = Metadata.newBuilder().setContentType(Metadata.ContentType.CONTENT_TYPE_PROTOBUF)
                .setContentLength(body.length).build().toByteArray();
        int headLen = 20 + 16 + meta.length;
        ByteBuffer b = ByteBuffer.allocate(headLen + body.length);
        b.putInt(headLen + body.length).putShort((short) headLen).putShort((short) 4).putInt(op).putLong(3);
        b.put(String.format("%-16.16s", requestId).getBytes()).put(meta).put(body);
        return b.array();
    }

    public static final class Socket extends WebSocketServer {
        /** Authenticated connections and the biz uid of each. */
        private final Map<WebSocket, String> users = new ConcurrentHashMap<>();
        /** Auth frames refused, by their token. */
        public final List<String> refused = new CopyOnWriteArrayList<>();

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

        public boolean authed(String bizUid) { return users.containsValue(bizUid); }

        /** A chat message to every connection of the receiver, as the server pushes new messages. */
        public void pushText(String receiver, long chatId, String sender, String text) {
            long id = NEXT_MSG.getAndIncrement();
            ChatMsg msg = ChatMsg.newBuilder().setChatId(chatId).setMsgId(id).setSeq(id).setCtime(id)
                    .setMsgType("kim-text").setSender(sender).setTextMsg(TextMsg.newBuilder().setText(text)).build();
            byte[] push = PushData.newBuilder().setData(msg.toByteString())
                    .setReceiver(Identity.newBuilder().setBizUid(receiver)).build().toByteArray();
            users.forEach((conn, uid) -> { if (uid.equals(receiver)) conn.send(frame(400, "push" + id, push)); });
        }

        @Override public void onOpen(WebSocket conn, ClientHandshake hs) { }

        @Override public void onMessage(WebSocket conn, String message) { }

        @Override public void onMessage(WebSocket conn, ByteBuffer buf) {
            byte[] f = new byte[buf.remaining()];
            buf.get(f);
            ByteBuffer b = ByteBuffer.wrap(f);
            int total = b.getInt(0), headLen = b.getShort(4), op = b.getInt(8);
            if (op != 7 || total > f.length) return;             // heartbeats (2) need no answer
            String requestId = new String(f, 20, 16);
            try {
                AuthRequest auth = AuthRequest.parseFrom(ByteString.copyFrom(f, headLen, total - headLen));
                String token = auth.getToken();
                String uid = TOKENS.get(token);
                if (uid == null || !uid.equals(auth.getUserId())) {
                    refused.add(token);
                    conn.close(1008, "CloseTokenInvalid");
                    return;
                }
                users.put(conn, uid);
                conn.send(frame(8, requestId, AuthResponse.newBuilder().setSessionId("s" + Math.abs(token.hashCode())).build().toByteArray()));
            } catch (Exception e) {
                conn.close(1002, String.valueOf(e));
            }
        }

        @Override public void onClose(WebSocket conn, int code, String reason, boolean remote) { users.remove(conn); }

        @Override public void onError(WebSocket conn, Exception ex) { }

        @Override public void onStart() { }
    }
}
