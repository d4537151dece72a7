/*
 * Builds OkHttpClient instances with caller interceptors, logging and URL interceptors, an
 * optional builder hook, fixed timeouts and a TLS setup. create runs the builder through
 * builderCustomizer and then applySsl, which pairs a socket factory from getSslSocketFactory with
 * the first entry of getTrustManager. The trustAllCertificates flag is read on each call and picks
 * between a lazily delegating X509TrustManager and the platform's trust managers.
 */
package com.sellelor.common.mvvm.http

import com.sellelor.common.mvvm.http.intercept.LoggingInterceptor
import com.sellelor.common.mvvm.http.intercept.URLInterceptor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * 一个简单配置好OkHttpClient
 * 如果不满足需求可以通过 [RetrofitConfig] 自定义
 */
object BaseOkHttpClient {

    /** 对底层 OkHttpClient.Builder 的最终定制钩子 */
    @JvmStatic
    var builderCustomizer: ((OkHttpClient.Builder) -> Unit)? = null

    /**
     * SDK 内部默认信任链接：
     * - true: 采用自定义的 [unsafeTrustManager]，委托系统默认的证书校验
     * - false: 使用系统默认的 X509TrustManager
     *
     * 可以按需设置，但默认不要设置，除非你完全理解其中的风险
     */
    @Volatile
    private var trustAllCertificates: Boolean = false

    @JvmStatic
    fun isTrustAllCertificates(): Boolean = trustAllCertificates

    @JvmStatic
    fun setTrustAllCertificates(enabled: Boolean) {
        // Only clients built afterwards see the change; existing clients keep the trust manager
        // chosen when they were built.
        trustAllCertificates = enabled
    }

    fun create(vararg interceptors: Interceptor): OkHttpClient {
        val builder: OkHttpClient.Builder = OkHttpClient.Builder().apply {
            // Caller interceptors are added first, so on each request they run before the logging
            // and URL interceptors.
            interceptors.forEach { addInterceptor(it) }
            addInterceptor(LoggingInterceptor.init())
            addInterceptor(URLInterceptor())
        }

        // 调用外部钩子进行定制
        builderCustomizer?.invoke(builder)

        // SSL and timeouts are applied after the hook, so any socket factory or timeouts the hook
        // sets are replaced: connect 10 s, read 30 s, write 5 s.
        applySsl(builder)
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.SECONDS)

        return builder.build()
    }

    /**
     * 委托系统默认 X509TrustManager 进行校验的 TrustManager
     */
    private val unsafeTrustManager: X509TrustManager =
        object : X509TrustManager {
            // This is resolved on the first certificate check, not when the object is created;
            // first() throws if the platform offers no X509TrustManager.
            private val delegate: X509TrustManager by lazy {
                systemTrustManagers().filterIsInstance<X509TrustManager>().first()
            }

            override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {
                delegate.checkClientTrusted(chain, authType)
            }

            override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {
                delegate.checkServerTrusted(chain, authType)
            }

            override fun getAcceptedIssuers(): Array<X509Certificate> {
                return delegate.acceptedIssuers
            }

        }

    private fun systemTrustManagers(): Array<TrustManager> {
        val trustManagerFactory =
            TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory use the platform's default trust store.
        trustManagerFactory.init(null as KeyStore?)
        return trustManagerFactory.trustManagers
    }

    /**
     * getTrustManager is called twice, once inside getSslSocketFactory and once for the second
     * argument; the cast requires its first element to be an X509TrustManager.
     */
    @JvmStatic
    fun applySsl(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        // 主机名校验沿用 OkHttp 默认实现
        return builder
            .sslSocketFactory(
                getSslSocketFactory(),
                getTrustManager()[0] as X509TrustManager
            )
    }

    fun getSslSocketFactory(): SSLSocketFactory {
        return try {
            val sslContext: SSLContext = SSLContext.getInstance("TLS")
            sslContext.init(null, getTrustManager(), SecureRandom())
            sslContext.socketFactory
        } catch (e: Exception) {
            // Checked failures from getInstance or init are rethrown as an unchecked
            // RuntimeException.
            throw RuntimeException(e)
        }
    }

    fun getTrustManager(): Array<TrustManager> {
        return if (trustAllCertificates) {
            arrayOf(unsafeTrustManager) // 委托系统默认校验
        } else {
            return systemTrustManagers()
        }
    }
}
