/*
 * Turns a copied meeting short link into conference data. getPcode accepts only links containing
 * the short-link host, cuts the ukey out with getUkey, and posts it with a language tag through a
 * LinkCodeService on the IO dispatcher. provideService builds a fresh Retrofit service for each
 * request against TangSdkApp.meetServiceUrl, while every service shares one lazily built
 * OkHttpClient. getResponse turns HTTP errors and thrown exceptions into a ResponseResult holding
 * ErrorCode.ERROR.
 */
package com.cydelix.sdk.linkjoin

import android.content.Context
import android.util.Log
import com.sellelor.common.mvvm.http.BaseOkHttpClient
import com.cydelix.TangSdkApp
import com.cydelix.net.http.HttpInterceptorHelper
import com.cydelix.sdk.linkjoin.bean.ConfDataRequest
import com.cydelix.sdk.linkjoin.bean.ConfDataResp
import com.cydelix.sdk.linkjoin.bean.ResponseResult
import com.cydelix.tangmeeting.util.LanguageSettingUtil
import com.sellelor.common.mvvm.http.BaseRetrofit
import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Retrofit

object LinkCodeManager {

    private const val TAG = "LinkCodeManager"
    private const val OKHTTP_CONNECT_TIMEOUT = 30L
    private const val OKHTTP_WRITE_TIMEOUT = 30L
    private const val OKHTTP_READ_TIMEOUT = 30L
    private const val REGEX_PATTERN = "((http[s]{0,1}|ftp)://[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})" +
            "(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)|(www." +
            "[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?" +
            "(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)"
    private val codeList: List<String> by lazy { CopyOnWriteArrayList() }
    private var activityCount = 0

    private val coroutineScope = CoroutineScope(Dispatchers.Main + Job())
    private var linkCodeService: LinkCodeService? = null

    /**
     * Created on first use and reused by every service built later. HttpInterceptorHelper
     * configures the builder before the logging interceptor is added; all three timeouts are 30
     * seconds, and BaseOkHttpClient.applySsl adjusts the builder before build.
     */
    private val client: OkHttpClient by lazy {
        val builder = OkHttpClient.Builder()
        HttpInterceptorHelper.applyTo(builder)
        val clientBuilder = builder
            .addInterceptor(
                HttpLoggingInterceptor { message -> Log.e("[LinkCode]", message) }
                    .setLevel(HttpLoggingInterceptor.Level.BODY)
            )
            .connectTimeout(OKHTTP_CONNECT_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(OKHTTP_WRITE_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(OKHTTP_READ_TIMEOUT, TimeUnit.SECONDS)
        BaseOkHttpClient.applySsl(clientBuilder)
            .build()
    }

    /**
     * Replaces linkCodeService with a new instance on every call and hands it to onFinish
     * synchronously, so the request runs on the caller's dispatcher.
     */
    private fun provideService(onFinish: (LinkCodeService) -> Unit) {
        linkCodeService = buildService(TangSdkApp.meetServiceUrl)
        onFinish.invoke(linkCodeService!!)
    }

    private fun buildService(url: String): LinkCodeService {
        val baseUrl = normalizeBaseUrl(url)
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(BaseRetrofit.converterFactory)
            .build()
            .create(LinkCodeService::class.java)
    }

    private fun normalizeBaseUrl(raw: String): String {
        val trimmed = raw.trim()
        if ((trimmed.startsWith("http://") || trimmed.startsWith("https://")) && !trimmed.endsWith("/")) {
            return "$trimmed/"
        }
        return trimmed
    }

    @Suppress("JoinDeclarationAndAssignment")
    private fun getSslSocketFactory(): SSLSocketFactory {
        val sslFactory: SSLSocketFactory
        try {
            var sslContext: SSLContext = SSLContext.getInstance("SSL")
            sslContext.init(null, getTrustManager(), SecureRandom())
            sslFactory = sslContext.socketFactory
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
        return sslFactory
    }

    private fun getTrustManager(): Array<TrustManager> {
        val trustManagerFactory = TrustManagerFactory.getInstance(
            TrustManagerFactory.getDefaultAlgorithm()
        )
        trustManagerFactory.init(null as KeyStore?)
        return trustManagerFactory.trustManagers
    }

    /**
     * Blocks on execute, so it must run off the main thread. A successful response with an empty
     * body also yields ERROR, because the null assertion throws inside the try.
     */
    internal fun <T> getResponse(call: Call<ResponseResult<T>>): ResponseResult<T> {
        return try {
            val response = call.execute()
            if (response.isSuccessful()) {
                response.body()!!
            } else {
                ResponseResult(ErrorCode.ERROR.code)
            }
        } catch (throwable: Throwable) {
            ResponseResult(ErrorCode.ERROR.code)
        }
    }

    /**
     * 获取请求的ukey
     */
    internal fun getUkey(link: String): String {
        val ukeyEncode = link.substring(link.lastIndexOf("/") + 1)

        val ukey = StringBuffer()

        for (char in ukeyEncode) {
            if (char != '?') {
                ukey.append(char)
            } else {
                break
            }
        }
        return ukey.toString()
    }

    /**
     * 获取会议号
     */
    fun getPcode(
        link: String,
        complete: (confDataResp: ConfDataResp) -> Unit,
        fail: (code: Int, msg: String) -> Unit,
        context: Context,
        error: ((Throwable) -> Unit)? = null
    ) {
        coroutineScope.launch {
            // A link without the short-link host fails at once with ERROR, and that fail callback
            // runs on the main thread.
            if (link.contains("shortlink.example")) {
                val ukey = getUkey(link)
                val copyConfData = ConfDataRequest(
                    ukey = ukey,
                    language = if (LanguageSettingUtil.getInstance(BaseContextHolder.context).isChinese()) "Zh-cn" else "En-us"
                )
                // From here on complete, fail and error run on an IO thread; callers that touch
                // views must switch back to the main thread.
                withContext(Dispatchers.IO) {
                    provideService { service ->
                        try {
                            val response =
                                getResponse(service.getCopyConfData(copyConfData))
                            // Status 0 with a null result invokes no callback.
                            if (response.status == 0) {
                                response.result?.let { resp -> complete(resp) }
                            } else {
                                // The server's status becomes the code; a null msg falls back to a
                                // fixed failure text.
                                fail(response.status, response.msg ?: "获取入会链接失败")
                            }
                        } catch (throwable: Throwable) {
                            // Also catches exceptions thrown by the complete or fail callbacks;
                            // with no error callback they are only printed.
                            throwable.printStackTrace()
                            error?.invoke(throwable)
                        }
                    }
                }
            } else {
                fail(ErrorCode.ERROR.code, "获取入会链接失败")
            }
        }
    }
}
