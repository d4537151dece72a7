/*
 * Builds the OkHttp client used for CAS requests. When Domain has a DNS proxy, it supplies the
 * resolver and a response interceptor. After that, a body-level logger writes to LogUtil and the
 * shared builderCustomizer may adjust the builder. The timeouts, retry flag, SSL and HTTP/1.1
 * setting are applied last, so for those settings they replace anything the customizer set.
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

class CasCustomRetrofitConfig: BaseRetrofitConfig() {
    override fun initOkHttpClient(): OkHttpClient {
        var builder = OkHttpClient.Builder()
        // With no proxy, OkHttp keeps its default system resolver and no DNS response interceptor
        // is added.
        Domain.getHttpDnsProxy()?.let {
            builder.dns(it.getCasHttpDns())
            builder.addInterceptor(it.getCasDnsResponseInterceptor())
        }
        val interceptor = HttpLoggingInterceptor { message ->
            try {
                LogUtil.i("CAS", message)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }.setLevel(HttpLoggingInterceptor.Level.BODY)
        builder.addInterceptor(interceptor)
        BaseOkHttpClient.builderCustomizer?.invoke(builder)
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
