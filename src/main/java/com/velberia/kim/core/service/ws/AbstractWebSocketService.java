/*
 * Keeps one WebSocket connection to a messaging server, packs outgoing requests into a binary
 * frame format and routes incoming frames by operation code to listeners. connect builds the URI
 * with a fresh req_id query value, creates or reuses a WSConnection wired to ConnectedWsListener,
 * and attaches cookie and environment headers. That listener's callbacks update the connected,
 * authed and encrypted flags and decode each binary frame. An optional encryption handshake
 * (negotiation response, then sendEncryptedArgs, then init response) turns on AES for later frames
 * once the server confirms it. Authentication, heartbeats and invoke requests all go through
 * encodePacket and sendRaw, and every event reaches the registered EventListener objects through
 * one ListenerNotifier.
 */
package com.velberia.kim.core.service.ws;

import android.text.TextUtils;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.velberia.kim.core.KIMLoginDataCache;
import com.velberia.kim.core.api.KIMCoreHeartBeat;
import com.velberia.kim.core.api.KIMCoreIdentity;
import com.velberia.kim.core.client.MessageModelConvertUtil;
import com.velberia.kim.core.service.env.DevEnvUtil;
import com.velberia.kim.core.service.env.GrayCookieUtil;
import com.velberia.kim.core.service.model.ThirdMsgModel;
import com.velberia.kim.core.service.ws.event.KIMEventStreamManager;
import com.velberia.kim.core.utils.KCookieUtil;
import com.velberia.kim.core.utils.KIMAppRuntime;
import com.velberia.kim.core.utils.KIMExpUtil;
import com.velberia.kim.core.utils.KIMJsonUtil;
import com.velberia.kim.core.utils.KIMMD5Util;
import com.velberia.kim.core.utils.KIMScreenUtil;
import com.velberia.kim.core.utils.KIMWebViewUtil;
import com.velberia.kim.core.utils.Version;
import com.velberia.kim.core.utils.concurrent.SerialNetIOExecutors;
import com.velberia.kim.core.utils.encryption.KIMAesUtil;
import com.velberia.kim.core.utils.encryption.KIMEncryptionUtil;
import com.velberia.kim.proto.comet.heartbeat.v3.HeartBeatBody;
import com.velberia.kim.proto.comet.protocol.v3.AuthRequest;
import com.velberia.kim.proto.comet.protocol.v3.AuthResponse;
import com.velberia.kim.proto.comet.protocol.v3.CtlsInitRequest;
import com.velberia.kim.proto.comet.protocol.v3.CtlsInitResponse;
import com.velberia.kim.proto.comet.protocol.v3.CtlsNegoResponse;
import com.velberia.kim.proto.comet.protocol.v3.EncArgsAes256Cbc;
import com.velberia.kim.proto.comet.protocol.v3.Metadata;
import com.velberia.kim.proto.comet.protocol.v3.PkEncAlgo;
import com.velberia.kim.proto.kim.push.v4.PushData;
import com.velberia.kim.proto.kim.user.v3.Identity;
import com.norvavio.woa.lib.utils.LocaleUtil;
import com.norvavio.woa.lib.utils.SuccessResult;
import com.norvavio.woa.lib.websocket.BruteForceCoding;
import com.norvavio.woa.lib.websocket.WSConnection;
import org.java_websocket.handshake.ServerHandshake;
import com.norvavio.woa.lib.wlog.WLog;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Map;
import java.util.Vector;

/**
 * WebSocket服务抽象类, 提供发送/接收+事件分发能力。
 */

public abstract class AbstractWebSocketService {

    /**
     * Created lazily by connect and reused until disconnect sets it back to null; volatile so the
     * heartbeat thread and the callback threads read the current instance.
     */
    private volatile WSConnection connection;                 // 连接实例
    /**
     * True from onConnect until resetStatus runs on a disconnect or error; isAuthed needs it
     * together with authed.
     */
    private volatile boolean connected;                       // 连接是否建立
    /**
     * startHeartbeat stops the previous thread before storing a new one, and stopHeartbeat clears
     * the field after cancelling it.
     */
    private volatile HeartbeatThread heartbeatThread;         // 心跳线程
    /**
     * Set true as soon as an op 8 frame arrives, and cleared by disconnect and resetStatus.
     */
    private volatile boolean authed;                          // 是否认证完成
    /**
     * Shared by each WSConnection this service creates until disconnect drops it; connect
     * recreates it when it is null.
     */
    private volatile ConnectedWsListener wsListener;          // 流监听
    /**
     * Callbacks run synchronously on the thread that calls the notify method, which for incoming
     * frames is the thread delivering ConnectedWsListener.onMessage.
     */
    private final ListenerNotifier notifier = new ListenerNotifier(); // 事件分派器
    private static String requestIdParam = "req_id";         // 请求 ID 参数名
    /**
     * Static, so every instance shares it; generateRequestId overwrites it on each connect call,
     * and it is used only in the URI query and in log lines, not in frame headers.
     */
    private static String requestId = "";                    // 当前请求 ID
    /**
     * EventListener 事件监听器类
     * 作用：用于接收 WebSocket 连接过程中的事件通知。
     * 流程：当 WebSocket 连接发生特定事件（如连接成功、断开连接、接收到消息或发生错误）时，调用相应的方法。
     * <p>
     * 说明：子类可以覆盖这些方法来实现自定义的事件处理逻辑。
     */
    public static class EventListener {
        public void onError2(Exception error) {
            // 发生错误时调用
        }
        public void onConnect2() {
            // 连接成功时调用
        }
        public void onHeartBeat(KIMCoreHeartBeat beat) {
            // 接收到心跳消息时调用
        }
        public void onDisconnect2(boolean byServer, int code, String msg) {
            // 连接断开时调用
        }
        /**
         * Called only with a non-empty session id taken from the auth response.
         */
        public void onAuthSuccess(String sessionId) {
            // 认证成功时调用
        }

        /**
         * Receives the request id read from the init response frame on success, or an empty string
         * when the frame is malformed, parsing fails or the encryption-argument digest does not
         * match.
         */
        public void onInit(String requestId) {
            // 加密初始化完成时调用
        }

        /**
         * requestId is null for op 402 frames and a hex string of the id bytes for op 400 frames
         * whose header allows it; empty bodies never reach this method.
         */
        public void onRawMessage(String requestId, long opType, byte[] data) {
            // 接收到原始消息时调用
        }

        /**
         * On success encryptedEncArgs holds the RSA-encrypted AES key and IV and is meant to be
         * passed to sendEncryptedArgs; on every failure requestId is empty and encryptedEncArgs is
         * null.
         */
        public void onNegoResult(String requestId, byte[] encryptedEncArgs) {
            // 加密协商结果返回时调用
        }

        /**
         * identity is built from the push receiver, and uid is the fixed label "cmd" for op 500
         * frames.
         */
        public void onTransparentMessage(String uid,KIMCoreIdentity identity, byte[] data) {
            // 接收到透传消息时调用
        }

