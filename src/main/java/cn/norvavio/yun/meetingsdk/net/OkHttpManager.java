/*
 * Wraps one shared OkHttp client for the meeting SDK's GET, POST, PUT, DELETE, multipart log
 * upload, avatar upload and file download calls, and turns replies into ResultCallback or
 * IDownLoadListener events. Each request gets the caller's tag and a User-Agent from HttpHeader,
 * and most URLs first pass through addCommonParams, which appends kmt_channel and server_branch.
 * Calls are enqueued, so replies arrive on OkHttp worker threads. The typed entry points wrap the
 * caller's callback in an inner Callback or ResultCallback<String>, and those hand the response to
 * commonHandleResponse, which reads the body once, sorts it by HTTP status and JSON fields, and
 * posts the outcome through ThreadManager.runOnUi. Cookies live in one CookieJarImpl shared by the
 * client and the cookie methods, and cancelTag/cancelAll go through the client's dispatcher, after
 * which most wrappers drop the cancellation failure.
 */
package cn.norvavio.yun.meetingsdk.net;

import android.text.TextUtils;
import android.util.Log;

import cn.norvavio.yun.meetingbase.bean.BaseCommonResult;
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.net.CookieJarImpl;
import cn.norvavio.yun.meetingbase.net.HttpDns;
import cn.norvavio.yun.meetingbase.net.ResultCallback;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.net.interceptor.ElapsedTimeInterceptor;
import cn.norvavio.yun.meetingsdk.net.interceptor.HeaderInterceptor;
import cn.norvavio.yun.meetingsdk.net.interceptor.LoggerInterceptor;
import cn.norvavio.yun.meetingsdk.net.interceptor.UserAgentInterceptor;
import cn.norvavio.yun.meetingbase.util.ImgBase64;
import cn.norvavio.yun.meetingsdk.util.MeetingAppUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import cn.norvavio.yun.meetingbase.net.http.callback.IDownLoadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;

import org.json.JSONObject;

public class OkHttpManager {
    public static final String TAG = "OkHttpManager";
    /**
     * Content type for every JSON body built here: post, postStringParams, postUserIcon, put and
     * delete.
     */
    public static final MediaType JSON = MediaType.get("application/json; charset=utf-8");


    /**
     * The same jar is installed on okHttpClient in the constructor, so cookies added through
     * putCookie are visible to every request this manager sends, and clearCookie empties it for
     * all of them.
     */
    private CookieJarImpl cookieJar;

    private Gson gson;
    private OkHttpClient okHttpClient;
    /**
     * Read once in the constructor from MeetingAppUtil.getChannel() and reused by addCommonParams
     * on every call, so a channel change after the first getInstance() is not picked up.
     */
    private String appChannel = "";

    /**
     * Lazily created singleton; every public request method works on the one client held by this
     * instance.
     */
    private static OkHttpManager instance;

    /**
     * Builds the instance on the first call and returns that same object on later calls.
     */
    public static OkHttpManager getInstance() {
        if (instance == null) {
            instance = new OkHttpManager();
        }
        return instance;
    }

    /**
     * Order matters here: appChannel, the cookie jar and Gson are set up before the client is
     * built, and the client must exist before any request method is used.
     */
    private OkHttpManager() {
        appChannel = MeetingAppUtil.getChannel();
        LogUtil.i(TAG, "appChannel = " + appChannel);
        cookieJar = new CookieJarImpl();
        gson = new Gson();
        OkHttpClient.Builder okBuilder = new OkHttpClient.Builder();
        // OkHttp runs application interceptors in the order they are added, so logging sees the
        // request first, then the header, elapsed-time and User-Agent interceptors.
        okBuilder.cookieJar(cookieJar);
        //设置日志拦截器
        okBuilder.addInterceptor(new LoggerInterceptor("okhttp"));
        //设置请求头的拦截器
        okBuilder.addInterceptor(new HeaderInterceptor("okhttp"));
        //统计请求耗时时间拦截器，测试耗时请关注logcat对应的tag
        okBuilder.addInterceptor(new ElapsedTimeInterceptor());
        //增加User-Agent的拦截器
        okBuilder.addInterceptor(new UserAgentInterceptor());
        // A custom HttpDns resolver is installed only when AppUtil.getIs56 is true and
        // MeetingSDKApp reports a test client; both branches build from the same builder, so DNS
        // resolution is the only difference.
        if (AppUtil.getIs56(AppUtil.getApp()) && MeetingSDKApp.getInstance().isTestClient()) {
            okBuilder.dns(new HttpDns());
            okHttpClient = okBuilder.build();
        } else {
            okHttpClient = okBuilder.build();
        }
    }

