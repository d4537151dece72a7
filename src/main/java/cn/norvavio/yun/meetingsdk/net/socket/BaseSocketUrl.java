/*
 * Builds a WebSocket URL from the registered "meeting" service URI and hands it to a listener.
 * get() joins the scheme from getWebSocketScheme, the authority from getAuthority, and the service
 * base path from getPath followed by this instance's path suffix, then adds the caller's query
 * entries. It delivers the URL at once, except in privatized bridge setups that lack bs/bsig
 * entries, where it first fetches a bridge signature over HTTP and appends it. The isGetIng flag
 * blocks overlapping requests until callBackUrl or the request's finish callback clears it.
 */
package cn.norvavio.yun.meetingsdk.net.socket;

import android.util.Log;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.URIBuilder;
import cn.norvavio.yun.meetingsdk.app.BooleanLogAppender;
import cn.norvavio.yun.meetingsdk.app.ConcatBuilder;
import cn.norvavio.yun.meetingsdk.app.ErrorCodeLogger;
import cn.norvavio.yun.meetingsdk.app.StringBuilderLogger;
import cn.norvavio.yun.meetingsdk.app.StringPairLogger;
import cn.norvavio.yun.meetingsdk.bean.meeting.BridgeSignBean;
import cn.norvavio.yun.meetingsdk.net.ApiServer;

import com.norvavio.woa.sdk.entry.WpsServiceEntry;

import java.util.Map;

public class BaseSocketUrl {
    /**
     * Log tag prefix; the constructor appends the caller's tag, so passing "Chat" gives
     * "BaseSocketUrlChat".
     */
    private String TAG = "BaseSocketUrl";
    /**
     * True while a URL build is pending; get() returns without any callback while it is set, so a
     * second call made during a signature request is dropped.
     */
    private boolean isGetIng = false;
    /**
     * Suffix placed after the service's base path when building the URL.
     */
    private String path;
    private IBaseSocketUrl listener;

    public BaseSocketUrl(String TAG, String path, IBaseSocketUrl listener) {
        this.TAG += TAG;
        this.path = path;
        this.listener = listener;
        StringPairLogger.logConcat("init | path = ", path, this.TAG);
    }

    public interface IBaseSocketUrl {
        /**
         * Called synchronously inside get() on the direct path, or from the signature request's
         * callback on the bridge path.
         */
        void onUrl(String url);
    }

    /**
     * Clears the pending flag before notifying, so the listener may call get() again from inside
     * onUrl.
     */
    private void callBackUrl(String url) {
        StringPairLogger.logConcat("callBackUrl | url = ", url, TAG);
        isGetIng = false;
        if (listener != null) {
            listener.onUrl(url);
        }
    }

    /**
     * True only when both signature keys are already present; a null query counts as absent.
     */
    private boolean isQueryContainsBs(Map<String, String> query) {
        return query != null && query.containsKey("bs") && query.containsKey("bsig");
    }

