/*
 * Signs each request passing through it. For a POST whose body is not multipart, it reads the body
 * text. It then builds an MD5 checksum from the app secret, that body, the current time in
 * milliseconds and a random nonce. The app key, time, nonce and checksum are sent as headers that
 * replace any of the same name.
 */
package com.cydelix.document.api

import android.text.TextUtils
import com.sellelor.common.mvvm.http.intercept.URLUtil
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import java.io.IOException
import java.nio.charset.Charset
import java.util.UUID

class DocumentInterceptor : Interceptor {
    private val UTF_8 = Charset.forName("UTF-8")
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val curTime= System.currentTimeMillis().toString()
        // Removing the dashes from a random UUID gives a 32-character hex nonce, so two requests
        // in the same millisecond still get different checksums.
        val nonce=UUID.randomUUID().toString().replace(oldValue = "-",newValue = "")
        var bodyStr=""
        //获取request
        val request = chain.request()
        if(TextUtils.equals("POST",request.method)){
            val body = request.body
            if (body != null&&body.contentType()!=null) {
                var contentType = body.contentType()
                // Multipart uploads are not read, so their checksum covers only the secret, time
                // and nonce.
                if (contentType ==null|| "multipart" != contentType.type) {
                    val buffer = Buffer()
                    //将请求体信息复制一份
                    body.writeTo(buffer)
                    contentType = body.contentType()
                    // Uses the charset declared in the content type, or UTF-8 when none is given.
                    val charset = contentType?.charset(UTF_8) ?: UTF_8
                    var json = buffer.readString(charset)
                    bodyStr=json
                }
            }
        }
        // CheckSum = MD5(app secret + body + curTime + nonce)
        val checkSumStr="YOUR_APP_SECRET"+bodyStr+curTime+nonce

        val checkSum=  URLUtil.generateMD5(checkSumStr)
        //需要返回一个新的请求
        val requestNew = request.newBuilder()
                .header("AppKey", "YOUR_APP_KEY")
                .header("CurTime", curTime)
                .header("CheckSum", checkSum)
                .header("Nonce", nonce)
                .build()
        //执行请求
        return chain.proceed(requestNew)
    }
}
