package com.sellelor.settings.api

import com.sellelor.account.api.interceptor.AuthInterceptor
import com.sellelor.account.api.interceptor.SessionInterceptor
import com.sellelor.account.api.interceptor.UserInfoInterceptor
import com.sellelor.common.mvvm.http.BaseOkHttpClient
import okhttp3.OkHttpClient

/**
 * Client of the settings and hot-word services: the default client plus the account's auth,
 * session-timeout and user-info interceptors, since these calls are made for the signed-in user.
 */
object EamsHttpClient {
    fun create(): OkHttpClient =
        BaseOkHttpClient.create(AuthInterceptor(), SessionInterceptor(), UserInfoInterceptor())
}