        /**
         * Receives the thirdData field when the push payload parses as JSON into a ThirdMsgModel
         * whose thirdData is not empty.
         */
        public void onThirdMessage(String thirdData) {
            // 接收到透传消息时调用
        }

        /**
         * Reached only for close code 1008 with a non-empty close reason.
         */
        public void onAuthFail(String message) {
            // 认证失败时调用
        }
    }
    /**
     * aesKey and aesIv are generated in handleNegoResponse and used by every AES encrypt and
     * decrypt once encrypted is true.
     */
    private String aesKey;                    // AES 密钥
    private String aesIv;                     // AES 初始向量
    /**
     * Digest of the serialized key and IV that were sent, compared in handleInitResponse with the
     * digest the server returns.
     */
    private byte[] encArgsDigest;             // 加密参数摘要
    /**
     * Turned on only by an init response that reports encryption, and cleared by resetStatus;
     * while true, incoming frames are decrypted before parsing and auth, heartbeat and invoke
     * frames are encrypted before sending.
     */
    private boolean encrypted = false;         // 是否启用加密
    /**
     * 事件分发器：维护线程安全的监听器列表并提供广播方法。
     */
    private static class ListenerNotifier {
        /**
         * The contains check and the add run under one lock on this list, so a listener equal to
         * one already present is not registered twice.
         */
        private final Vector<EventListener> listeners = new Vector<>(); // 监听器集合

        private void addListener(EventListener listener) {
            // 添加监听器，避免重复添加
            synchronized (listeners) {
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }

        /**
         * 遍历所有监听器执行回调。
         *
         * @param action 回调动作
         */
        private void forEachListener(EachDoListener action) {
            // The array is copied under the lock and the callbacks run outside it, so a callback
            // can add a listener without blocking or changing the list being walked, and a slow
            // listener does not hold the lock.
            EventListener[] snapshot;
            synchronized (listeners) {
                snapshot = listeners.toArray(new EventListener[0]);
            }
            for (EventListener listener : snapshot) {
                action.accept(listener);
            }
        }

        private static void invokeError(Exception exception, EventListener listener) {
            listener.onError2(exception);
        }

        void notifyError(Exception exception) {
            forEachListener((l) -> invokeError(exception, l));
        }

        private static void invokeConnect(EventListener listener) {
            listener.onConnect2();
        }

        void notifyConnect() {
            forEachListener(ListenerNotifier::invokeConnect);
        }

        private static void invokeHeartBeat(KIMCoreHeartBeat beat, EventListener listener) {
            listener.onHeartBeat(beat);
        }

        void notifyHeartBeat(KIMCoreHeartBeat beat) {
            forEachListener((l) -> invokeHeartBeat(beat, l));
        }

        private static void invokeDisconnect(boolean byServer, int code, String message, EventListener listener) {
            listener.onDisconnect2(byServer, code, message);
        }

        void notifyDisconnect(boolean byServer, int code, String message) {
            forEachListener((l) -> invokeDisconnect(byServer, code, message, l));
        }

        private static void invokeAuthSuccess(String sessionId, EventListener listener) {
            listener.onAuthSuccess(sessionId);
        }

        void notifyAuthSuccess(String sessionId) {
            forEachListener((l) -> invokeAuthSuccess(sessionId, l));
        }

        private static void invokeInit(String sessionId, EventListener listener) {
            listener.onInit(sessionId);
        }

        void notifyInit(String sessionId) {
            forEachListener((l) -> invokeInit(sessionId, l));
        }

        private static void invokeRaw(String requestId,long opType, byte[] message, EventListener listener) {
            listener.onRawMessage(requestId, opType, message);
        }

        void notifyRaw(String requestId,long opType, byte[] message) {
            forEachListener((l) -> invokeRaw(requestId, opType, message, l));
        }

        private static void invokeNego(String requestId, byte[] encryptedEncArgs, EventListener listener) {
            listener.onNegoResult(requestId, encryptedEncArgs);
        }

        void notifyNego(String requestId, byte[] encryptedEncArgs) {
            forEachListener((l) -> invokeNego(requestId, encryptedEncArgs, l));
        }

        private static void invokeTransparent(String uid, KIMCoreIdentity identity, byte[] message, EventListener listener) {
            listener.onTransparentMessage(uid, identity, message);
        }

        void notifyTransparent(String uid,KIMCoreIdentity identity, byte[] message) {
            forEachListener((l) -> invokeTransparent(uid, identity, message, l));
        }
        private static void invokeThirdMessage(String thirdData, EventListener listener) {
            listener.onThirdMessage(thirdData);
        }

        private static void invokeAuthFail(String message, EventListener listener) {
            listener.onAuthFail(message);
        }

        void notifyAuthFail(String message) {
            forEachListener((l) -> invokeAuthFail(message, l));
        }


        void notifyThirdMessage(String thirdData) {
            forEachListener((l) -> invokeThirdMessage(thirdData, l));
        }

        /**
         * Callback shape used by every notify method, each passing a lambda or a method reference.
         */
        private interface EachDoListener {
            void accept(EventListener listener);
        }
    }

    /**
     * 构造器，允许传入一个初始监听器。
     *
     * @param eventListener 初始监听器，可为 {@code null}
     */
    public AbstractWebSocketService(EventListener eventListener) {
        if (eventListener != null) {
            notifier.addListener(eventListener);
        }
        // Registers the default processors on the shared event stream manager, which later
        // receives op 405 push bodies.
        KIMEventStreamManager.Companion.getInstance().registerDefaultProcessors();
    }

