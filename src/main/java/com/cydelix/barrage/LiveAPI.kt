/*
 * Builds the Retrofit service for the live API. Each read of liveRequestService registers whatever
 * URL setBaseUrl last stored, or BASE_URL if it was never called, and then asks RetrofitFactory
 * for the service using one lazily created config. That config's OkHttp client logs full bodies,
 * adds a live-server header interceptor and the shared interceptors, applies SSL and sets fixed
 * timeouts.
 */
package com.cydelix.barrage

import com.sellelor.common.mvvm.http.BaseOkHttpClient
import com.sellelor.common.mvvm.http.BaseRetrofitConfig
import com.sellelor.common.mvvm.http.RetrofitFactory
import com.sellelor.common.utils.LogUtil
import com.cydelix.net.http.HttpInterceptorHelper
import com.cydelix.service.base.LiveApiService
import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

object LiveAPI {

    const val BASE_URL = "https://live.example/"

    /**
     * Starts at BASE_URL and is read only when liveRequestService is accessed.
     */
    private var baseUrl = BASE_URL

    fun setBaseUrl(url: String) {
        baseUrl = url
    }

    private val loggingInterceptor by lazy {
        // BODY level sends headers and full request and response bodies, line by line, to LogUtil
        // under the tag "HTTP".
        HttpLoggingInterceptor { LogUtil.i("HTTP", it) }.apply {
            level = HttpLoggingInterceptor.Level.BODY
        }
    }

    private val retrofitConfig by lazy {
        object : BaseRetrofitConfig() {
            override fun initOkHttpClient(): OkHttpClient {
                val builder = OkHttpClient.Builder().apply {
                    addInterceptor(loggingInterceptor)
                    addInterceptor(LiveServerHeaderInterceptor())
                    // Interceptors run in the order they were added, so the logger and the header
                    // interceptor come before the shared ones.
                    HttpInterceptorHelper.applyTo(this)
                }
                // Timeouts in seconds: 10, 30 and 5
                return BaseOkHttpClient.applySsl(builder).connectTimeout(10L, TimeUnit.SECONDS)
                        .readTimeout(30L, TimeUnit.SECONDS)
                        .writeTimeout(5L, TimeUnit.SECONDS)
                        .build()
            }
        }
    }

    val liveRequestService: LiveApiService
        get() {
            // Runs on every access, so the current baseUrl is passed each time the service is
            // fetched.
            RetrofitFactory.addBaseUrl(LiveApiService::class.java, baseUrl)
            return RetrofitFactory.getService(LiveApiService::class.java, retrofitConfig)
        }

    private val sslSocketFactory: SSLSocketFactory
        get() {
            try {
                val sslContext = SSLContext.getInstance("SSL")
                sslContext.init(null, trustManager, SecureRandom())
                return sslContext.socketFactory
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        }

    private val trustManager: Array<TrustManager>
        get() {
            val trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(null as KeyStore?)
            return trustManagerFactory.trustManagers
        }

}
