/*
 * Declares the cloud login endpoints and the OkHttp setup they use. Callers attach an
 * UpdateCookies tag to a call, and V7Interceptor merges those cookies into the Cookie header and
 * adds the csrf, SDK version and user agent headers. With automatic redirects turned off,
 * RedirectInterceptor follows one redirect itself. It sends that follow-up through an encrypting
 * client when the target URL maps to an encrypted service entry.
 */
package com.velberia.kim.core.service.http

import com.velberia.kim.core.service.http.model.code.AuthInfoV7
import com.velberia.kim.core.utils.KIMWebViewUtil
import com.norvavio.woa.lib.wlog.WLog
import com.norvavio.woa.sdk.entry.EncryptionInterceptor as EncryptInterceptor
import com.norvavio.woa.sdk.entry.PrivatizationEncrypt
import com.norvavio.woa.sdk.entry.ServiceCatalog.ServiceEntry as ServiceEntryInfo
import com.norvavio.woa.sdk.entry.WpsServiceEntry
import com.norvavio.woa.sdk.net.AsyncCall
import com.norvavio.woa.sdk.net.WWebService
import com.norvavio.woa.sdk.net.WWebServiceManager
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.closeQuietly
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Tag

@WWebService(config = CoreCloudWebService.V7Config::class, name = "cloud")
interface CoreCloudWebService {
    companion object {
        @JvmField
        val instance = WWebServiceManager.getOrCreateService(CoreCloudWebService::class.java)
    }

    @GET("login/api/v1/oauth/auth_url")
    fun getAuthUrl(@Query("platform_id") platformId: String): AsyncCall<AuthInfoV7>

    @GET("login/api/v1/oauth/code/login")
    fun loginWithOauthCode(
        @Query("platform_id") platformId: String,
        @Query("code") code: String,
        @Query("state") state: String,
        @Tag cookies: UpdateCookies
    ): AsyncCall<String>

    /**
     * The parent's interceptors are installed first, so the two added here run after them on each
     * call.
     */
    class V7Config : CoreWebServiceConfig() {
        override fun onConfigOkHttpClient(builder: OkHttpClient.Builder) {
            super.onConfigOkHttpClient(builder)
            // Without this, OkHttp would follow 3xx responses itself and RedirectInterceptor would
            // never see them.
            builder.followRedirects(false)
            builder.addInterceptor(V7Interceptor())
            builder.addInterceptor(RedirectInterceptor())
        }
    }


    /**
     * Holds cookie name to value pairs, passed as a Retrofit Tag so interceptors can read them
     * from the request.
     */
    class UpdateCookies(val cookies: Map<String, String>)