    /**
     * 完成连接建立，对外使用
     * @param url 连接地址
     * @return 是否发起连接或已连接
     */
    public boolean connect(String url) {
        // A new req_id is generated here on every call, even when an existing connection is reused
        // below; a malformed url returns false before any field changes.
        URI uri = buildConnectUri(url);
        if (uri == null) {
            return false;
        }
        // Double-checked creation under the instance lock so concurrent connect calls share one
        // listener; the field is volatile, which this pattern needs.
        if (wsListener == null) {
            synchronized (AbstractWebSocketService.this) {
                if (wsListener == null) {
                    wsListener = new ConnectedWsListener();
                }
            }
        }

        // The connection is created once and reused; previous ends up as whichever instance the
        // field holds, even if another thread created it first.
        WSConnection previous = connection;
        if (previous == null) {
            synchronized (AbstractWebSocketService.this) {
                if (connection == null) {
                    connection = new WSConnection(uri, wsListener);
                }
                previous = connection;
            }
            WLog.info("AbstractWebSocketService", "try connect new WSConnection:" + previous);
        }

        // Returns early so an open socket is not reconnected and no headers are added again.
        if (previous.isConnected()) {
            WLog.info("AbstractWebSocketService", "try connect but isConnected:" + previous);
            return true;
        }
        // The cookie header is the user-agent value, the locale language tag, then the gray cookie
        // and the login auth cookie joined with no separator added here, so any separator must
        // already be part of those values.
        String grayCookie = GrayCookieUtil.getGrayCookie();
        String gray = grayCookie + KIMLoginDataCache.getAuthCookie();
        String lang = LocaleUtil.instance.getLocale(SuccessResult.getContext()).toLanguageTag();
        String cookie = "wpsua=" + KIMWebViewUtil.getWpsUserAgent() + ";" + "lang=" + lang + ";" +   gray;
        // 日志中不输出登录 cookie
        WLog.info("AbstractWebSocketService", "connect gray:" + "wpsua=" + KIMWebViewUtil.getWpsUserAgent() + ";" + "lang=" + lang + ";" + grayCookie + " ws:" + previous);
        previous.addHeader("cookie", cookie);
        previous.addHeader("requestenv", GrayCookieUtil.getClusterEnvHeader());
        // 开发环境单独加 x-request-svr
        String xRequestSvr2 = DevEnvUtil.getXRequestSvr2();
        if (!TextUtils.isEmpty(xRequestSvr2)) {
            WLog.info("AbstractWebSocketService", "dev env:" + xRequestSvr2);
            previous.addHeader("x-request-svr", xRequestSvr2);
        }
        try {
            WLog.info("AbstractWebSocketService", "connect begin url: " + uri + " reqId:" + getRequestId());
            // A normal return only means the attempt was started; the handshake outcome arrives
            // through ConnectedWsListener, while any exception here is logged and reported as
            // false.
            previous.connect(false);
            WLog.info("AbstractWebSocketService", "connect end url: " + uri + " reqId:" + getRequestId());
            return true;
        }catch (Exception e){
            WLog.error("AbstractWebSocketService", "mConnection.connect error:" + KIMExpUtil.toStackTraceString(e));
            return false;
        }
    }
    /**
     * 获取当前请求 ID
     *
     * @return 当前请求 ID，未生成时为空串
     */
    private static String getRequestId() {
        // TextUtils.isEmpty treats null like an empty string, so log lines get an empty string in
        // both cases.
        if(TextUtils.isEmpty(requestId)){
            return "";
        }
        return requestId;
    }
    /**
     * 生成请求 ID
     * 作用：生成一个随机的请求 ID，用于标识 WebSocket 连接请求。
     *
     * @return 生成的请求 ID
     */
    private static String generateRequestId() {
        // Called once per connect through buildConnectUri, so each connection attempt carries its
        // own id in the query.
        requestId = KIMEncryptionUtil.randomString(8);
        return requestId;
    }
    /**
     * 构建连接 URI
     * 作用：根据给定的 URL 构建一个带有请求 ID 的 WebSocket 连接 URI。
     *
     * @param url 基础 URL
     * @return 构建的连接 URI，如果构建失败则返回 null
     */
    private  URI buildConnectUri(String url) {
        try {
            URI rawUri = new URI(url);
            // Appends req_id after any existing query with an ampersand: a query a=1 becomes
            // a=1&req_id=<id>, and a URI with no query gets just req_id=<id>.
            String requestIdValue = requestIdParam + "=" + generateRequestId();
            String query = rawUri.getQuery();
            String  newQuery = "";
            if (!TextUtils.isEmpty(query)) {
                newQuery = query + "&" + requestIdValue;
            } else {
                newQuery = requestIdValue;
            }
            // Rebuilds the URI from its scheme, authority, path and fragment with the new query; a
            // URISyntaxException from this step also returns null.
            return new URI(rawUri.getScheme(),
                    rawUri.getAuthority(),
                    rawUri.getPath(),
                    newQuery,
                    rawUri.getFragment());
        } catch (URISyntaxException ex) {
            WLog.error("AbstractWebSocketService", "connect new URI error:" + KIMExpUtil.toStackTraceString(ex));
            return null;
        }
    }

    /**
     * Order matters: the heartbeat stops first so it does not send on a closing socket, then the
     * socket closes, headers are cleared, authed is reset and connection and wsListener are nulled
     * so the next connect builds fresh instances.
     */
    public void disconnect(boolean immediately) {
        WSConnection con = connection;
        if (con != null) {
            stopHeartbeat();
            WLog.info("AbstractWebSocketService", "disconnect begin reqId:" + getRequestId()  + " wsc:" + con);
            if(immediately) {
                con.disconnectImmediately();
            }else {
                con.disconnect();
            }
            con.clearHeaders();
            setAuthed(false);
            connection = null;
            wsListener = null;
            WLog.info("AbstractWebSocketService", "disconnect suss");
        }else{
            WLog.info("AbstractWebSocketService", "disconnect connect is null");
        }
    }

