/*
 * Adds signing headers to each outgoing OkHttp request: a millisecond timestamp, a random nonce,
 * an MD5 checksum and the app key. For POST requests whose body has a content type and is not
 * multipart, the body text is included in the checksum. For all other requests the body
 * contributes an empty string.
 */
package com.cydelix.barrage

import android.text.TextUtils
import android.util.Log
import com.sellelor.common.mvvm.http.intercept.URLUtil
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import java.nio.charset.Charset
import java.util.UUID

class LiveServerHeaderInterceptor : Interceptor {
    private var appKey: String = "YOUR_APP_KEY"
    private var appSecret :String = "YOUR_APP_SECRET"
    private val UTF_8 = Charset.forName("UTF-8")

    /**
     * Signs every request with the headers CurTime, Nonce, CheckSum and AppKey.
     * CheckSum is the MD5 of AppSecret + POST body + CurTime + Nonce.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        request.url

        //update header:time/sign
        var params  = ""
        val method = request.method
        Log.i("Intercept", "method:" + method)
        if (TextUtils.equals("POST", method)){
            val body = request.body
            if (body != null && body.contentType() != null){
                val type = body.contentType()
                // Multipart bodies leave params empty, so their checksum covers only secret, time
                // and nonce.
                if ("multipart" == type?.type) {
                    //跳过文件类型
                } else {
                    var buffer = Buffer()
                    body.writeTo(buffer)
                    // Decodes with the charset declared in the content type, falling back to UTF-8
                    // when none is named.
                    val charset = body.contentType()?.charset(UTF_8) ?: UTF_8
                    params = buffer.readString(charset)
                    Log.i("Intercept", "postBody:" + params)
                }
            }
        }
        val curTime = "${System.currentTimeMillis()}"
        // Dashes removed, leaving 32 hex characters.
        val nonce = UUID.randomUUID().toString().replace("-", "")
        val checkSum = URLUtil.generateMD5(appSecret + params + curTime + nonce)

        // 新的请求
        val builder = chain.request().newBuilder()
        // header() replaces any existing value with the same name rather than adding a second one.
        builder.header("CurTime", curTime)
            .header("Nonce", nonce)
            .header("CheckSum", checkSum)
            .header("AppKey", appKey)
        return chain.proceed(builder.build())
    }
}
