package com.sellelor.common.mvvm.http.intercept

import com.sellelor.common.mvvm.http.RetrofitFactory
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends a request to another of its service's @BindUrls hosts: a request with the header
 * [HEADER] naming a key of RetrofitFactory.urlMap gets that URL's scheme, host and port (the header
 * is dropped). Other requests pass unchanged.
 */
class URLInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val name = request.header(HEADER) ?: return chain.proceed(request)
        val target = RetrofitFactory.urlMap[name]
        val builder = request.newBuilder().removeHeader(HEADER)
        if (target != null) {
            builder.url(request.url.newBuilder().scheme(target.scheme).host(target.host).port(target.port).build())
        }
        return chain.proceed(builder.build())
    }

    companion object {
        const val HEADER = "Url-Name"
    }
}
