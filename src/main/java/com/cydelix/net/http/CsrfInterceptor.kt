/*
 * Adds a CSRF token to each outgoing request, both as the X-CSRFToken header and as a csrf cookie
 * merged into any existing Cookie headers. Requests pass through unchanged when the check is
 * disabled or the provided token is blank after trimming.
 */
package com.cydelix.net.http

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 为 API 请求附加 CSRF 所需字段。
 *
 * @property csrfValueProvider 提供 CSRF token 的入口函数，每次请求都会调用，内部无缓存。
 * @property enabledProvider 返回是否启用 CSRF 校验；默认启用。
 */
class CsrfInterceptor(
    private val csrfValueProvider: () -> String,
    private val enabledProvider: () -> Boolean = { true },
) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        if (!enabledProvider()) {
            return chain.proceed(chain.request())
        }
        val csrfValue = csrfValueProvider().trim()
        if (csrfValue.isEmpty()) {
            return chain.proceed(chain.request())
        }
        val original = chain.request()
        // Removing Cookie here lets the merged value below replace all original Cookie headers
        // with a single one.
        val builder = original.newBuilder()
            .header(HEADER_CSRF_TOKEN, csrfValue)
            .removeHeader(HEADER_COOKIE)

        val originalCookieHeaders = original.headers(HEADER_COOKIE)
        builder.header(HEADER_COOKIE, mergeCsrfCookie(originalCookieHeaders, csrfValue))
        return chain.proceed(builder.build())
    }

    // Splits every Cookie header on semicolons, drops blank parts and any old csrf pair, then
    // appends the new one; for example "a=1; csrf=old" with token t gives "a=1; csrf=t".
    private fun mergeCsrfCookie(cookieHeaders: List<String>, csrfValue: String): String {
        val rawCookies = cookieHeaders.flatMap { it.split(";") }
            .map { it.trim() }
            .filter { it.isNotEmpty() && !it.startsWith("$COOKIE_CSRF=") }
            .toMutableList()
        rawCookies.add("$COOKIE_CSRF=$csrfValue")
        return rawCookies.joinToString("; ")
    }

    private companion object {
        const val HEADER_CSRF_TOKEN = "X-CSRFToken"
        const val HEADER_COOKIE = "Cookie"
        const val COOKIE_CSRF = "csrf"
    }
}
