/*
 * Each call creates a new HttpLoggingInterceptor that writes full request and response bodies to
 * LogUtil under the tag HTTP.
 */
package com.sellelor.common.mvvm.http.intercept

import com.sellelor.common.utils.LogUtil

import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor

object LoggingInterceptor {
    fun init(): Interceptor {
        val interceptor = HttpLoggingInterceptor { message ->
            LogUtil.i("HTTP", message)
        }
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
        return interceptor
    }
}
