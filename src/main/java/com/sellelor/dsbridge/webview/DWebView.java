/*
 * Runs both directions of the bridge. Page calls come in on the WebView's JavaScript binding
 * thread through Bridge.call. That method looks up the object registered under the name's
 * namespace and invokes its method by reflection. Calls from the app go through callHandler, which
 * numbers each one and keeps its OnReturnValue in returns until the page answers through
 * Bridge.returnValue. Every script the app runs goes through runOnMain, so it runs on the main
 * thread. Objects must be added before the page calls them.
 */
package com.sellelor.dsbridge.webview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.sellelor.common.utils.LogUtil;
import com.sellelor.dsbridge.CompletionHandler;
import com.sellelor.dsbridge.OnReturnValue;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * A WebView with the DSBridge protocol. The page calls `_dsbridge.call(name, argsJson)`;
 * `name` is `[namespace.]method` of an object added with addJavascriptObject, whose
 * {@code @JavascriptInterface} method takes (Object) for a synchronous answer or (Object,
 * CompletionHandler) for an asynchronous one (`argsJson._dscbstub` names the page's callback).
 * callHandler calls the page's `window._handleMessageFromNative`, whose answer comes back
 * through `_dsbridge.returnValue`.
 */
public class DWebView extends WebView {
    private static final String TAG = "DWebView";
    /**
     * Maps a namespace to its bridge object; "" holds the object whose methods are called without
     * a prefix.
     */
    private final Map<String, Object> objects = new HashMap<>();
    /**
     * Keyed by callId. callHandler and returnValue run on different threads, so every access locks
     * this map.
     */
    private final Map<Integer, OnReturnValue<?>> returns = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Only changed under the returns lock, so the first call gets id 1, the next id 2, and so on.
     */
    private int callId = 0;
    private OnReloadListener onReloadListener;

    /** Told before the page reloads, with the url being reloaded. */
    public interface OnReloadListener {
        void onReload(String url);
    }

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        // Exposes Bridge to the page as window._dsbridge.
        super.addJavascriptInterface(new Bridge(), "_dsbridge");
    }

    public void setOnReloadListener(OnReloadListener listener) {
        onReloadListener = listener;
    }

    @Override
    public void reload() {
        // The listener hears of the reload before it starts, while getUrl still gives the page
        // being reloaded.
        if (onReloadListener != null) onReloadListener.onReload(getUrl());
        super.reload();
    }

    /** Offers the object's bridge methods to the page under [namespace] ("" or null: no prefix). */
    public void addJavascriptObject(Object object, String namespace) {
        // A second object under the same namespace replaces the first.
        objects.put(namespace == null ? "" : namespace, object);
    }

    public void removeJavascriptObject(String namespace) {
        objects.remove(namespace == null ? "" : namespace);
    }

    public void callHandler(String method, Object[] args) {
        callHandler(method, args, null);
    }

    public <T> void callHandler(String method, OnReturnValue<T> handler) {
        callHandler(method, null, handler);
    }

    public <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        int id;
        synchronized (returns) {
            // An id is taken even without a handler, so the page still gets a callbackId, but its
            // answer finds nothing in returns.
            id = ++callId;
            if (handler != null) returns.put(id, handler);
        }
        JSONArray data = new JSONArray();
        if (args != null) for (Object a : args) data.put(a);
        // The args are serialised and then quoted again, so the page gets them as a string: args
        // {1, "a"} arrive as "data":"[1,\"a\"]".
        String msg = "{\"method\":" + JSONObject.quote(method) + ",\"callbackId\":" + id
                + ",\"data\":" + JSONObject.quote(data.toString()) + "}";
        // The guard makes this a no-op when the page has not defined _handleMessageFromNative;
        // then no answer comes back.
        runOnMain(() -> evaluateJavascript("window._handleMessageFromNative&&window._handleMessageFromNative(" + msg + ")", null));
    }

    private void runOnMain(Runnable r) {
        // WebView calls belong on the main thread, so work from other threads is posted there.
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else main.post(r);
    }

    /** Sends the page a method's answer for its callback [cb]; [complete] false keeps the callback open. */
    private void answer(String cb, Object value, boolean complete) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", 0);
            ret.put("data", value == null ? JSONObject.NULL : value);
        } catch (Exception ignored) {
        }
        // The page's callback gets {"code":0,"data":...} as a JSON string. A final answer deletes
        // window.cb so later answers cannot reach it, while progress keeps it.
        String js = "try{" + cb + "(" + JSONObject.quote(ret.toString()) + ".toString());"
                + (complete ? "delete window." + cb + ";" : "") + "}catch(e){};";
        runOnMain(() -> evaluateJavascript(js, null));
    }

    private class Bridge {
        @JavascriptInterface
        public String call(String name, String argStr) {
            JSONObject ret = new JSONObject();
            try {
                // Stays -1 unless the call succeeds, so an unknown name, bad JSON or a throwing
                // method all answer -1.
                ret.put("code", -1);
                // The last dot splits the name: "a.b.c" looks in namespace "a.b" for method "c",
                // and "foo" looks in namespace "".
                int dot = name.lastIndexOf('.');
                Object target = objects.get(dot < 0 ? "" : name.substring(0, dot));
                String methodName = dot < 0 ? name : name.substring(dot + 1);
                // Null or empty args count as {}, so arg is then null and cb is null.
                JSONObject args = new JSONObject(argStr == null || argStr.isEmpty() ? "{}" : argStr);
                Object arg = args.opt("data");
                String cb = args.optString("_dscbstub", null);
                if (target == null) {
                    LogUtil.w(TAG, "no bridge object for " + name);
                    return ret.toString();
                }
                Method async = find(target, methodName, true);
                // The asynchronous form is used only when the page sent a callback stub. Otherwise
                // the synchronous search runs, so a method with only an asynchronous form answers
                // -1.
                if (async != null && cb != null) {
                    async.invoke(target, arg, new CompletionHandler<Object>() {
                        @Override public void complete(Object retValue) { answer(cb, retValue, true); }

                        @Override public void complete() { answer(cb, null, true); }

                        @Override public void setProgressData(Object value) { answer(cb, value, false); }
                    });
                    // Code 0 means the call was accepted; the value follows later through answer.
                    ret.put("code", 0);
                    return ret.toString();
                }
                Method sync = find(target, methodName, false);
                if (sync == null) {
                    LogUtil.w(TAG, "no bridge method " + name);
                    return ret.toString();
                }
                // A method without parameters is invoked without the page's data.
                Object value = sync.getParameterTypes().length == 0 ? sync.invoke(target) : sync.invoke(target, arg);
                ret.put("code", 0);
                ret.put("data", value == null ? JSONObject.NULL : value);
            } catch (Exception e) {
                LogUtil.e(TAG, "bridge call " + name + " failed", e);
            }
            return ret.toString();
        }

        @JavascriptInterface
        public void returnValue(String json) {
            try {
                JSONObject o = new JSONObject(json);
                int id = o.getInt("id");
                // complete defaults to true and removes the handler; false keeps it for further
                // values from the page.
                boolean complete = o.optBoolean("complete", true);
                Object found;
                synchronized (returns) {
                    found = complete ? returns.remove(id) : returns.get(id);
                }
                @SuppressWarnings("unchecked")
                OnReturnValue<Object> r = (OnReturnValue<Object>) found;
                Object data = o.opt("data");
                // The handler runs on the main thread, and JSON null arrives as Java null.
                if (r != null) main.post(() -> r.onValue(data == JSONObject.NULL ? null : data));
            } catch (Exception e) {
                LogUtil.e(TAG, "returnValue " + json, e);
            }
        }

        private Method find(Object target, String name, boolean async) {
            // getMethods lists public methods, inherited ones included, in no defined order; the
            // first match wins.
            for (Method m : target.getClass().getMethods()) {
                if (!m.getName().equals(name) || !m.isAnnotationPresent(JavascriptInterface.class)) continue;
                Class<?>[] p = m.getParameterTypes();
                if (async && p.length == 2 && p[1] == CompletionHandler.class) return m;
                // The type of the single parameter is not checked, so a mismatch makes invoke
                // throw, and call answers -1.
                if (!async && p.length <= 1) return m;
            }
            return null;
        }
    }
}
