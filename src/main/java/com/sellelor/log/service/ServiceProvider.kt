/*
 * Builds and caches the Retrofit service used to reach the log server. getLogHttpService creates
 * it on first use, combining the base URL cleaned by normalizeBaseUrl with an OkHttp client from
 * generateOkHttpClient. That client has logging and URL interceptors, fixed timeouts, SSL setup
 * and SDK-wide customization. Later calls return the same instance. setLogServerUrl only replaces
 * the stored URL, so a new URL reaches the service only if it is set before the first
 * getLogHttpService call.
 */
package com.sellelor.log.service

import com.sellelor.common.mvvm.http.BaseOkHttpClient
import com.sellelor.common.mvvm.http.BaseRetrofit
import com.sellelor.common.mvvm.http.SdkHttpClientCustomizer
import com.sellelor.common.mvvm.http.intercept.LoggingInterceptor
import com.sellelor.common.mvvm.http.intercept.URLInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * @Description:    rest service provider
 */
class ServiceProvider(
    /** logServer url base  */
    private var logServerUrl: String?, private val casUrl: String?,
) {

    /** logServer service */
    private var logHttpServiceInstance: ILogHttpService? = null

    /**
     * 构建okhttpclient
     *
     * @return OkHttpClient
     */
    private fun generateOkHttpClient(): OkHttpClient {
        // OkHttpClient对象
        val builder = OkHttpClient.Builder()
            .addInterceptor(LoggingInterceptor.init())
            .addInterceptor(URLInterceptor())
            .readTimeout(10L, TimeUnit.SECONDS)
            .writeTimeout(30L, TimeUnit.SECONDS)
            .connectTimeout(5L, TimeUnit.SECONDS)
            .apply { BaseOkHttpClient.applySsl(this) }
        // The shared customizer runs after the local settings, so anything it sets on the builder
        // is applied last.
        SdkHttpClientCustomizer.applyTo(builder)
        return builder.build()
    }

    fun getLogHttpService(): ILogHttpService? {
        // A service is built only while the cached instance is null, and a null logServerUrl is
        // turned into an empty base URL.
        if (logHttpServiceInstance == null) {
            // 创建 Retrofit
            val retrofit: Retrofit = Retrofit.Builder()
                .baseUrl(normalizeBaseUrl(logServerUrl ?: ""))
                .addConverterFactory(BaseRetrofit.converterFactory)
                .client(generateOkHttpClient())
                .build()
            // Storing the created proxy makes every later call skip Retrofit construction and
            // reuse this client and URL.
            logHttpServiceInstance = retrofit.create(ILogHttpService::class.java)
        }
        return logHttpServiceInstance
    }

    /** Trims the url and appends a trailing slash to http(s) urls that lack one. */
    private fun normalizeBaseUrl(url: String): String {
        val cleanUrl = url.trim()
        return if ((cleanUrl.startsWith("http://") || cleanUrl.startsWith("https://")) && !cleanUrl.endsWith("/")) {
            "$cleanUrl/"
        } else {
            cleanUrl
        }
    }

    /**
     * 设置LogServerUrl
     *
     */
    fun setLogServerUrl(logServerUrl: String) {
        // Only the field changes; an already cached service keeps the URL it was built with.
        this.logServerUrl = logServerUrl
    }
}
