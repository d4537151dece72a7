/*
 * Base for repositories that run API calls on Dispatchers.IO and build Retrofit services. apiCall
 * and authApiCall turn any Throwable from the call into a response object through
 * ExceptionUtil.handle, so callers get an error code and message instead of an exception.
 * getService and getCasService register a base URL for the service class with RetrofitFactory and
 * then request the service with one of two configs. The configs' OkHttp clients share the
 * companion's timeouts but differ in interceptors and DNS.
 */
package com.sellelor.account.repository

import com.sellelor.account.UserManager
import com.sellelor.account.api.interceptor.AuthInterceptor
import com.sellelor.account.api.interceptor.SessionInterceptor
import com.sellelor.account.api.interceptor.UserInfoInterceptor
import com.sellelor.account.api.response.LoginResponseData
import com.sellelor.account.api.response.ResponseData
import com.sellelor.account.wrapper.logI
import com.sellelor.common.domain.Domain
import com.sellelor.common.mvvm.http.BaseOkHttpClient
import com.sellelor.common.mvvm.http.BaseRetrofitConfig
import com.sellelor.common.mvvm.http.RetrofitFactory
import com.sellelor.common.mvvm.http.SdkHttpClientCustomizer
import com.sellelor.common.mvvm.http.exception.ExceptionUtil
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

abstract class AbsRepository {
    companion object {
        /**
         * Values are in seconds and are applied to connect, read and write in both clients.
         */
        private const val OKHTTP_CONNECT_TIMEOUT = 30L
        private const val OKHTTP_READ_TIMEOUT = 30L
        private const val OKHTTP_WRITE_TIMEOUT = 30L
        //auth server address
        @Volatile
        var AUTH_SERVER_URL: String = ""
        //account server url, falls back to the cluster url; resolved once
        val accountServerBaseUrl: String by lazy {
            // The first access must come after UserManager.account is populated, because the lazy
            // value is never recomputed.
            UserManager.account.serverUrls?.accountserver?.url
                ?: UserManager.account.clusterUrl
        }

        private fun getSslSocketFactory(): SSLSocketFactory {
            //uses the platform's default trust managers
            try {
                val sslContext = SSLContext.getInstance("SSL")
                sslContext.init(null, getTrustManager(), SecureRandom())
                return sslContext.socketFactory
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        }


        @Throws(KeyStoreException::class, NoSuchAlgorithmException::class)
        private fun getTrustManager(): Array<TrustManager?> {
            val trustManagerFactory: TrustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(null as KeyStore?)
            return trustManagerFactory.trustManagers
        }

    }

    /**
     * The lambda is crossinline because it is invoked inside withContext's lambda, where a
     * non-local return is not allowed.
     */
    suspend inline fun <T : Any> apiCall(
        crossinline call: suspend CoroutineScope.() -> ResponseData<T>
    ): ResponseData<T> = withContext(Dispatchers.IO) {
        return@withContext try {
            call()
        } catch (t: Throwable) {
            //捕获异常交给全局处理
            val error = ExceptionUtil.handle(t)
            // On failure the data slot is null and the last field is empty; only the code and
            // message come from the handled error.
            return@withContext ResponseData<T>(
                error.code,
                null,
                error.errMsg,
                ""
            )
        }
    }

    /**
     * Same pattern as apiCall, but a failure yields a LoginResponseData with only code and msg
     * set.
     */
    suspend inline fun <T> authApiCall(
        crossinline call: suspend CoroutineScope.() -> LoginResponseData
    ): LoginResponseData = withContext(Dispatchers.IO) {
        return@withContext try {
            call()
        } catch (t: Throwable) {
            //捕获异常交给全局处理
            val error = ExceptionUtil.handle(t)
            return@withContext LoginResponseData(
                code = error.code,
                msg = error.errMsg
            )
        }
    }

    open fun <T> getCasService(
        serviceClass: Class<T>,
        baseUrl: String
    ): T {
        // The base URL is registered for serviceClass first, and the service is then requested
        // with a new CasRetrofitConfig.
        return RetrofitFactory.run {
            addBaseUrl(serviceClass,baseUrl)
            getService(serviceClass, CasRetrofitConfig())
        }
    }

    /**
     * Client for CAS calls: optional HTTP DNS, logging tagged "CAS", UserInfoInterceptor only, and
     * explicit connection-failure retry.
     */
    class CasRetrofitConfig : BaseRetrofitConfig() {
        override fun initOkHttpClient(): OkHttpClient {
            return OkHttpClient.Builder()
                .apply {
                    // When Domain supplies an HTTP DNS proxy, hostnames resolve through its CAS
                    // resolver and its response interceptor is added; otherwise OkHttp's default
                    // DNS is used.
                    Domain.getHttpDnsProxy()?.also { dns ->
                        dns(dns.getCasHttpDns())
                        addInterceptor(dns.getCasDnsResponseInterceptor())
                    }
                }
                .addInterceptor(HttpLoggingInterceptor { if (it.trim().isNotEmpty()) logI("CAS", it) }
                    .setLevel(HttpLoggingInterceptor.Level.BODY)
                )
                .addInterceptor( UserInfoInterceptor())
                .connectTimeout(OKHTTP_CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(OKHTTP_READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(OKHTTP_WRITE_TIMEOUT, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .let { BaseOkHttpClient.applySsl(it) }
                .apply {
                    // Runs after every other builder setting, so anything it changes replaces the
                    // values set above.
                    SdkHttpClientCustomizer.applyTo(this)
                }
                .build()

        }

    }

    open fun <T> getService(serviceClass: Class<T>, baseUrl: String): T {
        return RetrofitFactory.run {
            addBaseUrl(serviceClass,baseUrl)
            getService(serviceClass, RetrofitConfig())
        }
    }

    /**
     * Client for regular calls: no HTTP DNS and no explicit retry setting, plus AuthInterceptor
     * and SessionInterceptor.
     */
    class RetrofitConfig : BaseRetrofitConfig() {
        override fun initOkHttpClient(): OkHttpClient {
            // Application interceptors run in the order added, so this logger records the request
            // before the auth, session and user-info interceptors change it.
            return OkHttpClient.Builder()
                .addInterceptor(HttpLoggingInterceptor { if (it.trim().isNotEmpty()) logI("HTTP", it) }
                .setLevel(HttpLoggingInterceptor.Level.BODY)
        )
                .addInterceptor(AuthInterceptor())
                .addInterceptor(SessionInterceptor())
                .addInterceptor(UserInfoInterceptor())
                .connectTimeout(OKHTTP_CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(OKHTTP_READ_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(OKHTTP_WRITE_TIMEOUT, TimeUnit.SECONDS)
                .let { BaseOkHttpClient.applySsl(it) }
                .apply {
                    // As in the CAS client, the customizer is applied last so its settings take
                    // precedence.
                    SdkHttpClientCustomizer.applyTo(this)
                }
                .build()
        }
    }
}