    /**
     *  认证
     * @param deviceId 设备id
     * @param authToken 用户token
     * @param traceId 请求 ID
     * @param appName 应用名
     * @param appId 应用 ID
     * @param appKey app_key
     * @param bizUid 登入的用户id
     * @param version 端版本号，为空时使用 1.0.0
     * @param sdkVersion sdk 版本，为空时使用 1.0.0
     * @param deviceLang 设备语言
     */
    public void auth(String deviceId, String authToken, String traceId, String appName, String appId, String appKey, String bizUid, Version version, Version sdkVersion, String deviceLang) {
        WLog.d("AbstractWebSocketService", "auth deviceId:"+ deviceId + " token:***" + " requestId:" + traceId + " appName:" +appName + " appId:" + appId + " appKey:***" + " bizUid:" + bizUid + " version:" + version + " sdkVersion:" + sdkVersion + " deviceLang:" + deviceLang);
         if(version == null) {
             version = new Version();
             version.major = 1;
             version.minor = 0;
             version.patch = 0;
         }
         if(sdkVersion == null) {
             sdkVersion = new Version();
             sdkVersion.major = 1;
             sdkVersion.minor = 0;
             sdkVersion.patch = 0;
         }
        // Both versions are copied field by field into the protocol's own Version message, so only
        // major, minor and patch reach the server.
        com.velberia.kim.proto.comet.protocol.v3.Version protoVersion = com.velberia.kim.proto.comet.protocol.v3.Version.newBuilder()
                .setMajor(version.major)
                .setMinor(version.minor)
                .setPatch(version.patch)
                .build();
        // The request also carries the cached auth session id and a platform string chosen by
        // KIMScreenUtil.isPad, and it is framed as op 7 with the default sequence id.
        com.velberia.kim.proto.comet.protocol.v3.Version protoSdkVersion = com.velberia.kim.proto.comet.protocol.v3.Version.newBuilder()
                .setMajor(sdkVersion.major)
                .setMinor(sdkVersion.minor)
                .setPatch(sdkVersion.patch)
                .build();
        // 发送认证请求到服务端
        byte[] authpacket = AuthRequest.newBuilder()
                .setToken(authToken)
                .setSessionId(KIMLoginDataCache.getAuthSessionId())
                .setDeviceId(deviceId)
                .setPlatform((KIMScreenUtil.isPad(KIMAppRuntime.getContext())) ? "apados" : "android")
                .setVersion(protoVersion)
                .setAppName(appName)
                .setAppId(appId)
                .setUserId(bizUid)
                .setAppKey(appKey)
                .setDeviceLang(deviceLang)
                .setSdkVersion(protoSdkVersion)
                .build().toByteArray();
        // op = 7 认证请求
        byte[] fullData = encodePacket(7, authpacket, traceId, -1);
        // 加密
        if(encrypted) {
            // Once the handshake has enabled encryption, the whole frame including its header is
            // AES-encrypted; a null result stops the send with only a log line.
            fullData = KIMAesUtil.encrypt(fullData, aesKey, aesIv);
            if (fullData == null) {
                WLog.info("AbstractWebSocketService", "auth send encrypt fail");
                return;
            }
        }
        WLog.info("AbstractWebSocketService", "auth begin requestId:" + traceId);
        // Success is reported later, when an op 8 frame reaches handleAuthResponse.
        sendRaw(fullData);

    }
    /**
     * 启动心跳
     * @param requestId 心跳帧使用的请求 ID
     */
    public void startHeartbeat(String requestId) {
        // Stopping first cancels and interrupts an earlier thread before its field is replaced, so
        // two threads do not keep sending.
        stopHeartbeat();
        synchronized (AbstractWebSocketService.this) {
            heartbeatThread = new HeartbeatThread(requestId);
        }
        heartbeatThread.start();
    }
    /**
     * 连接是否打开，打开时唤醒心跳线程
     * @return 是否已连接
     */
    public boolean isWsOpen() {
        // Besides reporting the state, an open connection interrupts the heartbeat thread, which
        // cuts its 10-second sleep short and makes it send a heartbeat at once if it is still
        // running.
        try {
            WSConnection wsConnection = connection;
            if (wsConnection != null) {
                boolean connected = wsConnection.isConnected();
                HeartbeatThread thread = heartbeatThread;
                if (connected && (thread != null)) {
                    thread.interrupt();
                }
                return connected;
            }
        } catch (Exception e) {
            WLog.error("AbstractWebSocketService", "isWsOpen error:" + KIMExpUtil.toStackTraceString(e));
        }
        return false;
    }

    /**
     * 打包帧数据
     * @param mod 操作类型
     * @param body body
     * @param requestId requestId
     * @param sequenceId sequenceId，为 -1 时使用 3
     * @return 帧数据
     */
    protected byte[] encodePacket(int mod, byte[] body, String requestId, long sequenceId) {
        // Callers must pass a 16-character id; the assert only runs when assertions are enabled,
        // and getBytes uses the platform default charset, so the id must encode to exactly 16
        // bytes for the offsets below to hold.
        assert requestId != null && requestId.length() == 16;
        // Frame layout is a 20-byte fixed header, 16 id bytes, protobuf Metadata, then the body;
        // headL counts id plus metadata, so 10 bytes of metadata and a 5-byte body give headL 26,
        // a total length of 5 + 20 + 26 = 51 and a header length field of 46, exactly where the
        // body starts.
        byte[] header = new byte[20];
        byte[] metadata = buildMetadata(body.length);
        // The header fields written next are big-endian: total length in bytes 0-3, header length
        // in 4-5, protocol version 4 in 6-7, op in 8-11 and an 8-byte sequence id in 12-19 that
        // becomes 3 when -1 is passed; each call's return value is the next write position.
        int headL = 16 + metadata.length;
        // 总长度
        int offset = BruteForceCoding.encodeIntBigEndian(header, body.length + 20 + headL, 0, 4);
        // 头部长度
        offset = BruteForceCoding.encodeIntBigEndian(header, headL + 20, offset, 2);
        // 协议版本
        offset = BruteForceCoding.encodeIntBigEndian(header, 4L, offset, 2);
        // 操作类型
        offset = BruteForceCoding.encodeIntBigEndian(header, mod, offset, 4);
        // 序列号
        BruteForceCoding.encodeIntBigEndian(header, sequenceId == -1L ? 3L : sequenceId, offset, 8);
        // Joins header, id bytes, metadata and body in that order, matching what the receiving
        // handlers read: op at byte 8, id at 20-35, metadata from 36 up to the header length.
        return BruteForceCoding.add(
                BruteForceCoding.add(
                        BruteForceCoding.add(
                                header, requestId.getBytes()),
                        metadata),
                body
        );
    }

    /**
     * Cancel comes before interrupt: the interrupt wakes the sleep, and the cleared running flag
     * then makes the loop exit without sending.
     */
    private void stopHeartbeat() {
        try {
            HeartbeatThread previous = heartbeatThread;
            if (previous != null) {
                previous.cancel();
                previous.interrupt();
                heartbeatThread = null;
            }
        }catch (Exception e){
            WLog.error("AbstractWebSocketService", "stopHeartbeat error = " + KIMExpUtil.toStackTraceString(e));
        }
    }
    /**
     * 状态重置
     */
    private void resetStatus() {
        WLog.info("AbstractWebSocketService", "statusReset");
        setConnected(false);
        // Clearing encrypted means the next connection starts without AES until a new handshake
        // completes.
        encrypted = false;
        setAuthed(false);
    }

    public boolean isAuthed() {
        WLog.info("AbstractWebSocketService", String.format("isAuthed, mIsConnected:%s, mIsAuthed:%s", connected, authed));
        // Both flags must hold, because authed is set from frames while connected is cleared by
        // the socket callbacks.
        return connected && authed;
    }

    private void setAuthed(boolean authed) {
        this.authed = authed;
        WLog.info("AbstractWebSocketService", "setIsAuthed: " + (this.authed ? true : false));
    }

    /**
     * 连接监听器 核心处理
     */

    private class ConnectedWsListener extends WSConnection.WsListener {
        /**
         * Text frames are ignored; all protocol data arrives in binary frames.
         */
        @Override
        public void onMessage(WSConnection connection, String message) {
        }

        @Override
        public void onConnect(WSConnection connection, ServerHandshake handshakedata) {
            WLog.info("AbstractWebSocketService", "WebSocket onConnect.");
            WLog.info("AbstractWebSocketService", "onOpen success reqId:" + getRequestId() + " header map:" + describeHandshake(handshakedata));
            // connected is set before listeners are notified, so isAuthed already reflects the
            // open socket inside onConnect2.
            setConnected(true);
            notifier.notifyConnect();
        }

