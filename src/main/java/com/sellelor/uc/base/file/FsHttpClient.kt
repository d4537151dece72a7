/*
 * Lazily builds one shared OkHttp client with fixed timeouts, the platform's default certificate
 * trust and the interceptors added by FsHttpInterceptorHelper, then hands that same instance to
 * every caller until reset() clears it.
 */
package com.sellelor.uc.base.file

import okhttp3.OkHttpClient
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * 全局唯一的 OkHttp 客户端单例。
 *
 * 配置：
 * - SSL：使用系统默认的证书校验
 * - 拦截器：由 [FsHttpInterceptorHelper.applyTo] 注入
 */
object FsHttpClient {

    @Volatile
    private var clientRef: OkHttpClient? = null

    val client: OkHttpClient
        @Throws(KeyManagementException::class, NoSuchAlgorithmException::class)
        get() = clientRef ?: synchronized(this) {
            clientRef ?: buildClient().also { clientRef = it }
        }

    @Throws(KeyManagementException::class, NoSuchAlgorithmException::class)
    private fun buildClient(): OkHttpClient {
        val trustManager = buildDefaultTrustManager()
        val sslSocketFactory = buildSslSocketFactory(trustManager)

        val builder = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .sslSocketFactory(sslSocketFactory, trustManager)

        FsHttpInterceptorHelper.applyTo(builder)
        return builder.build()
    }

    @Throws(KeyManagementException::class, NoSuchAlgorithmException::class)
    private fun buildSslSocketFactory(trustManager: X509TrustManager): SSLSocketFactory {
        val sslContext = SSLContext.getInstance("TLS")
        // No key managers are passed, so the client presents no client certificate; server
        // certificates are checked by the given trust manager.
        sslContext.init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
        return sslContext.socketFactory
    }

    private fun buildDefaultTrustManager(): X509TrustManager {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory use the system's default trusted certificates.
        factory.init(null as KeyStore?)
        return factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    /**
     * 重置 OkHttp 单例。
     */
    fun reset() {
        // Requests already holding the old client keep using it; the next access to client builds
        // a new instance.
        clientRef = null
    }
}
