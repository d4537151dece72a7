/*
 * Each create() call builds a new OkHttp client. Application interceptors run in the order they
 * are added, so logging sees each request before DocumentInterceptor changes it.
 */
package com.cydelix.document.api

import com.sellelor.common.mvvm.http.BaseOkHttpClient
import com.sellelor.common.mvvm.http.SdkHttpClientCustomizer
import com.sellelor.common.mvvm.http.intercept.LoggingInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/** The document service's client: logged, signed by DocumentInterceptor, with fixed timeouts. */
object DocumentHttpClient {
    fun create(): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .addInterceptor(LoggingInterceptor.init())
            .addInterceptor(DocumentInterceptor())
        BaseOkHttpClient.applySsl(builder)
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.SECONDS)
        // Runs after every setting above, so whatever it sets has the last word.
        SdkHttpClientCustomizer.applyTo(builder)
        return builder.build()
    }
}
