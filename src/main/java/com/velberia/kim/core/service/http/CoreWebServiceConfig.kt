/*
 * Adds V7Interceptor and a RedirectInterceptor network interceptor before calling the parent, so
 * V7Interceptor runs ahead of the cookie and core interceptors. Network interceptors run after all
 * application interceptors, just before the request goes out.
 */
package com.velberia.kim.core.service.http

import okhttp3.OkHttpClient

open class CoreWebServiceConfig : CommonWebServiceConfig() {

    override fun onConfigOkHttpClient(builder: OkHttpClient.Builder) {
        builder.addInterceptor(CoreCloudWebService.V7Interceptor())
        builder.addNetworkInterceptor(RedirectInterceptor())
        super.onConfigOkHttpClient(builder)
    }
}