        @Override
        public void onDisconnect(WSConnection connection, boolean byServer, int code, String reason) {
            WLog.info("AbstractWebSocketService", "WebSocket onDisconnect----> byServer: " + byServer + " code: " + code + " reason: " + reason + " reqId:" + getRequestId());
            // Flags are reset first; everything else runs only when SerialNetIOExecutors has an
            // executor named wsConnection.
            resetStatus();
            if(SerialNetIOExecutors.INSTANCE.getExecutor("wsConnection") != null) {
                // disconnect(false) clears connection and wsListener before listeners hear of the
                // drop, so a reconnect started from onDisconnect2 builds a fresh WSConnection.
                disconnect(false);
                notifier.notifyDisconnect(byServer, code, reason);
                // Close code 1008 is also reported as an auth failure carrying the close reason,
                // which onAuthFail drops when empty.
                if (code == 1008) {
                    onAuthFail(reason);
                    WLog.info("AbstractWebSocketService", "WebSocket 1008: ----> " + reason);
                }
            }
        }

        @Override
        public void onError(WSConnection connection, Exception ex) {
            WLog.info("AbstractWebSocketService", "WebSocket onError, reqId: " + getRequestId() + " error = " + KIMExpUtil.toStackTraceString(ex));
            // Only the flags are reset here; the connection object stays in place, unlike in
            // onDisconnect.
            resetStatus();
             notifier.notifyError(ex);
        }

        @Override
        public void onMessage(WSConnection connection, ByteBuffer buffer) {
            // With encryption on, the whole frame is decrypted before any header is read, and a
            // null decryption result drops the frame.
            byte[] raw = decryptIfNeeded(buffer);
            if (raw == null) {
                WLog.info("AbstractWebSocketService", "ws aes decrypt err: ");
                return;
            }
            // Rejects frames shorter than the 20-byte header or whose length fields point past the
            // data, so the offset reads and body copies below stay in bounds.
            if (!hasValidLengths(raw, 20)) {
                WLog.info("AbstractWebSocketService", "ws frame length invalid, size: " + raw.length);
                return;
            }
            // The op code sits in bytes 8-11; each branch handles one op, and ops with no branch
            // are ignored.
            long optype = BruteForceCoding.decodeIntBigEndian(raw, 8, 4);
            WLog.d("AbstractWebSocketService", "WebSocket optype: " + describeOpType(optype) + " thread:" + Thread.currentThread());
            if(3L == optype) {  // 服务端心跳
                // Reads four bytes at offset 12 as the sequence id, used only in the debug log.
                long sequenceId = BruteForceCoding.decodeIntBigEndian(raw, 12, 4);
                WLog.d("AbstractWebSocketService", "heartBeatReceived sequenceId: " + sequenceId);
                long totalLen = BruteForceCoding.decodeIntBigEndian(raw, 0, 4);
                long headLen = BruteForceCoding.decodeIntBigEndian(raw, 4, 2);
                // The body runs from the header length to the total length, for example bytes 46
                // to 51 in the frame sketched in encodePacket.
                byte[] body = Arrays.copyOfRange(raw, (int) headLen, (int) totalLen);
                dispatchHeartBeat("heart", body);
            }else if(8L == optype) {  // 认证返回
                handleAuthResponse(raw);
            } else if(400L == optype) {
                // Op 400 keeps a request id, which dispatchFrame reads as hex.
                dispatchFrame(optype, raw);
            } else if(402L == optype) {
                long totalLen = BruteForceCoding.decodeIntBigEndian(raw, 0, 4);
                long headLen = BruteForceCoding.decodeIntBigEndian(raw, 4, 2);
                byte[] body = Arrays.copyOfRange(raw, (int) headLen, (int) totalLen);
                // Op 402 bodies reach listeners with no request id.
                dispatchRawMessage(null, optype, body);
            } else if(301L == optype){  // 请求响应
                handleInvokeResponse(raw);
            } else if(303L == optype) {  // 加密协商响应
                handleNegoResponse(raw);
            } else  if(305L == optype) {  // 加密初始化响应
                handleInitResponse(raw);
            }else if(405L == optype) {  // 事件推送
                long totalLen = BruteForceCoding.decodeIntBigEndian(raw, 0, 4);
                long headLen = BruteForceCoding.decodeIntBigEndian(raw, 4, 2);
                byte[] body = Arrays.copyOfRange(raw, (int) headLen, (int) totalLen);
                WLog.d("AbstractWebSocketService", "new kim event");
                // Event bodies go to the shared KIMEventStreamManager rather than to EventListener
                // objects.
                KIMEventStreamManager.Companion.getInstance().handlePushResponse(body);
            } else if(500L == optype) {  // 透传消息
                long totalLen = BruteForceCoding.decodeIntBigEndian(raw, 0, 4);
                long headLen = BruteForceCoding.decodeIntBigEndian(raw, 4, 2);
                byte[] body = Arrays.copyOfRange(raw, (int) headLen, (int) totalLen);

                // The uid argument is the fixed label "cmd".
                dispatchTransparent("cmd", body);
            }
        }
    }

    /**
     * An op 2 frame with an empty body, used as the heartbeat; it still carries metadata with a
     * content length of 0.
     */
    private byte[] buildCtlFrame(String requestId) {
        return encodePacket(2, new byte[0], requestId, -1);
    }

    private int sendCtlFrame(String requestId) {
        // Encrypted when the handshake has enabled encryption; returns the status from sendRaw.
        return sendRaw(encryptIfNeeded(buildCtlFrame(requestId)));
    }

    /**
     * 发送请求帧（op = 300）
     * @param requestId 请求 ID
     * @param body 请求体
     * @return 发送结果，0 成功
     */
    protected int sendInvokeRequest(String requestId, byte[] body) {
        // The matching reply arrives as op 301 and is routed by request id in
        // handleInvokeResponse.
        return sendRaw(encryptIfNeeded(encodePacket(300, body, requestId, -1)));
    }
    /**
     * 发送原始数据
     * @param data 帧数据
     * @return 0 成功，-1 未连接，-2 发送异常
     */
    int sendRaw(byte[] data) {
        int result = -1;
        // The field is read once into a local so a concurrent disconnect setting it to null cannot
        // take effect between the check and the send.
        WSConnection con = connection;
        try {
            if (con != null && con.isConnected()) {
                con.send(data);
                result = 0;
            } else {
                String reason = "";
                if (con == null) {
                    reason = "con is null";
                } else if (!con.isConnected()) {
                    reason = "con is close";
                }
                WLog.info("AbstractWebSocketService", "send connection is not connected:" + reason);
            }
        } catch (Exception e) {
            WLog.error("AbstractWebSocketService", "connection send cause exception:" + KIMExpUtil.toStackTraceString(e));
            result = -2;
        }
        return result;
    }
    /**
     * 保存连接状态
     * @param connected 是否已连接
     */
    private void setConnected(boolean connected) {
        this.connected = connected;
        WLog.info("AbstractWebSocketService", "setIsConnected: " + (this.connected ? true : false));
    }

