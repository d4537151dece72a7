package com.sellelor.common.mvvm.http

import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * Retrofit 配置接口
 * 根据需求可以通过 [RetrofitFactory.create] 或者 [RetrofitFactory.getService]，传入自己的 [BaseRetrofitConfig] 实现类
 */
interface RetrofitConfig {

    fun initOkHttpClient(): OkHttpClient
    /**
     * When called from RetrofitFactory, an http(s) baseUrl already ends in "/".
     */
    fun initRetrofit(baseUrl: String): Retrofit
}
