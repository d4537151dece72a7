/*
 * Adds the current account's user, session and site ids as headers to every request before passing
 * it on down the chain.
 */
package com.sellelor.account.api.interceptor

import com.sellelor.account.UserManager
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val original = chain.request()

        // header() replaces any value already set under that name, so these ids override ones the
        // caller supplied.
        val request = original.newBuilder()
                .header("User-Id", UserManager.getAccount().userId.toString())
                .header("Session-Id", UserManager.getAccount().sessionId)
                .header("Site-Id", UserManager.getAccount().siteId.toString())
                .build()

        return chain.proceed(request)
    }
}
