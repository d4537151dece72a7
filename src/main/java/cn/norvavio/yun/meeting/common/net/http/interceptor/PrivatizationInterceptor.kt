/*
 * Rewrites OkHttp requests into the private deployment's encrypted gateway format and decrypts the
 * replies. Requests tagged un_secret_tag_vd pass through untouched, and so does the
 * MeetingWebSocket request when bridge socket mode is on. For any other request, the host tag
 * selects an entry of PrivatizationConfig.privatizationMap. If that entry asks for encryption and
 * PrivatizationConfig.encrypt is set, the route and body are encrypted and posted to the entry's
 * base URL; every other request proceeds unchanged.
 */
package cn.norvavio.yun.meeting.common.net.http.interceptor

import android.util.Log

import cn.norvavio.yun.meeting.common.CommonApp
import cn.norvavio.yun.meeting.common.net.privatization.PrivatizationConfig
import cn.norvavio.yun.meetingbase.net.MeetingHttpTag
import cn.norvavio.yun.meetingbase.util.LogUtil

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

import okio.Buffer

class PrivatizationInterceptor : Interceptor {

    private val TAG: String = "PrivatizationI"

    override fun intercept(chain: Interceptor.Chain): Response {
        return proceed(chain)
    }

    //url去除末尾“/”
    private fun String.filterUrlSuffix(): String {
        // Removes one trailing slash, so host/api/ becomes host/api. Any exception leaves the
        // string as it was.
        return try {
            return if (this.endsWith("/")) {
                this.substring(0, this.lastIndex)
            } else this
        } catch (e: Exception) {
            e.printStackTrace()
            this
        }
    }

    //按私有化配置加密请求并解密响应
    private fun proceed(chain: Interceptor.Chain): Response {
        val originRequest = chain.request()
        val hostTag = MeetingHttpTag.getHostTag(originRequest.tag())
        //本次接口请求tag
        val tag = MeetingHttpTag.getRequestTag(originRequest.tag())

        //un_secret_tag_vd接口不走加密，直接发起请求
        if (tag is String && "un_secret_tag_vd" == tag) {
            LogUtil.d(TAG, "proceed | UN_SECRET_TAG_VD return")
            return chain.proceed(originRequest)
        }

        //桥接模式下。socket不加密
        if (CommonApp.isBridge() && CommonApp.isBridgeSocket() && tag != null && "MeetingWebSocket" == tag) {//socket不加密
            return chain.proceed(originRequest)
        }

        val privatizationMap = PrivatizationConfig.privatizationMap
        var baseUrl = ""
        var baseUrlPath = ""
        var isEncrypt = false
        // An unknown host tag leaves isEncrypt false, so the request falls through to the plain
        // proceed at the end.
        privatizationMap[hostTag]?.also {
            baseUrl = it.baseUrl.filterUrlSuffix()//去末尾“/”
            isEncrypt = it.isEncrypt
            baseUrlPath = it.baseUrlPath
        }

        val woaEncrypt = PrivatizationConfig.encrypt
        if (isEncrypt && woaEncrypt != null) {
            //schema
            val schema = originRequest.url.scheme
            //api
            val api =
                if (baseUrlPath.isNotEmpty()) originRequest.url.encodedPath.substring(baseUrlPath.length - 1) else originRequest.url.encodedPath
            //method
            val method = originRequest.method
            //query_string
            val queryString = originRequest.url.encodedQuery
            // The api value drops the gateway prefix but keeps its last slash. With baseUrlPath
            // /gateway/ (9 characters) and the path /gateway/v1/room, substring(8) gives /v1/room.
            // These route fields are joined into JSON by string templates and AES-encrypted into
            // the API-Parameters header.
            val apiParmeterBeforeEncryption = """
           {
                "schema":       "$schema",
                "method":       "$method",
                "api":          "$api",
                "query_string": "${queryString ?: ""}"
            } 
        """.trimIndent()
            //body
            val originRequestBody = originRequest.body
            // The body is read into a buffer and encrypted as raw bytes, keeping its content type.
            // A request without a body is sent with an empty JSON body instead, since the
            // rewritten request is always a POST.
            val requestBody = if (originRequestBody != null) {
                val okioBuffer = Buffer()
                originRequestBody.writeTo(okioBuffer)
                val requestBodyOriginBytes = okioBuffer.readByteArray()

                woaEncrypt.aes256Encrypt(requestBodyOriginBytes).toRequestBody(originRequestBody.contentType())
            } else null

            //发送请求
            var request = originRequest.newBuilder()
                .url(baseUrl)
                .post(requestBody ?: "".toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull()))
                .addHeader("Encryption-Algorithm", woaEncrypt.algorithm)
                .addHeader("Encryption-Parameters", woaEncrypt.encryptionParameters)
                .addHeader("API-Parameters", woaEncrypt.aes256Encrypt(apiParmeterBeforeEncryption))
                .build()
            // The request goes to the single base URL whatever its original method, carrying the
            // algorithm name, the RSA-encrypted key parameters and the encrypted route as headers.
            val response = chain.proceed(request)

            //解密
            val encryption = response.headers["Encryption"]
            // Only an Encryption header equal to 1 marks the body as encrypted. Otherwise the body
            // is passed on as received.
            val isEncryted = encryption == "1"
            val responseBody = response.body
            return if (isEncryted && responseBody != null) {
                // string() consumes the body, so a new plain-text body with the same content type
                // replaces it.
                val responseBodyString = responseBody.string()
                val decryptedBodyString = woaEncrypt.aes256Decrypt(responseBodyString)

                Log.d(TAG, "url = ${originRequest.url}")
                Log.d(TAG, "decryptedBodyString length = ${decryptedBodyString.length}")
                // Both branches put originRequest back on the response, so later code sees the
                // original URL rather than the gateway one.
                response.newBuilder()
                    .request(originRequest)
                    .body(decryptedBodyString.toResponseBody(responseBody.contentType()))//返回包转化为明文
                    .build()

            } else {
                response.newBuilder()
                    .request(originRequest)
                    .build()
            }
        }

        return chain.proceed(originRequest)
    }
}
