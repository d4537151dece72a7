/*
 * Default RetrofitConfig: it builds the client through BaseOkHttpClient.create with no extra
 * interceptors and passes itself to BaseRetrofit.create.
 */
package com.sellelor.common.mvvm.http

import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * 提供默认 OkHttpClient 与 Retrofit 创建方式的配置基类
 */
abstract class BaseRetrofitConfig : RetrofitConfig {

    override fun initOkHttpClient(): OkHttpClient {
        return BaseOkHttpClient.create()
    }

    override fun initRetrofit(baseUrl: String): Retrofit {
        return BaseRetrofit.create(baseUrl, this)
    }
}
