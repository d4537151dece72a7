/*
 * Sends asynchronous GET and form-encoded POST requests through one shared OkHttpClient that keeps
 * cookies in memory and logs traffic, adding a kmt_channel parameter to each request. GET puts the
 * parameters and channel into the query string. POST first passes the URL through ApiSupportUtil,
 * adds the channel there, and sends the parameters as an encoded body. The PayCallback wrappers
 * read the body once, pass it through as text when responseType is String or parse it with Gson
 * otherwise, and send every failure to onFailure. Cookies added with setCookie go into the same
 * store the client reads, so they must be set before the requests that need them.
 */
package net;

import app.logging.Logger2;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.yun.meeting.common.util.ApiSupportUtil;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import cn.norvavio.yun.meetingsdk.net.interceptor.LoggerInterceptor;
import cn.norvavio.yun.network.MemoryCookieJar;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HttpManager {
    public final static MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    public final static MediaType FORM_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    /**
     * Created lazily by getInstance and shared by all callers.
     */
    private static HttpManager instance;
    private OkHttpClient client;
    /**
     * Value sent as kmt_channel on every GET and POST.
     */
    private String channel = "cn00587";
    /**
     * Passed to the client as its cookie jar, so cookies added through setCookie are used by all
     * later requests.
     */
    private MemoryCookieJar cookieStore = new MemoryCookieJar();
    private Gson gson;

    private HttpManager() {
        gson = new Gson();
        client = new OkHttpClient.Builder()
                .cookieJar(cookieStore)
                .addInterceptor(new LoggerInterceptor("okhttp"))
                .build();
    }

    private String appendChannel(String url) {
        try {
            if (TextUtils.isEmpty(url)) {
                return url;
            }

            url = ApiSupportUtil.Companion.getInstance().addSupportParameter(url);

            if (url.contains("?")) {
                return url + "&kmt_channel=" + channel;
            } else {
                return url + "?kmt_channel=" + channel;
            }
        } catch (Exception e) {
            return url;
        }

    }

    /**
     * Each pair gets a leading "&", and the first "&" is then removed. Encoded keys turn a literal
     * "&" into "%26", so the removed one is always the leading separator. Example: {a:"1", b:"x
     * y"} gives "a=1&b=x+y". Pair order follows the map's iteration order, a null value is sent as
     * "null", and an empty map gives "".
     */
    private String buildParamString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();

        for (String key : params.keySet()) {
            sb.append("&");
            sb.append(encodeParam(key));
            sb.append("=");
            sb.append(encodeParam(String.valueOf(params.get(key))));
        }

        String r = sb.toString().replaceFirst("&", "");
        Logger2.debug("OkHttpManager", "convert str=" + r);
        return r;
    }

    private static String encodeParam(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /**
     * Synchronized so that concurrent first calls create only one instance and one client.
     */
    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }

        return instance;
    }

    public void doGet(String url, @Nullable Map<String, String> params, @Nullable Map<String, String> headers, Callback callback) {
        // HttpUrl.get throws IllegalArgumentException for a malformed URL, before any request is
        // queued.
        HttpUrl.Builder httpBuider = HttpUrl.get(url).newBuilder();

        if (params == null) {
            params = new HashMap<String, String>();
        }
        // Written into the map the caller passed, so that map keeps the kmt_channel entry after
        // the call.
        params.put("kmt_channel", channel);


        for (Map.Entry<String, String> param : params.entrySet()) {
            // addQueryParameter does the percent-encoding, so values are passed raw here.
            httpBuider.addQueryParameter(param.getKey(), param.getValue());
        }

        Request.Builder builer = new Request.Builder();
        builer.url(httpBuider.build()).method("GET", null);

        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builer.addHeader(header.getKey(), header.getValue());
            }
        }


        Call call = client.newCall(builer.build());
        // Returns at once; the callback runs later on an OkHttp worker thread.
        call.enqueue(callback);
    }

    /**
     * Error status codes still arrive in onResponse, so their bodies are parsed like successful
     * ones. Parse errors and other exceptions go to onFailure as non-IO exceptions.
     */
    public <T> void doGetWithCallback(String url, @NonNull Map<String, String> params, @NonNull Map<String, String> headers, final PayCallback<T> callback) {
        doGet(url, params, headers, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // string() reads the whole body and closes it, so it can be called only once
                    // per response.
                    String json = response.body().string();
                    Logger2.debug("OkHttpManager", call.request().toString() + " 返回的json=" + json);

                    if (callback.responseType == String.class) {
                        callback.onSuccess(call, (T) json);
                    } else {
                        T result = gson.fromJson(json, (Type) callback.responseType);
                        callback.onSuccess(call, result);
                    }
                } catch (Exception e) {
                    callback.onFailure(call, e);
                }
            }
        });
    }

    public <T> void getWithCallback(String url, Map<String, String> params, final PayCallback<T> callback) {
        // Passes null headers, which doGet handles by skipping the header loop.
        doGetWithCallback(url, params, null, callback);
    }

    public void doPost(String url, @Nullable Map<String, String> params, @Nullable Map<String, String> headers, Callback callback) {
        url = appendChannel(url);
        // An empty body is still needed because OkHttp rejects a POST with a null body.
        RequestBody requestBody = RequestBody.create(FORM_TYPE, "");
        if (params != null) {
            String paramStr = buildParamString(params);
            requestBody = RequestBody.create(FORM_TYPE, paramStr);
        }

        Request.Builder builer = new Request.Builder();
        builer.url(url).method("POST", requestBody);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builer.addHeader(header.getKey(), header.getValue());
            }
        }

        Call call = client.newCall(builer.build());
        call.enqueue(callback);
    }

    /**
     * Same response handling as doGetWithCallback, but sent through doPost.
     */
    public <T> void postWithCallback(String url, @Nullable Map<String, String> params, @Nullable Map<String, String> headers, final PayCallback<T> callback) {
        doPost(url, params, headers, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String json = response.body().string();
                    Logger2.debug("OkHttpManager", call.request().toString() + " 返回的json=" + json);
                    if (callback.responseType == String.class) {
                        callback.onSuccess(call, (T) json);
                    } else {
                        T result = gson.fromJson(json, (Type) callback.responseType);
                        callback.onSuccess(call, result);
                    }
                } catch (Exception e) {
                    callback.onFailure(call, e);
                }
            }
        });
    }

    public void setCookie(String url, Cookie cookie) {
        cookieStore.addCookie(url, cookie);
    }
}
