package com.cydelix.service.custom

import com.sellelor.common.mvvm.http.BaseOkHttpClient
import com.sellelor.common.mvvm.http.BaseRetrofitConfig
import com.cydelix.api.ConfServiceInterceptor
import com.cydelix.net.http.HttpInterceptorHelper
import okhttp3.OkHttpClient

/** The conference service's client: the base client with the app-key signature and the host's interceptors. */
class ConfRetrofitConfig : BaseRetrofitConfig() {
    override fun initOkHttpClient(): OkHttpClient {
        val builder = BaseOkHttpClient.create(ConfServiceInterceptor()).newBuilder()
        HttpInterceptorHelper.applyTo(builder)
        return builder.build()
    }
}
