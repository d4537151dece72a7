package com.sellelor.account.api.interceptor

import com.sellelor.account.UserManager
import com.sellelor.account.repository.LoginRepository
import com.sellelor.account.wrapper.logI
import com.sellelor.account.wrapper.logW
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import org.json.JSONException
import org.json.JSONObject

class SessionInterceptor : Interceptor {

    companion object {
        private const val TAG = "SessionTimeoutInterceptor"
        /**
         * Value of the JSON "code" field that marks an expired session; any other code lets the
         * response pass through unchanged.
         */
        private const val CODE_SESSION_TIMEOUT = 10101

        /**
         * Matched as substrings of the full URL; a timeout on any of these is returned as is, with
         * no auto-login attempt.
         */
        private val whitelistUrls = listOf(
                "lookup",
                "login",
                "logout",
                "url/catch"
        )
    }

    private fun printUserInfo() {
        // the session id itself is a credential and is not written to the log
        logI(TAG, """printUserInfo -> 
            "userId = ${UserManager.getAccount().userId},
            "sessionId = ${if (UserManager.getAccount().sessionId.isNullOrEmpty()) "empty" else "***"}""".trimIndent())
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val response = chain.proceed(request)

        try {

            val url = request.url.toString()

            // retrieve response and copy its body
            val responseBodyStr = response.body?.string()
            // A response body can be read only once, so the text read above is put into a rebuilt
            // response for the caller.
            val newResponse = response.newBuilder()
                    .body(ResponseBody.create(response.body?.contentType(), responseBodyStr
                        ?: ""))
                    .build()

            // get response code
            val jo = responseBodyStr?.let {
                try { JSONObject(it) } catch (e: JSONException) { null }
            }
            // No body, a body that is not a JSON object, or no "code" field gives 0, which never
            // equals the timeout code.
            val responseCode = jo?.optInt("code") ?: 0


            // filter session timeout exception,
            // when response code = 10101
            if (responseCode != CODE_SESSION_TIMEOUT)
                return newResponse


            // found out it's session timeout exception
            logW(TAG, "intercept -> url = $url,\n response = $jo")
            printUserInfo()

            // check whether the url in whitelist
            if (whitelistUrls.any { url.contains(it) }) {
                // ignore intercept for whitelisted URLs
                logI(TAG, "intercept -> ignoreIntercept")
                return newResponse
            }


            // check whether user has ever logged in before
            if (!UserManager.getAccount().isLogined()) {

                logW(TAG, "intercept -> user not logined, ignoreIntercept")
                UserManager.logoutWithAutoLoginFailed(-1)
                return newResponse
            }



            // try to log in again automatically
            val result = LoginRepository.get().autoLogin(true)


            // result is OK
            if (result.isOk()) {

                // auto-login is not possible
                if (result.data == false) {

                    // A successful result with data false means auto-login cannot run, so the
                    // account is logged out and the timeout response returned.
                    logI(TAG, "intercept -> canAutoLogin false, ignore sessionTimeout")
                    UserManager.logoutWithAutoLoginFailed(-1)

                    // return the session timeout response to the caller
                    return newResponse
                }


                // retry request with new sessionId
                logI(TAG, "intercept -> auto login success")
                // The retry reads the session id and site id from the account as they stand after
                // auto-login.
                printUserInfo()

                /*
                 * refresh sessionId in request body
                 * or just skip this step
                 */
                var newRequestBody: RequestBody? = null
                // Headers are refreshed for every method, the body only for POST.
                if ("POST" == request.method) {
                    val body = request.body

                    // Non-form POST bodies are parsed as JSON; one that is not JSON is kept as it
                    // is.
                    if (body !is FormBody) {
                        val buffer = Buffer()
                        body?.writeTo(buffer)
                        val bodyStr = buffer.readUtf8()

                        val json = try { JSONObject(bodyStr) } catch (e: JSONException) { null }
                        val jsSessionId = json?.optString("sessionId", "") ?: ""
                        // The body is replaced only when it already carries a non-empty sessionId.
                        if (json != null && jsSessionId.length > 0) {
                            json.put("sessionId", UserManager.getAccount().sessionId)

                            // The new body is always labelled JSON UTF-8, whatever the original
                            // content type was.
                            newRequestBody = RequestBody.create(
                                "application/json; charset=UTF-8".toMediaTypeOrNull(),
                                json.toString()
                            )
                        }
                    }
                }

                /*
                 *  refresh sessionId & siteId in request header
                 */
                val newRequest = request.newBuilder()
                        .header("Session-Id", UserManager.getAccount().sessionId)
                        .header("Site-Id", UserManager.getAccount().siteId.toString())

                /*
                 * if [newRequestBody] not null, the sessionId
                 * in the request's body was refreshed
                 */
                if (newRequestBody != null) {
                    logI(TAG, "intercept -> refresh sessionId in post body")
                    // post() also sets the method; without a new body the original body is kept.
                    newRequest.post(newRequestBody)
                }

                // RETRY request
                return chain.proceed(newRequest.build())
            } else {

                // auto login failed, session timeout
                logW(TAG, "intercept -> auto login failed, code = ${result.code}")
                // The auto-login failure code is passed to the logout, and the timeout response is
                // returned.
                UserManager.logoutWithAutoLoginFailed(result.code)
                return newResponse
            }
        } catch (e: Throwable) {
            // retry request
            logW(TAG, "intercept -> e = $e")
            // Any failure above sends the original request once more instead of returning the
            // first response.
            return chain.proceed(request)
        }
    }

}
