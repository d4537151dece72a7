/*
 * Retrofit configuration whose client comes from InterActionHttpClient.create with no extra
 * interceptors, so every request gets logging and signing.
 */
package com.sellelor.interaction.service

import com.sellelor.common.mvvm.http.BaseRetrofitConfig
import okhttp3.OkHttpClient

class InterActionRetrofitConfig : BaseRetrofitConfig() {
    override fun initOkHttpClient(): OkHttpClient {
        return InterActionHttpClient.create()
    }
}