    private String addCommonParams(String url) {
        try {
            if (TextUtils.isEmpty(url)){
                return url;
            }
            return url.contains("?")
                    ? (url + "&" + "kmt_channel=" + appChannel + "&server_branch=" + ApiServer.getInstance().getServerBranch())
                    : (url + "?" + "kmt_channel=" + appChannel + "&server_branch=" + ApiServer.getInstance().getServerBranch());
        } catch (Exception e) {
            e.printStackTrace();
            return url;
        }
    }

    /**
     * Exposes the live jar that the client uses, not a copy, so changes made through it affect
     * later requests.
     */
    public CookieJarImpl getCookieJar() {
        return cookieJar;
    }


    public void clearCookie() {
        if (cookieJar != null) {
            cookieJar.clearCookie();
        }
    }


    /**
     * Typed GET. It calls the public get overload that takes a ResultCallback<String>, so
     * commonHandleResponse has already classified the reply before this wrapper sees a body
     * string. Errors are forwarded as they arrive, and successes are posted once more through
     * runOnUi before conversion.
     */
    public <T> void getV2(String url, Map<String, String> params, Map<String, String> headers, final ResultCallback<T> resultCallback, Object tag) {
        get(url, params, headers, new ResultCallback<String>() {
            @Override
            public void onError(Call call, Exception e) {
                if (resultCallback != null) {
                    resultCallback.onError(call, e);
                }
            }

            @Override
            public void onSuccess(final Call call, final String response) {
                // A null body string or a null caller callback ends the call silently, with
                // neither onSuccess nor onError.
                if (resultCallback != null && response != null) {
                    ThreadManager.getInstance().runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            // When the caller asked for String, the raw body is cast and passed
                            // on; any other mType is parsed by Gson on the UI runner, so a parse
                            // exception is thrown there rather than reported through onError.
                            if (resultCallback.mType == String.class) {
                                resultCallback.onSuccess(call, (T) response);
                            } else {
                                T o = gson.fromJson(response, resultCallback.mType);
                                resultCallback.onSuccess(call, o);
                            }
                        }
                    });
                }

            }
        }, tag);
    }

    /**
     * Typed POST. Same shape as getV2, but it goes through the post overload taking
     * ResultCallback<String>, so the JSON body comes from Gson on params and the URL gets the
     * common parameters.
     */
    public <T> void postV2(String url, Map<String, Object> params, final ResultCallback<T> resultCallback, Object tag) {
        post(url, params, new ResultCallback<String>() {

            @Override
            public void onError(Call call, Exception e) {
                // Cancelled calls are filtered here too, so cancelTag or cancelAll never produce
                // an onError for the caller.
                if (call.isCanceled()) {
                    return;
                }
                ThreadManager.getInstance().runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        resultCallback.onError(call, e);
                    }
                });

            }

            @Override
            public void onSuccess(final Call call, final String response) {
                if (response == null) {
                    return;
                }
                if (resultCallback == null) {
                    return;
                }
                if (resultCallback.mType == String.class) {
                    ThreadManager.getInstance().runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            resultCallback.onSuccess(call, (T) response);
                        }
                    });
                } else {
                    // Unlike getV2, the Gson conversion runs before the post to the UI runner, and
                    // only the finished object is handed across.
                    final T o = gson.fromJson(response, resultCallback.mType);

                    ThreadManager.getInstance().runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            resultCallback.onSuccess(call, o);
                        }
                    });
                }
            }
        }, tag);
    }


    /**
     * Cancels every queued and running call on the shared client, whatever its tag.
     */
    public void cancelAll() {
        cancelAll(getOkHttpClient());
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Queued calls are cancelled before running ones. Each cancelled call later reaches onFailure
     * with isCanceled() true, which the wrappers in this class check so that callers are not told
     * about it (downLoadFile is the exception and reports it as a failure).
     */
    public void cancelAll(OkHttpClient client) {
        if (client == null) {
            return;
        }
        for (Call call : client.dispatcher().queuedCalls()) {
            call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            call.cancel();
        }
    }

    public void cancelTag(Object tag) {
        cancelTag(tag, getOkHttpClient());
    }

    /**
     * Each request method hands its tag to the builder's j(). Matching here uses tag.equals on
     * call.request().tag(), so a null tag cancels nothing.
     */
    public void cancelTag(Object tag, OkHttpClient client) {
        if (tag == null || client == null) {
            return;
        }
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

    /**
     * Core GET builder; the public get overloads and getV2 all end up here. A null params map is
     * treated as empty, so the URL then carries only the common parameters.
     */
    private void get(String url, Map<String, String> params, Map<String, String> headers, Callback callback, Object tag) {
        if (params == null) params = new HashMap<>();

        // HttpUrl.get throws IllegalArgumentException for a URL it cannot parse, and this happens
        // on the calling thread before anything is enqueued, so the callback is never invoked in
        // that case.
        HttpUrl.Builder urlBuilder = HttpUrl.get(addCommonParams(url)).newBuilder();

        // addQueryParameter encodes keys and values, unlike the raw concatenation in
        // addCommonParams. Caller parameters are appended after kmt_channel and server_branch.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }

        final Request.Builder builder = new Request.Builder().url(urlBuilder.build());
        // The tag stored on the request is what cancelTag later compares against with equals.
        builder.tag(tag);
        builder.method("GET", null);
        // Removing before adding leaves a single User-Agent value in the builder; a "User-Agent"
        // entry in the headers map below would still add a second one, because addHeader appends.
        builder.removeHeader("User-Agent");
        builder.addHeader("User-Agent", HttpHeader.getUserAgent());

        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.addHeader(header.getKey(), header.getValue());
            }
        }
        // enqueue returns at once; the callback runs later on an OkHttp worker thread, not on the
        // caller's thread.
        okHttpClient.newCall(builder.build()).enqueue(callback);
    }

    /**
     * GET that reports through a ResultCallback<String>. Replies go to commonHandleResponse, which
     * decides between onSuccess and onError and posts the result through runOnUi.
     */
    public void get(String url, Map<String, String> params, Map<String, String> headers, final ResultCallback<String> resultCallback, Object tag) {
        get(url, params, headers, new Callback() {

            @Override
            public void onFailure(final Call call, IOException e) {
                // When call.isCanceled() is true the failure is dropped and resultCallback hears nothing.
                // Other failures are posted to the UI thread.
                if (call.isCanceled()) {
                    return;
                }
                ThreadManager.getInstance().runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        resultCallback.onError(call, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    commonHandleResponse(response, resultCallback, call);
                } catch (Exception e) {
                    e.printStackTrace();
                    ThreadManager.getInstance().runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            resultCallback.onError(call, new Exception("errorCode：" + response.code() + ",message:" + response.message()));
                        }
                    });
                }
            }
        }, tag);

    }

    /**
     * Raw POST with a JSON body built by Gson from params; a null map serializes to the text
     * "null". The URL gets the common parameters, and the caller's Callback receives the raw
     * OkHttp response.
     */
    public void post(String url, Map<String, Object> params, final Callback callback, Object tag) {
        url = addCommonParams(url);
        RequestBody normalBody = RequestBody.create(JSON, gson.toJson(params));
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.method("POST", normalBody);
        builder.removeHeader("User-Agent");
        builder.addHeader("User-Agent", HttpHeader.getUserAgent());
        builder.tag(tag);
        // The inner Callback lets a null outer callback be passed safely and filters cancelled
        // failures before forwarding.
        okHttpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled() && callback != null) {
                    callback.onFailure(call, e);
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Every response is forwarded, including 4xx and 5xx; status handling is left to
                // the outer callback, usually commonHandleResponse.
                if (callback != null)
                    callback.onResponse(call, response);
            }
        });
    }

    /**
     * Same as the raw post, but the body is the caller's JSON string sent as is, without Gson.
     */
    public void postStringParams(String url, String json, final Callback callback, Object tag) {
        url = addCommonParams(url);
        RequestBody normalBody = RequestBody.create(JSON, json);
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.method("POST", normalBody);
        builder.removeHeader("User-Agent");
        builder.addHeader("User-Agent", HttpHeader.getUserAgent());
        builder.tag(tag);
        okHttpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled() && callback != null) {
                    callback.onFailure(call, e);
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback != null)
                    callback.onResponse(call, response);
            }
        });
    }

    /**
     * POST with a map body and a ResultCallback<String>. Cancellation and a null callback both end
     * the call silently; otherwise every outcome reaches the callback through runOnUi.
     */
    public void post(final String url, Map<String, Object> params, final ResultCallback<String> resultCallback, Object tag) {
        post(url, params, new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                if (resultCallback == null) {
                    return;
                }
                ThreadManager.getInstance().runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        resultCallback.onError(call, e);
                    }
                });

            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (resultCallback == null) {
                    return;
                }
                // A missing body is reported as a "response is null" error with the HTTP code, so
                // commonHandleResponse is only entered when there is a body to read.
                if (response.body() != null) {
                    try {
                        commonHandleResponse(response, resultCallback, call);
                    } catch (IOException e) {
                        e.printStackTrace();
                        ThreadManager.getInstance().runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                resultCallback.onError(call, e);
                            }
                        });
                    }

                } else {
                    ThreadManager.getInstance().runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            resultCallback.onError(call, new Exception("server errorCode：" + response.code() + ",response is null"));
                        }
                    });
                }
            }
        }, tag);

    }


    /**
     * 用于上传日志接口
     *
     * @param url
     * @param file
     * @param resultCallback
     */
    public <T> void postLogFile(String url, final List<File> file, final ResultCallback<T> resultCallback, Object tag) {
        // Uploads log files as one multipart form. With a null or empty list (per
        // CommonUtil.isListNull) and a non-null callback, onError is called at once on the
        // caller's thread with a null Call, and nothing is sent.
        url = addCommonParams(url);
        if (CommonUtil.isListNull(file) && resultCallback != null) {
            resultCallback.onError(null, new IOException("file is null，ignore upload"));
            return;
        }
        final long millisecond = System.currentTimeMillis();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // Builds a log label from the files. Example: a 2048-byte "a.log" adds
        // ";name:a.log,size:2.048kb", because the size is divided by 1000, not 1024.
        String name = "";
        for (File file1 : file) {
            if (file1 == null) {
                continue;
            }
            // Every non-null file becomes a part under the same form name "file"; null entries are
            // skipped, so a list that holds only nulls still sends an empty form.
            builder.addFormDataPart("file", file1.getName(), RequestBody.create(MediaType.get("multipart/form-data"), file1));
            name = name + ";name:" + file1.getName() + ",size:" + (file1.length() * 1.0f / 1000) + "kb";
        }

        final String finalName = name;

        MultipartBody requestBody = builder.build();
        // Content-Type is set by hand here even though the multipart body carries its own type
        // with a boundary.
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "multipart/form-data")
                .method("POST", requestBody);
        requestBuilder.tag(tag);
        requestBuilder.removeHeader("User-Agent");
        requestBuilder.addHeader("User-Agent", HttpHeader.getUserAgent());
        okHttpClient.newCall(requestBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                ThreadManager.getInstance().runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        resultCallback.onError(call, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    // Only 2xx replies are read as success. This path does not go through
                    // commonHandleResponse, so the body is not checked for error_code or code
                    // fields.
                    if (response.isSuccessful()) {
                        final String body = response.body().string();

                        ThreadManager.getInstance().runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                if (resultCallback.mType == String.class) {
                                    resultCallback.onSuccess(call, (T) body);
                                } else {
                                    T o = gson.fromJson(body, resultCallback.mType);
                                    resultCallback.onSuccess(call, o);
                                }
                            }
                        });
                        LogUtil.i(TAG, "上传文件成功：" + finalName + "，耗时：" + (System.currentTimeMillis() - millisecond) + "ms");
                    } else {
                        LogUtil.i(TAG, "上传文件失败：" + finalName + "，耗时：" + (System.currentTimeMillis() - millisecond) + "ms");
                        // The failed response is closed here because its body is never read; the
                        // error message is built from response.toString(), not from the body.
                        response.close();
                        ThreadManager.getInstance().runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                resultCallback.onError(call, new Exception(finalName + ",file upload failed, error:" + response.toString()));
                            }
                        });

                    }
                } catch (final Throwable e) {
                    ThreadManager.getInstance().runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            // The new Exception copies the message and cause of the caught
                            // throwable rather than wrapping the throwable itself, so its own
                            // stack trace is not kept.
                            resultCallback.onError(call, new Exception(e.getMessage(), e.getCause()));
                        }
                    });
                }
            }
        });
    }

    /**
     * 用于上传个人头像接口
     *
     * @param url
     * @param filePath
     * @param resultCallback
     */
    public <T> void postUserIcon(String url, String filePath, final ResultCallback<T> resultCallback, Object tag) {
        // Uploads an avatar as JSON rather than multipart. A null path or a file that does not
        // exist is reported synchronously with a null Call when a callback is present, and nothing
        // is sent.
        if (filePath == null && resultCallback != null) {
            resultCallback.onError(null, new IOException("filePath == null，ignore upload"));
            return;
        }
        final File file = new File(filePath);
        if (!file.exists() && resultCallback != null) {
            resultCallback.onError(null, new IOException("file is null，ignore upload"));
            return;
        }
        final long millisecond = System.currentTimeMillis();
        HashMap<String, String> params = new HashMap<>();
        // A random UUID is sent both as csrfmiddlewaretoken in the body and, through
        // ApiServer.setCookies, under the cookie name "csrf", so the two values always match for
        // this request.
        String csrfToken = UUID.randomUUID().toString();
        // The whole image is base64-encoded into memory on the caller's thread before the request
        // is built, so a large file makes both this call and the JSON body large.
        params.put("data", String.format("data:image/*;base64,%s", ImgBase64.imageToBase64(filePath)));
        params.put("csrfmiddlewaretoken", csrfToken);
        HashMap<String, String> cookies = new HashMap<>();
        cookies.put("csrf", csrfToken);
        ApiServer.getInstance().setCookies(cookies);

        RequestBody normalBody = RequestBody.create(JSON, gson.toJson(params));

        final String finalFileNames = "name:" + file.getName() + ",size:" + (file.length() * 1.0f / 1000) + "kb ";
        // This URL is used as given: addCommonParams is not applied to avatar uploads.
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .addHeader("Content-Type", "application/json;charset=utf-8")
                .method("POST", normalBody);
        requestBuilder.tag(tag);
        requestBuilder.removeHeader("User-Agent");
        requestBuilder.addHeader("User-Agent", HttpHeader.getUserAgent());
        okHttpClient.newCall(requestBuilder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                ThreadManager.getInstance().runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        resultCallback.onError(call, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    // The body is read before the status check, so a failed upload can include the
                    // server's reply text in the error.
                    final String body = response.body().string();
                    if (response.isSuccessful()) {
                        ThreadManager.getInstance().runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                if (resultCallback.mType == String.class) {
                                    resultCallback.onSuccess(call, (T) body);
                                } else {
                                    T o = gson.fromJson(body, resultCallback.mType);
                                    resultCallback.onSuccess(call, o);
                                }
                            }
                        });
                        LogUtil.i(TAG, "上传文件成功：" + finalFileNames + "，耗时：" + (System.currentTimeMillis() - millisecond) + "ms");
                    } else {
                        LogUtil.i(TAG, "上传文件失败：" + finalFileNames + "，耗时：" + (System.currentTimeMillis() - millisecond) + "ms");
                        ThreadManager.getInstance().runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                // The error message contains the file label, the HTTP code and the
                                // full response body.
                                resultCallback.onError(call, new Exception(finalFileNames + ",file upload failed, Code:" + response.code() + ", error:" + body));
                            }
                        });

                    }
                } catch (final Throwable e) {
                    ThreadManager.getInstance().runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            resultCallback.onError(call, new Exception(e.getMessage(), e.getCause()));
                        }
                    });
                }
            }
        });
    }

    /**
     * Delegates to CookieJarImpl; because the client uses the same jar, the cookie applies to
     * later requests sent through okHttpClient.
     */
    public void putCookie(String url, Cookie cookie) {
        cookieJar.putCookie(url, cookie);
    }

    /**
     * Same as putCookie, but passes the isForce flag through to CookieJarImpl unchanged.
     */
    public void putCookie(String url, Cookie cookie, boolean isForce) {
        cookieJar.putCookie(url, cookie, isForce);
    }

    /**
     * Downloads url into file and reports progress, success or failure to listener on the UI
     * runner. A null file, an empty url or a url not starting with "http" (which still admits
     * "https") returns without any listener call.
     */
    public void downLoadFile(String url, final File file, final IDownLoadListener listener, Object tag) {
        if (file == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (!url.startsWith("http")) {
            return;
        }
        //开始下载
        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .method("GET", null);
        // Tagging lets cancelTag stop the download, but a cancelled download is then reported
        // through onDownloadFailed(-1, ...), since onFailure has no isCanceled check.
        requestBuilder.tag(tag);
        Request request = requestBuilder.build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            // Progress percentage, stored on the callback object because the posted Runnables read
            // it when they run, not when they are posted.
            private int progress;
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    ThreadManager.getInstance().runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadFailed(-1, e.getMessage());
                        }
                    });
                }

            }

            @Override
            public void onResponse(Call call, Response response) {
                InputStream is = null;
                byte[] buf = new byte[1024];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    long total = 0;
                    long fileSize = 0;
                    // For non-2xx replies the code and status message are copied before close() so
                    // the Runnable can still report them afterwards.
                    if (!response.isSuccessful()) {
                        final int code = response.code();
                        final String message = response.message();
                        response.close();
                        if (listener != null) {
                            ThreadManager.getInstance().runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onDownloadFailed(code, message);
                                }
                            });
                        }
                        return;
                    }
                    if (response.body() != null) {
                        // contentLength() is -1 when the server sends no length; the progress
                        // formula below then reports 0 for every chunk.
                        fileSize = response.body().contentLength();
                        is = response.body().byteStream();
                    }
                    // If the body is missing, the stream stays null and the method ends without
                    // calling the listener at all.
                    if (is != null) {
                        // Missing parent directories are created before opening the file; an
                        // existing file is truncated by the FileOutputStream.
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        fos = new FileOutputStream(file);
                        // Copies in 1024-byte chunks and posts a progress update after each chunk,
                        // so a large file queues many Runnables on the UI runner.
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            total += len;
                            // total * 100 is computed in long before the int cast. For example,
                            // 512 bytes of a 2048-byte fileSize gives 25. fileSize comes from
                            // body().contentLength().
                            progress = fileSize > 0 ? (int) (total * 100 / fileSize) : 0;
                            if (listener != null) {
                                // Each Runnable reads the shared progress field when it runs, so
                                // several queued updates may all show the latest value rather than
                                // the one at posting time.
                                ThreadManager.getInstance().runOnUi(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onDownloading(progress);
                                    }
                                });
                            }
                        }
                        fos.flush();
                        // Success is posted only after the whole stream has been copied and
                        // flushed; the file itself is closed later, in the finally block.
                        if (listener != null) {
                            ThreadManager.getInstance().runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onDownloadSuccess();
                                }
                            });
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // A read or write IOException part-way through leaves a partly written file on
                    // disk; the listener gets code -1 and the exception message.
                    if (listener != null) {
                        ThreadManager.getInstance().runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDownloadFailed(-1, e.getMessage());
                            }
                        });
                    }
                } finally {
                    // Both streams are closed here on every path, including the early return for a
                    // failed response, where both are still null and skipped.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }


    /**
     * POST of a raw JSON string with a ResultCallback<String>; it behaves like the map-based post
     * overload, differing only in how the body is built.
     */
    public void postStringParams(final String url, final String json, final ResultCallback<String> resultCallback, Object tag) {
        postStringParams(url, json, new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                if (resultCallback == null) {
                    return;
                }
                ThreadManager.getInstance().runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        resultCallback.onError(call, e);
                    }
                });

            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (resultCallback == null) {
                    return;
                }
                // As in post, a missing body becomes a "response is null" error, so
                // commonHandleResponse only sees responses with a body.
                if (response.body() != null) {
                    try {
                        commonHandleResponse(response, resultCallback, call);
                    } catch (IOException e) {
                        e.printStackTrace();
                        ThreadManager.getInstance().runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                resultCallback.onError(call, e);
                            }
                        });
                    }

                } else {
                    ThreadManager.getInstance().runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            resultCallback.onError(call, new Exception("server errorCode：" + response.code() + ",response is null"));
                        }
                    });
                }
            }
        }, tag);

    }

    /**
     * Returns true for a business error. Null input, a parse failure or a null parse result all
     * count as errors; otherwise any error_code other than 0 is an error. Example:
     * {"error_code":0} gives false, while {"error_code":3} and {"error_code":-1} both give true.
     */
    public static boolean hasBusinessError(String jsonData) {
        //如果为true，string转json报错，则认为有业务错误
        if (jsonData == null) {
            return true;
        }
        try {
            Gson gson = new Gson();
            BaseCommonResult baseCommonResult = gson.fromJson(jsonData, BaseCommonResult.class);
            if (baseCommonResult == null) {
                return true;
            }
            // Positive and negative codes take separate branches but both return true, so only an
            // exact 0 reaches the final false.
            int error_code = baseCommonResult.error_code;
            if (error_code > 0) {
                return true;
            }
            if (error_code != 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }

    /**
     * Central reply classifier used by get, post, postStringParams, put and delete. It must be
     * called at most once per response, because it consumes the body. Outcomes go to
     * resultCallback through runOnUi, except the early return below, where nothing is called.
     */
    public void commonHandleResponse(final Response response, final ResultCallback<String> resultCallback, final Call call) throws IOException {
        // A null response or body returns with no callback at all; post and postStringParams check
        // the body first and report that case themselves.
        if (response == null || response.body() == null) {
            return;
        }
        // Any 5xx is handled before the body is read: it is logged, shown as a toast and reported
        // as an error, and the response is closed because its body will never be consumed.
        if (response.code() >= 500 && response.code() <= 599) {
            //服务器内部错误，500
            LogUtil.e(TAG, "服务器内部错误，errorCode:" + response.code() + "，message:" + response.message());
            ToastUtil.showCenterToast("服务器内部错误，errorCode:" + response.code());
            response.close();

            ThreadManager.getInstance().runOnUi(new Runnable() {
                @Override
                public void run() {
                    // response.code() is still valid after close(), since only the body is
                    // released, so the Runnable can read it later.
                    resultCallback.onError(call, new Exception("服务器内部错误，errorCode:" + response.code()));
                }
            });
            return;
        }
        // The body can be read only once, so every later branch uses bodyString and never calls
        // body() again.
        final String bodyString = response.body().string();//返回原文，此为同步操作

        // For 403 the body is tried as a BaseResponseMessage. A positive errorCode becomes the
        // exception message, for example "12"; otherwise, or when parsing fails, the message is
        // "403".
        if (response.code() == 403) {
            ThreadManager.getInstance().runOnUi(new Runnable() {
                @Override
                public void run() {
                    try {
                        BaseResponseMessage msg = gson.fromJson(bodyString, BaseResponseMessage.class);
                        if (msg != null) {
                            if (msg.errorCode > 0) {
                                resultCallback.onError(call, new Exception(msg.errorCode + ""));
                                return;
                            }

                        }

                    } catch (Exception e) {
                    }
                    resultCallback.onError(call, new Exception(response.code() + ""));
                }
            });
            return;

        } else {

            // Apart from 5xx and 403, every status, including 4xx and 2xx, is judged by the body:
            // only text whose trimmed form starts with "{" is parsed, and anything else becomes an
            // error that quotes the body.
            if (!TextUtils.isEmpty(bodyString) && bodyString.trim().startsWith("{")) {
                BaseCommonResult baseCommonResult = null;
                try {
                    baseCommonResult = gson.fromJson(bodyString, new TypeToken<BaseCommonResult>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, e.getMessage());
                    baseCommonResult = null;
                }
                if (baseCommonResult != null) {//解析成功
                    // A positive error_code shows error_msg as a toast but is still delivered
                    // through onSuccess with the raw body, so callers must inspect the JSON
                    // themselves, for instance with hasBusinessError.
                    if (baseCommonResult.error_code > 0) {//业务错误
                        if (CommonUtil.isStrNotNull(baseCommonResult.error_msg)) {
                            ToastUtil.showCenterToast(baseCommonResult.error_msg);
                        }
                        ThreadManager.getInstance().runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                if (resultCallback != null) {
                                    resultCallback.onSuccess(call, bodyString);
                                }
                            }
                        });
                    } else {//业务正常无错误
                        final BaseCommonResult finalBaseCommonResult = baseCommonResult;
                        ThreadManager.getInstance().runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                // With error_code not positive and code 0, onSuccess is called
                                // only when the callback's mType is String.class; for any other
                                // mType the callback receives nothing.
                                if (finalBaseCommonResult.code == 0) {
                                    if (resultCallback.mType == String.class) {
                                        resultCallback.onSuccess(call, bodyString);
                                    }
                                } else {
                                    // Codes 40001 and 200 trigger MeetingSDKApp.requestLogout()
                                    // before the error is reported; every other non-zero code only
                                    // produces the error.
                                    if (finalBaseCommonResult.code == 40001 || finalBaseCommonResult.code == 200) {
                                        MeetingSDKApp.getInstance().requestLogout();
                                    }
                                    resultCallback.onError(call, new Exception("errorCode：" + finalBaseCommonResult.code + ",message:" + finalBaseCommonResult.msg));
                                }
                            }
                        });

                    }
                } else {
                    // Reached when Gson fails on a body that starts with "{" or returns null for
                    // it; the error carries the HTTP code only.
                    ThreadManager.getInstance().runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            resultCallback.onError(call, new Exception("errorCode：" + response.code() + ",response is null"));
                        }
                    });

                }
            } else {
                ThreadManager.getInstance().runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        resultCallback.onError(call, new Exception("errorCode:" + response.code() + ", message:" + bodyString));
                    }
                });
            }
        }
    }

    /**
     * Builds a Call on the shared client without enqueuing it, so it picks up the same cookies and
     * interceptors; returns null only if the client was never built.
     */
    public Call createCall(Request request) {
        return okHttpClient != null ? okHttpClient.newCall(request) : null;
    }

    /**
     * Typed PUT with any object as body. The chain is private put, then an inner
     * ResultCallback<String> given to commonHandleResponse, then the caller's callback with the
     * value converted by mType.
     */
    public <T> void put(String url, Object params, final ResultCallback<T> resultCallback, Object tag) {
        put(url, params, new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                ThreadManager.getInstance().runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        resultCallback.onError(call, e);
                    }
                });

            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {

                    commonHandleResponse(response, new ResultCallback<String>() {
                        @Override
                        public void onError(final Call call, final Exception e) {
                            if (resultCallback == null) {
                                return;
                            }
                            ThreadManager.getInstance().runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    resultCallback.onError(call, e);
                                }
                            });
                        }

                        @Override
                        public void onSuccess(final Call call, final String response) {
                            if (resultCallback == null) {
                                return;
                            }
                            if (resultCallback.mType == String.class) {
                                resultCallback.onSuccess(call, (T) response);
                            } else {
                                final T o = gson.fromJson(response, resultCallback.mType);

                                resultCallback.onSuccess(call, o);
                            }
                        }
                    }, call);
                } catch (Exception e) {
                    // Exceptions raised while commonHandleResponse runs on the worker thread are
                    // passed to onError directly, without runOnUi.
                    resultCallback.onError(call, e);
                }
            }
        }, tag);
    }

    /**
     * Map overload of put. Java picks it over the Object overload whenever the argument's static
     * type is a Map; the behaviour is the same.
     */
    public <T> void put(String url, Map<String, Object> params, final ResultCallback<T> resultCallback, Object tag) {
        put(url, params, new Callback() {
            @Override
            public void onFailure(final Call call, IOException e) {
                if (call.isCanceled()) {
                    return;
                }
                ThreadManager.getInstance().runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        resultCallback.onError(call, e);
                    }
                });

            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {

                    commonHandleResponse(response, new ResultCallback<String>() {
                        @Override
                        public void onError(final Call call, final Exception e) {
                            if (resultCallback == null) {
                                return;
                            }
                            ThreadManager.getInstance().runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    resultCallback.onError(call, e);
                                }
                            });

                        }

                        @Override
                        public void onSuccess(final Call call, final String response) {
                            if (resultCallback == null) {
                                return;
                            }
                            if (resultCallback.mType == String.class) {
                                resultCallback.onSuccess(call, (T) response);
                            } else {
                                final T o = gson.fromJson(response, resultCallback.mType);

                                resultCallback.onSuccess(call, o);
                            }
                        }
                    }, call);
                } catch (Exception e) {
                    resultCallback.onError(call, e);
                }
            }
        }, tag);
    }

    /**
     * Shared PUT sender. The URL is used as given, without addCommonParams, and a null params
     * object is sent as an empty body instead of Gson's "null".
     */
    private void put(String url, Object params, final Callback callback, Object tag) {
        String json;
        if (params != null) {
            json = gson.toJson(params);
        } else {
            json = "";
        }
        // Logs the full JSON body under the "dbg" tag on every PUT.
        Log.d("dbg", "json = " + json);
        RequestBody normalBody = RequestBody.create(JSON, json);
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.method("PUT", normalBody);
        builder.tag(tag);
        builder.removeHeader("User-Agent");
        builder.addHeader("User-Agent", HttpHeader.getUserAgent());
        okHttpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!call.isCanceled() && callback != null) {
                    callback.onFailure(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (callback != null)
                    callback.onResponse(call, response);
            }
        });
    }

    /**
     * DELETE with a JSON body taken from params.toString(). Replies go through
     * commonHandleResponse like put, with the URL carrying the common parameters.
     */
    public <T> void delete(String url, JSONObject params, final ResultCallback<T> resultCallback, Object tag) {
        url = addCommonParams(url);
        RequestBody normalBody = RequestBody.create(JSON, params.toString());
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.method("DELETE", normalBody);
        builder.tag(tag);
        builder.removeHeader("User-Agent");
        builder.addHeader("User-Agent", HttpHeader.getUserAgent());
        okHttpClient.newCall(builder.build()).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // Unlike the other wrappers, network failures reach the caller's onError directly
                // on the OkHttp worker thread, not through runOnUi.
                if (!call.isCanceled() && resultCallback != null) {
                    resultCallback.onError(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    commonHandleResponse(response, new ResultCallback<String>() {
                        @Override
                        public void onError(final Call call, final Exception e) {
                            if (resultCallback == null) {
                                return;
                            }
                            ThreadManager.getInstance().runOnUi(new Runnable() {
                                @Override
                                public void run() {
                                    resultCallback.onError(call, e);
                                }
                            });

                        }

                        @Override
                        public void onSuccess(final Call call, final String response) {
                            if (resultCallback == null) {
                                return;
                            }
                            if (resultCallback.mType == String.class) {
                                resultCallback.onSuccess(call, (T) response);
                            } else {
                                final T o = gson.fromJson(response, resultCallback.mType);

                                resultCallback.onSuccess(call, o);
                            }
                        }
                    }, call);
                } catch (Exception e) {
                    // Exceptions raised here on the worker thread, such as a failed body read,
                    // also reach onError directly, without runOnUi.
                    resultCallback.onError(call, e);
                }

            }
        });

    }

}
