/*
 * Wraps a Java-WebSocket client. connect builds the client from the URI and the current headers
 * and forwards its callbacks, with this wrapper, to the listener. For wss URIs it uses the trust
 * manager from GlobalConfig when one is set. The client field is set by the first connect and
 * never cleared, so later connect calls throw, and send and both disconnect methods act on that
 * one client.
 */
package com.norvavio.woa.lib.websocket;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;

/**
 * One websocket to a URI (Java-WebSocket client): headers set before connect, events to a
 * {@link WsListener}. A closed connection cannot reconnect; the caller makes a new one.
 */
public class WSConnection {

    /** Events of a connection; every method runs on the connection's read thread. */
    public abstract static class WsListener {
        public void onConnect(WSConnection connection, ServerHandshake handshakedata) {
        }

        public void onMessage(WSConnection connection, String message) {
        }

        public void onMessage(WSConnection connection, ByteBuffer buffer) {
        }

        public void onDisconnect(WSConnection connection, boolean byServer, int code, String reason) {
        }

        public void onError(WSConnection connection, Exception ex) {
        }
    }

    private final URI uri;
    private final WsListener listener;
    /**
     * Read when connect builds the client.
     */
    private final Map<String, String> headers = new ConcurrentHashMap<>();
    /**
     * Volatile because isConnected, send and both disconnect methods read it without the lock.
     */
    private volatile WebSocketClient client;

    public WSConnection(URI uri, WsListener listener) {
        this.uri = uri;
        this.listener = listener;
    }

    public void addHeader(String name, String value) {
        // ConcurrentHashMap rejects null keys and values, so a null name or value is ignored here.
        if (name != null && value != null) {
            headers.put(name, value);
        }
    }

    public void clearHeaders() {
        headers.clear();
    }

    public boolean isConnected() {
        WebSocketClient c = client;
        return c != null && c.isOpen();
    }

    /** Opens the socket; with {@code blocking} waits until the handshake is done or failed. */
    public synchronized void connect(boolean blocking) throws Exception {
        // This also throws after the socket has closed.
        if (client != null) {
            throw new IllegalStateException("already connected or closed: " + this);
        }
        WebSocketClient c = new WebSocketClient(uri, headers) {
            @Override
            public void onOpen(ServerHandshake handshakedata) {
                listener.onConnect(WSConnection.this, handshakedata);
            }

            @Override
            public void onMessage(String message) {
                listener.onMessage(WSConnection.this, message);
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                listener.onMessage(WSConnection.this, bytes);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                // The library's onClose(code, reason, remote) is passed on in listener order:
                // remote as byServer, then code and reason.
                listener.onDisconnect(WSConnection.this, remote, code, reason);
            }

            @Override
            public void onError(Exception ex) {
                listener.onError(WSConnection.this, ex);
            }
        };
        X509TrustManager trustManager = GlobalConfig.getInstance().trustManager();
        // A custom TLS context is built only for wss with a trust manager set; otherwise the
        // library's default socket factory stays. The null arguments mean no client keys and the
        // default SecureRandom.
        if ("wss".equalsIgnoreCase(uri.getScheme()) && trustManager != null) {
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(null, new TrustManager[]{trustManager}, null);
            c.setSocketFactory(ssl.getSocketFactory());
        }
        // Assigned before connecting so that isConnected and both disconnect methods can reach the
        // client while the handshake runs.
        client = c;
        if (blocking) {
            c.connectBlocking();
        } else {
            c.connect();
        }
    }

    public void send(byte[] data) {
        // connect must have been called first; before that client is null and this throws
        // NullPointerException.
        client.send(data);
    }


    /** Closes with the normal close handshake. */
    public void disconnect() {
        WebSocketClient c = client;
        if (c != null) {
            c.close();
        }
    }

    /** Drops the socket at once, without the close handshake. */
    public void disconnectImmediately() {
        WebSocketClient c = client;
        if (c != null) {
            // Closes with code 1006 without sending a close frame.
            c.closeConnection(CloseFrame.ABNORMAL_CLOSE, "disconnect immediately");
        }
    }

    @Override
    public String toString() {
        // The identity hash tells apart connections to the same URI in logs.
        return "WSConnection{" + uri + ", " + Integer.toHexString(hashCode()) + "}";
    }
}
