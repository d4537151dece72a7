/*
 * Rebuilds each request through newBuilder without changes and passes it down the chain.
 */
package com.velberia.kim.core.service.http

import okhttp3.Interceptor
import okhttp3.Response

class CoreInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newRequest = request.newBuilder().build()
        return chain.proceed(newRequest)
    }

    companion object {
    }
}
