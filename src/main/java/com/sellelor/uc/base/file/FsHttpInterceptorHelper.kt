/*
 * Keeps process-wide lists of application and network OkHttp interceptors and copies them onto a
 * client builder in applyTo. Every add or remove that actually changes a list calls
 * FsHttpClient.reset(), and clearAll always does. Copy-on-write lists let registration run from
 * any thread while applyTo iterates a stable snapshot.
 */
package com.sellelor.uc.base.file

import java.util.concurrent.CopyOnWriteArrayList

import okhttp3.Interceptor
import okhttp3.OkHttpClient

object FsHttpInterceptorHelper {
    private val interceptors = CopyOnWriteArrayList<Interceptor>()
    private val networkInterceptors = CopyOnWriteArrayList<Interceptor>()

    @JvmStatic
    fun addInterceptor(interceptor: Interceptor) {
        // addIfAbsent ignores an interceptor already registered, so a duplicate add triggers no
        // reset.
        if (interceptors.addIfAbsent(interceptor)) {
            FsHttpClient.reset()
        }
    }

    @JvmStatic
    fun addNetworkInterceptor(interceptor: Interceptor) {
        if (networkInterceptors.addIfAbsent(interceptor)) {
            FsHttpClient.reset()
        }
    }

    @JvmStatic
    fun removeInterceptor(interceptor: Interceptor) {
        if (interceptors.remove(interceptor)) {
            FsHttpClient.reset()
        }
    }

    @JvmStatic
    fun removeNetworkInterceptor(interceptor: Interceptor) {
        if (networkInterceptors.remove(interceptor)) {
            FsHttpClient.reset()
        }
    }

    @JvmStatic
    fun clearAll() {
        interceptors.clear()
        networkInterceptors.clear()
        // Resets even when both lists were already empty.
        FsHttpClient.reset()
    }

    internal fun applyTo(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        // Interceptors are added in registration order, application ones before network ones.
        for (interceptor in interceptors) builder.addInterceptor(interceptor)
        for (interceptor in networkInterceptors) builder.addNetworkInterceptor(interceptor)
        return builder
    }
}