    /**
     * 授权成功
     * @param sessionId 授权的会话 ID
     */
    private void onAuthSuccess(String sessionId) {
        // The log carries a crc32 hex of the session cookie value rather than the cookie itself.
        WLog.info("AbstractWebSocketService", "onAuthSuccess: " + sessionId + " crc32sid:" + computeSessionHash() + " reqId:" + getRequestId());
        if(!TextUtils.isEmpty(sessionId)){
            notifier.notifyAuthSuccess(sessionId);
        }
    }
    /**
     * 处理认证响应
     *
     * @param body 消息体
     */
    private void handleAuthResponse(byte[] body) {
        String requestId;
        WLog.info("AbstractWebSocketService", "authRspHandle success");
        // authed is set as soon as an op 8 frame arrives, before its body is parsed and whether or
        // not parsing succeeds.
        setAuthed(true);
        long totalLen = BruteForceCoding.decodeIntBigEndian(body, 0, 4);
        long headLen = BruteForceCoding.decodeIntBigEndian(body, 4, 2);
        long version = BruteForceCoding.decodeIntBigEndian(body, 6, 2);
        // Only frames with protocol version 3 or higher are parsed; older ones leave authed set
        // without telling listeners.
        if (version >= 3) {
            byte[] res = Arrays.copyOfRange(body, (int) headLen, (int) totalLen);
            try {
                // The 16 id bytes sit at 20-35 and the metadata fills 36 up to the header length,
                // mirroring encodePacket.
                byte[] bytes = Arrays.copyOfRange(body, 20, 36);
                requestId = new String(bytes);
                byte[] meta = Arrays.copyOfRange(body, 36, (int) headLen);
                Metadata metadata = Metadata.parseFrom(meta);
                int size = metadata.getContentLength();
                Metadata.ContentType contentType = metadata.getContentType();

                // A parse failure is caught below and only logged, so no listener is told.
                AuthResponse authResponse = AuthResponse.parseFrom(res);
                String sessionId = authResponse.getSessionId();
                onAuthSuccess(sessionId);
            } catch (Exception e) {
                WLog.info("AbstractWebSocketService", "WebSocket authRspHandle error = " + KIMExpUtil.toStackTraceString(e));
            }
        }
    }
    /**
     * 处理服务端响应
     * @param body 帧数据
     */
    private void handleInvokeResponse(byte[] body) {
        String requestId;
        // 36 is the fixed header plus the 16 id bytes, the least a frame needs before its
        // metadata.
        if (!hasValidLengths(body, 36)) {
            WLog.info("AbstractWebSocketService", "WebSocket invokeRspHandle invalid frame");
            return;
        }
        long totalLen = BruteForceCoding.decodeIntBigEndian(body, 0, 4);
        long headLen = BruteForceCoding.decodeIntBigEndian(body, 4, 2);
        byte[] res = Arrays.copyOfRange(body, (int) headLen, (int) totalLen);

        byte[] bytes = Arrays.copyOfRange(body, 20, 36);
        // Decoded with the platform default charset, the same one getBytes uses in encodePacket,
        // so an id sent by sendInvokeRequest comes back as the same string.
        requestId = new String(bytes);
        byte[] meta = Arrays.copyOfRange(body, 36, (int) headLen);
        try {
            WLog.d("AbstractWebSocketService", "invokeRspHandle requestId:" + requestId);
            Metadata metadata = Metadata.parseFrom(meta);
            // The status code from the metadata and the body go to WebSocketRequestManager, keyed
            // by the request id string.
            WebSocketRequestManager.getInstance().onResponse(requestId, metadata.getStatusCode(), res);
        } catch (InvalidProtocolBufferException e) {
            WLog.info("AbstractWebSocketService", "WebSocket invokeRspHandle error = " + KIMExpUtil.toStackTraceString(e));
        }
    }

    /**
     * Checks the server public key against its signature, then generates a fresh AES key and IV,
     * RSA-encrypts them with that key and hands the result to listeners; each failure path
     * notifies with an empty id and null bytes.
     */
    private void handleNegoResponse(byte[] body) {
        String requestId;

        WLog.info("AbstractWebSocketService", "ws ctl ctlNegoRspHandle success");
        if (!hasValidLengths(body, 36)) {
            WLog.info("AbstractWebSocketService", "WebSocket ctlNegoRspHandle invalid frame");
            notifier.notifyNego("", null);
            return;
        }
        long totalLen = BruteForceCoding.decodeIntBigEndian(body, 0, 4);
        long headLen = BruteForceCoding.decodeIntBigEndian(body, 4, 2);
        long version = BruteForceCoding.decodeIntBigEndian(body, 6, 2);

        byte[] bytes = Arrays.copyOfRange(body, 20, 36);
        requestId = new String(bytes);
        byte[] meta = Arrays.copyOfRange(body, 36, (int) headLen);
        try {
            Metadata metadata = Metadata.parseFrom(meta);
            int size = metadata.getContentLength();
            Metadata.ContentType contentType = metadata.getContentType();

            byte[] negoBody = Arrays.copyOfRange(body, (int) headLen, (int) totalLen);
            CtlsNegoResponse negoResponse = CtlsNegoResponse.parseFrom(negoBody);
            negoResponse.getDigestAlgo();
            negoResponse.getEncAlgo();
            PkEncAlgo pkEncAlgo = negoResponse.getPkEncAlgo();
            ByteString publicKey = negoResponse.getPublicKey();
            ByteString publicKeySignature = negoResponse.getPublicKeySignature();
            // Plain RSA is the default transformation; only the OAEP algorithm value selects the
            // SHA-256 OAEP transformation.
            String transformation = "RSA";
            if(pkEncAlgo.equals(PkEncAlgo.PK_ENC_ALGO_RSA_OAEP)){
                transformation = "RSA/ECB/OAEPWITHSHA-256ANDMGF1PADDING";
            }
            // 验证签名
            if(KIMEncryptionUtil.verifySignature(publicKey.toByteArray(), publicKeySignature.toByteArray())){
                EncArgsAes256Cbc encArgs;
                // 生成用于加密的 aes key 和 iv
                aesKey = KIMEncryptionUtil.generateAesKey();
                aesIv = KIMEncryptionUtil.generateAesIv();
                // The key and IV strings become bytes through the platform default charset.
                encArgs = EncArgsAes256Cbc.newBuilder().setKey(ByteString.copyFrom(aesKey, Charset.defaultCharset())).setIv(ByteString.copyFrom(aesIv, Charset.defaultCharset())).build();
                byte[] encArgBytes = encArgs.toByteArray();
                byte[] encryptedEncArgs = KIMEncryptionUtil.rsaEncrypt(publicKey.toByteArray(), encArgBytes, transformation);
                // The digest of exactly these serialized bytes is kept for comparison in
                // handleInitResponse.
                encArgsDigest = KIMEncryptionUtil.digest(encArgBytes);
                // 通知协商结果，由监听方发送加密参数到服务端
                notifier.notifyNego(requestId, encryptedEncArgs);
            } else {
                notifier.notifyNego("", null);
            }
        } catch (Exception e) {
            WLog.info("AbstractWebSocketService", "WebSocket ctlNegoRspHandle error = " + KIMExpUtil.toStackTraceString(e));
            notifier.notifyNego("", null);
        }
    }

