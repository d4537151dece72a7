/*
 * Keeps one socket per process to the "kim" service and passes its events to a single registered
 * Callback, while the request methods go through the KIM HTTP request service. start builds the
 * socket address, creates the socket once with a SocketListener and connects on the default
 * executor. The listener authenticates when the socket opens, starts the heartbeat and runs the
 * connected listeners once auth succeeds, and schedules a delayed start after a disconnect while
 * the service is running. The volatile flags running, connected and everConnected are shared
 * across threads without a lock. They decide whether to reconnect, what isConnected returns and
 * whether a connect is reported as CONNECTED or RECONNECTED.
 */
package com.velberia.kim.core.service;

import android.text.TextUtils;

import com.velberia.kim.core.KIMLoginDataCache;
import com.velberia.kim.core.api.KIMCoreHeartBeat;
import com.velberia.kim.core.api.KIMCoreIdentity;
import com.velberia.kim.core.jobs.transmission.ProgressRequestBody;
import com.velberia.kim.core.jobs.transmission.ProgressRequestCallback;
import com.velberia.kim.core.service.http.CommonErrorException;
import com.velberia.kim.core.service.http.CommonResult;
import com.velberia.kim.core.service.http.KIMCoreHttpService;
import com.velberia.kim.core.service.http.KIMRequestService;
import com.velberia.kim.core.service.model.ForwardBatchResult;
import com.velberia.kim.core.service.model.StoreUnits;
import com.velberia.kim.core.service.ws.AbstractWebSocketService;
import com.velberia.kim.core.upload.ks3.ApplyUploadBody;
import com.velberia.kim.core.upload.ks3.ApplyUploadResult;
import com.velberia.kim.core.utils.KIMAppRuntime;
import com.velberia.kim.core.utils.KIMDeviceUtil;
import com.velberia.kim.core.utils.KIMThreadManager;
import com.velberia.kim.core.utils.encryption.KIMEncryptionUtil;
import com.norvavio.woa.lib.wlog.WLog;
import com.norvavio.woa.sdk.entry.WpsServiceEntry;
import com.velberia.kim.core.service.model.PushSetting;
import com.velberia.kim.core.service.ws.event.KIMEvent;
import com.velberia.kim.proto.kim.push.v4.GetPushSettingResponse;
import com.velberia.kim.proto.kim.push.v4.UserDeviceLevelSetting;
import com.velberia.kim.proto.kim.push.v4.UserLevelSetting;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The KIM service facade: one per process. Results of its requests come back through
 * {@link InvokeCallback}; the event stream is handed to the registered stream listeners
 * (message listeners get the core events, event listeners the others).
 * <p>
 * Its socket side keeps the KIM socket (AbstractWebSocketService) of the signed-in user: start
 * connects to the deployment's "kim" service ({@code ws[s]://} its address) and authenticates
 * with the stored token once the socket opens; a lost socket is opened again until stop. The
 * socket carries no request schema that the tree knows, so the requests this facade makes go
 * through the KIM HTTP service (KIMRequestService).
 */
public class KIMService {

    /**
     * uploadApply calls exactly one of these methods, on the default executor's thread; the other
     * request methods leave the call to KIMRequestService.
     */
    public interface InvokeCallback<T> {
        void onResult(T data);

        void onError(CommonResult error);
    }

    /** What the socket tells its owner (KIMSocketClient). */
    public interface Callback {
        /** STATE_DISCONNECTED, STATE_CONNECTING, STATE_CONNECTED or STATE_RECONNECTED. */
        void onStateChanged(int state, String reason);

        /** The server refused the authentication; the reason is the server's. */
        void onRequestIdReceived(String reason);

        void onAuthSuccess(String sessionId);

        /**
         * Called for every raw frame the socket reports, with the request id and op type passed
         * through unchanged.
         */
        void onReceivedRawMessage(String requestId, long msgType, byte[] body);

        /**
         * The first argument is the uid that the socket hands to onTransparentMessage.
         */
        void onIdentityPacket(String type, KIMCoreIdentity receiver, byte[] msg);

        void onServerPush(String msg);

