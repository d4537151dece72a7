package com.norvavio.woa.sdk.net

import com.norvavio.woa.lib.utils.AppUtil
import com.norvavio.woa.lib.wlog.WLog
import okhttp3.Interceptor
import okhttp3.Response
import retrofit2.Invocation

/** In debug builds, when [enabled], or for a method marked [WNetLog], logs each request's method, url, status and time. */
class DebugInterceptor(private val enabled: Boolean) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val marked = request.tag(Invocation::class.java)?.method()?.isAnnotationPresent(WNetLog::class.java) == true
        if (!enabled && !marked && !AppUtil.isDebug()) return chain.proceed(request)
        val start = System.nanoTime()
        val response = chain.proceed(request)
        val ms = (System.nanoTime() - start) / 1_000_000
        WLog.d("sdkNet-debug", "${request.method} ${request.url} -> ${response.code} (${ms}ms)")
        return response
    }
}
