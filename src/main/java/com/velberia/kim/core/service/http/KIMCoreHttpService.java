/*
 * Builds and shares the OkHttp clients used for network calls. A lazily created singleton owns one
 * media client, which getHttpMediaClient builds once through getMediaHttpClient.
 * getHttpClientBuilder takes an optional trust manager and hostname verifier from
 * KIMCoreGlobalConfig, and getMediaHttpClient adds two interceptors, ten-minute connect, read and
 * write timeouts and retries. cancelAllRequest reaches only that shared client, while static
 * helpers build or merge OkHttp Headers.
 */
package com.velberia.kim.core.service.http;

import android.text.TextUtils;

import com.velberia.kim.core.api.KIMCoreGlobalConfig;
import com.velberia.kim.core.utils.KIMExpUtil;
import com.norvavio.woa.lib.wlog.WLog;


import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;

/**
 * 网络服务
 */
public class KIMCoreHttpService {

    private static final String TAG = "KIMCoreHttpService";
    /**
     * Volatile so the double-checked lock in instance never hands out a partly constructed object.
     */
    private static volatile KIMCoreHttpService sInstance = null;

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Volatile so cancelAllRequest, which is not synchronized, sees the client assigned by the
     * synchronized getHttpMediaClient.
     */
    private volatile OkHttpClient okHttpMediaClient;
    private KIMCoreHttpService() {

    }


    public static KIMCoreHttpService instance() {
        if (sInstance == null) {  //第一次检查sInstance是否为空
            synchronized (KIMCoreHttpService.class) {  //这里的锁，类似于lock锁，表示同步锁，归属于某一个类或类实例的
                if (sInstance == null) {  //第二次检查sInstance是否为空，这就是双重检查
                    sInstance = new KIMCoreHttpService();
                }
            }
        }
        return sInstance;
    }

    /**
     * Appends every name/value pair of headers to builder, skipping pairs where either side is
     * null, and returns the same builder.
     */
    private static Headers.Builder create(final Headers headers, final Headers.Builder builder) {
        for (int i = 0, size = headers.size(); i < size; i++) {
            final String name = headers.name(i);
            final String value = headers.value(i);
            if (name != null && value != null) {
                builder.add(name, value);
            }
        }
        return builder;
    }

    /**
     * All of left comes before all of right, and add appends instead of replacing, so a name
     * present in both keeps both values, e.g. Accept: a followed by Accept: b.
     */
    public static Headers mergeHeader(final Headers left, final Headers right) {
        final Headers.Builder builder = new Headers.Builder();
        create(left, builder);
        create(right, builder);
        return builder.build();
    }

    /**
     * A null or empty map yields empty Headers, and entries whose value is null are dropped.
     */
    public static Headers setHeader(final Map<String, String> map) {
        final Headers.Builder builder = new Headers.Builder();
        if (map != null && !map.isEmpty()) {
            Set<String> keys = map.keySet();
            for (String key : keys) {
                String value = map.get(key);
                if (value != null) {
                    builder.add(key, value);
                }
            }
        }
        return builder.build();
    }


    /**
     * A verifier set in the global config takes precedence; otherwise a new
     * DefaultHostnameVerifier is used.
     */
    private HostnameVerifier getHostnameVerifier() {
        HostnameVerifier verifier;
        KIMCoreGlobalConfig config = KIMCoreGlobalConfig.Companion.getInstance();
        HostnameVerifier hostnameVerifier = config.hostnameSSLVerifier();
        if (hostnameVerifier == null) {
            WLog.info(TAG, "使用默认HostnameVerifier");
            verifier = new DefaultHostnameVerifier();
        } else {
            verifier = hostnameVerifier;
            WLog.info(TAG, "使用自定义的HostnameVerifier className:" + String.valueOf(hostnameVerifier.getClass()));
        }
        return verifier;
    }


    /**
     * Returns the first element cast to X509TrustManager, or null when there is none;
     * getHttpClientBuilder uses that null to decide whether to replace the socket factory.
     */
    private X509TrustManager getManager(TrustManager[] trustAllCerts) {
        if (trustAllCerts == null || trustAllCerts.length == 0)
            return null;
        return (X509TrustManager) trustAllCerts[0];
    }


