/*
 * Builds an OkHttpClient with the interceptors registered in HttpInterceptorHelper at call time.
 */
package com.cydelix.net.http

import okhttp3.OkHttpClient

object GlideOkHttpClientFactory {
    @JvmStatic
    fun create(): OkHttpClient = HttpInterceptorHelper.applyTo(OkHttpClient.Builder()).build()
}
