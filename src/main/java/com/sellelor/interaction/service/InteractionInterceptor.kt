/*
 * Adds authentication headers to every outgoing request. The headers are an app key, the current
 * time, a random nonce and an MD5 checksum computed over the secret, the request body text, that
 * time and that nonce.
 */
package com.sellelor.interaction.service

import android.text.TextUtils
import com.sellelor.common.mvvm.http.intercept.URLUtil
import okio.Buffer
import java.io.IOException
import java.nio.charset.Charset
import java.util.UUID
import okhttp3.Interceptor
import okhttp3.Response

class InteractionInterceptor : Interceptor {
    private val UTF_8 = Charset.forName("UTF-8")

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // The current time in milliseconds, as a decimal string, goes into both the CurTime header
        // and the checksum input, so the two always match.
        val curTime = System.currentTimeMillis().toString()
        // A random UUID with its dashes removed, giving 32 hex characters.
        val nonce = UUID.randomUUID().toString().replace("-".toRegex(), "")
        val request = chain.request()
        var bodyStr = ""
        if (TextUtils.equals("POST", request.method) && request.body != null && request.body!!
                .contentType() != null
        ) {
            // Multipart bodies are not read, so their checksum is computed with an empty body
            // string.
            if ("multipart" != request.body!!.contentType()!!.type) {
                val buffer = Buffer()
                val body = request.body
                body!!.writeTo(buffer)
                // Uses the charset named in the content type and falls back to UTF-8 when none is
                // given.
                bodyStr = buffer.readString(body.contentType()!!.charset(UTF_8)!!)
            }
        }
        // The inputs are concatenated in this exact order with no separators.
        val checkSum: String = URLUtil.generateMD5("YOUR_APP_SECRET" + bodyStr + curTime + nonce)
        val newRequest = request.newBuilder()
                .header("AppKey", "YOUR_APP_KEY")
                .header("CurTime", curTime)
                .header("CheckSum", checkSum)
                .header("Nonce", nonce)
                .build()
        return chain.proceed(newRequest)
    }
}
