/*
 * Supplies the Retrofit base configuration, replacing its OkHttp client with the one built by
 * EamsCenterHttpClient.create().
 */
package com.cydelix.user.api

import com.sellelor.common.mvvm.http.BaseRetrofitConfig
import okhttp3.OkHttpClient

class EamsCenterRetrofitConfig : BaseRetrofitConfig() {
    override fun initOkHttpClient(): OkHttpClient = EamsCenterHttpClient.create()
}
