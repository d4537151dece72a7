/*
 * Assembles the CAS OkHttp client in the same order as CasCustomRetrofitConfig. The optional DNS
 * proxy resolver and interceptor come first, then body logging and the shared customizer. Fixed
 * timeouts, connection retry, SSL and an HTTP/1.1-only protocol list follow. Unlike that class,
 * this logger has no try/catch around LogUtil.
 */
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
        Domain.getHttpDnsProxy()?.let {
            builder.dns(it.getCasHttpDns())
            builder.addInterceptor(it.getCasDnsResponseInterceptor())
        }
        // Level BODY logs headers and complete bodies of every request and response.
        val interceptor = HttpLoggingInterceptor { message ->
            LogUtil.i("CAS", message)
        }.setLevel(HttpLoggingInterceptor.Level.BODY)
        builder.addInterceptor(interceptor)
        BaseOkHttpClient.builderCustomizer?.invoke(builder)
        // These setters run after the customizer, so a read, write or connect timeout it set is
        // overwritten here.
        builder = builder
            .readTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(5, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)

        // 只用 HTTP/1.1
        return BaseOkHttpClient.applySsl(builder)
            .protocols(Collections.singletonList(Protocol.HTTP_1_1))
            .build()
    }
}
