/*
 * Supplies the OkHttp client from DocumentHttpClient.create() to the shared Retrofit setup for the
 * document API.
 */
package com.cydelix.document.api

import com.sellelor.common.mvvm.http.BaseRetrofitConfig
import okhttp3.OkHttpClient

class DocumentRetrofitConfig() : BaseRetrofitConfig() {

    override fun initOkHttpClient(): OkHttpClient {
        return DocumentHttpClient.create()
    }
}
