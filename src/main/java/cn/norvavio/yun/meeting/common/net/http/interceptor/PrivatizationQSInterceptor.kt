/*
 * Rewrites outgoing requests for hosts whose configuration asks for encryption, so they go out as
 * a POST with an encrypted body to a single base URL, and decrypts the response. The host tag
 * carried on the request picks a PrivatizationConfigBean from
 * PrivatizationConfig.privatizationMap. The original scheme, method, trimmed path and query are
 * packed into an encrypted API-Parameters header. Requests tagged to skip encryption, bridge-mode
 * WebSocket requests, hosts with no entry or without encryption, and the case where no encryptor
 * exists all pass through unchanged. The map must be filled by PrivatizationConfig.init before
 * requests arrive, or every request passes through as-is.
 */
@file:Suppress("DEPRECATION_ERROR")

package cn.norvavio.yun.meeting.common.net.http.interceptor

import android.util.Log

import cn.norvavio.yun.meeting.common.CommonApp
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfig
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfigBean
import cn.norvavio.yun.meetingbase.net.MeetingHttpTag
import cn.norvavio.yun.meetingbase.util.LogUtil

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody

import okio.Buffer

class PrivatizationQSInterceptor : Interceptor {
    private val TAG: String = "PrivatizationQSInterceptor"

    /**
     * All work happens in proceed; intercept adds nothing else.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        return proceed(chain)
    }

    /**
     * path末尾去除/
     */
    private fun filterUrlSuffix(url: String): String {
        try {
            if (url.endsWith("/")) {
                return url.removeSuffix("/")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return url
    }

    private fun proceed(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The host tag selects the configuration entry, while the request tag alone decides the
        // two early bypasses below.
        val hostTag = MeetingHttpTag.getHostTag(request.tag())
        val requestTag = MeetingHttpTag.getRequestTag(request.tag())
        // The tag must be a String equal to this exact value; any other tag, or no tag, continues
        // to the checks below.
        if (requestTag is String && requestTag == "un_secret_tag_vd") {
            //不需要自己的算法加密的，在这里return
            LogUtil.d(TAG, "proceed | UN_SECRET_TAG_VD return")
            return chain.proceed(request)
        }
        //桥接模式下的WebSocket请求直接放行
        if (CommonApp.isBridge && CommonApp.isBridgeSocket && requestTag != null && requestTag == "MeetingWebSocket") {
            return chain.proceed(request)
        }
        // A host tag with no map entry leaves isEncrypt false, so the request falls through to the
        // plain proceed at the end.
        val privatization: PrivatizationConfigBean? =
            PrivatizationConfig.privatizationMap[hostTag]
        var baseUrl = ""
        var isEncrypt = false
        var baseUrlPath = ""
        privatization?.let {
            baseUrl = filterUrlSuffix(it.baseUrl)
            isEncrypt = it.isEncrypt
            baseUrlPath = it.baseUrlPath
        }

        // Encryption needs both the per-host flag and a non-null encryptor; if either is missing
        // the original request is sent untouched.
        if (isEncrypt && PrivatizationConfig.encrypt != null) {
            val encrypt = PrivatizationConfig.encrypt!!
            // Dropping baseUrlPath.length - 1 characters keeps the leading slash of the remainder:
            // with baseUrlPath "/account/" (9 chars) and path "/account/v1/user", substring(8)
            // yields "/v1/user".
            val apiPath: String
            //path是否需要截掉一部分
            apiPath = if (baseUrlPath.isNotEmpty()) {
                //截掉baseUrlPath部分，保留开头的 /
                val pathFilter = request.url().encodedPath()
                    .substring(baseUrlPath.length - 1)
                pathFilter
            } else {
                request.url().encodedPath()
            }

            //拼装api参数的json串，然后aes加密，成功后把密文放到请求体，同时把req_header给到参数请求头
            val schema = request.url().scheme()
            val method = request.method()
            // The original URL is replaced by baseUrl below, so this JSON is the only place the
            // server can learn the real path, method and query.
            val apiParams: String = ("""
           {
                "schema":       "$schema",
                "method":       "$method",
                "api":          "$apiPath",
                "query_string": "${request.url().encodedQuery() ?: ""}"
            } 
        """).trimIndent()

            // The whole body is read into memory and encrypted; a request without a body gives
            // null here and is later sent with an empty JSON body instead.
            val requestBodyStr: String? = request.body()?.let {
                val buffer = Buffer()
                it.writeTo(buffer)
                val toByteArray = buffer.readByteArray()
                val aes256Encrypt = encrypt.aes256Encrypt(toByteArray)
                aes256Encrypt
            }

            //私有化统一用post方法
            val newRequest: Request = request.newBuilder()
                .url(baseUrl)
                .post(requestBodyStr?.let { str: String ->
                    RequestBody.create(request.body()?.let { it.contentType() },
                        str)
                } ?: RequestBody.create(MediaType.parse("application/json;charset=utf-8"), ""))
                .header("Encryption-Algorithm", encrypt.algorithm)
                .header("Encryption-Parameters", encrypt.encryptionParameters)
                .header("API-Parameters", encrypt.aes256Encrypt(apiParams))
                .build()

            // The rewritten request is always a POST to baseUrl, keeps the original body's content
            // type for the ciphertext, and carries the algorithm and parameters from the encryptor
            // as headers.
            val newResponse = chain.proceed(newRequest)
            // Only a header value of exactly "1" marks the body as encrypted; a missing header or
            // any other value leaves the body untouched.
            val isEncrypted = newResponse.headers()["Encryption"] == "1"

            val responseBody = newResponse.body()
            // Resetting the request makes callers see their original URL and method, not the
            // rewritten POST.
            val newBuilder = newResponse.newBuilder().request(request)

            if (isEncrypted && responseBody != null) {
                /*根据请求头判断返回包体是不是加密后的，
                是：进行解密，然后提供一个包含解密后的New Response给调用
                否：直接原样返回*/
                val encodedResponseBody =
                    responseBody.string() //解密的时候会消费掉stream，所以必须提前读取
                // The body is read to a string first because that consumes the stream; the
                // decrypted text is then wrapped in a new body with the same content type.
                val decryptedBodyString = encrypt.aes256Decrypt(encodedResponseBody)

                Log.d(TAG, "url = ${request.url()}")
                Log.d(TAG, "response body decrypted")
                val decryptedResponseBody = ResponseBody.create(
                    responseBody.contentType(),
                    decryptedBodyString
                )

                newBuilder.body(decryptedResponseBody)
            }

            // When the response is not marked encrypted or has no body, it is returned with its
            // original body.
            return newBuilder.build()
        }
        return chain.proceed(request)
    }
}