    /**
     * 发送加密参数到服务端
     * @param encryptedEncArgs 公钥加密后的加密参数
     * @param traceId 请求 ID
     */
    public void sendEncryptedArgs(byte[] encryptedEncArgs, String traceId) {
        // Framed as op 304 and sent as built, without encryptIfNeeded; encrypted only turns true
        // when the op 305 reply arrives.
        byte[] initpacket = CtlsInitRequest.newBuilder()
                .setPkEncryptedEncArgs(ByteString.copyFrom(encryptedEncArgs))
                .build().toByteArray();
        // op = 304 加密初始化请求
        byte[] fullData = encodePacket(304, initpacket, traceId, -1);
        sendRaw(fullData);
    }
    /**
     * 处理加密参数响应
     * @param body 消息体
     */
    private void handleInitResponse(byte[] body) {
        String requestId;
        WLog.info("AbstractWebSocketService", "ws ctl ctlIniRspHandle success");
        if (!hasValidLengths(body, 36)) {
            WLog.info("AbstractWebSocketService", "WebSocket ctlIniRspHandle invalid frame");
            notifier.notifyInit("");
            return;
        }

        long totalLen = BruteForceCoding.decodeIntBigEndian(body, 0, 4);
        long headLen = BruteForceCoding.decodeIntBigEndian(body, 4, 2);
        long version = BruteForceCoding.decodeIntBigEndian(body, 6, 2);

        byte[] bytes = Arrays.copyOfRange(body, 20, 36);
        requestId = new String(bytes);
        byte[] meta = Arrays.copyOfRange(body, 36, (int) headLen);
        try {
            Metadata metadata = Metadata.parseFrom(meta);
            int size = metadata.getContentLength();
            Metadata.ContentType contentType = metadata.getContentType();

            byte[] negoBody = Arrays.copyOfRange(body, (int) headLen, (int) totalLen);
            CtlsInitResponse initResponse = CtlsInitResponse.parseFrom(negoBody);
            // The server decides whether encryption is used, and the new value applies to the very
            // next frame sent or received.
            encrypted = initResponse.getEncryption();

            WLog.info("AbstractWebSocketService", "ws ctl ctlIniRspHandle success isEncryption：" + encrypted);

            if(encrypted){
                // 加密参数摘要
                ByteString digest = initResponse.getEncArgsDigest();
                // With encryption on, init succeeds only if the server digest matches the one
                // stored during negotiation; otherwise listeners get an empty id while encrypted
                // stays true.
                if(KIMEncryptionUtil.verifyDigest(digest.toByteArray(), encArgsDigest)){
                    notifier.notifyInit(requestId);
                }else {
                    notifier.notifyInit("");
                }
            } else {
                notifier.notifyInit(requestId);
            }
        } catch (Exception e) {
            WLog.info("AbstractWebSocketService", "WebSocket ctlIniRspHandle error = " + KIMExpUtil.toStackTraceString(e));
            notifier.notifyInit("");
        }
    }

    /**
     * Called only from onDisconnect, for close code 1008.
     */
    private void onAuthFail(String reason) {
        WLog.info("AbstractWebSocketService", "onAuthFail: " + reason);
        if(!TextUtils.isEmpty(reason)){
            notifier.notifyAuthFail(reason);
        }
    }
    /**
     * 心跳处理
     * 1.心跳线程创建：心跳机制基于一个独立的线程 HeartbeatThread 实现，它在后台运行，定期执行心跳消息的发送。
     * 2.心跳间隔：每个心跳消息的发送间隔为10秒，被中断时提前发送。
     * 3.发送心跳消息：在每次间隔时间到达后，线程会通过 sendCtlFrame 方法向服务器发送一条心跳消息，确保连接保持活跃。
     * 4.线程控制：通过 cancel 方法可以安全地停止心跳线程，确保不再发送心跳信号。
     * 5.启动和停止：HeartbeatThread 线程在调用 start 方法时开始运行，并在 cancel 方法调用后停止运行。
     * 目的：维持 WebSocket 连接的活性，防止连接因为长时间无活动被断开。
     */
    private class HeartbeatThread extends Thread {

        /**
         * Cleared by cancel from another thread; volatile so the loop sees the change.
         */
        private volatile boolean running;
        /**
         * Counts loop turns; a line is logged on every sixth turn that sends, about once a minute
         * at the 10-second interval.
         */
        private long beatCount = 0;
        private String heartbeatId;

        /**
         * The id is framed into every heartbeat, so it must be a 16-character id as encodePacket
         * requires.
         */
        public HeartbeatThread(String heartbeatId) {
            this.setName("ws_heartbeat:" + heartbeatId);
            this.heartbeatId = heartbeatId;
        }

        public void cancel() {
            running = false;
        }

        @Override
        public void start() {
            // Setting running before super.start makes the loop's first check pass.
            running = true;
            super.start();
        }

        @Override
        public void run() {
            WLog.info("AbstractWebSocketService", "startHeartbeat:" + this.getName());
            while (running) {
                beatCount++;
                try {
                    // An interrupt ends the sleep early and is swallowed; the running check below
                    // decides whether that wake-up sends a heartbeat or ends the thread.
                    Thread.sleep(10*1000);
                } catch (InterruptedException ignored) {}
                if(running){
                    // The send result is ignored, so a closed connection only produces a log line
                    // in sendRaw and the loop keeps going.
                    sendCtlFrame(heartbeatId);
                    if(beatCount % 6 == 0){
                        WLog.info("AbstractWebSocketService", "sendHeartbeat:" + this.getName());
                    }
                }else {
                    WLog.info("AbstractWebSocketService", "stopHeartbeat:" + this.getName());
                    break;
                }
            }
        }
    }

    /**
     * The metadata length depends on the user-agent string, which is why encodePacket builds it
     * before writing the length fields.
     */
    private byte[] buildMetadata(int len) {
        Metadata.ContentType contentType = Metadata.ContentType.CONTENT_TYPE_PROTOBUF;
        int contentLength = len;
        String wpsua = KIMWebViewUtil.getWpsUserAgent();
        ByteString wps_ua = ByteString.copyFromUtf8(wpsua);
        WLog.d("AbstractWebSocketService", "metadata wps_ua:" + new String(wps_ua.toByteArray()));
        Metadata meta =  Metadata.newBuilder()
                .setContentType(contentType)
                .setContentLength(contentLength)
                .setWpsUa(wps_ua)
                .build();
        return meta.toByteArray();
    }