    class V7Interceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val updateCookies: UpdateCookies? = request.tag(UpdateCookies::class.java)
            // A missing or empty cookie map leaves the request untouched.
            return if (updateCookies != null && updateCookies.cookies.isNotEmpty()) {
                val addCookies = addCookies(request, updateCookies)
                chain.proceed(addCookies)
            } else {
                chain.proceed(request)
            }
        }

        private fun addCookies(request: Request, cookies: UpdateCookies): Request {

            return try {
                // Starting from an existing header "a=1; b=2" and a map {b=3, csrf=t}, the result
                // is "a=1; b=3; csrf=t" with x-csrftoken set to t.
                var cookieHeader = request.header("Cookie") ?: ""
                // Stays empty when the map has no csrf key, so x-csrftoken is then sent with an
                // empty value.
                var csrfToken = ""

                // 添加csrf
                cookies.cookies["csrf"]?.let { csrfToken = it }

                // 逐一替换或添加新 Cookie
                cookies.cookies.forEach { (name, value) ->
                    cookieHeader = replaceOrAddCookie(cookieHeader, name, value)
                }

                // 构建请求
                val newRequest = request.newBuilder()
                    .header("Cookie", cookieHeader)
                    .header("x-csrftoken", csrfToken)
                    .header("Kim-Core-Sdk-Version", "1.1.0")
                    .header("wpsua", KIMWebViewUtil.getWpsUserAgent())
                    .build()

                // Because header() replaces rather than appends, the request ends with exactly one
                // Cookie header and one x-csrftoken header.
                newRequest
            } catch (e: Throwable) {
                WLog.error(e.stackTraceToString())
                // 出错就返回原本的请求
                request
            }
        }

        /**
         * Parses the header into name and value pairs by splitting on semicolons and then on the
         * first equals sign, so values may themselves contain equals signs. Segments without an
         * equals sign are dropped, such as the single empty piece produced by an empty header.
         */
        private fun replaceOrAddCookie(cookieHeader: String, name: String, value: String): String {
            val cookiesList = cookieHeader.split(";")
                .map { it.trim().split("=", limit = 2) }
                .filter { it.size == 2 }
                .map { it[0] to it[1] }
                .toMutableList()

            // Only the first cookie with this name is replaced; later duplicates keep their old
            // values.
            val index = cookiesList.indexOfFirst { it.first == name }

            if (index != -1) {
                // 替换已有的 Cookie
                cookiesList[index] = name to value
            } else {
                // 添加新 Cookie
                cookiesList.add(name to value)
            }

            // 重新组装 Cookie 字符串
            return cookiesList.joinToString("; ") { "${it.first}=${it.second}" }
        }

        companion object
    }

    class RedirectInterceptor : Interceptor {
        /**
         * Created on first use and kept for the life of this interceptor; a null result turns off
         * the encrypted path.
         */
        private val encrypt: PrivatizationEncrypt? by lazy {
            PrivatizationEncrypt.create()
        }

        override fun intercept(chain: Interceptor.Chain): Response {
            val originRequest = chain.request()
            val originResponse = chain.proceed(originRequest)

            // Only the first response is checked, so this interceptor follows at most one redirect
            // and returns the follow-up response as it is.
            if (originResponse.isRedirect) {
                val location = originResponse.header("location")
                WLog.log("CoreCloudWebService redirect ${originRequest.url} -> $location")
                // Without a location header, the original response is returned with its body still
                // open.
                if (location != null) {
                    // newBuilder keeps the original headers and tags, including the merged
                    // cookies, while the method becomes GET with no body.
                    val redirectRequest = originRequest.newBuilder()
                        .url(location)
                        .get()
                        .build()
                    val entryInfo = resolveServiceEntry(location)
                    // close origin response
                    originResponse.body?.closeQuietly()
                    // The encrypted path runs on a separate client, so the remaining interceptors
                    // of this chain are skipped for that request.
                    return if (entryInfo != null && entryInfo.isEncrypted && encrypt != null) {
                        WLog.log("CoreCloudWebService encrypt request $location")
                        executeEncrypted(redirectRequest, entryInfo, encrypt!!)
                    } else {
                        WLog.log("CoreCloudWebService no encrypt request $location")
                        chain.proceed(redirectRequest)
                    }
                }
            }
            return originResponse
        }

        private fun executeEncrypted(
            request: Request,
            entryInfo: ServiceEntryInfo,
            encrypt: PrivatizationEncrypt
        ): Response {
            val encryptInterceptor = EncryptInterceptor(entryInfo.uriString, encrypt)
            // newBuilder shares the base client's connection pool and dispatcher, and execute
            // blocks the calling thread until the response arrives.
            return WWebServiceManager.okHttpClient.newBuilder()
                .addInterceptor(encryptInterceptor)
                .build()
                .newCall(request).execute()
        }

        // The first path segment after the base URL's directory names the service entry
        private fun resolveServiceEntry(url: String): ServiceEntryInfo? {
            // Any failure yields null. This includes a target with no slash after its first
            // segment, which makes substring throw.
            try {
                val serviceEntry = WpsServiceEntry
                // A base URL ending in /x/api gives a prefix ending in /x/, and a target that
                // continues with svc/login then looks up the entry svc.
                val domain =
                    serviceEntry.entryConfig.baseUrl.run {
                        substring(0, lastIndexOf('/') + 1)
                    }

                if (url.startsWith(domain)) {
                    var path = url.substring(domain.length)
                    path = path.substring(0, path.indexOf('/'))
                    return serviceEntry.getService(path)
                }
            } catch (_: Throwable) {
            }
            return null
        }
    }
}
