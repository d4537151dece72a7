/*
 * Process-wide owner of the OkHttpClient behind IRequestManager. Each init call builds a new
 * client with a fresh cookie manager, the previous client's cache or a new 100 MiB disk cache, the
 * caller's interceptors and TLS settings, fixed timeouts, and on some builds a fixed-address
 * resolver. Request builders receive this manager. The cookie, WebSocket and cancel methods act on
 * the client and cookie manager from the latest init, and do nothing or return null before the
 * first init.
 */
package cn.norvavio.yun.meetingbase.net;

import cn.norvavio.yun.meetingbase.net.http.ICookieManager;
import cn.norvavio.yun.meetingbase.net.http.bean.HttpInItParams;
import cn.norvavio.yun.meetingbase.net.http.okhttp.OKCookieManager;
import cn.norvavio.yun.meetingbase.net.http.okhttp.request.DeleteRequest;
import cn.norvavio.yun.meetingbase.net.http.okhttp.request.GetRequest;
import cn.norvavio.yun.meetingbase.net.http.okhttp.request.PostRequest;
import cn.norvavio.yun.meetingbase.net.http.okhttp.request.PutRequest;
import cn.norvavio.yun.meetingbase.util.AppUtil;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class OKRequestManager implements IRequestManager {

    /**
     * 1024 × 1024 × 100 = 104,857,600 bytes, the disk cache limit used when no earlier cache
     * exists.
     */
    private int cacheSize = 1024 * 1024 * 100;

    private OkHttpClient okHttpClient;

    /**
     * Replaced on every init together with the client's cookie jar; null until the first init.
     */
    private ICookieManager cookieManager;

    public static class Holder {
        /**
         * Created when Holder is first loaded, which happens on the first getInstance call.
         */
        public static OKRequestManager INSTANCE = new OKRequestManager();
    }

    public static OKRequestManager getInstance() {
        return Holder.INSTANCE;
    }

    private void setCache(OkHttpClient.Builder clientBuilder) {
        if (clientBuilder == null) return;
        //设置缓存Cache
        if (okHttpClient != null && okHttpClient.cache() != null) {
            // Keep a single Cache open on the directory across re-inits.
            clientBuilder.cache(okHttpClient.cache());
            return;
        }
        // Runs only on the first init, or when the previous client had no cache; the cache
        // directory is HttpCache under the app cache dir.
        clientBuilder.cache(new Cache(new File(AppUtil.getApp().getCacheDir(), "HttpCache"), Long.parseLong(String.valueOf(cacheSize))));
    }

    private void setCookie(OkHttpClient.Builder clientBuilder) {
        if (clientBuilder == null) return;
        // A new manager per init; putCookie, clearCookie and this client's jar all go through it.
        cookieManager = new OKCookieManager();
        clientBuilder.cookieJar(cookieManager.getCookieJar());
    }

    private void setInterceptors(OkHttpClient.Builder clientBuilder, List<Interceptor> interceptors) {
        if (clientBuilder == null) return;
        // Interceptors are added in list order; a null or empty list adds none.
        if (interceptors == null || interceptors.size() == 0) return;
        for (Interceptor interceptor : interceptors) {
            clientBuilder.addInterceptor(interceptor);
        }
    }

    private void setNetInterceptors(OkHttpClient.Builder clientBuilder, List<Interceptor> netInterceptors) {
        if (clientBuilder == null) return;
        if (netInterceptors == null || netInterceptors.size() == 0) return;
        for (Interceptor interceptor : netInterceptors) {
            clientBuilder.addNetworkInterceptor(interceptor);
        }
    }

    //-----------------------系统请求OkHttpClient-----------------------

    // 初始化request
    @Override
    public synchronized void init(HttpInItParams httpInItParams) {
        // The old client stays in okHttpClient until the final build, which setCache relies on to
        // reuse its cache.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        if (okHttpClient != null) {
            // Closes the old client's idle pooled connections; calls already in flight on it are
            // not cancelled here.
            okHttpClient.connectionPool().evictAll();
        }
        //设置Cookie
        setCookie(clientBuilder);
        //设置缓存Cache
        setCache(clientBuilder);

        //设置Interceptor
        setInterceptors(clientBuilder, httpInItParams == null ? null : httpInItParams.interceptorList);
        //设置NetInterceptor
        setNetInterceptors(clientBuilder, httpInItParams == null ? null : httpInItParams.netInterceptorList);

        // https 相关 HttpInItParams
        if (httpInItParams != null &&
                httpInItParams.sslSocketFactory != null
                && httpInItParams.trustManager != null
        ) {
            // Applied only when both the factory and the trust manager are given; otherwise
            // OkHttp's platform defaults stay.
            clientBuilder.sslSocketFactory(httpInItParams.sslSocketFactory, httpInItParams.trustManager);
        }
        if (httpInItParams != null && httpInItParams.hostnameVerifier != null) {
            // Replaces OkHttp's default hostname check for every host this client calls.
            clientBuilder.hostnameVerifier(httpInItParams.hostnameVerifier);
        }

        //超时时间
        //设置连接超时
        clientBuilder.connectTimeout(30, TimeUnit.SECONDS);
        //设置读取时间
        clientBuilder.readTimeout(60, TimeUnit.SECONDS);
        //设置写入超时
        clientBuilder.writeTimeout(120, TimeUnit.SECONDS);

        // 调试或测试包在 56 环境下走固定的域名解析
        if (AppUtil.getIs56(AppUtil.getApp()) && (AppUtil.isDebug() || AppUtil.isTestClient())) {
            // Only this branch resolves through HttpDns; both branches get the same interceptors,
            // TLS settings and timeouts.
            okHttpClient = clientBuilder.dns(new HttpDns()).build();
        } else {
            okHttpClient = clientBuilder.build();
        }
    }

    @Override
    public synchronized OkHttpClient getClient() {
        // Null until the first init; after a re-init, callers that still hold the old client keep
        // using it.
        return okHttpClient;
    }

    @Override
    public GetRequest get() {
        return new GetRequest(this);
    }

    @Override
    public PostRequest post() {
        return new PostRequest(this);
    }

    @Override
    public DeleteRequest delete() {
        return new DeleteRequest(this);
    }

    @Override
    public PutRequest put() {
        return new PutRequest(this);
    }

    @Override
    public WebSocket newWebSocket(Request request, WebSocketListener webSocketListener) {
        // Returns null before the first init instead of opening a socket.
        if (okHttpClient == null) {
            return null;
        }
        return okHttpClient.newWebSocket(request, webSocketListener);
    }

    @Override
    public void putCookie(String host, Cookie cookie, boolean sameCookie) {
        // Silently ignored before the first init, since no cookie manager exists yet.
        if (cookieManager != null) {
            cookieManager.putCookie(host, cookie, sameCookie);
        }
    }

    @Override
    public void putCookie(String host, Cookie cookie) {
        if (cookieManager != null) {
            cookieManager.putCookie(host, cookie);
        }
    }

    //清理cookie方法
    @Override
    public void clearCookie() {
        if (cookieManager != null) {
            cookieManager.clearCookie();
        }
    }

    @Override
    public void cancelTag(Object tag) {
        // Matches the requestTag wrapped inside each call's MeetingHttpTag, so callers pass that
        // inner key, not the MeetingHttpTag itself.
        if (tag == null) {
            return;
        }
        if (okHttpClient == null) {
            return;
        }
        // Both the waiting and the executing calls of the current client's dispatcher are scanned;
        // calls on a client that init has replaced are not.
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            if (tag.equals(MeetingHttpTag.getRequestTag(call.request().tag()))) {
                call.cancel();
            }
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            if (tag.equals(MeetingHttpTag.getRequestTag(call.request().tag()))) {
                call.cancel();
            }
        }
    }

    @Override
    public void cancelAll() {
        if (okHttpClient == null) {
            return;
        }
        // Unlike cancelTag, there is no tag check: every queued and running call of the current
        // client is cancelled.
        for (Call call : okHttpClient.dispatcher().queuedCalls()) {
            call.cancel();
        }
        for (Call call : okHttpClient.dispatcher().runningCalls()) {
            call.cancel();
        }
    }

}
