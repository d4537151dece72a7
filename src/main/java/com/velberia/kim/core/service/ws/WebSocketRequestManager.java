package com.velberia.kim.core.service.ws;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Pairs the responses that arrive on the web socket with the requests sent on it, by request id.
 * A request gets one answer: its response, or a local error when it cannot go out or times out.
 */
public final class WebSocketRequestManager {

    public enum LocalErrorCode { CANT_CONNECT_TO_HOST, TIMEOUT }

    public interface ResponseListener {
        void onResponse(int statusCode, byte[] body);

        void onLocalError(LocalErrorCode code);
    }

    private static final WebSocketRequestManager INSTANCE = new WebSocketRequestManager();

    private final Map<String, ResponseListener> pending = new ConcurrentHashMap<>();

    public static WebSocketRequestManager getInstance() {
        return INSTANCE;
    }

    public void addRequest(String requestId, ResponseListener listener) {
        pending.put(requestId, listener);
    }

    /** A response for a request that is no longer waiting (answered, failed) is dropped. */
    public void onResponse(String requestId, int statusCode, byte[] body) {
        ResponseListener listener = pending.remove(requestId);
        if (listener != null) {
            listener.onResponse(statusCode, body);
        }
    }

    public void onLocalError(String requestId, LocalErrorCode code) {
        ResponseListener listener = pending.remove(requestId);
        if (listener != null) {
            listener.onLocalError(code);
        }
    }

    /** Fails every waiting request, as when the connection is lost. */
    public void failAll(LocalErrorCode code) {
        for (String requestId : pending.keySet()) {
            onLocalError(requestId, code);
        }
    }
}
