/*
 * Rewrites each outgoing OkHttp request into a POST to the base URL, with an AES-encrypted body
 * and the original scheme, method, path and query sent encrypted in a header. It then puts the
 * original request back on the response and decrypts the response body when the server flags it as
 * encrypted. The trimmed base URL and its path prefix are computed once at construction and shared
 * by every call.
 */
package com.norvavio.woa.sdk.entry

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer as Buffer2

/**
 * 加密请求并在响应带加密标记时解密响应体的拦截器，配合 API 加密接口使用
 */
class EncryptionInterceptor(
    _baseUrl: String,
    private val encrypt: PrivatizationEncrypt
) : Interceptor {
    companion object {
        private const val RES_ENCRYPTION_HEADER = "Encryption"
        private const val VALUE_IF_ENCRYPTED = "1"
    }

    private val baseUrl = if (_baseUrl.endsWith("/")) {
        _baseUrl.dropLast(1)
    } else {
        _baseUrl
    }
    private val urlPrefix = baseUrl.toHttpUrl().encodedPath

    override fun intercept(chain: Interceptor.Chain): Response {
        return proceedEncrypted(chain)
    }

    private fun proceedEncrypted(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val api = if (urlPrefix.isNotEmpty()) {
            originalRequest.url.encodedPath.substring(urlPrefix.length)
        } else {
            originalRequest.url.encodedPath
        }
        val rawApiParams = """
           {
                "schema":"${originalRequest.url.scheme}",
                "method":"${originalRequest.method}",
                "api":"$api",
                "query_string":"${originalRequest.url.encodedQuery ?: ""}"
            } 
        """.trimIndent()
        val requestBody = originalRequest.body
        // The whole body is buffered in memory and encrypted as bytes, keeping its content type;
        // with no body an empty one is posted instead.
        val encryptRequestBody = requestBody?.let {
            val buffer = Buffer2()
            requestBody.writeTo(buffer)
            val body = buffer.readByteArray()
            val encryptedBody = encrypt.aesEncryptBytes(body)
            encryptedBody.toRequestBody(requestBody.contentType())
        }
        // Every request becomes a POST to baseUrl; the original method and route survive only
        // inside the encrypted API-Parameters header.
        val request = originalRequest.newBuilder()
            .url(baseUrl)
            .post(encryptRequestBody ?: "".toRequestBody())
            .header("Encryption-Algorithm", encrypt.algorithm)
            .header("Encryption-Parameters", encrypt.encryptionParams)
            .header("API-Parameters", encrypt.aesEncrypt(rawApiParams))
            .build()
        val response = chain.proceed(request)
        // Only the exact header value "1" marks the body as encrypted.
        val isEncrypted = VALUE_IF_ENCRYPTED == response.headers[RES_ENCRYPTION_HEADER]
        val body = response.body
        // Restoring originalRequest lets callers see the URL they asked for rather than the
        // rewritten base URL.
        val builder = response.newBuilder().request(originalRequest)
        if (isEncrypted && body != null) {
            // string() consumes the original body, so it is replaced by the decrypted one;
            // unflagged bodies pass through untouched.
            val encryptedBody = body.string()
            val decryptedBody = encrypt.aesDecrypt(encryptedBody)
            val newBody = decryptedBody.toResponseBody(body.contentType())
            builder.body(newBody)
        }
        return builder.build()
    }
}
