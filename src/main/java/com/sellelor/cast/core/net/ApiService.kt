/*
 * Declares the Retrofit endpoints for placing a box call and fetching box info, and builds clients
 * for them. The companion picks a base URL, the call-center server for boxCallService or the
 * meeting service for boxService, and registers it with RetrofitFactory before requesting the
 * service. RetrofitConfig supplies the OkHttp client: it adds logging and URL-conversion
 * interceptors, passes the builder through BaseOkHttpClient.applySsl, sets timeouts, and lets
 * SdkHttpClientCustomizer adjust the builder before it is built.
 */
package com.sellelor.cast.core.net

import com.sellelor.account.UserManager
import com.sellelor.cast.core.bean.BoxCallRequest
import com.sellelor.cast.core.bean.BoxCallResult
import com.sellelor.cast.core.bean.BoxInfoRequest
import com.sellelor.cast.core.bean.BoxInfoResult
import com.sellelor.cast.core.bean.Response
import com.sellelor.common.mvvm.http.BaseOkHttpClient
import com.sellelor.common.mvvm.http.BaseRetrofitConfig
import com.sellelor.common.mvvm.http.RetrofitFactory
import com.sellelor.common.mvvm.http.SdkHttpClientCustomizer
import com.sellelor.common.mvvm.http.intercept.LoggingInterceptor
import com.sellelor.common.mvvm.http.intercept.URLInterceptor
import com.cydelix.api.API
import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import okhttp3.OkHttpClient
import retrofit2.http.Body
import retrofit2.http.POST

interface ApiService {

    @POST("/msg/send")
    suspend fun callBox(@Body request: BoxCallRequest): Response<BoxCallResult>

    /**
     * Calling this with no argument sends a BoxInfoRequest made by its no-arg constructor.
     */
    @POST("/confservice/box/getBoxInfoBySPC")
    suspend fun getBoxInfo(@Body request: BoxInfoRequest = BoxInfoRequest()): Response<BoxInfoResult>

    private class RetrofitConfig : BaseRetrofitConfig() {
        override fun initOkHttpClient(): OkHttpClient {
            val okHttpBuilder = OkHttpClient.Builder()
            // OkHttp runs application interceptors in the order they were added, so logging runs
            // before URL conversion.
            BaseOkHttpClient.applySsl(
                okHttpBuilder.addInterceptor(LoggingInterceptor.init())// 日志拦截器
                    .addInterceptor(URLInterceptor())// URL地址转换拦截器
            ).apply {
                connectTimeout(10, TimeUnit.SECONDS)
                readTimeout(30, TimeUnit.SECONDS)
                writeTimeout(5, TimeUnit.SECONDS)
            }

            // The customizer runs after the interceptors are on okHttpBuilder and just before
            // build, so it sees them.
            SdkHttpClientCustomizer.applyTo(okHttpBuilder)
            return okHttpBuilder.build()
        }

        private val sslSocketFactory: SSLSocketFactory
            private get() {
                try {
                    val sslContext = SSLContext.getInstance("SSL")
                    sslContext.init(null, trustManager, SecureRandom())
                    return sslContext.socketFactory
                } catch (e: Exception) {
                    throw RuntimeException(e)
                }
            }

        /**
         * 获取默认的trust manager对象
         *
         * @return 返回TrustManager数组
         */
        private val trustManager: Array<TrustManager>
            private get() {
                // Initializing with a null KeyStore makes the factory use the platform's default
                // trusted certificates.
                val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                trustManagerFactory.init(null as KeyStore?)
                return trustManagerFactory.trustManagers
            }

    }

    companion object {

        /**
         * These URLs are read on each access, so later account changes are seen.
         */
        private val meetServiceURL: String get() = API.meetServiceUrl
        /**
         * Resolves to an empty string when the account has no server URLs or no call-center entry.
         */
        private val callcenterserver: String get() = UserManager.account.serverUrls?.callcenterserver?.url ?: ""
        /**
         * Both factories register their base URL under the same ApiService class key, so each
         * registers its URL just before calling getService.
         */
        fun boxCallService(): ApiService {
            RetrofitFactory.addBaseUrl(ApiService::class.java, callcenterserver)
            return RetrofitFactory.getService(ApiService::class.java, RetrofitConfig())
        }

        fun boxService(): ApiService {
            RetrofitFactory.addBaseUrl(ApiService::class.java, meetServiceURL)
            return RetrofitFactory.getService(ApiService::class.java, RetrofitConfig())
        }
    }
}