        void onHeartBeat(KIMCoreHeartBeat heartBeat);
    }

    /**
     * Four distinct codes, 1001 to 1004, passed to Callback.onStateChanged through notifyState.
     */
    public static final int STATE_DISCONNECTED = 1001;
    public static final int STATE_CONNECTED = 1002;
    public static final int STATE_CONNECTING = 1003;
    public static final int STATE_RECONNECTED = 1004;

    private static final String TAG = "KIMService";
    private static final String SOCKET_SERVICE = "kim";
    /**
     * How long a reconnect task sleeps before it calls start again.
     */
    private static final long RECONNECT_DELAY_MS = 3000;

    /**
     * Created eagerly, so getInstance always returns this same object.
     */
    public static final KIMService instance = new KIMService();

    private volatile Callback callback;
    private volatile AbstractWebSocketService socket;
    /**
     * Set by start and cleared by stop; a reconnect task checks it before it sleeps and again
     * after.
     */
    private volatile boolean running;
    private volatile boolean connected;
    /**
     * logout clears it, so the next successful auth is reported as STATE_CONNECTED instead of
     * STATE_RECONNECTED.
     */
    private volatile boolean everConnected;
    /** The request id (16 characters) of the socket's auth and heartbeat frames. */
    private volatile String frameId;
    /**
     * Copy-on-write, so onAuthSuccess can iterate while another thread adds a listener.
     */
    private final List<Runnable> connectedListeners = new CopyOnWriteArrayList<>();

    private final List<OnStreamEventListener> msgStreamListeners = new CopyOnWriteArrayList<>();
    private final List<OnStreamEventListener> eventStreamListeners = new CopyOnWriteArrayList<>();

    public static KIMService getInstance() {
        return instance;
    }

