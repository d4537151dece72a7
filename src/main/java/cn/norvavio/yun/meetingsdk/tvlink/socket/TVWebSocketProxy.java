/*
 * Keeps one OkHttp WebSocket to the meeting session service and reports its life cycle to one
 * SocketCallback. createWebSocket sets the callback and opens the socket. onOpen marks it
 * connected and starts a ping every 15 seconds, and onFailure asks reconnect to close the socket
 * and reopen it after a growing delay. Every listener method first checks that the socket is the
 * current mWebSocket, so events from a socket that was already handed off for closing are dropped.
 * forceClose blocks any further reconnect until createWebSocket runs again.
 */
package cn.norvavio.yun.meetingsdk.tvlink.socket;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;

import cn.norvavio.yun.meetingsdk.net.OkHttpManager;

import com.google.gson.Gson;


import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Cookie;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import org.json.JSONObject;

@Keep
public class TVWebSocketProxy extends WebSocketListener {
    private static final String TAG = "TVWebSocketProxy";
    private static final String WS_DOMAIN = "wss://meeting.service.example";
    private static final String WS_API = "/api/v2/user/session";
    /**
     * Sent as the close code by every close() call made in this class.
     */
    private static final int NORMAL_CLOSURE_STATUS = 1001;
    private static final String NORMAL_CLOSURE_REASON = "GoodBye";
    /**
     * Message code that tags the pending reconnect on TVWebSocketHandler, so a newer reconnect can
     * replace an older one.
     */
    private static final int RECONNECT_WHAT = 201;


    public interface SocketCallback {
        void onSocketOpen();

        void onSocketClosed(int code, String reason);

        void onSocketMessage(String message);

        void onSocketFailure(String errorCode);
    }

    /** A listener of the TV socket's state that TVWebSocketManager fans out to (open, closed, failure, message). */
    public interface TVWebSocketCallback extends SocketCallback {
    }

    private WebSocket mWebSocket;
    private String mUrl;
    /**
     * The callback is held only through a SoftReference, so a caller that keeps no other reference
     * may stop getting events.
     */
    private SoftReference<SocketCallback> mCallbackRef;

    /**
     * Counted in seconds and bumped by 2 on each reconnect. It goes back to 0 after a successful
     * open or once it passes 10.
     */
    private int mReconnectDelay = 0;
    private Timer mTimer;
    private boolean isConnected = false;
    private boolean isReconnecting;

    /**
     * When true, reconnect, the reconnect task and failed sends schedule no new connection.
     */
    private boolean forceClose = false;

    private final Gson gson = new Gson();

    /**
     * Puts the device id and wps_sid from MeetingSDKApp into the query string, so both must be
     * ready before connecting.
     */
    private String getURL() {
        StringBuilder sb = new StringBuilder();
        String wsDomain = WS_DOMAIN;
        String uid = MeetingSDKApp.getInstance().getDeviceId();
        String wpsSid = MeetingSDKApp.getInstance().getWpsSid();
        sb.append(wsDomain);
        sb.append(WS_API);
        sb.append("?device_id=");
        sb.append(uid);
        sb.append("&");
        sb.append("wps_sid=");
        sb.append(wpsSid);
        sb.append("&");
        sb.append("server_repo=wpsmeeting&kmt_channel=kmeeting");
        return sb.toString();
    }

    public void closeWebSocket(boolean clearCallback) {
        _closeWebSocket(clearCallback);
    }

    private void _closeWebSocket(boolean clearCallback) {
        _closeWebSocket(clearCallback, false);
    }

