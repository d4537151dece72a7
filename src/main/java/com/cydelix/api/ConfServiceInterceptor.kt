package com.cydelix.api

import com.sellelor.common.mvvm.http.intercept.URLUtil
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import java.util.UUID

/**
 * Signs the conference service's app-key requests as the SDK's other signed clients do
 * (DocumentInterceptor): AppKey, CurTime, Nonce and CheckSum = MD5(app secret + body + CurTime + Nonce);
 * multipart bodies are signed as empty.
 */
class ConfServiceInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var bodyStr = ""
        val body = request.body
        if (request.method == "POST" && body != null && body.contentType()?.type != "multipart") {
            val buffer = Buffer()
            body.writeTo(buffer)
            bodyStr = buffer.readString(body.contentType()?.charset(Charsets.UTF_8) ?: Charsets.UTF_8)
        }
        val curTime = System.currentTimeMillis().toString()
        val nonce = UUID.randomUUID().toString().replace("-", "")
        return chain.proceed(request.newBuilder()
            .header("AppKey", "YOUR_APP_KEY")
            .header("CurTime", curTime)
            .header("Nonce", nonce)
            .header("CheckSum", URLUtil.generateMD5("YOUR_APP_SECRET$bodyStr$curTime$nonce"))
            .build())
    }
}
