/*
 * Wraps one OkHttp WebSocket connection to a URL and forwards its events to a softly referenced
 * callback. createWebSocket stores the URL and callback, then opens the socket. Once it is open, a
 * Timer sends a "ws.ping" command every 15 s and posts a 5 s timeout to the shared main-thread
 * Handler; a "ws.ping" or "ws.connect.error" reply cancels that timeout. A connection failure
 * calls reconnect(), which schedules newWebSocket on the same Handler with a delay that grows on
 * each attempt. The open, text-message, closing, closed and failure callbacks each first check
 * that the socket is the current mWebSocket, so events from a replaced socket are dropped.
 */
package cn.norvavio.yun.meetingsdk.web;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import cn.norvavio.yun.meetingsdk.net.OkHttpManager;

import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;
import cn.norvavio.yun.meeting.common.bean.server.request.RequestCommonCommand;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;

import com.google.gson.Gson;


import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public class WebSocketProxy extends WebSocketListener {

    /**
     * Open, closed and failure events are delivered through ThreadManager.runOnUi or the
     * main-looper Handler. onSocketMessage is called on whatever thread OkHttp delivers the text
     * frame.
     */
    public interface WebSocketCallback {
        void onSocketOpen();

        void onSocketClosed(int code, String reason);

        void onSocketMessage(String message);

        void onSocketFailure(String reason);
    }

    private String mUrl;

    /**
     * Held softly so the proxy does not keep the callback alive; getCallback returns null once the
     * reference is cleared or collected.
     */
    private SoftReference<WebSocketCallback> mCallbackRef;

    private static final String TAG = "WebSocketProxy";
    /**
     * What-code for delayed reconnect messages; reconnect removes any earlier one before posting a
     * new one.
     */
    private static final int RECONNECT_WHAT = 147;
    /**
     * Blocks re-entry into reconnect until reconnectRunnable has run, or until the forceClose path
     * resets it.
     */
    private boolean mReconnecting;
    /**
     * Seconds added to the 300 ms base reconnect delay; grows by 2 per attempt and resets to 0 on
     * open or once it passes 10.
     */
    private int mReconnectDelay;

    private boolean isConnected = false;

    /**
     * When true, reconnect schedules nothing, failed sends do not reconnect, and the heartbeat
     * task cancels itself on its next run.
     */
    private boolean forceClose = false;

    private Gson gson = new Gson();

    /**
     * Null means no open or pending connection, which newWebSocket requires before it opens one.
     * The listener callbacks compare against this field to drop events from old sockets.
     */
    private WebSocket mWebSocket = null;
    private static final int NORMAL_CLOSURE_STATUS = 1000;
    private static final String NORMAL_CLOSURE_REASON = "GoodBye";

    // 147 为重连消息，65531 为心跳超时消息
    private static final Handler mHandler = new Handler(Looper.getMainLooper()){
        // Runs the Runnable carried in obj for reconnect and heartbeat-timeout messages on the
        // main thread; arg1 is used only in the log line.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if ((msg.what == RECONNECT_WHAT || msg.what == 65531)) {
                    if (msg.obj instanceof Runnable) {
                        Log.i(TAG, "handleMessage, delayTime :" + msg.arg1);
                        ((Runnable) msg.obj).run();
                    }
                }
            }
        }
    };


    private Timer mTimer;

    private WebSocketCallback getCallback() {
        return mCallbackRef == null ? null : mCallbackRef.get();
    }

    /**
     * Opens a new socket, which does nothing if mUrl is empty or a socket already exists, then
     * allows the next reconnect.
     */
    private final Runnable reconnectRunnable = new Runnable() {
        @Override
        public void run() {
            newWebSocket();
            mReconnecting = false;
        }
    };

    /**
     * Fires when no reply cancels the timeout within 5 s of a heartbeat; it reports a failure but
     * does not reconnect by itself.
     */
    private final Runnable socketPingRunnable = new Runnable() {
        @Override
        public void run() {
            final WebSocketCallback callback = getCallback();
            if (callback != null) {
                callback.onSocketFailure("ws.connect.timeout");
            }
        }
    };



    /**
     * Resets the flags first; an empty URL then returns early and leaves the previous socket and
     * callback in place.
     */
    public void createWebSocket(String connectUrl, WebSocketCallback callback) {
        isConnected = false;
        forceClose = false;
        if (TextUtils.isEmpty(connectUrl)) {
            return;
        }
        mUrl = connectUrl;
        // Must run before mCallbackRef is assigned, because it clears the current reference;
        // swapping the two lines would drop the new callback.
        _closeWebSocket(true);
        mCallbackRef = new SoftReference<>(callback);
        Log.i(TAG, "createWebSocket connectUrl: " + connectUrl);
        newWebSocket();
    }

    private synchronized void newWebSocket() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        // An existing socket, even one still connecting, blocks a second connection; every close
        // path nulls this field first.
        if (mWebSocket != null) {
            return;
        }
        Request.Builder builder = new Request.Builder();
        builder.url(mUrl);
        Request request = builder.build();
        OkHttpClient client = OkHttpManager.getInstance().getOkHttpClient();
        // With no client available, nothing is opened and no callback ever fires.
        if (client != null) {
            mWebSocket = client.newWebSocket(request, this);
        }

    }

    //Socket连接超时定时任务通道
    private void pingTimeOutScheduler() {
        Message message = mHandler.obtainMessage();
        message.what = 65531;
        message.obj = socketPingRunnable;
        // arg1 only feeds the Handler's log line; the real delay is the 5000L passed below.
        message.arg1 = 5000;
        mHandler.sendMessageDelayed(message, 5000L);
    }

    private synchronized void startHeartBeatTimer() {
        // Cancels any previous timer so repeated opens never run two heartbeat loops.
        stopHeartBeatTimer();
        final WeakReference handle = new WeakReference(this);
        final TimerTask timerTaskCall = new TimerTask() {
            @Override
            public void run() {
                try {
                    // cancel only stops later runs; this run still sends one ping.
                    if (forceClose) {
                        this.cancel();
                    }
                    if (handle.get() == null) {
                        return;
                    }
                    RequestCommonCommand requestCommonCommand = new RequestCommonCommand();
                    requestCommonCommand.command = "ws.ping";
                    HashMap<String, Object> map = new HashMap<>();
                    requestCommonCommand.args = map;
                    // Whole seconds; for example, 12345 ms becomes 12.
                    map.put("timestamp", System.currentTimeMillis() / 1000L);
                    ((WebSocketProxy)handle.get()).sendWebSocketMessage(gson.toJson(requestCommonCommand));
                    //发送心跳包以后，通过一个Runnable来监听是否在几秒后有响应，如果没有，则回调失败
                    ((WebSocketProxy)handle.get()).pingTimeOutScheduler();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mTimer = new Timer("\u200bcn.wps.yun.meetingsdk.web.WebSocketProxy");
        // The first ping goes out at once (delay 0), then every 15000 ms on the timer's own
        // thread.
        mTimer.schedule(timerTaskCall, 0L, 15000L);
    }

    private void stopHeartBeatTimer() {
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
    }


    public void closeWebSocket(boolean clearCallback) {
        _closeWebSocket(clearCallback,false);
    }

    private void _closeWebSocket(boolean isClearCallback) {
        _closeWebSocket(isClearCallback, false);
    }

    /**
     * With isRightNowClose the socket is closed on the calling thread; otherwise a ThreadManager
     * task closes it after 500 ms. Either way mWebSocket is nulled at once, so old-socket events
     * fail the identity checks and newWebSocket may open a fresh socket.
     */
    private void _closeWebSocket(boolean isClearCallback, boolean isRightNowClose) {
        if (mCallbackRef != null && isClearCallback) {
            mCallbackRef.clear();
            mCallbackRef = null;
        }
        LogUtil.i(TAG, "_closeWebSocket，clearCallback：" + isClearCallback
                + ", rightNowClose:" + isRightNowClose);
        //关闭心跳
        stopHeartBeatTimer();
        if (mWebSocket != null) {
            if (isRightNowClose) {
                mWebSocket.close(NORMAL_CLOSURE_STATUS, NORMAL_CLOSURE_REASON);
            } else {
                // Copied to a local because mWebSocket is nulled below, before the delayed task
                // runs.
                final WebSocket webSocket = mWebSocket;
                ThreadManager.getInstance().execute(new ThreadManager.Task<Object>() {
                    @Override
                    public Object execute() {
                        try {
                            Thread.sleep(500L);
                            webSocket.close(NORMAL_CLOSURE_STATUS, NORMAL_CLOSURE_REASON);
                        } catch (InterruptedException e) {
                        }
                        return null;
                    }
                }, null);
            }
            mWebSocket = null;
        }
    }

    /**
     * With mUrl cleared, newWebSocket does nothing until createWebSocket sets a URL again.
     */
    public void forceCloseWebSocket(boolean close) {
        forceClose = close;
        mUrl = null;
        closeWebSocket(true);
    }

    public boolean isConnected() {
        return isConnected;
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        LogUtil.i(TAG, "onOpen");
        if (mWebSocket != webSocket) {
            return;
        }
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                WebSocketCallback callback = getCallback();
                if (callback != null) {
                    callback.onSocketOpen();
                }
            }
        });
        //WebSocket 连接后开启心跳
        startHeartBeatTimer();
        // With the delay reset, the next failure retries after only 300 ms.
        isConnected = true;
        mReconnectDelay = 0;
    }

    @Override
    public void onMessage(final WebSocket webSocket, String text) {
        Log.d(TAG, "receive message from webSocket ,text:" + text
                + ".currentThread=" + Thread.currentThread().getName());
        if (mWebSocket != webSocket) {
            return;
        }
        BaseResponseMessage baseResponseMessage = null;
        try {
            // Malformed JSON leaves baseResponseMessage null, which skips command handling; the
            // raw text is still forwarded below.
            baseResponseMessage = gson.fromJson(text, BaseResponseMessage.class);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage());
        }
        // 收到心跳或报错信息的时候，取消超时回调，错误码不为0时关闭连接
        if (baseResponseMessage != null && !TextUtils.isEmpty(baseResponseMessage.command)) {
            switch (baseResponseMessage.command) {
                case "ws.ping":
                case "ws.connect.error":
                    // Clears every pending message on the shared Handler, including the timeout
                    // posted by pingTimeOutScheduler.
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.removeMessages(65531);
                    // A non-zero code closes the socket but keeps the callback; the UI-thread task
                    // re-checks the socket in case it was replaced in the meantime.
                    if (baseResponseMessage.errorCode != 0) {
                        ThreadManager.getInstance().runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                if (mWebSocket == webSocket) {
                                    _closeWebSocket(false);
                                }
                            }
                        });
                    }
                    break;
                default:
                    if (baseResponseMessage != null) {
                        //提示错误消息
                        if (baseResponseMessage.errorCode > 0 && CommonUtil.isStrNotNull(baseResponseMessage.errorMsg)) {
                            ToastUtil.showCenterToast("" + baseResponseMessage.errorMsg);
                        }
                    }
            }
        }
        if (baseResponseMessage != null && baseResponseMessage.errorCode != 0) {
            LogUtil.e(TAG, "onMessage command:" + baseResponseMessage.command + ", errorCode:" + baseResponseMessage.errorCode);
        }
        // Every text frame from the current socket reaches the callback, pings and errors
        // included.
        WebSocketCallback callback = getCallback();
        if (callback != null) {
            callback.onSocketMessage(text);
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, ByteString bytes) {
        // Binary frames are only logged and never forwarded.
        LogUtil.i(TAG, "onMessage: " + bytes.toString());
        WebSocket mWebSocket = this.mWebSocket;
    }

    @Override
    public void onClosing(final WebSocket webSocket, final int code, final String reason) {
        LogUtil.e(TAG, "onClosing: " + code + ", " + reason);
        if (mWebSocket != webSocket) {
            return;
        }
        // This answers the close but keeps mWebSocket, so onClosed for the same socket passes the
        // identity check and does the cleanup.
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                // The heartbeat stops only if this socket is still current, but the close
                // handshake is answered either way.
                if (mWebSocket == webSocket) {
                    stopHeartBeatTimer();
                }
                webSocket.close(NORMAL_CLOSURE_STATUS, NORMAL_CLOSURE_REASON);
            }
        });
    }

    @Override
    public void onClosed(WebSocket webSocket, final int code, final String reason) {
        LogUtil.e(TAG, "onClosed: code=" + code + ",reason= " + reason);
        if (mWebSocket != webSocket) {
            return;
        }
        isConnected = false;
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                WebSocketCallback callback = getCallback();
                // The callback is captured before _closeWebSocket(true) clears it, so it is still
                // notified this once.
                _closeWebSocket(true);
                if (callback != null) {
                    callback.onSocketClosed(code, reason);
                }
            }
        });

    }

    @Override
    public void onFailure(WebSocket webSocket, final Throwable t, Response response) {
        t.printStackTrace();
        LogUtil.e(TAG, "onFailure: " + t.getMessage());
        if (mWebSocket != webSocket) {
            return;
        }
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                WebSocketCallback callback = getCallback();
                if (callback != null) {
                    callback.onSocketFailure(t.getMessage());
                }
                // Runs after the failure callback, so the callback sees the failure before the
                // close and reschedule.
                reconnect();
            }
        });


    }

    /**
     * Together with mReconnecting, the synchronization means concurrent failures schedule only one
     * pending attempt.
     */
    public synchronized void reconnect() {
        if (mReconnecting) {
            return;
        }
        mReconnecting = true;
        // Closes at once and keeps the callback; nulling mWebSocket lets the later newWebSocket
        // open a new socket.
        _closeWebSocket(false, true);
        if (forceClose) {
            mHandler.removeCallbacksAndMessages(null);
            mReconnecting = false;
            return;
        }
        // mReconnectDelay values 0, 2, 4, 6, 8, 10 give delays of 300, 2300, 4300, 6300, 8300 and
        // 10300 ms. After the 10300 ms attempt the value becomes 12, resets to 0, and
        // ws.connect.timeout is reported, so the cycle restarts at 300 ms.
        int delayed = mReconnectDelay * 1000 + 300;
        mHandler.removeMessages(RECONNECT_WHAT);
        Message message = mHandler.obtainMessage();
        message.what = RECONNECT_WHAT;
        message.obj = reconnectRunnable;
        message.arg1 = delayed;
        mHandler.sendMessageDelayed(message, delayed);
        mReconnectDelay += 2;
        if (mReconnectDelay > 10) {
            mReconnectDelay = 0;
            ThreadManager.getInstance().runOnUi(new Runnable() {
                @Override
                public void run() {
                    WebSocketCallback callback = getCallback();
                    if (callback != null) {
                        callback.onSocketFailure("ws.connect.timeout");
                    }
                }
            });
        }
    }

    /**
     * Skips the backoff, the mReconnecting guard and the forceClose check, clears all pending
     * Handler messages and posts reconnectRunnable at once; an empty mUrl still makes it do
     * nothing.
     */
    public synchronized void reconnectRightNow() {
        _closeWebSocket(false, true);
        mHandler.removeCallbacksAndMessages(null);
        mHandler.removeMessages(RECONNECT_WHAT);
        Message message = mHandler.obtainMessage();
        message.what = RECONNECT_WHAT;
        message.obj = reconnectRunnable;
        mHandler.sendMessage(message);
    }

    /**
     * Returns false without reconnecting when no socket exists.
     */
    public boolean sendWebSocketMessage(String message) {
        WebSocket webSocket = mWebSocket;
        if (webSocket == null) {
            LogUtil.i(TAG, "sendWebSocketMessage webSocket is null");
            return false;
        }
        boolean result = webSocket.send(message);
        LogUtil.i(TAG, String.format("send message to websocket: %s, result: %s", message, result));
        // OkHttp's send returns false once the socket is closing or its queue is full; that
        // triggers reconnect unless forceClose is set.
        if (!result && !forceClose) {
            reconnect();
        }
        return result;
    }

}
