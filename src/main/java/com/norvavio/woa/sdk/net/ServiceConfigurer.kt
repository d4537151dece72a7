package com.norvavio.woa.sdk.net

import okhttp3.OkHttpClient
import retrofit2.Retrofit

/** Per-service hooks on the client and Retrofit builders; the base class adds nothing. */
open class ServiceConfigurer {
    open fun onConfigOkHttpClient(builder: OkHttpClient.Builder) {}
    open fun onConfigRetrofit(builder: Retrofit.Builder) {}
}
