/*
 * Builds one shared OkHttp client that uses an in-memory cookie jar and a logging interceptor, and
 * sends every request asynchronously. get and post wrap getAsync and postAsync: they read the
 * response body and hand it to a TypedCallback, either as the raw string or parsed by Gson into
 * the callback's captured type. Every request is tagged with the kmt_channel value. GET requests
 * carry it as an encoded query parameter, while POST requests have it appended to the URL string.
 * Callbacks run on OkHttp's dispatcher threads, so callers must switch threads themselves before
 * touching views.
 */
package cn.norvavio.yun.network;

import android.text.TextUtils;

import cn.norvavio.yun.meetingsdk.net.interceptor.LoggerInterceptor;
import cn.norvavio.yun.util.LogUtil2;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 *
    采用单例模式创建OkhttpManager
 */
public class OkHttpManager {
    public static final MediaType FORM_MEDIA_TYPE;
    /**
     * The instance is created lazily on the first getInstance call and reused after that. Its
     * cookie jar is therefore shared by every caller, including the cookies PayServer adds per
     * host.
     */
    private static OkHttpManager instance;
    private OkHttpClient client;
    private String channel = "";
    private Gson gson;

    private MemoryCookieJar cookieJar;

    static {
        MediaType.parse("application/json; charset=utf-8");
        FORM_MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    }

    private OkHttpManager() {
        channel = "cn00577";
        cookieJar = new MemoryCookieJar();
        gson = new Gson();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cookieJar(cookieJar);
        builder.addInterceptor(new LoggerInterceptor("okhttp"));
        client = builder.build();
    }

    public static OkHttpManager getInstance() {
        if (instance == null) {
            instance = new OkHttpManager();
        }
        return instance;
    }

    public void addCookie(String host, Cookie cookie) {
        cookieJar.addCookie(host, cookie);
    }

    /**
     * Delegates with null headers. Passing null params is allowed, and the request then carries
     * only kmt_channel.
     */
    public <T> void get(String url, Map<String, String> params, TypedCallback<T> callback) {
        get(url, params, null, callback);
    }

    public <T> void get(String url, Map<String, String> params, Map<String, String> headers, final TypedCallback<T> callback) {
        getAsync(url, params, headers, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The status code isn't checked, so an error page whose body parses into the
                    // target type still reaches onSuccess.
                    String json = response.body().string();
                    LogUtil2.d("OkHttpManager", call.request().toString() + " " + "返回的json=" + json);
                    // Only an exact String type argument skips Gson. With TypedCallback<String>,
                    // the cast is to String and the raw body is passed through unchanged.
                    if (callback.type == String.class) {
                        callback.onSuccess(call, (T) json);
                    } else {
                        T result = gson.fromJson(json, callback.type);
                        callback.onSuccess(call, result);
                    }
                } catch (Exception e) {
                    // Failures while reading the body, Gson parse errors and exceptions thrown
                    // from inside onSuccess all end up in onFailure. A throwing onSuccess can
                    // therefore be followed by an onFailure call for the same request.
                    callback.onFailure(call, e);
                }
            }
        });
    }

    public void getAsync(String url, Map<String, String> params, Map<String, String> headers, Callback responseCallback) {
        // url must be a valid http or https URL, since HttpUrl.parse returns null for anything
        // else.
        HttpUrl requestUrl = HttpUrl.parse(url);
        HttpUrl.Builder urlBuilder = requestUrl.newBuilder();
        if (params == null) params = new HashMap<>();
        // Put before the loop, so any kmt_channel entry the caller supplied is replaced by the
        // channel value.
        params.put("kmt_channel", channel);
        if (params != null)
            for (String name : params.keySet()) {
                urlBuilder.addQueryParameter(name, params.get(name));
            }

        Request.Builder builder = new Request.Builder();
        builder.url(urlBuilder.build());
        builder.method("GET", null);
        if (headers != null) {
            for (String name : headers.keySet()) {
                builder.addHeader(name, headers.get(name));
            }
        }
        // enqueue returns at once, and the response arrives later on an OkHttp worker thread.
        client.newCall(builder.build()).enqueue(responseCallback);
    }

    public <T> void post(String url, Map<String, String> params, Map<String, String> headers, final TypedCallback<T> callback) {
        postAsync(url, params, headers, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String json = response.body().string();
                    LogUtil2.d("OkHttpManager", call.request().toString() + " " + "返回的json=" + json);
                    if (callback.type == String.class) {
                        callback.onSuccess(call, (T) json);
                    } else {
                        T result = gson.fromJson(json, callback.type);
                        callback.onSuccess(call, result);
                    }
                } catch (Exception e) {
                    callback.onFailure(call, e);
                }
            }
        });
    }

    public void postAsync(String url, Map<String, String> params, Map<String, String> headers, Callback responseCallback) {
        // The channel goes into the URL rather than the form body, so it is sent even when params
        // is null.
        url = appendChannel(url);
        RequestBody body = null;
        // With null params the POST is built with a null body. With an empty map, the body is an
        // empty form string.
        if (params != null) {
            String query = buildQuery(params);
            body = RequestBody.create(FORM_MEDIA_TYPE, query);
        }
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.method("POST", body);
        if (headers != null) {
            for (String name : headers.keySet()) {
                builder.addHeader(name, headers.get(name));
            }
        }
        client.newCall(builder.build()).enqueue(responseCallback);
    }

    private String buildQuery(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        for (String name : params.keySet()) {
            builder.append("&").append(name).append("=").append(params.get(name));
        }
        // Removes only the leading separator. For example, {a=1, b=2} builds "&a=1&b=2", which
        // becomes "a=1&b=2", and an empty map gives "". Names and values are inserted as given, in
        // HashMap iteration order.
        String query = builder.toString().replaceFirst("&", "");
        LogUtil2.d("OkHttpManager", "convert str=" + query);
        return query;
    }

    private String appendChannel(String url) {
        try {
            if (TextUtils.isEmpty(url)) return url;
            if (url.contains("?")) {
                return url + "&kmt_channel=" + channel;
            } else {
                return url + "?kmt_channel=" + channel;
            }
        } catch (Exception e) {
            return url;
        }
    }

}
