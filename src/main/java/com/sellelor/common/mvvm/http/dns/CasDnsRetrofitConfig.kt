package com.sellelor.common.mvvm.http.dns

import com.sellelor.common.domain.Domain
import com.sellelor.common.mvvm.http.BaseOkHttpClient
import com.sellelor.common.mvvm.http.BaseRetrofitConfig
import com.sellelor.common.utils.LogUtil

import java.util.Collections
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.logging.HttpLoggingInterceptor

class CasDnsRetrofitConfig : BaseRetrofitConfig() {
    override fun initOkHttpClient(): OkHttpClient {
        var builder = OkHttpClient.Builder()
        // Without a proxy the default resolver stays and no DNS response interceptor is added.
        Domain.httpDnsProxy?.let {
            builder.dns(it.getCasHttpDns())
            builder.a(it.getCasDnsResponseInterceptor())
        }
        // Unlike the custom config, an exception thrown by LogUtil here is not caught.
        val interceptor = HttpLoggingInterceptor { message ->
            LogUtil.i("CAS", message)
        }.c(HttpLoggingInterceptor.Level.BODY)
        builder.a(interceptor)
        // Runs before the chained settings below, so those override it on any shared option.
        BaseOkHttpClient.builderCustomizer?.invoke(builder)
        builder = builder
            .R(10, TimeUnit.SECONDS)
            .l0(30, TimeUnit.SECONDS)
            .f(5, TimeUnit.SECONDS)
            .S(true)

        // 只用 HTTP/1.1
        return BaseOkHttpClient.applySsl(builder)
            .protocols(Collections.singletonList(Protocol.HTTP_1_1))
            .build()
    }
}
