/*
 * Builds the OkHttp client shared by the interaction services. It adds caller-supplied
 * interceptors, then logging, then the InteractionInterceptor that signs each request. It then
 * applies the common SSL setup and fixed timeouts, runs the SDK-wide customizer and builds.
 */
package com.sellelor.interaction.service

import com.sellelor.common.mvvm.http.BaseOkHttpClient
import com.sellelor.common.mvvm.http.SdkHttpClientCustomizer
import com.sellelor.common.mvvm.http.intercept.LoggingInterceptor
import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import okhttp3.Interceptor
import okhttp3.OkHttpClient

object InterActionHttpClient {
    private fun getSslSocketFactory(): SSLSocketFactory {
        return try {
            val sslContext = SSLContext.getInstance("SSL")
            sslContext.init(null, getTrustManager(), SecureRandom())
            sslContext.socketFactory
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

    private fun getTrustManager(): Array<TrustManager> {
        val trustManagerFactory = TrustManagerFactory.getInstance(
            TrustManagerFactory.getDefaultAlgorithm()
        )
        trustManagerFactory.init(null as KeyStore?)
        return trustManagerFactory.trustManagers
    }

    fun create(vararg interceptors: Interceptor): OkHttpClient {
        val builder = OkHttpClient.Builder()
        // OkHttp runs application interceptors in the order they were added, so these see each
        // request before logging and before the signing headers are attached; any body they
        // rewrite is the one that gets checksummed.
        interceptors.forEach(builder::addInterceptor)
        BaseOkHttpClient.applySsl(
            builder.addInterceptor(LoggingInterceptor.init())
                .addInterceptor(InteractionInterceptor())
        ).apply {
            // These are set on the builder returned by applySsl: connect 10 s, read 30 s, write 5
            // s.
            connectTimeout(10, TimeUnit.SECONDS)
            readTimeout(30, TimeUnit.SECONDS)
            writeTimeout(5, TimeUnit.SECONDS)
        }
        // Applied after everything above, so settings the customizer makes on the builder take
        // effect over earlier ones.
        SdkHttpClientCustomizer.applyTo(builder)
        return builder.build()
    }
}