    /**
     * Produces either a one-element array holding the configured trust manager or null; a null
     * array makes SSLContext.init fall back to the installed default trust managers.
     */
    private TrustManager[] getManagers() {
        TrustManager[] trustAllCerts = new TrustManager[1];
        KIMCoreGlobalConfig config = KIMCoreGlobalConfig.Companion.getInstance();
        X509TrustManager trustManager = config.trustManager();
        if (trustManager != null) {
            WLog.info(TAG, "使用自定义的信任管理器 className:" + String.valueOf(trustManager.getClass()));
            trustAllCerts[0] = trustManager;
            return trustAllCerts;
        } else {
            // 未配置时返回null，使用系统默认的信任管理器
            trustAllCerts = null;
            WLog.info(TAG, "不允许不安全的证书");
        }
        return trustAllCerts;
    }

    public void cancelAllRequest() {
        // Read into a local once so the null check and the cancel act on the same instance;
        // clients built directly through getMediaHttpClient are not reached.
        OkHttpClient okHttpMediaClient = this.okHttpMediaClient;
        if (okHttpMediaClient != null) {
            try {
                okHttpMediaClient.dispatcher().cancelAll();
            } catch (Exception e) {
                WLog.error(TAG, "cancelAllRequest error = " + KIMExpUtil.toStackTraceString(e));
            }
        }
    }


    public OkHttpClient.Builder getHttpClientBuilder() {
        try {
            final TrustManager[] trustAllCerts = getManagers();

            final SSLContext sslContext = SSLContext.getInstance("SSL");

            sslContext.init(null, trustAllCerts, new SecureRandom());

            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            //配置了自定义的信任管理器时才替换SSLSocketFactory
            X509TrustManager x509TrustManager = getManager(trustAllCerts);
            // Without a custom manager the builder keeps OkHttp's own socket factory, and the
            // context built above goes unused; the hostname verifier is set in both cases.
            if (x509TrustManager != null)
                builder.sslSocketFactory(sslSocketFactory, x509TrustManager);
            builder.hostnameVerifier(getHostnameVerifier());
            return builder;
        } catch (Exception e) {

            WLog.error(TAG, "getUnSafeHttpClientBuilder error = " + KIMExpUtil.toStackTraceString(e));
            // Failures are logged and rethrown unchecked, so callers get a RuntimeException rather
            // than a null builder.
            throw new RuntimeException(e);
        }
    }

    /**
     * 获取单例的OkHttpClient 根据业务场景需要，一般调用这个就可以了
     */
    public synchronized OkHttpClient getHttpMediaClient() {
        // The first call builds the client and each later call returns that same instance.
        if (okHttpMediaClient == null)
            okHttpMediaClient = getMediaHttpClient();
        return okHttpMediaClient;
    }


    /**
     * Builds a new client on every call; application interceptors run in the order they are added,
     * so CoreInterceptor sees each request before RequestCookieInterceptor does.
     */
    public OkHttpClient getMediaHttpClient() {
        try {
            return getHttpClientBuilder().
                    addInterceptor(new CoreInterceptor()).
                    addInterceptor(new RequestCookieInterceptor()).//增加cookie的支持
                            connectTimeout(10, TimeUnit.MINUTES).
                            readTimeout(10, TimeUnit.MINUTES).
                            writeTimeout(10, TimeUnit.MINUTES).
                            retryOnConnectionFailure(true).
                            build();
        } catch (final Exception e) {

            WLog.error(TAG, "getUnsafeMediaHttpClient error = " + KIMExpUtil.toStackTraceString(e));
            throw new RuntimeException(e);
        }
    }


    /**
     * 默认的主机验证器
     */
    public static class DefaultHostnameVerifier implements HostnameVerifier {

        private final String[] blockedHosts = new String[]{};

        @Override
        public boolean verify(String hostname, SSLSession session) {
            // A null or empty hostname fails at once; otherwise the host must be absent from
            // blockedHosts, which holds no entries, the session must be non-null, and the platform
            // default verifier must accept the pair.
            if (TextUtils.isEmpty(hostname)) return false;

            //屏蔽列表之外的主机仍需通过系统默认的主机名校验
            return !Arrays.asList(blockedHosts).contains(hostname)
                    && session != null
                    && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    }

    /**
     * 默认的信任管理器
     */
    public static class DefaultTrustManager implements TrustManager, X509TrustManager {

        @Override
        public void checkClientTrusted(X509Certificate[] certs, String authType) {
            WLog.info(TAG, "checkClientTrusted use DefaultTrustManager");

        }

        @Override
        public void checkServerTrusted(X509Certificate[] certs, String authType) {
            WLog.info(TAG, "checkServerTrusted use DefaultTrustManager");
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            WLog.info(TAG, "getAcceptedIssuers use DefaultTrustManager");
            return new X509Certificate[0];
        }
    }
}