    /**
     * Only ops 3 and 8 get readable names for logging; others print as numbers.
     */
    private String describeOpType(long optype) {
        long hearBeat = 3L;
        long auth = 8L;
        if(hearBeat == optype){
            return "Heartbeat form server";  // 服务器心跳
        } else if(auth == optype){
            return "Auth Return";
        }else {
            return String.valueOf(optype);
        }
    }


    /**
     * 分发原始数据
     * @param requestId requestId
     * @param type type
     * @param body body
     */
    private void dispatchRawMessage(String requestId,long type,byte[] body) {
        WLog.info("AbstractWebSocketService", "dispatchRawMessage reqId:" + requestId);
        if(body == null || body.length == 0){
            return;
        }
        notifier.notifyRaw(requestId, type, body);
    }

    private void dispatchTransparent(String uid,byte[] body) {
        WLog.info("AbstractWebSocketService", "dispatchTransparentMessage");
        PushData pushData;
        try {
            // A body that is not a valid PushData is logged and dropped.
            pushData = PushData.parseFrom(body);
        } catch (InvalidProtocolBufferException e) {
            WLog.info("AbstractWebSocketService", "parsePushData, error:PushData parse failed, " + e.getMessage());
            return;
        }
        parsePushData(uid, pushData);
    }

    private void parsePushData(String uid, PushData pushData) {
        if (pushData == null) {
            return;
        }
        byte[] data = pushData.getData().toByteArray();
        Identity receiver = pushData.getReceiver();
        if (data == null || data.length == 0) {
            return;
        }
        // The payload bytes are decoded with the default charset and tried as ThirdMsgModel JSON;
        // a null result or empty thirdData sends the raw bytes to onTransparentMessage instead.
        String msg = new String(data);
        ThirdMsgModel thirdMsgModel = KIMJsonUtil.fromJson(msg, ThirdMsgModel.class);
        if (thirdMsgModel == null || TextUtils.isEmpty(thirdMsgModel.thirdData)) {
            KIMCoreIdentity identity = null;
            if (receiver != null) {

                // Empty or null receiver fields become empty strings, so KIMCoreIdentity gets
                // non-null values.
                String bizUid = TextUtils.isEmpty(receiver.getBizUid()) ? "" : receiver.getBizUid();
                int typeValue = receiver.getTypeValue();
                String assumerBizUid = TextUtils.isEmpty(receiver.getAssumerBizUid()) ? "" : receiver.getAssumerBizUid();
                identity = new KIMCoreIdentity(bizUid, typeValue, assumerBizUid);
            }
            notifier.notifyTransparent(uid, identity, data);
        } else {
            // 开放平台命令透传消息
            WLog.info("AbstractWebSocketService", "onThirdTransparentMessage");
            notifier.notifyThirdMessage(thirdMsgModel.thirdData);
        }
    }

    /**
     * 解析心跳数据
     * @param uid 来源标识
     * @param data 心跳数据
     */
    private void dispatchHeartBeat(String uid,byte[] data) {
        WLog.d("AbstractWebSocketService", "dispatchHeartBeatMessage");
        try {
            // A parse or conversion failure is logged and the heartbeat is not passed on.
            HeartBeatBody heartBeatBody = HeartBeatBody.parseFrom(data);
            KIMCoreHeartBeat kimCoreHeartBeat = MessageModelConvertUtil.convertHeartBeat(heartBeatBody);
            notifier.notifyHeartBeat(kimCoreHeartBeat);
        } catch (Exception e) {
            WLog.info("AbstractWebSocketService", "dispatchHeartBeatMessage error:" + KIMExpUtil.toStackTraceString(e));
        }
    }

    private void dispatchFrame(long responseOpType, byte[] raw) {
        long totalLen = BruteForceCoding.decodeIntBigEndian(raw, 0, 4);
        long headLen = BruteForceCoding.decodeIntBigEndian(raw, 4, 2);
        String requestId = null;
        // Bytes 6-7 hold the protocol version; the id is read only for version 2 or higher with a
        // header longer than the fixed 20 bytes, and is rendered as hex, unlike the string ids in
        // the other handlers.
        long mid = BruteForceCoding.decodeIntBigEndian(raw, 6, 2);
        if (mid >= 2 && headLen > 20) {
            byte[] bytes = Arrays.copyOfRange(raw, 20, 36);
            requestId = BruteForceCoding.byteArrayToHexStr(bytes);
        }
        byte[] message = Arrays.copyOfRange(raw, (int) headLen, (int) totalLen);
        dispatchRawMessage(requestId, responseOpType, message);
    }

    /**
     * 计算会话摘要
     * @return 会话摘要
     */
    private String computeSessionHash() {
        // Hashes the value of the looked-up cookie entry when present; if the cookie parses to no
        // pairs at all the whole cookie string is hashed, and if it has pairs but lacks that entry
        // the empty sid is hashed.
        String sid = "";
        Map<String, String> cookieMap = KCookieUtil.parseCookies(KIMLoginDataCache.getAuthCookie());
        if (cookieMap.containsKey("wps_sid")) {
            sid = cookieMap.get("wps_sid");
        }
        return KIMMD5Util.crc32Hex(cookieMap.isEmpty() ? KIMLoginDataCache.getAuthCookie() : sid);
    }

    /**
     * Returns the payload unchanged when encryption is off; when AES encryption fails it logs and
     * returns null.
     */
    protected byte[] encryptIfNeeded(byte[] payload) {
        byte[] result = payload;
        if (encrypted) {
            result = KIMAesUtil.encrypt(payload, aesKey, aesIv);
            if (result == null) {
                WLog.info("AbstractWebSocketService", "auth send encrypt fail");
            }
        }
        return result;
    }

    /**
     * Requires the 20-byte header and headLen between minHeadLen and totalLen, with totalLen no
     * larger than the array; a 51-byte frame with total 51 and header 46 passes a minimum of 36,
     * while a header length of 30 fails it.
     */
    private static boolean hasValidLengths(byte[] frame, long minHeadLen) {
        if (frame == null || frame.length < 20) {
            return false;
        }
        long totalLen = BruteForceCoding.decodeIntBigEndian(frame, 0, 4);
        long headLen = BruteForceCoding.decodeIntBigEndian(frame, 4, 2);
        return headLen >= minHeadLen && headLen <= totalLen && totalLen <= frame.length;
    }

    private byte[] decryptIfNeeded(ByteBuffer frame) {
        if (encrypted) {
            // Works on the buffer's whole backing array, not only its remaining bytes.
            return KIMAesUtil.decrypt(frame.array(), aesKey, aesIv);
        }
        return frame.array();
    }

    private String describeHandshake(ServerHandshake handshake) {
        if (handshake == null) {
            return "";
        }
        // Only these three handshake headers are written to the log.
        String[] keys = {"DATACENTER", "HOSTNAME", "x-request-id"};
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            String value = handshake.getFieldValue(key);
            sb.append(key).append("=").append(value).append(";");
        }
        return sb.toString();
    }
}