    /** Told each time the socket authenticates (the job manager's constraint observer). */
    public void addConnectedListener(Runnable listener) {
        // There is no duplicate check here, unlike the stream listeners: a Runnable added twice
        // runs twice on each auth.
        connectedListeners.add(listener);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Opens the socket (again) and keeps it open until stop. */
    public synchronized void start() {
        // Set before the early return, so a later disconnect of an already open socket still
        // triggers a reconnect.
        running = true;
        // An open socket is left alone, and no state is reported.
        if (socket != null && socket.isWsOpen()) {
            return;
        }
        String url = socketUrl();
        // No address: DISCONNECTED is reported and no socket is created. Nothing here schedules a
        // retry, because no disconnect event follows.
        if (url == null) {
            WLog.info(TAG, "start: no kim service address");
            notifyState(STATE_DISCONNECTED, "no kim service address");
            return;
        }
        // The same socket object is reused across reconnects; stop sets the field to null, so a
        // start after a stop builds a new one.
        if (socket == null) {
            socket = new AbstractWebSocketService(new SocketListener()) { };
        }
        notifyState(STATE_CONNECTING, "");
        // The task connects the socket current at this call, even if stop sets the field to null
        // before the task runs.
        AbstractWebSocketService s = socket;
        KIMThreadManager.Companion.getInstance().getDefaultExecutor().execute("ws-connect", () -> {
            // A failed connect only reports DISCONNECTED; this branch schedules no retry.
            if (!s.connect(url)) {
                notifyState(STATE_DISCONNECTED, "connect failed");
            }
        });
    }

    /** Closes the socket; it is not opened again until start. */
    public synchronized void stop(boolean immediately) {
        // running and the socket field are cleared before disconnecting. A disconnect event caused
        // by this call then schedules no reconnect, and a late onConnect2 finds no socket to
        // authenticate.
        running = false;
        connected = false;
        AbstractWebSocketService s = socket;
        socket = null;
        if (s != null) {
            s.disconnect(immediately);
        }
    }

    /** The session ends with the socket: the answer is whether a socket was open. */
    public void logout(InvokeCallback<Object> callback) {
        // The answer is a Boolean: true only if a socket existed and reported itself open.
        boolean wasOpen = isWebSocketOpen();
        // The socket is not closed here; only the CONNECTED versus RECONNECTED choice is reset.
        everConnected = false;
        callback.onResult(wasOpen);
    }

    public boolean isWebSocketOpen() {
        AbstractWebSocketService s = socket;
        return s != null && s.isWsOpen();
    }

    /** Open and authenticated. */
    public boolean isConnected() {
        AbstractWebSocketService s = socket;
        // Both checks are needed. The flag turns true in onAuthSuccess and false on disconnect,
        // error or stop, and the socket must still report itself authenticated.
        return connected && s != null && s.isAuthed();
    }

    private static String socketUrl() {
        try {
            URI uri = WpsServiceEntry.INSTANCE.getService(SOCKET_SERVICE).getUri();
            if (uri == null) {
                return null;
            }
            String scheme = "https".equals(uri.getScheme()) ? "wss" : "ws";
            return new URI(scheme, uri.getAuthority(), uri.getPath(), null, null).toString();
        } catch (Exception e) {
            WLog.info(TAG, "socketUrl: " + e);
            return null;
        }
    }

    private void notifyState(int state, String reason) {
        // A local copy of the volatile field, so the null check and the call use the same
        // callback.
        Callback cb = callback;
        if (cb != null) {
            // A null reason is passed on as an empty string.
            cb.onStateChanged(state, reason == null ? "" : reason);
        }
    }

    private class SocketListener extends AbstractWebSocketService.EventListener {
        @Override
        public void onConnect2() {
            // A null socket means stop has already run, so auth is skipped.
            AbstractWebSocketService s = socket;
            if (s == null) {
                return;
            }
            // The random id is stored in frameId so that onAuthSuccess starts the heartbeat with
            // the same id used for auth.
            String traceId = KIMEncryptionUtil.randomString(16);
            frameId = traceId;
            // Device id, stored token, package name, values from the login cache and the default
            // locale's language tag (such as en-US) go into the auth frame.
            s.auth(KIMDeviceUtil.INSTANCE.getDeviceId(), KIMLoginDataCache.getToken(), traceId,
                    KIMAppRuntime.getContext().getPackageName(), KIMLoginDataCache.getAppKey(),
                    KIMLoginDataCache.getAppKey(), KIMLoginDataCache.getBizUid(), null, null,
                    Locale.getDefault().toLanguageTag());
        }

        @Override
        public void onAuthSuccess(String sessionId) {
            // Set before anything is notified, so the listeners and the callback below already see
            // the flag as connected.
            connected = true;
            AbstractWebSocketService s = socket;
            if (s != null) {
                s.startHeartbeat(frameId);
            }
            // The first auth since the process started or since logout reports CONNECTED, and
            // every later one reports RECONNECTED. everConnected is only set afterwards so that
            // this choice can be made.
            notifyState(everConnected ? STATE_RECONNECTED : STATE_CONNECTED, "");
            everConnected = true;
            // Connected listeners run on the listener's thread before Callback.onAuthSuccess is
            // called.
            for (Runnable listener : connectedListeners) {
                listener.run();
            }
            Callback cb = callback;
            if (cb != null) {
                cb.onAuthSuccess(sessionId);
            }
        }

        @Override
        public void onAuthFail(String message) {
            Callback cb = callback;
            if (cb != null) {
                // The server's failure message is passed to onRequestIdReceived; connected is not
                // changed here.
                cb.onRequestIdReceived(message);
            }
        }

        @Override
        public void onDisconnect2(boolean byServer, int code, String msg) {
            connected = false;
            notifyState(STATE_DISCONNECTED, msg);
            // Reconnects only while running and when the close code is not 1008. For example,
            // running with code 1000 means a 3000 ms sleep followed by start.
            if (running && code != 1008) {
                KIMThreadManager.Companion.getInstance().getDefaultExecutor().execute("ws-reconnect", () -> {
                    try {
                        Thread.sleep(RECONNECT_DELAY_MS);
                    } catch (InterruptedException e) {
                        // An interrupt during the wait abandons this reconnect.
                        return;
                    }
                    // Checked again after the sleep, so a stop during the wait cancels the
                    // reconnect.
                    if (running) {
                        // start is synchronized and returns early if the socket is already open
                        // again.
                        start();
                    }
                });
            }
        }

        @Override
        public void onError2(Exception error) {
            // An error reports DISCONNECTED but schedules no reconnect of its own.
            connected = false;
            notifyState(STATE_DISCONNECTED, String.valueOf(error));
        }

        @Override
        public void onRawMessage(String requestId, long opType, byte[] data) {
            Callback cb = callback;
            if (cb != null) {
                cb.onReceivedRawMessage(requestId, opType, data);
            }
        }

        @Override
        public void onTransparentMessage(String uid, KIMCoreIdentity identity, byte[] data) {
            Callback cb = callback;
            if (cb != null) {
                cb.onIdentityPacket(uid, identity, data);
            }
        }

        @Override
        public void onThirdMessage(String thirdData) {
            Callback cb = callback;
            if (cb != null) {
                cb.onServerPush(thirdData);
            }
        }

        @Override
        public void onHeartBeat(KIMCoreHeartBeat beat) {
            Callback cb = callback;
            if (cb != null) {
                cb.onHeartBeat(beat);
            }
        }
    }

    // ---- requests (through the KIM HTTP service)

    public void forwardMergeMessages(long fromChatId, List<Long> msgIds, List<Long> toChatIds, InvokeCallback<ForwardBatchResult> callback) {
        // The first argument is null. Like forwardOneByOneViaWs below, the request goes through
        // KIMRequestService.
        KIMRequestService.getInstance().batchForwardMergeMessageByHttp(null, fromChatId, msgIds, toChatIds, callback);
    }

    public void forwardOneByOneViaWs(long fromChatId, List<Long> msgIds, List<Long> toChatIds, InvokeCallback<ForwardBatchResult> callback) {
        KIMRequestService.getInstance().batchForwardMessageOneByOne(null, fromChatId, msgIds, toChatIds, callback);
    }

    public void getPushSetting(String deviceId, long offset, InvokeCallback<PushSetting> callback) {
        KIMRequestService.getInstance().getPushSetting(deviceId, offset, callback);
    }

    public void updateUserPushSetting(String deviceId, String cfgKey, int value, InvokeCallback<Boolean> callback) {
        KIMRequestService.getInstance().updateUserPushInfo(deviceId, cfgKey, value, callback);
    }

    public void updateUserDevicePushSetting(String deviceId, String cfgKey, int value, InvokeCallback<Boolean> callback) {
        KIMRequestService.getInstance().updateUserDevicePushInfo(deviceId, cfgKey, value, callback);
    }

    /** Reports the device's push channel and token, with the launcher class that shows the badge. */
    public void updatePushInfo(String type, String token, String badgeClass, InvokeCallback<Boolean> callback) {
        // The request service takes the token before the type, so the first two arguments are
        // swapped here.
        KIMRequestService.getInstance().sendOfflinePushInfo(token, type, badgeClass, callback);
    }

    /** Asks where a file goes: the store units of an upload applied for. */
    public void uploadApply(int size, String mediaType, String fileFormat, String fileName, boolean forWpsDocs, InvokeCallback<StoreUnits> callback) {
        // The apply request blocks, so it runs on the default executor, and the callback is called
        // on that thread.
        KIMThreadManager.Companion.getInstance().getDefaultExecutor().execute("uploadApply", () -> {
            ApplyUploadResult result;
            try {
                // The list of store names is copied into a new ArrayList so the request body gets
                // a mutable list.
                result = KIMRequestService.getInstance().applyUpload(new ApplyUploadBody(forWpsDocs, size, mediaType, fileFormat, fileName, "", 0, new ArrayList<>(java.util.Arrays.asList("ks3", "wps3"))));
            } catch (Exception e) {
                // A CommonErrorException keeps its result code and message; any other exception is
                // reported as CommonResult.unknown().
                callback.onError(e instanceof CommonErrorException
                        ? new CommonResult(((CommonErrorException) e).getResult(), e.getMessage()) : CommonResult.unknown());
                return;
            }
            List<StoreUnits.StoreUnit> units = new ArrayList<>();
            // A null result or a null unit list still calls onResult, with an empty StoreUnits.
            if (result != null && result.getUnits() != null) {
                for (ApplyUploadResult.Unit unit : result.getUnits()) {
                    ApplyUploadResult.Unit.StoragePlace entry = unit.getUploadEntry();
                    // Units with no upload entry, an empty ukey or an empty URL are skipped. For
                    // example, three units, one with an empty URL, give two store units.
                    if (entry != null && !TextUtils.isEmpty(unit.getUkey()) && !TextUtils.isEmpty(entry.getUrl())) {
                        units.add(new StoreUnits.StoreUnit(unit.getUkey(), entry.getUrl(), entry.getMethod(), entry.getHeaders()));
                    }
                }
            }
            callback.onResult(new StoreUnits(units));
        });
    }

    /** The request that sends the file to a store unit (the caller executes it). */
    public Call uploadFile(StoreUnits.StoreUnit unit, File file, ProgressRequestCallback progress) {
        // The request is only built here; the returned Call must still be executed or enqueued by
        // the caller.
        Request.Builder builder = new Request.Builder().url(unit.getUrl());
        Map<String, String> headers = unit.getHeaders();
        if (headers != null) {
            for (Map.Entry<String, String> h : headers.entrySet()) {
                builder.addHeader(h.getKey(), h.getValue());
            }
        }
        // The file body is wrapped so that progress is reported through the callback as bytes are
        // written.
        RequestBody body = new ProgressRequestBody(RequestBody.create(file, MediaType.parse("application/octet-stream")), progress);
        // A null method defaults to PUT. Locale.ROOT keeps the upper-casing independent of the
        // device locale, so "put" always becomes "PUT".
        String method = unit.getMethod() == null ? "PUT" : unit.getMethod().toUpperCase(Locale.ROOT);
        builder.method(method, body);
        // Built on the HTTP service's media client, not on the socket.
        return KIMCoreHttpService.instance().getHttpMediaClient().newCall(builder.build());
    }

    /** The owner tag is not used to filter; a listener added twice is kept once. */
    public void addMsgStreamListener(Object owner, OnStreamEventListener listener) {
        // Null listeners are ignored.
        if (listener != null && !msgStreamListeners.contains(listener)) {
            msgStreamListeners.add(listener);
        }
    }

    public void addEventStreamListener(Object owner, OnStreamEventListener listener) {
        if (listener != null && !eventStreamListeners.contains(listener)) {
            eventStreamListeners.add(listener);
        }
    }

    /**
     * Each listener gets the same event list, in the order the listeners were registered.
     */
    public void notifyMsgStreamListeners(List<KIMEvent> events) {
        for (OnStreamEventListener listener : msgStreamListeners) {
            listener.onWoaEvents(events);
        }
    }

    public void notifyEventStreamListeners(List<KIMEvent> events) {
        for (OnStreamEventListener listener : eventStreamListeners) {
            listener.onWoaEvents(events);
        }
    }

    /** One page of push settings (user and device level) in the form the push repository merges. */
    public static PushSetting toPushSetting(GetPushSettingResponse rsp) {
        PushSetting setting = new PushSetting();
        // The paging fields are copied so the caller can ask for the next page with nextOffset
        // while hasNext is true.
        setting.nextOffset = rsp.getNextOffset();
        setting.hasNext = rsp.getHasNext();
        setting.userLevelSetting = new ArrayList<>();
        for (UserLevelSetting s : rsp.getUserLevelSettingsList()) {
            // Each setting keeps its key and the numeric value of its operate status.
            setting.userLevelSetting.add(new PushSetting.UserLevelSetting(s.getKey(), s.getOperateStatusValueValue()));
        }
        setting.userDeviceLevelSetting = new ArrayList<>();
        for (UserDeviceLevelSetting s : rsp.getUserDeviceLevelSettingsList()) {
            setting.userDeviceLevelSetting.add(new PushSetting.UserDeviceLevelSetting(s.getKey(), s.getDeviceId(), s.getOperateStatusValueValue()));
        }
        return setting;
    }
}