    /**
     * synchronized covers the flag check-and-set against concurrent callers; the HTTP callback
     * methods below are not synchronized.
     */
    public synchronized void get(Map<String, String> query) {
        BooleanLogAppender.appendBooleanAndLog(new StringBuilder("get | isGetIng = "), isGetIng, TAG);
        if (isGetIng) return;
        isGetIng = true;
        boolean isPrivatization = CommonApp.INSTANCE.isPrivatization();
        boolean bridge = CommonApp.INSTANCE.isBridge();
        LogUtil.d(TAG, ConcatBuilder.concatenate("get | isPrivatization = ", isPrivatization, bridge, " isBridge = ", "query = ")
                .append(query == null ? "null" : query.toString()).toString());
        URIBuilder builder = URIBuilder.create()
                .scheme(getWebSocketScheme())
                .encodedAuthority(getAuthority())
                .path(getPath() + path);
        if (query != null && query.size() > 0) {
            for (String key : query.keySet()) {
                builder.appendQueryParameter(key, query.get(key));
            }
        }
        // The signature is fetched only for privatized bridge setups where the caller did not
        // already supply both bs and bsig; the builder is captured and completed in the callback.
        if (isPrivatization && bridge && !isQueryContainsBs(query)) {
            ApiServer.getInstance().getBridgeSign(path, new HttpCallback<BridgeSignBean>() {
                @Override
                public void onSucceed(int statusCode, BridgeSignBean response) {
                    super.onSucceed(statusCode, response);
                    StringBuilderLogger.appendAndLog(new StringBuilder("getBridgeSign request success response = "), response == null ? "null" : response.toString(), TAG);
                    // A null response delivers no URL here; onResponseFinish still clears the
                    // pending flag.
                    if (response != null) {
                        // A missing session or signature field is sent as an empty parameter value
                        // rather than left out.
                        builder.appendQueryParameter("bs", response.bridge_session == null ? "" : response.bridge_session);
                        builder.appendQueryParameter("bsig", response.bridge_signature == null ? "" : response.bridge_signature);
                        String url = builder.build();
                        callBackUrl(url);
                    }
                }

                @Override
                public void onFailed(int statusCode, int code, String errorMsg) {
                    super.onFailed(statusCode, code, errorMsg);
                    ErrorCodeLogger.logErrorCode("getBridgeSign request fail errorCode = ", code, "   errorMsg = ", errorMsg, TAG);
                    // On failure the URL is still delivered, without bs/bsig, so the listener
                    // still receives a URL.
                    String url = builder.build();
                    callBackUrl(url);
                }

                @Override
                public void onResponseFinish(int statusCode) {
                    super.onResponseFinish(statusCode);
                    LogUtil.d(TAG, "getBridgeSign request finish");
                    isGetIng = false;
                }
            }, TAG);
        } else {
            String url = builder.build();
            callBackUrl(url);
        }
    }

    /**
     * Returns the host, with ":port" appended only when the service URI specifies a port
     * (getPort() is not -1); bridge-socket mode and any lookup exception use the fixed host.
     */
    public String getAuthority() {
        if (CommonApp.INSTANCE.isBridge() && CommonApp.INSTANCE.isBridgeSocket()) {
            return "meeting.service.example";
        }
        String authority = "meeting.service.example";
        try {
            authority = WpsServiceEntry.INSTANCE.getService("meeting").getUri().getPort() == -1 ?
                    WpsServiceEntry.INSTANCE.getService("meeting").getUri().getHost() :
                    WpsServiceEntry.INSTANCE.getService("meeting").getUri().getHost() + ":" + WpsServiceEntry.INSTANCE.getService("meeting").getUri().getPort();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "getBaseUrl have exception hostTag = " + "meeting");
        }
        return authority;
    }

    public String getPath() {
        // Bridge-socket mode uses no base path, leaving only the per-instance suffix.
        if (CommonApp.INSTANCE.isBridge() && CommonApp.INSTANCE.isBridgeSocket()) {
            return "";
        }
        String path = "";
        try {
            path = WpsServiceEntry.INSTANCE.getService("meeting").getUri().getPath();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "getBaseUrl have exception hostTag = " + "meeting");
        }
        return path;
    }

    public String getWebSocketScheme() {
        if (CommonApp.INSTANCE.isBridge() && CommonApp.INSTANCE.isBridgeSocket()) {
            return "wss";
        }
        String scheme = "wss";
        try {
            String meetingUrlScheme = WpsServiceEntry.INSTANCE.getService("meeting").getUri().getScheme();
            // Any scheme other than exactly "http", including "https", maps to wss; a null scheme
            // throws here and the catch leaves wss.
            scheme = meetingUrlScheme.equals("http") ? "ws" : "wss";
            Log.d(TAG, "getWebSocketScheme | meetingUrlScheme = " + meetingUrlScheme + "   scheme = " + scheme);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, "getWebSocketScheme have exception hostTag = " + "meeting");
        }
        return scheme;
    }
}
