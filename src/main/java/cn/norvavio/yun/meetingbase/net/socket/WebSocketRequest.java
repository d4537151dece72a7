/*
 * Wraps one OkHttp WebSocket opened through an IRequestManager. The Builder collects url, tag,
 * hostTag and listener, and always uses OKRequestManager.getInstance() as the manager. request()
 * opens the socket with a MeetingHttpTag built from tag and hostTag and keeps it. send and close
 * act on that stored socket and return false before request() or after close().
 */
package cn.norvavio.yun.meetingbase.net.socket;

import cn.norvavio.yun.meetingbase.net.IRequestManager;
import cn.norvavio.yun.meetingbase.net.MeetingHttpTag;
import cn.norvavio.yun.meetingbase.net.OKRequestManager;

import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class WebSocketRequest {
    private WebSocketListener listener;
    private IRequestManager requestManager;
    private Object tag;
    private WebSocket webSocket;
    private String url;
    private String hostTag;

    public WebSocketRequest(IRequestManager requestManager, String url, Object tag, String hostTag, WebSocketListener listener) {
        this.requestManager = requestManager;
        this.url = url;
        this.listener = listener;
        this.tag = tag;
        this.hostTag = hostTag;
    }

    public static class Builder {
        private Type type;
        private IRequestManager requestManager;
        private Object tag;
        private String hostTag;
        private String url;
        private WebSocketListener listener;

        public Builder() {
            this(Type.OKHTTP);
        }

        public Builder(Type type) {
            this.type = type;
            requestManager = OKRequestManager.getInstance();
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder listener(WebSocketListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder hostTag(String hostTag) {
            this.hostTag = hostTag;
            return this;
        }

        public WebSocketRequest build() {
            return new WebSocketRequest(requestManager, url, tag, hostTag, listener);
        }

        public enum Type {
            OKHTTP,
        }
    }

    /**
     * The stored socket is cleared even when close returns false, so later sends return false
     * until request() is called again.
     */
    public boolean close(int code, String reason) {
        if (webSocket == null) {
            return false;
        }
        boolean b = webSocket.close(code, reason);
        webSocket = null;
        return b;

    }

    /**
     * Each call opens a new socket and replaces the stored reference; it returns null only when no
     * manager is set.
     */
    public WebSocket request() {
        if (requestManager == null) {
            return null;
        }
        webSocket = requestManager.newWebSocket(new Request.Builder().url(url).tag(new MeetingHttpTag(tag, hostTag)).build(), listener);
        return webSocket;
    }

    /**
     * Returns false when there is no socket. Otherwise it returns WebSocket.send's result, which
     * is false once the socket is closing or its outgoing queue is full.
     */
    public boolean send(String text) {
        if (webSocket == null) {
            return false;
        }
        return webSocket.send(text);
    }

    public boolean send(ByteString bytes) {
        if (webSocket == null) {
            return false;
        }
        return webSocket.send(bytes);
    }
}
