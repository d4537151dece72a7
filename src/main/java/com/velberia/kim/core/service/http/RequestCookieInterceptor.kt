/*
 * Adds session and environment data to outgoing OkHttp requests when a login auth cookie is
 * cached. Each request gets a fresh csrf value. That value goes into the cookie, the X-CSRFToken
 * and x-request-id headers, and any I/O error message, alongside language, user-agent, SDK version
 * and environment headers. Requests without a cookie pass through untouched.
 */
package com.velberia.kim.core.service.http

import android.text.TextUtils
import com.velberia.kim.core.KIMLoginDataCache
import com.velberia.kim.core.api.KIMCoreGlobalConfig
import com.velberia.kim.core.service.env.DevEnvUtil
import com.velberia.kim.core.service.env.GrayCookieUtil
import com.velberia.kim.core.utils.KIMWebViewUtil
import com.norvavio.woa.lib.utils.AppContextUtil
import com.norvavio.woa.lib.utils.LocaleUtil
import java.io.IOException
import java.util.UUID
import okhttp3.Interceptor
import okhttp3.Response

class RequestCookieInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val authCookie = KIMLoginDataCache.getAuthCookie()
        // With no auth cookie, none of the headers below are added, not even the SDK version.
        if (TextUtils.isEmpty(authCookie)) {
            return chain.proceed(originalRequest)
        }
        // A random UUID with its dashes removed, giving 32 hex characters; the cookie, both
        // headers and any error message share it, so they can be matched to each other.
        val csrf = UUID.randomUUID().toString().replace("-", "")
        val newCookie = StringBuilder(authCookie)
        val lang = LocaleUtil.getLocale(AppContextUtil.getApplication()).toLanguageTag()
        val wpsua = KIMWebViewUtil.getWpsUserAgent()
        var requestEnv = ""
        if (KIMCoreGlobalConfig.instance.isGrayScaleEnv()) {
            requestEnv = KIMCoreGlobalConfig.instance.grayScaleEnvRequestEnv

        }
        // Outside the gray-scale env the cookie ends with an empty value, e.g.
        // "auth;csrf=…;lang=zh-CN;wpsua=…;request_env=".
        newCookie.append(";").append(REQUEST_COOKIE_CSRF).append("=").append(csrf)
                .append(";").append(REQUEST_COOKIE_LANG).append("=").append(lang)
                .append(";").append(REQUEST_COOKIE_WENGINEUA).append("=").append(wpsua)
                .append(";").append("request_env").append("=").append(requestEnv)
        // header() replaces any existing value, while addHeader() appends, so a request that
        // already carries wpsua gets a second one.
        val builder = originalRequest.newBuilder()
                .header("Cookie", newCookie.toString())
                .header(REQUEST_HEADER_KEY_CSRFTOKEN, csrf)
                .header("x-request-id", csrf)
                .addHeader(REQUEST_KEY_WPSUA, wpsua)
                .addHeader(REQUEST_KEY_KIM_CORE_SDK_VERSION, "1.1.0")
                .addHeader(REQUEST_KEY_REQUEST_ENV, GrayCookieUtil.getClusterEnvHeader())
        if (KIMCoreGlobalConfig.instance.isGrayScaleEnv()) {
            val grayRequestEnv = KIMCoreGlobalConfig.instance.grayScaleEnvRequestEnv
            builder.addHeader("request_env", grayRequestEnv)
        }
        val xRequestSvr = DevEnvUtil.getXRequestSvr()
        if (xRequestSvr != null) {
            builder.header(REQUEST_KEY_REQUEST_SVR, xRequestSvr)
        }
        val request = builder
                .build()
        try {
            return chain.proceed(request)
        } catch (ex: IOException) {
            // The rethrown exception keeps only the message, prefixed with the csrf value; the
            // original exception type and cause are not attached.
            throw IOException(csrf + ":" + ex.message)
        }
    }

    companion object {
        //k端 sdk 版本号
        private const val REQUEST_KEY_KIM_CORE_SDK_VERSION = "Kim-Core-Sdk-Version"
        private const val REQUEST_KEY_REQUEST_ENV = "requestenv"
        private const val REQUEST_KEY_REQUEST_SVR = "x-request-svr"
        private const val REQUEST_COOKIE_CSRF = "csrf"
        private const val REQUEST_COOKIE_LANG = "lang"
        private const val REQUEST_COOKIE_WENGINEUA = "wpsua"
        private const val REQUEST_KEY_WPSUA = "wpsua"
        private const val REQUEST_HEADER_KEY_CSRFTOKEN = "X-CSRFToken"
    }
}
