package com.norvavio.woa.sdk.net

import com.norvavio.woa.lib.utils.AppUtil
import com.norvavio.woa.lib.wlog.WLog
import okhttp3.Interceptor
import okhttp3.Response

/** In debug builds, or when [enabled], logs each request's method, url, status and time. */
class DebugInterceptor(private val enabled: Boolean) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (!enabled && !AppUtil.isDebug()) return chain.proceed(request)
        val start = System.nanoTime()
        val response = chain.proceed(request)
        val ms = (System.nanoTime() - start) / 1_000_000
        WLog.d("sdkNet-debug", "${request.method} ${request.url} -> ${response.code} (${ms}ms)")
        return response
    }
}
