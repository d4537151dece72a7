/*
 * Keeps process-wide lists of OkHttp interceptors and copies them onto client builders. Built-in
 * interceptors are added first, then custom application interceptors, then network interceptors,
 * and within each list registration order is run order. A client only gets interceptors registered
 * before applyTo is called on its builder.
 */
package com.cydelix.net.http

import com.sellelor.common.utils.LogUtil

import java.util.concurrent.CopyOnWriteArrayList

import okhttp3.Interceptor
import okhttp3.OkHttpClient

object HttpInterceptorHelper {
    private const val TAG = "HttpInterceptorHelper"

    /**
     * Copy-on-write lists let registration run alongside applyTo, whose iteration sees a snapshot.
     */
    private val interceptors = CopyOnWriteArrayList<Interceptor>()
    private val networkInterceptors = CopyOnWriteArrayList<Interceptor>()
    private val builtInInterceptors = CopyOnWriteArrayList<Interceptor>()

    @JvmStatic
    fun addInterceptor(interceptor: Interceptor) {
        // An interceptor equal to one already present is not added again, so re-adding is a no-op.
        if (!interceptors.contains(interceptor)) {
            interceptors.add(interceptor)
            LogUtil.i(TAG, "addInterceptor: ${interceptor.javaClass.simpleName}, total=${interceptors.size}")
        }
    }

    @JvmStatic
    fun addNetworkInterceptor(interceptor: Interceptor) {
        if (!networkInterceptors.contains(interceptor)) {
            networkInterceptors.add(interceptor)
            LogUtil.i(TAG, "addNetworkInterceptor: ${interceptor.javaClass.simpleName}, total=${networkInterceptors.size}")
        }
    }

    /**
     * 内置拦截器，在 applyTo 中先于自定义拦截器添加。
     */
    internal fun addBuiltInInterceptor(interceptor: Interceptor) {
        if (!builtInInterceptors.contains(interceptor)) {
            builtInInterceptors.add(interceptor)
            LogUtil.i(TAG, "addBuiltInInterceptor: ${interceptor.javaClass.simpleName}, total=${builtInInterceptors.size}")
        }
    }

    @JvmStatic
    fun removeInterceptor(interceptor: Interceptor) {
        // Removing an absent interceptor changes nothing but still logs.
        interceptors.remove(interceptor)
        LogUtil.i(TAG, "removeInterceptor: ${interceptor.javaClass.simpleName}, total=${interceptors.size}")
    }

    @JvmStatic
    fun removeNetworkInterceptor(interceptor: Interceptor) {
        networkInterceptors.remove(interceptor)
        LogUtil.i(TAG, "removeNetworkInterceptor: ${interceptor.javaClass.simpleName}, total=${networkInterceptors.size}")
    }

    @JvmStatic
    fun applyTo(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        builtInInterceptors.forEach { builder.addInterceptor(it) }
        interceptors.forEach { builder.addInterceptor(it) }
        networkInterceptors.forEach { builder.addNetworkInterceptor(it) }
        return builder
    }

    @JvmStatic
    fun clearAll() {
        interceptors.clear()
        networkInterceptors.clear()
        LogUtil.i(TAG, "clearAll interceptors")
    }

    /**
     * Built-in interceptors do not count toward this result.
     */
    internal fun hasCustomInterceptors(): Boolean = interceptors.isNotEmpty() || networkInterceptors.isNotEmpty()

    internal fun clearBuiltInInterceptorsForTest() {
        builtInInterceptors.clear()
    }
}
