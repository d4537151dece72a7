package com.cydelix.user.api

import com.sellelor.common.mvvm.http.BaseOkHttpClient
import com.sellelor.common.mvvm.http.SdkHttpClientCustomizer
import com.sellelor.common.mvvm.http.intercept.LoggingInterceptor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/** The EAMS centre client: logged, with the same fixed timeouts as the other meeting services. */
object EamsCenterHttpClient {
    fun create(): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .addInterceptor(LoggingInterceptor.init())
        BaseOkHttpClient.applySsl(builder)
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.SECONDS)
        SdkHttpClientCustomizer.applyTo(builder)
        return builder.build()
    }
}
