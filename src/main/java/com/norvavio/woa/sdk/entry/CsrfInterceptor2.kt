/*
 * Stamps each OkHttp request with one new random token, sent identically as a csrf cookie and an
 * X-CSRFToken header.
 */
package com.norvavio.woa.sdk.entry

import okhttp3.Interceptor
import okhttp3.Response
import java.util.UUID

class CsrfInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // A UUID without dashes, 32 hex characters.
        val head = UUID.randomUUID().toString().replace("-", "")
        val newRequest =
            chain.request().newBuilder().addHeader("Cookie", "csrf=$head").addHeader("X-CSRFToken", head).build()
        return chain.proceed(newRequest)
    }

    companion object
}
