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
import cn.norvavio.yun.meetingsdk.ui.dialog.CookiesDialog;
import cn.norvavio.yun.meetingsdk.util.ImgBase64;
import cn.norvavio.yun.meetingsdk.util.MeetingAppUtil;

import com.google.gson.Gson;
import com.google.gson.s.a;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.a0;
import okhttp3.b0;
import okhttp3.c0;
import okhttp3.d0;
import okhttp3.f;
import okhttp3.g;
import okhttp3.m;
import okhttp3.w;
import okhttp3.y;
import okhttp3.z;

import org.json.JSONObject;

public class OkHttpManager {
    public static final String TAG = "OkHttpManager";
    public static final y JSON = y.g("application/json; charset=utf-8");


    private CookieJarImpl cookieJar;

    private Gson gson;
    private a0 okHttpClient;
    private String appChannel = "";

    private static OkHttpManager instance;

    public static OkHttpManager getInstance() {
        if (instance == null) {
            instance = new OkHttpManager();
        }
        return instance;
    }

    private OkHttpManager() {
        // The channel is read once, when the singleton is built. Every later request reuses this
        // value.
        appChannel = MeetingAppUtil.getChannel();
        LogUtil.i(TAG, "appChannel = " + appChannel);
        cookieJar = new CookieJarImpl();
        gson = new Gson();
        a0.a okBuilder = new a0.a();
        okBuilder.f(cookieJar);
        //设置日志拦截器
        okBuilder.a(new LoggerInterceptor("okhttp"));
        //设置请求头的拦截器
        okBuilder.a(new HeaderInterceptor("okhttp"));
        //统计请求耗时时间拦截器，测试耗时请关注logcat对应的tag
        okBuilder.a(new ElapsedTimeInterceptor());
        //增加User-Agent的拦截器
        okBuilder.a(new UserAgentInterceptor());
        // HttpDns is installed only when CookiesDialog.getIs56 is true and the app is a test
        // client. Apart from that, both branches build the client the same way.
        if (CookiesDialog.getIs56(AppUtil.getApp()) && MeetingSDKApp.getInstance().isTestClient()) {
            okBuilder.g(new HttpDns());
            okHttpClient = okBuilder.b();
        } else {
            okHttpClient = okBuilder.b();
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

    public CookieJarImpl getCookieJar() {
        return cookieJar;
    }


    public void clearCookie() {
        if (cookieJar != null) {
            cookieJar.clearCookie();
        }
    }


    /**
     * Built on the String get. The typed value is produced with gson.k on the UI thread, and a
     * null String response produces no callback. Errors are passed on as they arrive.
     */
    public <T> void getV2(String url, Map<String, String> params, Map<String, String> headers, final ResultCallback<T> resultCallback, Object tag) {
        get(url, params, headers, new ResultCallback<String>() {
            @Override
            public void onError(f call, Exception e) {
                if (resultCallback != null) {
                    resultCallback.onError(call, e);
                }
            }

            @Override
            public void onSuccess(final f call, final String response) {
                if (resultCallback != null && response != null) {
                    ThreadManager.getInstance().runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            if (resultCallback.mType == String.class) {
                                resultCallback.onSuccess(call, response);
                            } else {
                                T o = gson.k(response, resultCallback.mType);
                                resultCallback.onSuccess(call, o);
                            }
                        }
                    });
                }

            }
        }, tag);
    }

    /**
     * Same shape as getV2, but over the String post. Here gson.k runs before the hop to the UI
     * thread, so only the converted value is posted.
     */
    public <T> void postV2(String url, Map<String, Object> params, final ResultCallback<T> resultCallback, Object tag) {
        post(url, params, new ResultCallback<String>() {

            @Override
            public void onError(f call, Exception e) {
                if (call.c()) {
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
            public void onSuccess(final f call, final String response) {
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
                            resultCallback.onSuccess(call, response);
                        }
                    });
                } else {
                    final T o = gson.k(response, resultCallback.mType);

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


    public void cancelAll() {
        cancelAll(getOkHttpClient());
    }

    public a0 getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Both lists from p(), j() and k(), are walked, so calls in either one are cancelled. A null
     * client is ignored.
     */
    public void cancelAll(a0 client) {
        if (client == null) {
            return;
        }
        for (f call : client.p().j()) {
            call.cancel();
        }
        for (f call : client.p().k()) {
            call.cancel();
        }
    }

    public void cancelTag(Object tag) {
        cancelTag(tag, getOkHttpClient());
    }

    /**
     * Each request method hands its tag to the builder's j(). Matching here uses tag.equals on
     * call.d().i(), so a null tag cancels nothing.
     */
    public void cancelTag(Object tag, a0 client) {
        if (tag == null || client == null) {
            return;
        }
        for (f call : client.p().j()) {
            if (tag.equals(call.d().i())) {
                call.cancel();
            }
        }
        for (f call : client.p().k()) {
            if (tag.equals(call.d().i())) {
                call.cancel();
            }
        }
    }

    private void get(String url, Map<String, String> params, Map<String, String> headers, g callback, Object tag) {
        // A null params map becomes an empty map, so only the common parameters are added.
        if (params == null) params = new HashMap<>();

        w.a urlBuilder = w.l(addCommonParams(url)).j();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            urlBuilder.b(entry.getKey(), entry.getValue());
        }

        final b0.a builder = new b0.a().l(urlBuilder.c());
        builder.j(tag);
        builder.f("GET", null);
        builder.h("User-Agent");
        builder.a("User-Agent", HttpHeader.getUserAgent());

        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.a(header.getKey(), header.getValue());
            }
        }
        okHttpClient.A(builder.b()).h(callback);
    }

    public void get(String url, Map<String, String> params, Map<String, String> headers, final ResultCallback<String> resultCallback, Object tag) {
        get(url, params, headers, new g() {

            @Override
            public void onFailure(final f call, IOException e) {
                // When call.c() is true the failure is dropped and resultCallback hears nothing.
                // Other failures are posted to the UI thread.
                if (call.c()) {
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
            public void onResponse(final f call, final d0 response) {
                try {
                    commonHandleResponse(response, resultCallback, call);
                } catch (Exception e) {
                    e.printStackTrace();
                    ThreadManager.getInstance().runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            resultCallback.onError(call, new Exception("errorCode：" + response.F() + ",message:" + response.N()));
                        }
                    });
                }
            }
        }, tag);

    }

    /**
     * Params are turned into the JSON body with gson.s. Failures of calls for which c() is true
     * are dropped here, and a null callback drops every event, so wrappers see only the rest.
     */
    public void post(String url, Map<String, Object> params, final g callback, Object tag) {
        url = addCommonParams(url);
        c0 normalBody = c0.d(JSON, gson.s(params));
        b0.a builder = new b0.a();
        builder.k(url);
        builder.f("POST", normalBody);
        builder.h("User-Agent");
        builder.a("User-Agent", HttpHeader.getUserAgent());
        builder.j(tag);
        okHttpClient.A(builder.b()).h(new g() {
            @Override
            public void onFailure(f call, IOException e) {
                if (!call.c() && callback != null) {
                    callback.onFailure(call, e);
                }

            }

            @Override
            public void onResponse(f call, d0 response) {
                if (callback != null)
                    callback.onResponse(call, response);
            }
        });
    }

    /**
     * Same as the Map post, except that json is sent exactly as given.
     */
    public void postStringParams(String url, String json, final g callback, Object tag) {
        url = addCommonParams(url);
        c0 normalBody = c0.d(JSON, json);
        b0.a builder = new b0.a();
        builder.k(url);
        builder.f("POST", normalBody);
        builder.h("User-Agent");
        builder.a("User-Agent", HttpHeader.getUserAgent());
        builder.j(tag);
        okHttpClient.A(builder.b()).h(new g() {
            @Override
            public void onFailure(f call, IOException e) {
                if (!call.c() && callback != null) {
                    callback.onFailure(call, e);
                }

            }

            @Override
            public void onResponse(f call, d0 response) {
                if (callback != null)
                    callback.onResponse(call, response);
            }
        });
    }

    /**
     * A response whose c() is null is reported as an error carrying F(). Otherwise
     * commonHandleResponse decides the outcome.
     */
    public void post(final String url, Map<String, Object> params, final ResultCallback<String> resultCallback, Object tag) {
        post(url, params, new g() {
            @Override
            public void onFailure(final f call, IOException e) {
                if (call.c()) {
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
            public void onResponse(final f call, final d0 response) {
                if (resultCallback == null) {
                    return;
                }
                if (response.c() != null) {
                    try {
                        commonHandleResponse(response, resultCallback, call);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    ThreadManager.getInstance().runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            resultCallback.onError(call, new Exception("server errorCode：" + response.F() + ",response is null"));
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
        url = addCommonParams(url);
        // When CommonUtil.isListNull(file) holds, the error is reported at once on the calling
        // thread with a null call, and nothing is sent.
        if (CommonUtil.isListNull(file) && resultCallback != null) {
            resultCallback.onError(null, new IOException("file is null，ignore upload"));
            return;
        }
        // This is the start time for the elapsed time printed in both the success and failure
        // logs.
        final long millisecond = System.currentTimeMillis();
        z.a builder = new z.a();
        builder.e(z.h);
        String name = "";
        // Null entries are skipped, and every part uses the form field name "file". The logged
        // size divides bytes by 1000, so a 2500-byte file shows as "size:2.5kb".
        for (File file1 : file) {
            if (file1 == null) {
                continue;
            }
            builder.b("file", file1.getName(), c0.c(y.g("multipart/form-data"), file1));
            name = name + ";name:" + file1.getName() + ",size:" + (file1.length() * 1.0f / 1000) + "kb";
        }

        final String finalName = name;

        z requestBody = builder.d();
        b0.a requestBuilder = new b0.a()
                .k(url)
                .a("Content-Type", "multipart/form-data")
                .f("POST", requestBody);
        requestBuilder.j(tag);
        requestBuilder.h("User-Agent");
        requestBuilder.a("User-Agent", HttpHeader.getUserAgent());
        okHttpClient.A(requestBuilder.b()).h(new g() {
            @Override
            public void onFailure(final f call, IOException e) {
                if (call.c()) {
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
            public void onResponse(final f call, final d0 response) {
                try {
                    // The body is read and delivered only when M() is true. Otherwise the error
                    // text is built from response.toString(). A Throwable thrown in this block is
                    // reported with its message and cause.
                    if (response.M()) {
                        final String body = response.c().H();

                        ThreadManager.getInstance().runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                if (resultCallback.mType == String.class) {
                                    resultCallback.onSuccess(call, body);
                                } else {
                                    T o = gson.k(body, resultCallback.mType);
                                    resultCallback.onSuccess(call, o);
                                }
                            }
                        });
                        LogUtil.i(TAG, "上传文件成功：" + finalName + "，耗时：" + (System.currentTimeMillis() - millisecond) + "ms");
                    } else {
                        LogUtil.i(TAG, "上传文件失败：" + finalName + "，耗时：" + (System.currentTimeMillis() - millisecond) + "ms");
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
        // A null path, or a path to a file that does not exist, is reported at once on the calling
        // thread with a null call. The URL is sent as given, without the common parameters.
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
        // The same random UUID goes into the body as csrfmiddlewaretoken and into the "csrf"
        // cookie set on ApiServer. Both are set before the request is enqueued, so they agree for
        // this upload.
        String csrfToken = UUID.randomUUID().toString();
        params.put("data", String.format("data:image/*;base64,%s", ImgBase64.imageToBase64(filePath)));
        params.put("csrfmiddlewaretoken", csrfToken);
        HashMap<String, String> cookies = new HashMap<>();
        cookies.put("csrf", csrfToken);
        ApiServer.getInstance().setCookies(cookies);

        c0 normalBody = c0.d(JSON, gson.s(params));

        final String finalFileNames = "name:" + file.getName() + ",size:" + (file.length() * 1.0f / 1000) + "kb ";
        b0.a requestBuilder = new b0.a()
                .k(url)
                .a("Content-Type", "application/json;charset=utf-8")
                .f("POST", normalBody);
        requestBuilder.j(tag);
        requestBuilder.h("User-Agent");
        requestBuilder.a("User-Agent", HttpHeader.getUserAgent());
        okHttpClient.A(requestBuilder.b()).h(new g() {
            @Override
            public void onFailure(final f call, IOException e) {
                if (call.c()) {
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
            public void onResponse(final f call, final d0 response) {
                try {
                    // The body is read before M() is checked, so a failed upload's error includes
                    // both F() and the server's text.
                    final String body = response.c().H();
                    if (response.M()) {
                        ThreadManager.getInstance().runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                if (resultCallback.mType == String.class) {
                                    resultCallback.onSuccess(call, body);
                                } else {
                                    T o = gson.k(body, resultCallback.mType);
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
                                resultCallback.onError(call, new Exception(finalFileNames + ",file upload failed, Code:" + response.F() + ", error:" + body));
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

    public void putCookie(String url, m cookie) {
        cookieJar.putCookie(url, cookie);
    }

    public void putCookie(String url, m cookie, boolean isForce) {
        cookieJar.putCookie(url, cookie, isForce);
    }

    public void downLoadFile(String url, final File file, final c.a.a.a.a.g.a listener, Object tag) {
        // A null file, an empty URL, or a URL not starting with "http" returns without calling the
        // listener; "https" URLs pass this prefix check. No common parameters or User-Agent are
        // added to downloads.
        if (file == null || TextUtils.isEmpty(url)) {
            return;
        }
        if (!url.startsWith("http")) {
            return;
        }
        //开始下载
        b0.a requestBuilder = new b0.a()
                .k(url)
                .f("GET", null);
        requestBuilder.j(tag);
        b0 request = requestBuilder.b();
        okHttpClient.A(request).h(new g() {
            // progress is a field that the posted runnables read when they run, not when they are
            // posted. The listener may therefore see one later value several times and miss
            // intermediate ones.
            private int progress;
            @Override
            public void onFailure(f call, IOException e) {
                if (listener != null) {
                    ThreadManager.getInstance().runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadFailed();
                        }
                    });
                }

            }

            @Override
            public void onResponse(f call, d0 response) {
                InputStream is = null;
                byte[] buf = new byte[1024];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    long total = 0;
                    long fileSize = 0;
                    if (response.c() != null) {
                        fileSize = response.c().h();
                        is = response.c().c();
                    }
                    if (is != null) {
                        // Missing parent directories are created before the output file is opened.
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        fos = new FileOutputStream(file);
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            total += len;
                            // total * 100 is computed in long before the int cast. For example,
                            // 512 bytes of a 2048-byte fileSize gives 25. fileSize comes from
                            // c().h().
                            progress = (int) (total * 100 / fileSize);
                            if (listener != null) {
                                ThreadManager.getInstance().runOnUi(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onDownloading(progress);
                                    }
                                });
                            }
                        }
                        fos.flush();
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
                    if (listener != null) {
                        ThreadManager.getInstance().runOnUi(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDownloadFailed();
                            }
                        });
                    }
                } finally {
                    // Both streams are closed in finally, whether or not the copy succeeded. A
                    // failure to close is only printed.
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


    public void postStringParams(final String url, final String json, final ResultCallback<String> resultCallback, Object tag) {
        postStringParams(url, json, new g() {
            @Override
            public void onFailure(final f call, IOException e) {
                if (call.c()) {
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
            public void onResponse(final f call, final d0 response) {
                if (resultCallback == null) {
                    return;
                }
                if (response.c() != null) {
                    try {
                        commonHandleResponse(response, resultCallback, call);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    ThreadManager.getInstance().runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            resultCallback.onError(call, new Exception("server errorCode：" + response.F() + ",response is null"));
                        }
                    });
                }
            }
        }, tag);

    }

    /**
     * Returns true unless gson.j yields a non-null BaseCommonResult whose error_code is exactly 0.
     * A null input, an exception, or error_code values such as 3 or -1 all give true.
     */
    public static boolean hasBusinessError(String jsonData) {
        //如果为true，string转json报错，则认为有业务错误
        if (jsonData == null) {
            return true;
        }
        try {
            Gson gson = new Gson();
            BaseCommonResult baseCommonResult = gson.j(jsonData, BaseCommonResult.class);
            if (baseCommonResult == null) {
                return true;
            }
            int error_code = baseCommonResult.error_code;
            if (error_code > 0) {
                return true;
            }
            // This catches negative error_code values, which the check above lets through.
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
     * Routes each response on the String-callback paths to at most one outcome, posted through
     * runOnUi. When F() is 500 to 599, a toast is shown and an error is reported without reading
     * the body. When F() is 403, a positive errorCode from the body is reported if one is found,
     * otherwise the bare 403. Any other F() is judged by the body text. If response or its c() is
     * null, nothing is called back.
     */
    public void commonHandleResponse(final d0 response, final ResultCallback<String> resultCallback, final f call) throws IOException {
        if (response == null || response.c() == null) {
            return;
        }
        if (response.F() >= 500 && response.F() <= 599) {
            //服务器内部错误，500
            LogUtil.e(TAG, "服务器内部错误，errorCode:" + response.F() + "，message:" + response.N());
            ToastUtil.showCenterToast("服务器内部错误，errorCode:" + response.F());

            ThreadManager.getInstance().runOnUi(new Runnable() {
                @Override
                public void run() {
                    resultCallback.onError(call, new Exception("服务器内部错误，errorCode:" + response.F()));
                }
            });
            return;
        }
        // The body text is taken once, on the thread delivering the response, and only after the
        // 5xx branch, which never reads it. Every branch and runnable below uses this captured
        // string instead of touching the body again.
        final String bodyString = response.c().H();//返回原文，此为同步操作

        if (response.F() == 403) {
            ThreadManager.getInstance().runOnUi(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The 403 body is examined on the UI thread. Any exception is ignored, and
                        // the code falls through to reporting the bare status "403".
                        BaseResponseMessage msg = gson.j(bodyString, BaseResponseMessage.class);
                        if (msg != null) {
                            if (msg.errorCode > 0) {
                                resultCallback.onError(call, new Exception(msg.errorCode + ""));
                                return;
                            }

                        }

                    } catch (Exception e) {
                    }
                    resultCallback.onError(call, new Exception(response.F() + ""));
                }
            });
            return;

        } else {

            // Only a body whose trimmed text starts with "{" goes to gson.k. A body like "[]" or
            // an HTML page goes straight to the error that carries F() and the text.
            if (!TextUtils.isEmpty(bodyString) && bodyString.trim().startsWith("{")) {
                BaseCommonResult baseCommonResult = null;
                try {
                    baseCommonResult = gson.k(bodyString, new a<BaseCommonResult>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, e.getMessage());
                    baseCommonResult = null;
                }
                if (baseCommonResult != null) {//解析成功
                    // A positive error_code is still delivered through onSuccess with the raw
                    // body, after a toast of error_msg when it is present. Callers have to inspect
                    // the body themselves, for instance with hasBusinessError.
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
                                // With error_code zero or negative, the outcome depends on code.
                                // code 0 reaches onSuccess only for callbacks whose mType is
                                // String.class. Any other code becomes an error carrying code and
                                // msg.
                                if (finalBaseCommonResult.code == 0) {
                                    if (resultCallback.mType == String.class) {
                                        resultCallback.onSuccess(call, bodyString);
                                    }
                                } else {
                                    // codes 40001 and 200 also call requestLogout before the error
                                    // is reported.
                                    if (finalBaseCommonResult.code == 40001 || finalBaseCommonResult.code == 200) {
                                        MeetingSDKApp.getInstance().requestLogout();
                                    }
                                    resultCallback.onError(call, new Exception("errorCode：" + finalBaseCommonResult.code + ",message:" + finalBaseCommonResult.msg));
                                }
                            }
                        });

                    }
                } else {
                    ThreadManager.getInstance().runOnUi(new Runnable() {
                        @Override
                        public void run() {
                            resultCallback.onError(call, new Exception("errorCode：" + response.F() + ",response is null"));
                        }
                    });

                }
            } else {
                ThreadManager.getInstance().runOnUi(new Runnable() {
                    @Override
                    public void run() {
                        resultCallback.onError(call, new Exception("errorCode:" + response.F() + ", message:" + bodyString));
                    }
                });
            }
        }
    }

    /**
     * Returns null while no client exists. h() is not called here, so the caller decides how the
     * call is run.
     */
    public f createCall(b0 request) {
        return okHttpClient != null ? okHttpClient.A(request) : null;
    }

    /**
     * A Map argument selects the Map overload below, and both reach the private put.
     * commonHandleResponse already posts to the UI thread, so conversion and onSuccess run there
     * directly, while onError takes one more hop.
     */
    public <T> void put(String url, Object params, final ResultCallback<T> resultCallback, Object tag) {
        put(url, params, new g() {
            @Override
            public void onFailure(final f call, IOException e) {
                if (call.c()) {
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
            public void onResponse(final f call, final d0 response) {
                try {

                    commonHandleResponse(response, new ResultCallback<String>() {
                        @Override
                        public void onError(final f call, final Exception e) {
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
                        public void onSuccess(final f call, final String response) {
                            if (resultCallback == null) {
                                return;
                            }
                            if (resultCallback.mType == String.class) {
                                resultCallback.onSuccess(call, response);
                            } else {
                                final T o = gson.k(response, resultCallback.mType);

                                resultCallback.onSuccess(call, o);
                            }
                        }
                    }, call);
                } catch (Exception e) {
                    // An exception from commonHandleResponse is reported on the thread running
                    // onResponse, not through runOnUi.
                    resultCallback.onError(call, e);
                }
            }
        }, tag);
    }

    public <T> void put(String url, Map<String, Object> params, final ResultCallback<T> resultCallback, Object tag) {
        put(url, params, new g() {
            @Override
            public void onFailure(final f call, IOException e) {
                if (call.c()) {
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
            public void onResponse(final f call, final d0 response) {
                try {

                    commonHandleResponse(response, new ResultCallback<String>() {
                        @Override
                        public void onError(final f call, final Exception e) {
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
                        public void onSuccess(final f call, final String response) {
                            if (resultCallback == null) {
                                return;
                            }
                            if (resultCallback.mType == String.class) {
                                resultCallback.onSuccess(call, response);
                            } else {
                                final T o = gson.k(response, resultCallback.mType);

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
     * A null params sends an empty string as the JSON body. Unlike post and delete, the URL is
     * used as given, without the common parameters. The JSON is also written to the "dbg" log.
     */
    private void put(String url, Object params, final g callback, Object tag) {
        String json;
        if (params != null) {
            json = gson.s(params);
        } else {
            json = "";
        }
        Log.d("dbg", "json = " + json);
        c0 normalBody = c0.d(JSON, json);
        b0.a builder = new b0.a();
        builder.k(url);
        builder.f("PUT", normalBody);
        builder.j(tag);
        builder.h("User-Agent");
        builder.a("User-Agent", HttpHeader.getUserAgent());
        okHttpClient.A(builder.b()).h(new g() {
            @Override
            public void onFailure(f call, IOException e) {
                if (!call.c() && callback != null) {
                    callback.onFailure(call, e);
                }
            }

            @Override
            public void onResponse(f call, d0 response) {
                if (callback != null)
                    callback.onResponse(call, response);
            }
        });
    }

    /**
     * params must not be null, because its toString() becomes the body. Failures reach
     * resultCallback without runOnUi, and calls for which c() is true are dropped.
     */
    public <T> void delete(String url, JSONObject params, final ResultCallback<T> resultCallback, Object tag) {
        url = addCommonParams(url);
        c0 normalBody = c0.d(JSON, params.toString());
        b0.a builder = new b0.a();
        builder.k(url);
        builder.f("DELETE", normalBody);
        builder.j(tag);
        builder.h("User-Agent");
        builder.a("User-Agent", HttpHeader.getUserAgent());
        okHttpClient.A(builder.b()).h(new g() {

            @Override
            public void onFailure(f call, IOException e) {
                if (!call.c() && resultCallback != null) {
                    resultCallback.onError(call, e);
                }
            }

            @Override
            public void onResponse(f call, d0 response) {
                try {
                    commonHandleResponse(response, new ResultCallback<String>() {
                        @Override
                        public void onError(final f call, final Exception e) {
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
                        public void onSuccess(final f call, final String response) {
                            if (resultCallback == null) {
                                return;
                            }
                            if (resultCallback.mType == String.class) {
                                resultCallback.onSuccess(call, response);
                            } else {
                                final T o = gson.k(response, resultCallback.mType);

                                resultCallback.onSuccess(call, o);
                            }
                        }
                    }, call);
                } catch (Exception e) {
                    resultCallback.onError(call, e);
                }

            }
        });

    }

}
