/*
 * Links this phone to TV devices over one websocket and keeps the shared link state, which is the
 * current TV device info and the list of linked devices held in MeetingSDKApp. createWebSocket
 * asks BaseSocketUrl for an address built from getQuery, and this manager is passed in as its
 * IBaseSocketUrl listener. onUrl then builds the MeetingWebSocketManager and its
 * TVWebSocketApiHelper. Socket and response events come back through the inner callback classes,
 * which update the connection flags, notify registered listeners and drive relinking. When a TV
 * drops, a 60-second timer re-requests listening every 2 seconds until a relink response succeeds
 * or the time runs out.
 */
package cn.norvavio.yun.meetingsdk.tvlink.socket;

import app.meeting.entry.LogHelper2;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meeting.common.bean.server.TVControllerConfig;
import cn.norvavio.yun.meeting.common.bean.server.TVDeviceInfoBean;
import cn.norvavio.yun.meeting.common.bean.server.TVDeviceOfflineBean;
import cn.norvavio.yun.meeting.common.net.socket.MeetingWebSocketManager;
import cn.norvavio.yun.meeting.common.net.socket.SocketInitParams;
import cn.norvavio.yun.meeting.common.net.socket.callback.MSBaseCallBackAdapter;
import cn.norvavio.yun.meeting.common.net.socket.callback.MSCommonCallBackAdapter;
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter;
import cn.norvavio.yun.meeting.common.net.socket.callback.MeetingSocketCallBackAdapter;
import cn.norvavio.yun.meeting.common.util.ApiSupportUtil;
import cn.norvavio.yun.meeting.common.util.ChannelUtil;
import cn.norvavio.yun.meetingbase.bean.websocket.ErrorResponse;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingbase.util.URIBuilder;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.agora.AgoraBoolLogger;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.app.StringPairLogger;
import cn.norvavio.yun.meetingsdk.net.ApiServer;
import cn.norvavio.yun.meetingsdk.net.socket.BaseSocketUrl;
import cn.norvavio.yun.meetingsdk.tvlink.TVEventCallback;
import cn.norvavio.yun.meetingsdk.tvlink.TVSocketEventUtil;
import cn.norvavio.yun.meetingsdk.tvlink.bean.TVUserInfoBean;
import cn.norvavio.yun.meetingsdk.tvlink.socket.TVWebSocketProxy.TVWebSocketCallback;

import com.norvavio.woa.sdk.entry.WpsServiceEntry;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Process-wide singleton obtained through getInstance. It implements IBaseSocketUrl so that
 * BaseSocketUrl can hand the built socket address back through onUrl.
 */
public class TVWebSocketManager implements BaseSocketUrl.IBaseSocketUrl {
    private static final String TAG = "TVWebSocketManager";
    private static final String TV_WS_TAG = "TVWebSocketManager";
    /**
     * Tag for logs written by the response callbacks, kept apart from the connection-state logs
     * under TV_WS_TAG.
     */
    private static final String TV_WS_CALLBACK_TAG = "TVWebSocketMessageCallback";

    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    private static volatile TVWebSocketManager mInstance;
    /**
     * Socket listeners are held through SoftReference, so registering does not keep them alive.
     * Entries whose referent is gone stay in the list and are skipped when events are sent. Every
     * access in this class holds lock.
     */
    private final List<SoftReference<TVWebSocketCallback>> callbackTVWSS
            = new LinkedList<>();
    /**
     * Bound to the current webSocketManager. It is null between createWebSocket and onUrl and
     * after a force close, and every outgoing request is silently dropped while it is null.
     */
    private TVWebSocketApiHelper webSocketApiHelperTV;
    /**
     * Set once the offline timer has sent a relisten request; cancelDeviceOfflineTimer resets it.
     */
    private boolean isReListenTV;
    private BaseSocketUrl socketUrl;
    /**
     * Set by createWebSocket and cleared on open, failure, close or force close. It stops a second
     * address request while one is still pending.
     */
    private boolean isConnectIng = false;
    /**
     * Volatile so isLinkedTv sees the latest value written by TVLinkSuccessEvent, TVDeviceOffline
     * or the socket callbacks.
     */
    private volatile boolean hasLinkedTv = false;
    /**
     * Offline countdown. A non-null value means a timeout is running, and scheduleOfflineTimeout
     * relies on that to avoid starting a second one.
     */
    private CountDownTimer cdt;
    private MeetingWebSocketManager webSocketManager;
    /**
     * TV event listeners, also held softly. getEventCallbackTV recreates this list if it is null.
     */
    private List<SoftReference<TVEventCallback>> eventCallbackTV = new LinkedList<>();
    /**
     * Guards callbackTVWSS. The synchronized methods lock the instance instead, so this lock does
     * not serialize against them.
     */
    private final transient Object lock = new Object();

    private TVWebSocketManager() {
        socketUrl = new BaseSocketUrl("Out"
                , WS_API, this);
    }