    /**
     * Clearing the callback first means no close or failure callback is delivered for this close.
     * The socket is closed on a ThreadManager thread so the caller never blocks. With
     * rightNowClose, that thread first waits one second.
     */
    private void _closeWebSocket(final boolean clearCallback, final boolean rightNowClose) {
        if (mCallbackRef != null && clearCallback) {
            mCallbackRef.clear();
            mCallbackRef = null;
        }

        LogUtil.i(TAG, "_closeWebSocket, clearCallback：" + clearCallback + ", rightNowClose:" + rightNowClose);
        stopHeartBeatTimer();
        if (mWebSocket != null) {
            final WebSocket closingSocket = mWebSocket;
            // State is reset before the close is handed off, so newWebSocket can create a new
            // socket at once.
            mWebSocket = null;
            isConnected = false;
            // 在后台线程关闭WebSocket
            ThreadManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (rightNowClose) {
                            Thread.sleep(1000);
                        }
                        closingSocket.close(NORMAL_CLOSURE_STATUS, NORMAL_CLOSURE_REASON);
                    } catch (Exception e) {
                        LogUtil.e(TAG, e.getMessage(), e);
                        e.printStackTrace();
                    }

                }
            }, "tv_closeWebSocket");
        }
    }

    /**
     * Closes any current socket and drops the old callback, so only the new callback hears about
     * the new connection.
     */
    public void createWebSocket(SocketCallback callback) {
        isConnected = false;
        forceClose = false;
        //先清理Websocket
        _closeWebSocket(true);
        mCallbackRef = new SoftReference<>(callback);
        newWebSocket();
    }

    /**
     * Setting the flag before closing makes any reconnect already queued return without
     * connecting.
     */
    public void forceCloseWebSocket(boolean forceClose) {
        this.forceClose = forceClose;
        mUrl = null;
        closeWebSocket(true);
    }


    public boolean isConnected() {
        return isConnected;
    }

    private void newWebSocket() {
        mUrl = getURL();
        if (TextUtils.isEmpty(mUrl)) {
            //地址错误时。必须返回
            return;
        }
        // Keeps one socket at a time; a socket handed off for closing is no longer held here.
        if (mWebSocket != null) { //已创建过Webskt,直接返回
            return;
        }
        if (isConnected) { //已连接上服务器, 直接返回
            return;
        }
        LogUtil.i(TAG, "createTVWebSocket connectUrl: " + WS_DOMAIN + WS_API);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(mUrl);
        Request request = requestBuilder.build();

        // Puts wps_sid into OkHttpManager's cookie store as well as the query string, before the
        // client used for the upgrade request is fetched.
        Cookie.Builder buildCookie = new Cookie.Builder();
        //注入wps_sid
        buildCookie.domain("*.service.example");
        buildCookie.name("wps_sid");
        buildCookie.value(MeetingSDKApp.getInstance().getWpsSid());
        Cookie cookie = buildCookie.build();
        OkHttpManager.getInstance().putCookie("*.service.example", cookie);
        OkHttpClient client = OkHttpManager.getInstance().getOkHttpClient();
        // If OkHttpManager has no client, no socket is created and mWebSocket stays null.
        if (client != null) {
            mWebSocket = client.newWebSocket(request, this);
        }
    }

    private SocketCallback getCallback() {
        if (mCallbackRef == null) {
            return null;
        }
        return mCallbackRef.get();
    }


    public boolean isReconnecting() {
        return isReconnecting;
    }

    /**
     * Runs on the main thread through TVWebSocketHandler. It clears isReconnecting whether or not
     * it connects.
     */
    private final Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            if (forceClose) {
                isReconnecting = false;
                return;
            }
            newWebSocket();
            isReconnecting = false;
        }
    };

    /**
     * 重连
     */
    public synchronized void reconnect() {
        //先关闭数据，再重连
        _closeWebSocket(false, true);

        // A forced close also cancels any reconnect still pending.
        if (forceClose) {
            TVWebSocketHandler.removeTaskByTag(RECONNECT_WHAT);
            return;
        }
        isReconnecting = true;
        // Example: with no successful open, six calls in a row wait 300 ms, then 2, 4, 6, 8 and 10
        // seconds. On the sixth call the counter reaches 12, so it resets to 0 and reports
        // "ws.connect.error" to the callback.
        int delay = mReconnectDelay == 0 ? 300 : mReconnectDelay * 1000;
        TVWebSocketHandler.removeTaskByTag(RECONNECT_WHAT);
        TVWebSocketHandler.postTaskByTag(reconnectRunnable, RECONNECT_WHAT, delay);

        // 每次递增2秒
        mReconnectDelay += 2;
        if (mReconnectDelay > 10) {
            //重置为0,让其一直循环去重连
            mReconnectDelay = 0;
            // 重连失败
            TVWebSocketHandler.postTask(new Runnable() {
                @Override
                public void run() {
                    SocketCallback callback = getCallback();
                    if (callback != null) {
                        // 重连失败
                        callback.onSocketFailure("ws.connect.error");
                    }
                }
            });

        }
    }

    /**
     * Returns OkHttp's send result. false means the message was not queued.
     */
    public boolean sendWebSocketMessage(String msg) {
        if (mWebSocket != null) {
            boolean result = mWebSocket.send(msg);
            LogUtil.i(TAG, String.format("send message to webSocket: %s, result: %s", msg, result));

            // A rejected send on a live socket starts a reconnect unless a forced close is active.
            if (!result && !forceClose) {
                reconnect();
            }

            return result;
        } else {
            LogUtil.i(TAG, "sendWebSocketMessage webSocket is null");
            // With no socket, reconnect is called and a toast is shown even when forceClose is
            // set. In that case reconnect only cancels the pending task.
            reconnect();
            ToastUtil.showCenterToast("网络错误");
            return false;
        }

    }

    /**************************************** WebSocketListener ****************************************/
    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        LogUtil.i(TAG, "onOpen");
        // Same-object check: callbacks from a socket that has been replaced or handed off are
        // ignored.
        if (mWebSocket != webSocket) {
            return;
        }
        //标记为已连接
        isConnected = true;
        //重连时间置为0
        mReconnectDelay = 0;
        TVWebSocketHandler.postTask(new Runnable() {
            @Override
            public void run() {
                SocketCallback callback = getCallback();
                if (callback != null) {
                    callback.onSocketOpen();
                }
            }
        });
        // The first ping goes out as soon as the timer starts, since the schedule delay is 0.
        startHeartBeatTimer();
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        LogUtil.i(TAG, "onMessage: " + bytes.toString());
        if (mWebSocket != webSocket) {
            return;
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, final String text) {
        Log.d(TAG, "receive message from TVWebSocket, text:" + text + ".currentThread=" + Thread.currentThread().getName());
        if (mWebSocket != webSocket) {
            return;
        }
        // The text is parsed only to look at command and errorCode. The callback still gets the
        // raw text whatever was parsed.
        BaseResponseMessage response = gson.fromJson(text,
                BaseResponseMessage.class);
        if (response != null && !TextUtils.isEmpty(response.command)) {
            switch (response.command) {
                case "ws.connect.error":
                case "ping":
                    // An error on these commands closes the socket but keeps the callback. Once
                    // mWebSocket is null, later events from that socket fail the identity check.
                    if (response.errorCode != 0) {
                        _closeWebSocket(false);
                    }
                    break;
                default:
                    break;
            }
        }

        if (response != null && response.errorCode != 0) {
            LogUtil.e(TAG, "onMessage command:" + response.command + ", errorCode:" + response.errorCode);
        }
        // Runs on OkHttp's listener thread, not posted to the main thread like the other
        // callbacks.
        SocketCallback callback = getCallback();
        if (callback != null) {
            callback.onSocketMessage(text);
        }
    }

    @Override
    public void onFailure(WebSocket webSocket, final Throwable throwable, Response response) {
        throwable.printStackTrace();
        LogUtil.e(TAG, "onFailure: " + throwable.getMessage());
        if (mWebSocket != webSocket) {
            return;
        }
        // The failure is reported first and then reconnect runs, both on the main thread.
        TVWebSocketHandler.postTask(new Runnable() {
            @Override
            public void run() {
                SocketCallback callback = getCallback();
                if (callback != null) {
                    callback.onSocketFailure(throwable.getMessage());
                }
                //清理WebSocket并重连
                reconnect();
            }
        });

    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        LogUtil.e(TAG, "onClosing: code=" + code + ", reason=" + reason + ".");
        if (mWebSocket != webSocket) {
            return;
        }
        // Answers the server's close handshake with this class's own close code, after stopping
        // pings.
        TVWebSocketHandler.postTask(new Runnable() {
            @Override
            public void run() {
                stopHeartBeatTimer();
                webSocket.close(NORMAL_CLOSURE_STATUS, NORMAL_CLOSURE_REASON);
            }
        });

    }

    @Override
    public void onClosed(WebSocket webSocket, final int code, final String reason) {
        LogUtil.e(TAG, "onClosed: code=" + code + ", reason=" + reason + ".");
        if (mWebSocket != webSocket) {
            return;
        }
        // The callback is told first, and then _closeWebSocket(true) drops it, so no further
        // events are delivered until createWebSocket is called again.
        TVWebSocketHandler.postTask(new Runnable() {
            @Override
            public void run() {
                SocketCallback callback = getCallback();
                if (callback != null) {
                    callback.onSocketClosed(code, reason);
                }
                _closeWebSocket(true);
            }
        });
    }

    /**
     * 心跳倒计时
     */
    private synchronized void startHeartBeatTimer() {
        // Any earlier timer is cancelled so that only one ping timer runs at a time.
        stopHeartBeatTimer();
        WeakReference<TVWebSocketProxy> weakThis = new WeakReference<>(this);
        // Each run builds {"type":"request","command":"ping","args":{"timestamp":...}} and sends
        // it through sendWebSocketMessage, so a failed ping send can start a reconnect.
        TimerTask heartBeatTask = new TimerTask() {
            @Override
            public void run() {
                try {
                    if (forceClose) {
                        this.cancel();
                    }
                    if (weakThis.get() == null) {
                        return;
                    }
                    JSONObject ping = new JSONObject();
                    ping.put("type", "request");
                    ping.put("command", "ping");
                    JSONObject args = new JSONObject();
                    //传递的是秒
                    args.put("timestamp", System.currentTimeMillis() / 1000L);
                    ping.put("args", args);
                    weakThis.get().sendWebSocketMessage(ping.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        mTimer = new Timer("\u200bcn.wps.yun.meetingsdk.tvlink.socket.TVWebSocketProxy");
        // The period is 15 * 1000 ms, which is 15 seconds. The Timer runs on its own thread, not
        // the main thread.
        mTimer.schedule(heartBeatTask, 0, 15 * 1000);
    }

    /**
     * Called from close paths as well as startHeartBeatTimer, so pings stop whenever a socket is
     * handed off or closing.
     */
    private void stopHeartBeatTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }
}
