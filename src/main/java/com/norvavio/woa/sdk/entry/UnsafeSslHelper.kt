/*
 * When the entry config allows unsafe HTTPS, sets up an OkHttp builder with one dynamic proxy that
 * serves as both hostname verifier and trust manager, so any hostname and certificate chain is
 * accepted. The proxy and the socket factory built on it are created once, on first use of the
 * object, and shared by every builder.
 */
package com.norvavio.woa.sdk.entry

import java.lang.reflect.Method
import java.lang.reflect.Proxy
import javax.net.ssl.SSLSocketFactory
import okhttp3.OkHttpClient

object UnsafeSslHelper {
    private val trustManagerProxy = Proxy.newProxyInstance(
        javax.net.ssl.HostnameVerifier::class.java.classLoader,
        arrayOf(
            javax.net.ssl.HostnameVerifier::class.java,
            javax.net.ssl.X509TrustManager::class.java
        )
    ) { proxy, method, args -> handleProxyInvocation(proxy, method, args) }
    private val sslSocketFactory: SSLSocketFactory = javax.net.ssl.SSLContext.getInstance("SSL")
        .apply { init(null, arrayOf(trustManagerProxy as javax.net.ssl.TrustManager), java.security.SecureRandom()) }
        .socketFactory

    @JvmStatic
    fun configureBuilder(builder: OkHttpClient.Builder) {
        if (isUnsafeAllowed()) {
            builder.hostnameVerifier(trustManagerProxy as javax.net.ssl.HostnameVerifier)
            builder.sslSocketFactory(sslSocketFactory, trustManagerProxy as javax.net.ssl.X509TrustManager)
        }
    }

    /**
     * Object methods such as equals and toString run on this helper itself. The hostname "verify"
     * always returns true, and getAcceptedIssuers returns an empty array. The certificate checks
     * return null, and since they return nothing, they finish without throwing.
     */
    private fun handleProxyInvocation(proxy: Any, method: Method, args: Array<out Any?>?): Any? {
        return when {
            method.declaringClass == Any::class.java -> {
                if (args == null) {
                    method.invoke(this)
                } else {
                    method.invoke(this, *args)
                }
            }
            method.name == "verify" -> true
            method.name == "getAcceptedIssuers" -> {
                emptyArray<java.security.cert.X509Certificate>()
            }
            else -> null
        }
    }

    fun isUnsafeAllowed(): Boolean {
        return WpsServiceEntry.entryConfig.allowUnsafeHttps
    }
}