    //region callback相关
    private void callbackTVWSSClosed(final int code, final String reason) {
        // The referent is read under the lock, but each listener runs as a separate ThreadManager
        // task. A slow listener therefore blocks neither the lock nor the other listeners, and a
        // collected referent is skipped inside the task.
        synchronized (lock) {
            for (SoftReference<TVWebSocketCallback> ref : getCallbackTVWSS()) {
                final TVWebSocketCallback eventCallback = ref.get();
                ThreadManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (eventCallback != null) {
                            eventCallback.onSocketClosed(code, reason);
                        }
                    }
                }, "TVWebSocketManageronSocketClosed");
            }
        }
    }

    private void callbackTVWSSFailure(final String e) {
        synchronized (lock) {
            // Same hand-off as the closed notification: one ThreadManager task per listener, with
            // null referents skipped when the task runs.
            for (SoftReference<TVWebSocketCallback> ref : getCallbackTVWSS()) {
                final TVWebSocketCallback eventCallback = ref.get();
                ThreadManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (eventCallback != null) {
                            eventCallback.onSocketFailure(e);
                        }
                    }
                }, "TVWebSocketManageronSocketFailure");
            }
        }
    }

    private void callbackTVWSSOpen() {
        // Unlike the closed and failure notifications, listeners here run on the calling thread
        // while the lock is held. An exception from one listener stops the loop for the rest; it
        // is caught and printed.
        synchronized (lock) {
            try {
                for (SoftReference<TVWebSocketCallback> ref : getCallbackTVWSS()) {
                    TVWebSocketCallback eventCallback = ref.get();
                    if (eventCallback != null) {
                        eventCallback.onSocketOpen();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    //endregion

    //region OutSocketCallBack
    public class MeetingOutSocketCallBack extends MeetingSocketCallBackAdapter {
        /**
         * Private constructor, so the only instances are the ones onUrl passes to
         * MeetingWebSocketManager.createWebSocket.
         */
        private MeetingOutSocketCallBack() {}

        @Nullable
        @Override
        public MSBaseCallBackAdapter getMSBaseCallBack() {
            // Each getter returns a fresh adapter on every call.
            return new MeetingOutSocketBaseCB();
        }

        @Nullable
        @Override
        public MSResponseCallBackAdapter getMSResponseCallBack() {
            return new MeetingOutResponseCB();
        }

        @Nullable
        @Override
        public MSCommonCallBackAdapter getMSCommonCallBack() {
            // Common socket events are handled by TVSocketEventUtil's adapter, not by this
            // manager.
            return new TVSocketEventUtil.MeetingOutSocketCommonCallBack();
        }
    }

    public class MeetingOutSocketBaseCB extends MSBaseCallBackAdapter {
        private MeetingOutSocketBaseCB() {}

        @Override
        public void onSocketOpen() {
            LogUtil.d(TVWebSocketManager.TV_WS_TAG, "onSocketOpen");
            // Clearing the flag lets a later createWebSocket run again once this socket closes or
            // fails.
            isConnectIng = false;
            // 已有TV设备信息时先断开该设备
            if (MeetingSDKApp.getInstance().getTVDeviceInfo() != null) {
                if (!TextUtils.isEmpty(MeetingSDKApp.getInstance().getTVDeviceInfo().deviceId)) {
                    TVDeviceOffline(MeetingSDKApp.getInstance().getTVDeviceInfo().deviceId
                            , true, true, 4);
                }
            }
            callbackTVWSSOpen();
        }

        @Override
        public void onSocketFailure(@Nullable String e) {
            LogUtil.d(TVWebSocketManager.TV_WS_TAG, "onSocketFailure");
            // On failure the socket listeners are not told. If a device is recorded,
            // phoneReconnect marks it offline and starts the offline timeout instead.
            isConnectIng = false;
            hasLinkedTv = false;
            if (MeetingSDKApp.getInstance().getTVDeviceInfo() != null) {
                if (!TextUtils.isEmpty(MeetingSDKApp.getInstance().getTVDeviceInfo().deviceId)) {
                    phoneReconnect(MeetingSDKApp.getInstance().getTVDeviceInfo().deviceId);
                }
            }
        }

        @Override
        public void onSocketClosed(int code, @Nullable String reason) {
            LogUtil.d(TVWebSocketManager.TV_WS_TAG, "onSocketClosed");
            // Both flags are cleared before listeners run, so isLinkedTv already reads false
            // inside their callbacks.
            isConnectIng = false;
            hasLinkedTv = false;
            callbackTVWSSClosed(code, reason);
        }
    }

    public class MeetingOutResponseCB extends MSResponseCallBackAdapter {
        private MeetingOutResponseCB() {}

        @Override
        public void onListenDevice(@Nullable TVDeviceOfflineBean tvDeviceBean) {
            LogUtil.i(TVWebSocketManager.TV_WS_CALLBACK_TAG, "MeetingOutResponseCB onListenDevice");
            // Only messages of type "response" are handled. A success code with no data, or with
            // an empty deviceId, shows an error toast. A success with a deviceId does nothing
            // further here.
            if (tvDeviceBean == null) {
                return;
            }
            if (Objects.equals(tvDeviceBean.type, "response")) {
                int errorCode = tvDeviceBean.errorCode;
                switch (errorCode) {
                    case 0:
                        TVDeviceOfflineBean.DataBean data = tvDeviceBean.data;
                        if (data == null) {
                            ToastUtil.showCenterToast(AppUtil.getString(MeetingSdkResources.string.meetingsdk_text_f027a7));
                            return;
                        }
                        if (TextUtils.isEmpty(data.deviceId)) {
                            ToastUtil.showCenterToast(AppUtil.getString(MeetingSdkResources.string.meetingsdk_text_7ce6fc));
                        }
                        break;
                    // Each listed code shows its own toast, and any other non-zero code falls to
                    // the default toast. This case passes the resource id straight to ToastUtil
                    // rather than resolving it through AppUtil.
                    case 65535:
                        ToastUtil.showCenterToast(MeetingSdkResources.string.meetingsdk_qrcode_parse_fail);
                        break;
                    case 800:
                        ToastUtil.showCenterToast(AppUtil.getString(MeetingSdkResources.string.meetingsdk_text_8edce4));
                        break;
                    case 801:
                        ToastUtil.showCenterToast(AppUtil.getString(MeetingSdkResources.string.meetingsdk_text_97700a));
                        break;
                    default:
                        ToastUtil.showCenterToast(AppUtil.getString(MeetingSdkResources.string.meetingsdk_text_0bffc6));
                        break;
                }
            }
        }

        @Override
        public void onTvReLink(@Nullable TVDeviceOfflineBean tvDeviceBean) {
            LogUtil.i(TVWebSocketManager.TV_WS_CALLBACK_TAG, "MeetingOutResponseCB onTvReLink errorCode = " + (tvDeviceBean == null ? "null" : tvDeviceBean.errorCode));
            if (tvDeviceBean == null) {
                return;
            }
            if (Objects.equals(tvDeviceBean.type, "response")) {
                int errorCode = tvDeviceBean.errorCode;
                // Code 0 ends the offline period through TVReconnectSuccessEvent. A non-zero code
                // changes no state, so the running offline timer retries on its next tick.
                if (errorCode == 0) {
                    TVReconnectSuccessEvent();
                } else {
                    if (isReListenTV) {
                        return;
                    }
                }
            }
        }

        @Override
        public void onTvUnLink(@Nullable TVDeviceOfflineBean tvDeviceBean) {
            // Unlink responses are only logged; the local cleanup is done by TVDeviceOffline when
            // it sends the request.
            LogUtil.i(TVWebSocketManager.TV_WS_CALLBACK_TAG, "MeetingOutResponseCB onTvUnLink");
        }

        @Override
        public void onConnectError(@Nullable ErrorResponse errorResponse) {
            LogUtil.i(TVWebSocketManager.TV_WS_CALLBACK_TAG, "MeetingOutResponseCB onConnectError");
            // After forceCloseTVWebSocket the manager is null, so connection errors no longer
            // cause a reconnect.
            if (webSocketManager != null) {
                webSocketManager.reconnect();
            }
        }
    }
    //endregion

    //region getter and setter
    public List<SoftReference<TVWebSocketCallback>> getCallbackTVWSS() {
        // Returns the live list, not a copy. Code in this class iterates or changes it only while
        // holding lock.
        return callbackTVWSS;
    }

    public List<SoftReference<TVEventCallback>> getEventCallbackTV() {
        // Recreates the list lazily if it was ever nulled, so callers never get null.
        if (eventCallbackTV == null) {
            eventCallbackTV = new LinkedList<>();
        }
        return eventCallbackTV;
    }

    public boolean isLinkedTv() {
        return hasLinkedTv;
    }
    //endregion

    //region//TV webSocket相关
    public synchronized void createWebSocket() {
        // Synchronized with forceCloseTVWebSocket and isConnect. If the socket is connected or a
        // connect is pending, nothing happens; for example, a second call made before onUrl runs
        // sees isConnectIng true and returns.
        boolean isConnect = (webSocketManager != null && webSocketManager.isConnected());
        LogUtil.i(TVWebSocketManager.TV_WS_TAG, "createTVWebSocket | isConnect = " + isConnect + "    isConnectIng = " + isConnectIng);
        if (!isConnect && !isConnectIng) {
            isConnectIng = true;
            // The old manager and helper references are dropped before the address is requested,
            // so requests made until onUrl runs are discarded rather than sent on a stale socket.
            webSocketManager = null;
            webSocketApiHelperTV = null;
            if (socketUrl != null) {
                // Only the address is requested here; the socket itself is built when onUrl
                // receives it.
                socketUrl.get(getQuery());
            }
        }
    }

    @Override
    public void onUrl(String url) {
        // 查询参数中含有会话凭证，日志中只输出不带参数的地址
        int queryStart = url == null ? -1 : url.indexOf('?');
        // For an address containing '?', only the part before it is logged; a null url is logged
        // as null.
        LogUtil.d(TV_WS_TAG, "onUrl | url=" + (queryStart >= 0 ? url.substring(0, queryStart) : url));
        SocketInitParams params = new SocketInitParams("ping", "MeetingWebSocket", false, "Tv");
        // The manager and its helper are replaced together, so the helper always sends through the
        // socket being created.
        MeetingWebSocketManager manager = webSocketManager = new MeetingWebSocketManager(params);
        webSocketApiHelperTV = new TVWebSocketApiHelper(manager);
        // Socket events from this connection are routed to the inner callback classes above.
        webSocketManager.createWebSocket(url, new MeetingOutSocketCallBack());
    }

    private String getAuthority() {
        String authority;
        try {
            // A port of -1 means the service address gives no explicit port, so only the host is
            // used; for example, host h with port 8443 yields "h:8443".
            if (WpsServiceEntry.INSTANCE.getService("meeting").getUri().getPort() == -1) {
                authority = WpsServiceEntry.INSTANCE.getService("meeting").getUri().getHost();
            } else {
                authority = WpsServiceEntry.INSTANCE.getService("meeting").getUri().getHost() + ":"
                        + WpsServiceEntry.INSTANCE.getService("meeting").getUri().getPort();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure reading the service address falls back to WS_DOMAIN with its scheme
            // prefix stripped, leaving a bare authority.
            authority = WS_DOMAIN
                    .replace("wss://", "")
                    .replace("https://", "")
                    .replace("http://", "");
            LogUtil.e(TAG, "getBaseUrl have exception hostTag = meeting");
        }
        return authority;
    }

    private String getPath() {
        String path;
        try {
            path = WpsServiceEntry.INSTANCE.getService("meeting").getUri().getPath();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the path is empty, so the socket path becomes just WS_API.
            path = "";
            LogUtil.e(TAG, "getBaseUrl have exception hostTag = meeting");
        }
        return path;
    }

    private String getWebSocketScheme() {
        String scheme = "wss";
        // In bridge mode with a bridge socket, wss is used without looking at the service address.
        if (CommonApp.INSTANCE.isBridge() && CommonApp.INSTANCE.isBridgeSocket()) {
            return scheme;
        }
        try {
            String meetingUrlScheme = WpsServiceEntry.INSTANCE.getService("meeting")
                    .getUri()
                    .getScheme();
            // Only an exact "http" scheme maps to ws; "https" or any other value maps to wss. A
            // null scheme throws inside this block and leaves the default wss.
            scheme = meetingUrlScheme.equals("http") ? "ws" : "wss";
            Log.d(TV_WS_TAG, "getWebSocketScheme | meetingUrlScheme = " + meetingUrlScheme + "   scheme = " + scheme);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TVWebSocketManager.TV_WS_TAG, "getWebSocketScheme have exception hostTag = meeting");
        }
        return scheme;
    }

    private Map<String, String> getQuery() {
        // LinkedHashMap keeps the parameters in insertion order. The values are read afresh on
        // every call, so each createWebSocket uses the current session id and device id.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("device_id", MeetingSDKApp.getInstance().getDeviceId());
        map.put("wps_sid", MeetingSDKApp.getInstance().getWpsSid());
        map.put("kmt_channel", ChannelUtil.Companion.getChannelToSDK().getChannel());
        map.put("server_repo", ApiServer.getInstance().getServerRepo());
        map.put("server_branch", ApiServer.getInstance().getServerBranch());
        // The supported-feature code is sent as its decimal string.
        map.put("supports", String.valueOf(ApiSupportUtil.Companion.getInstance().getSupportCode()));
        return map;
    }

    private String getURL() {
        // Builds the full address with the same scheme, authority, path and parameters that
        // createWebSocket otherwise obtains through BaseSocketUrl.
        return URIBuilder.create()
                .scheme(getWebSocketScheme())
                .encodedAuthority(getAuthority())
                .path(getPath() + WS_API)
                .appendQueryParameter("device_id", MeetingSDKApp.getInstance().getDeviceId())
                .appendQueryParameter("wps_sid", MeetingSDKApp.getInstance().getWpsSid())
                .appendQueryParameter("kmt_channel", ChannelUtil.Companion.getChannelToSDK().getChannel())
                .appendQueryParameter("server_repo", ApiServer.getInstance().getServerRepo())
                .appendQueryParameter("server_branch", ApiServer.getInstance().getServerBranch())
                .appendQueryParameter("supports", String.valueOf(ApiSupportUtil.Companion.getInstance().getSupportCode()))
                .build();
    }

    private static final String WS_DOMAIN = "wss://meeting.example";
    /**
     * Appended to the service path from getPath to form the socket path.
     */
    private static final String WS_API = "/api/v2/user/session";

    private void deviceOffline(String deviceId) {
        // Flags both the current device info and the first linked entry with the same id, since
        // these can be different objects.
        if (MeetingSDKApp.getInstance().getTVDeviceInfo() != null) {
            MeetingSDKApp.getInstance().getTVDeviceInfo().deviceOffline = true;
        }
        for (TVDeviceInfoBean.DataBean bean : MeetingSDKApp.getInstance().getLinkedTVDevices()) {
            if (Objects.equals(deviceId, bean.deviceId)) {
                bean.deviceOffline = true;
                break;
            }
        }
    }

    private void disconnectAll(boolean showToast) {
        LogUtil.d(TV_WS_TAG, "disconnectAll() called");
        // The timer is cancelled first, so a tick cannot send a relisten request while devices are
        // being torn down.
        cancelDeviceOfflineTimer();
        try {
            // Iterates a copy because TVDeviceOffline removes entries from the live linked list.
            // An exception for one device stops the loop for the remaining ones.
            for (TVDeviceInfoBean.DataBean bean : new ArrayList<>(MeetingSDKApp.getInstance().getLinkedTVDevices())) {
                TVDeviceOffline(bean.deviceId, true, true, 4, showToast);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        synchronized (lock) {
            // After teardown every socket listener is dropped and must register again for the next
            // connection.
            getCallbackTVWSS().clear();
        }
    }

    private void removeTVDevices(String deviceId) {
        LogUtil.d(TV_WS_TAG, "removeTVDevices() called with: deviceId = [" + deviceId + "]");
        // Removes only the first entry with a matching id.
        Iterator<TVDeviceInfoBean.DataBean> iterator = MeetingSDKApp.getInstance().getLinkedTVDevices().iterator();
        while (iterator.hasNext()) {
            TVDeviceInfoBean.DataBean dataBean = iterator.next();
            if (Objects.equals(dataBean.deviceId, deviceId)) {
                iterator.remove();
                break;
            }
        }

        // When the last linked device is removed, the socket is closed; for example, with one
        // linked TV, removing it leaves the list empty and closes the socket.
        if (MeetingSDKApp.getInstance().getLinkedTVDevices().isEmpty()) {
            forceCloseTVWebSocket();
        }
    }

    private void sendStartMeetingTv(final TVUserInfoBean.DataBean info) {
        // Nothing is sent unless there is both a current device and at least one linked device.
        if (MeetingSDKApp.getInstance().getTVDeviceInfo() == null
                || MeetingSDKApp.getInstance().getLinkedTVDevices().isEmpty()) {
            LogUtil.d(TV_WS_TAG, "getTVDeviceInfo() getLinkedTVDevices() is null, no sendStartMeetingTv");
            return;
        }

        if (info != null && webSocketApiHelperTV != null) {
            TVDeviceInfoBean.DataBean tvDeviceInfoBean = MeetingSDKApp.getInstance().getTVDeviceInfo();
            if (tvDeviceInfoBean != null) {
                // The device's stored config overrides the audio, camera and layout values already
                // set on info, including those passed to the public sendStartMeetingTV overload.
                TVControllerConfig tvControllerConfig = tvDeviceInfoBean.deviceConfig;
                info.audioDevice = tvControllerConfig.audioDevice;
                info.cameraDevice = tvControllerConfig.cameraDevice;
                info.layoutMode = tvControllerConfig.layoutMode;
            }
            LogUtil.d(TV_WS_TAG, "sendStartMeetingTV | userInfo is " + info.toString());
            webSocketApiHelperTV.sendStartMeeting(info);
        }
    }
    //endregion

    //region
    public static TVWebSocketManager getInstance() {
        // Double-checked locking: the unsynchronized read avoids the lock once the instance
        // exists, and the second check inside the lock stops two threads from both creating one.
        if (mInstance == null) {
            synchronized (TVWebSocketManager.class) {
                if (mInstance == null) {
                    mInstance = new TVWebSocketManager();
                }
            }
        }
        return mInstance;
    }
    //endregion

    //region public
    public void addCallbackTVWSS(TVWebSocketCallback callback) {
        // Removing any existing registration first keeps each listener in the list at most once.
        // The lock is reentrant, so the nested lock in removeCallbackTVWSS is allowed, and the
        // listener is appended at the end.
        synchronized (lock) {
            List<SoftReference<TVWebSocketCallback>> callbackTVWSS = removeCallbackTVWSS(callback);
            callbackTVWSS.add(new SoftReference<>(callback));
        }
    }

    public void addEventCallbackTV(TVEventCallback eventCallback) {
        // Same de-duplication as for socket listeners, but removeEventCallbackTV drops every
        // matching entry and no lock is taken.
        List<SoftReference<TVEventCallback>> eventCallback1 = removeEventCallbackTV(eventCallback);
        eventCallback1.add(new SoftReference<>(eventCallback));
    }

    public void eventTVScanQRCode(String content) {
        LogHelper2.logConcat("eventTVScanQRCode() called with: code = [", content, "]", TV_WS_TAG);
        // The scanned QR content is sent as a listen request, and the server's answer arrives in
        // onListenDevice.
        if (webSocketApiHelperTV != null) {
            webSocketApiHelperTV.requestListenDevice(content);
        }
    }

    public synchronized void forceCloseTVWebSocket() {
        // Defaults to showing the device-offline toasts.
        forceCloseTVWebSocket(true);
    }

    public synchronized void forceCloseTVWebSocket(boolean showToast) {
        LogUtil.d(TV_WS_TAG, "forceCloseTVWebSocket() called");
        // Nothing happens when no socket exists, which also makes repeated calls harmless.
        if (webSocketManager == null) {
            return;
        }
        webSocketManager.forceCloseWebSocket();
        // The manager is nulled before disconnectAll. Removing the last linked device calls this
        // method again, and that nested call must return at the null check above.
        webSocketManager = null;
        webSocketApiHelperTV = null;
        isConnectIng = false;
        disconnectAll(showToast);
    }

    public boolean isReListenTV() {
        return isReListenTV;
    }

    //标记TV离线并开始离线超时计时
    public void phoneReconnect(String deviceId) {
        // The device is flagged offline before the timeout starts.
        StringPairLogger.log("phoneReconnect | deviceId = ", deviceId, TV_WS_TAG);
        deviceOffline(deviceId);
        scheduleOfflineTimeout(deviceId);
    }

    private void scheduleOfflineTimeout(final String deviceId) {
        LogUtil.d(TV_WS_TAG, "scheduleOfflineTimeout() called with: deviceId = [" + deviceId + "]");
        // With no current device info there is nothing to relink, so the device is cleared at once
        // and any timer is cancelled.
        if (MeetingSDKApp.getInstance().getTVDeviceInfo() == null) {
            TVDeviceOffline(deviceId, false, true, 3);
            cancelDeviceOfflineTimer();
            return;
        }
        // A running timer is reused; a second drop during the countdown does not restart the 60
        // seconds.
        if (cdt != null) {
            return;
        }
        // Event listeners get onTVOffline while the device data is kept, so relinking can restore
        // it.
        TVDeviceOffline(deviceId, false, false, 3);
        // CountDownTimer ticks right after start and then every 2 seconds, so about 30 relisten
        // requests go out within the minute.
        cdt = new CountDownTimer(60 * 1000, 2000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The tick uses the current device info's id, not the deviceId captured when the
                // timer started, and skips the tick if that info is gone or its id is empty.
                if (MeetingSDKApp.getInstance().getTVDeviceInfo() == null
                        || TextUtils.isEmpty(MeetingSDKApp.getInstance().getTVDeviceInfo().deviceId)) {
                    return;
                }
                isReListenTV = true;
                requestReListenDevice(MeetingSDKApp.getInstance().getTVDeviceInfo().deviceId);
            }

            @Override
            public void onFinish() {
                // No successful relink arrived within 60 seconds. The device is cleared with the
                // offline toast text and reason 3, and the timer state is reset.
                TVDeviceOffline(deviceId, false, true, 3);
                cancelDeviceOfflineTimer();
            }
        };

        cdt.start();
    }

    public void TVDeviceOffline(String deviceId, boolean showToastFlag, boolean needClearDeviceMsg, int reason) {
        // Delegates with showToastIfNeed true.
        TVDeviceOffline(deviceId, showToastFlag, needClearDeviceMsg, reason, true);
    }

    public void TVDeviceOffline(String deviceId, boolean showToastFlag, boolean needClearDeviceMsg, int reason, boolean showToastIfNeed) {
        // showToastFlag selects both the toast text and which listener method runs;
        // needClearDeviceMsg decides whether the device data is discarded.
        LogUtil.d(TV_WS_TAG, "TVDeviceOffline() called with: deviceId = [" + deviceId
                + "], isInitiative = [" + showToastFlag + "]"
                + ", isDisConnect = [" + needClearDeviceMsg + "]"
                + ", reason = [" + reason + "]");
        if (needClearDeviceMsg) {
            if (!TextUtils.isEmpty(deviceId)) {
                // Unlisten is sent before the device is removed. Removing the last device closes
                // the socket and nulls the helper, and that would drop a later request.
                requestUnListenDevice(deviceId);
                removeTVDevices(deviceId);
                if (showToastIfNeed) {
                    showDeviceNameToast(showToastFlag);
                }
            }
            // The current device info is cleared even when deviceId is empty.
            if (MeetingSDKApp.getInstance().getTVDeviceInfo() != null) {
                MeetingSDKApp.getInstance().setTVDeviceInfo(null);
            }
        }

        // Listeners are notified whether or not the data was cleared: onTVDisconnectSucceed with
        // the reason when showToastFlag is true, onTVOffline otherwise.
        for (SoftReference<TVEventCallback> ref : getEventCallbackTV()) {
            TVEventCallback tvEventCallback = ref.get();
            if (tvEventCallback != null) {
                if (showToastFlag) {
                    tvEventCallback.onTVDisconnectSucceed(reason);
                } else {
                    tvEventCallback.onTVOffline();
                }
            }
        }
        hasLinkedTv = false;
    }

    private void showDeviceNameToast(boolean showToastFlag) {
        // The toast is the TV device label followed by either the offline text or the
        // connection-lost text.
        StringBuilder sb = new StringBuilder(AppUtil.getString(MeetingSdkResources.string.meetingsdk_device_type_tv));
        if (!showToastFlag) {
            sb.append(AppUtil.getString(MeetingSdkResources.string.meetingsdk_tv_offline));
        } else {
            sb.append(AppUtil.getString(MeetingSdkResources.string.meetingsdk_tv_connection_lost));
        }
        ToastUtil.showCenterToast(sb.toString());
    }

    private void cancelDeviceOfflineTimer() {
        LogUtil.d(TV_WS_TAG, "cancelDeviceOfflineTimer() called");
        if (cdt != null) {
            cdt.cancel();
            cdt = null;
        }
        // Resetting the flag here means any path that stops the timer also ends the relisten
        // state.
        isReListenTV = false;
    }

    public void TVReconnectSuccessEvent() {
        TVLinkSuccessEvent(true);
    }

    public void TVLinkSuccessEvent(boolean isReLink) {
        LogUtil.d(TV_WS_TAG, "TVLinkSuccessEvent() called with: isReconnect = [" + isReLink + "]");
        // A link event without current device info is ignored.
        if (MeetingSDKApp.getInstance().getTVDeviceInfo() == null) {
            return;
        }
        cancelDeviceOfflineTimer();
        if (isReLink) {
            // On a relink the user info is sent again and the device is marked online.
            sendUserInfo(MeetingSDKApp.getInstance().getTVDeviceInfo().deviceId);
            MeetingSDKApp.getInstance().getTVDeviceInfo().deviceOffline = false;
        }
        // Adding the device replaces any entry with the same id, so linking again does not
        // duplicate it.
        addLinkedTVDevices(MeetingSDKApp.getInstance().getTVDeviceInfo());
        for (SoftReference<TVEventCallback> ref : getEventCallbackTV()) {
            TVEventCallback tvEventCallback = ref.get();
            if (tvEventCallback != null) {
                tvEventCallback.onTVLinkSuccess();
            }
        }
        hasLinkedTv = true;
    }

    public void requestReListenDevice(String deviceId) {
        LogHelper2.logConcat("requestReListenDevice() called with: deviceId = [", deviceId, "]", TV_WS_TAG);
        if (webSocketApiHelperTV != null) {
            // Dropped when no socket helper exists; the same holds for every request method below.
            webSocketApiHelperTV.requestReListenDevice(deviceId);
        }
    }

    public void requestUnListenDevice(String deviceId) {
        LogHelper2.logConcat("requestUnListenDevice() called with: deviceId = [", deviceId, "]", TV_WS_TAG);
        if (webSocketApiHelperTV != null) {
            webSocketApiHelperTV.requestUnListenDevice(deviceId);
        }
    }

    /**
     * @param type   事件类型
     * @param config 要发送的config
     */
    public void sendConfigEventTV(String type, TVControllerConfig config) {
        LogHelper2.logConcat("sendConfigEventTV() called with: event = [", type, "]", TV_WS_TAG);
        if (webSocketApiHelperTV != null) {
            // The type and config are passed through to the helper unchanged.
            webSocketApiHelperTV.sendConfigEvent(type, config);
        }
    }

    /** A controller event the phone raises itself (such as its audio route change), with the config. */
    public void sendControllerCommand(String type, TVControllerConfig config) {
        sendConfigEventTV(type, config);
    }

    public void sendDisconnectTV(String deviceId) {
        LogHelper2.logConcat("sendDisconnectTV() called with: TVDeviceId = [", deviceId, "]", TV_WS_TAG);
        if (webSocketApiHelperTV != null) {
            // Asks the socket to disconnect the device with this id.
            webSocketApiHelperTV.sendDisconnectTV(deviceId);
        }
    }

    public void sendLeaveMeetingTV() {
        LogUtil.d(TV_WS_TAG, "sendLeaveMeetingTV() called");
        if (webSocketApiHelperTV != null) {
            // Sends a leave-meeting message to the TV.
            webSocketApiHelperTV.sendLeaveMeeting();
        }
    }

    public void sendStartMeetingTV(String accessCode, String meetingUrl, String enterApplyId, int audioDevice
            , int cameraDevice, int layoutMode) {
        LogUtil.d(TV_WS_TAG, "sendStartMeetingTV(accessCode,meetingUrl) called");
        // Starts from identity fields only. The explicit arguments are set next, but the audio,
        // camera and layout values may be overridden in sendStartMeetingTv.
        TVUserInfoBean.DataBean userInfo = meetingInfo(false);
        userInfo.audioDevice = audioDevice;
        userInfo.cameraDevice = cameraDevice;
        userInfo.layoutMode = layoutMode;
        userInfo.accessCode = accessCode;
        userInfo.meetingUrl = meetingUrl;
        userInfo.enterApplyId = enterApplyId;
        sendStartMeetingTv(userInfo);
    }

    public void sendStartMeetingTV() {
        LogUtil.d(TV_WS_TAG, "sendStartMeetingTV() called");
        // Uses the app's current access code and meeting URL whenever they are non-empty.
        TVUserInfoBean.DataBean userInfo = meetingInfo(true);
        sendStartMeetingTv(userInfo);
    }

    public void sendUserInfo(String deviceId) {
        LogHelper2.logConcat("sendUserInfo() called with: deviceId = [", deviceId, "]", TV_WS_TAG);
        if (webSocketApiHelperTV != null) {
            // Sends identity fields only, with no meeting details.
            TVUserInfoBean.DataBean userInfo = meetingInfo(false);
            webSocketApiHelperTV.sendUserInfo(userInfo, deviceId);
        }
    }

    private TVUserInfoBean.DataBean meetingInfo(boolean isMeeting) {
        TVUserInfoBean.DataBean userInfo = new TVUserInfoBean.DataBean();
        userInfo.wpsSid = MeetingSDKApp.getInstance().getWpsSid();
        userInfo.userId = MeetingSDKApp.getInstance().getLocalUserId();
        userInfo.userName = MeetingSDKApp.getInstance().getUserName();
        userInfo.userAvatar = MeetingSDKApp.getInstance().getUserAvatar();
        userInfo.meetingUA = MeetingSDKApp.getInstance().getMeetingUA();
        // The access code and URL are only filled in when isMeeting is true and the app values are
        // non-empty; otherwise they stay unset.
        if (isMeeting) {
            if (!TextUtils.isEmpty(MeetingSDKApp.getInstance().getAccessCode())) {
                userInfo.accessCode = MeetingSDKApp.getInstance().getAccessCode();
            }
            if (!TextUtils.isEmpty(MeetingSDKApp.getInstance().getMeetingUrl())) {
                userInfo.meetingUrl = MeetingSDKApp.getInstance().getMeetingUrl();
            }
        }
        return userInfo;
    }

    /**
     * Synchronized so it sees the manager consistently with createWebSocket and
     * forceCloseTVWebSocket.
     */
    public synchronized boolean isConnect() {
        boolean isConnect = (webSocketManager != null && webSocketManager.isConnected());
        AgoraBoolLogger.log("isConnect | result = ", TVWebSocketManager.TV_WS_TAG, isConnect);
        return isConnect;
    }

    public List<SoftReference<TVWebSocketCallback>> removeCallbackTVWSS(TVWebSocketCallback callback) {
        synchronized (lock) {
            Iterator<SoftReference<TVWebSocketCallback>> iterator = getCallbackTVWSS().iterator();
            while (iterator.hasNext()) {
                SoftReference<TVWebSocketCallback> ref = iterator.next();
                // Matches by identity and removes the first match only. Entries with a collected
                // referent are never matched, so they remain in the list.
                if (ref.get() != null && ref.get() == callback) {
                    iterator.remove();
                    break;
                }
            }
            // Returns the live list so addCallbackTVWSS can append to it under the same lock.
            return getCallbackTVWSS();
        }
    }

    public List<SoftReference<TVEventCallback>> removeEventCallbackTV(TVEventCallback eventCallback) {
        Iterator<SoftReference<TVEventCallback>> iterator = getEventCallbackTV().iterator();
        while (iterator.hasNext()) {
            SoftReference<TVEventCallback> softReference = iterator.next();
            // Removes every entry that refers to this listener, without holding any lock.
            if (softReference.get() != null && softReference.get() == eventCallback) {
                iterator.remove();
            }
        }
        return getEventCallbackTV();
    }

    public List<TVDeviceInfoBean.DataBean> addLinkedTVDevices(TVDeviceInfoBean.DataBean bean) {
        LogUtil.d(TV_WS_TAG, "addLinkedTVDevices() called");
        Iterator<TVDeviceInfoBean.DataBean> iterator = MeetingSDKApp.getInstance().getLinkedTVDevices().iterator();
        while (iterator.hasNext()) {
            TVDeviceInfoBean.DataBean dataBean = iterator.next();
            // An entry with the same id is removed and the new bean appended, so a relinked device
            // moves to the end; for example, [A, B] plus a new A gives [B, A].
            if (Objects.equals(bean.deviceId, dataBean.deviceId)) {
                iterator.remove();
                break;
            }
        }
        MeetingSDKApp.getInstance().getLinkedTVDevices().add(bean);
        // Returns the live linked list held by MeetingSDKApp, not a copy.
        return MeetingSDKApp.getInstance().getLinkedTVDevices();
    }
    //endregion

}
