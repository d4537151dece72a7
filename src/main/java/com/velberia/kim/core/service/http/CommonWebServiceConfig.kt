/*
 * Installs RequestCookieInterceptor and then CoreInterceptor on every OkHttp client set up through
 * this class. OkHttp runs application interceptors in the order they are added.
 */
package com.velberia.kim.core.service.http

import com.norvavio.woa.sdk.net.ServiceConfigurer

import com.velberia.kim.core.service.http.CoreInterceptor as RequestInterceptor

import okhttp3.OkHttpClient

open class CommonWebServiceConfig : ServiceConfigurer() {

    override fun onConfigOkHttpClient(builder: OkHttpClient.Builder) {
        builder.addInterceptor(RequestCookieInterceptor())
        builder.addInterceptor(RequestInterceptor())
    }
}
