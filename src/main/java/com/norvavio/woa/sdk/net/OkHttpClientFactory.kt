package com.norvavio.woa.sdk.net

import com.norvavio.woa.sdk.entry.UnsafeSslHelper
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

/** Builds the client that every service's client is derived from. */
object OkHttpClientFactory {
    private const val TIMEOUT_SECONDS = 30L

    /** With [sdkReady], request and response lines are also written to the net log. */
    @JvmStatic
    fun create(sdkReady: Boolean): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        if (sdkReady) {
            builder.addInterceptor(HttpLoggingInterceptor { LogUtil.log(it) }.apply {
                level = HttpLoggingInterceptor.Level.BASIC
            })
        }
        UnsafeSslHelper.configureBuilder(builder)
        return builder.build()
    }
}
