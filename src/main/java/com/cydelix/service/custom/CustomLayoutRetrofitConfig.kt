package com.cydelix.service.custom

import com.sellelor.common.mvvm.http.BaseOkHttpClient
import com.sellelor.common.mvvm.http.BaseRetrofitConfig
import com.cydelix.net.http.HttpInterceptorHelper
import okhttp3.OkHttpClient

/** The meeting service's client (custom layouts, interactions): the base client with the host's interceptors. */
class CustomLayoutRetrofitConfig : BaseRetrofitConfig() {
    override fun initOkHttpClient(): OkHttpClient {
        val builder = BaseOkHttpClient.create().newBuilder()
        HttpInterceptorHelper.applyTo(builder)
        return builder.build()
    }
}
