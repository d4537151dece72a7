/*
 * Negotiates a secret key with a login server and uses it to sign download URLs. loginComplete
 * launches fetchSecretKey on FsEngine.scope, which issues a blocking GET. On success it stores the
 * key, the server timestamp and the local fetch time in volatile fields, then hands an int code to
 * the callback. secretDownloadUrl reads those fields to append sid, an MD5 token and a
 * server-aligned ts, and reports error_code 1 while no key is stored. decryptDownloadUrl cuts the
 * URL at the first "&sid=".
 */
package com.sellelor.uc.base.file

import android.content.ContentValues

import com.sellelor.uc.base.file.util.LogUtil

import java.security.MessageDigest

import kotlinx.coroutines.launch

import okhttp3.Request

import org.json.JSONObject

/**
 * FS Secret Key Manager - 密钥协商与链接加密
 */
object FsSecretKeyManager {

    private const val TAG = "FsSecretKeyManager"

    // UCFS HTTP 端点路径
    private const val SKEY_PATH = "ucfserver/secretkey/get"

    // UCFS 响应 Header
    private const val TANG_RESULT = "X-Tang-Result"
    private const val TANG_ERROR_CODE = "X-Tang-Error-Code"
    private const val RESP_SECRET_KEY = "secret_key"
    private const val RESP_TIMESTAMP = "timestamp"

    // Cached secret key
    @Volatile
    private var secretKey: String = ""

    /**
     * Server time taken from the timestamp header, paired with gotSkeyTimestamp to estimate
     * current server time without a new request.
     */
    @Volatile
    private var fsTimestamp: Long = 0

    /** Unix timestamp (seconds) when the secret key was last fetched */
    @Volatile
    private var gotSkeyTimestamp: Long = 0

    // ------------------------------------------------------------------
    // Login completion - fetch secret key from UCFS
    // ------------------------------------------------------------------

    /**
     * 登录完成回调，发起密钥协商请求
     * @param param JSON 格式的登录参数
     */
    fun loginComplete(param: String, callback: FileTransportFS.FSSecretKeyCallBack?): Long {

        // An empty param returns 11 at once, and no coroutine or callback runs.
        if (param.isEmpty()) {
            return 11L
        }

        FsEngine.scope.launch {

            val result = fetchSecretKey(param)

            // 调用回调
            callback?.callBack(result)
        }

        // 0 only means the coroutine was launched; the negotiation result reaches the caller
        // through the callback.
        return 0L  // 协程已启动，异步执行
    }

    // ------------------------------------------------------------------
    // secretDownloadUrl - append token and ts
    // ------------------------------------------------------------------

    /**
     * 生成加密的下载 URL
     * @param downURL 原始下载 URL
     * @return 错误码与下载链接
     */
    fun secretDownloadUrl(downURL: String): ContentValues {
        val result = ContentValues()

        if (secretKey.isEmpty()) {
            result.put("error_code", "1")
            return result
        }
        // Extract fid= and u= parameters from downURL
        val fid = extractParam(downURL, "fid=")
        val u = extractParam(downURL, "u=")
        // Calculate server-side timestamp: fsTimestamp + (now - gotSkeyTimestamp)
        val nowSec = System.currentTimeMillis() / 1000
        // Example: fsTimestamp 1000, key fetched at local second 500, now 530, so serverTs is
        // 1030.
        val serverTs = fsTimestamp + (nowSec - gotSkeyTimestamp)
        // Compute MD5 signature
        val signData = u + fid + serverTs
        // The hashed text is u, fid and ts followed by the key, e.g. "7abc1030" plus the key; a
        // missing parameter contributes an empty string.
        val token = md5(signData + secretKey)
        // Build final URL
        val finalUrl = "$downURL&sid=${FsEngine.siteId}&token=$token&ts=$serverTs"
        // Return in map
        result.put("error_code", "0")
        result.put("download_url", finalUrl)
        return result
    }


    // ------------------------------------------------------------------
    // fetchSecretKey - OkHttp network request
    // ------------------------------------------------------------------

    /**
     * 从 UCFS 协商密钥
     * @param param JSON 格式的登录参数
     * @return 错误码
     */
    private fun fetchSecretKey(param: String): Int {
        try {
            val json = JSONObject(param)

            val loginServerDomain = json.optString("loginServerDomain")
            val siteIdParam = json.optInt("siteid")
            val userId = json.optLong("userid")
            val sessionId = json.optString("sessionid")

            // A zero FsEngine.siteId is replaced by 8 as the app id.
            val appId = FsEngine.siteId.takeIf { it != 0 } ?: 8

            // optString yields "" for a missing key, so a missing domain returns 11 before any
            // network call.
            if (loginServerDomain.isEmpty()) {
                return 11
            }

            // 构建查询参数
            val query = "a=${appId}&sid=${siteIdParam}&u=${userId}&k=${sessionId}&clt_tag=tag_android:${System.currentTimeMillis()}"

            // 构建 URL: {loginServerDomain}/ucfserver/secretkey/get?{query}
            val url = buildSecretKeyUrl(loginServerDomain, query)

            val request = Request.Builder()
                .url(url)
                .get()
                .build()
            // execute() blocks the coroutine's thread until the response arrives.
            val response = FsHttpClient.client.newCall(request).execute()

            // 响应失败（非 2xx）
            if (!response.isSuccessful) {
                response.close()
                // A non-2xx status returns 33, the same code used for exceptions.
                return 33
            }

            // 检查 X-Tang-Result
            val tangResult = response.header(TANG_RESULT)?.toIntOrNull() ?: 1
            if (tangResult != 0) {
                // 返回服务端错误码 X-Tang-Error-Code
                val errorCode = response.header(TANG_ERROR_CODE)?.toIntOrNull()
                    ?: 1
                response.close()
                LogUtil.e(TAG, "fetchSecretKey server error: %d", errorCode)
                return errorCode
            }

            // 提取 secret_key 和 timestamp
            secretKey = response.header(RESP_SECRET_KEY) ?: ""
            fsTimestamp = response.header(RESP_TIMESTAMP)?.toLongOrNull() ?: 0L
            // Local fetch time in seconds, the base for the offset used in secretDownloadUrl.
            gotSkeyTimestamp = System.currentTimeMillis() / 1000

            response.close()

            LogUtil.i(TAG, "fetchSecretKey ok, fsTimestamp=%d", fsTimestamp)
            return 0

        } catch (e: Exception) {
            LogUtil.e(TAG, "fetchSecretKey exception: %s", e.message)
            // Any exception, including malformed param JSON, returns 33.
            return 33
        }
    }

    /**
     * Returns the text after the first occurrence of key up to the next '&' or '$' or the end. For
     * example, "x?fid=12&u=7" with "u=" gives "7", and an absent key gives "".
     */
    private fun extractParam(url: String, key: String): String {
        val start = url.indexOf(key)
        if (start == -1) return ""
        val valStart = start + key.length
        // Find next separator (&, $, or end of string)
        val ends = charArrayOf('&', '$')
        var end = url.length
        for (ch in ends) {
            val idx = url.indexOf(ch, valStart)
            if (idx != -1 && idx < end) end = idx
        }
        return url.substring(valStart, end)
    }

    private fun md5(data: String): String {
        val md = MessageDigest.getInstance("MD5")
        val digest = md.digest(data.toByteArray(Charsets.UTF_8))
        // Each digest byte becomes two lowercase hex digits, giving a 32-character string.
        return digest.joinToString("") { String.format("%02x", it) }
    }

    internal fun buildSecretKeyUrl(loginServerDomain: String, query: String): String {
        val base = loginServerDomain.trimEnd('/')
        return "$base/$SKEY_PATH?$query"
    }

    private const val KEY_APPID = "a"
    private const val KEY_SITEID = "sid"
    private const val KEY_USERID = "u"
    private const val KEY_SESSIONID = "k"
    private const val KEY_CLT_TAG = "clt_tag"

    private const val PARAM_SID = "sid"
    private const val PARAM_TS = "ts"
    private const val PARAM_TOKEN = "token"

    private const val FILE_KEY_DOWNLOAD_URL = "download_url"

    /**
     * 解密下载 URL（移除 sid 部分）
     * @param downURL 加密的下载 URL
     * @return 解密结果字典
     */
    fun decryptDownloadUrl(downURL: String): ContentValues {
        val result = ContentValues()

        // 查找 sid= 的位置并截取
        val sidPos = downURL.indexOf("&sid=")
        // Example: "…?fid=1&sid=5&token=t&ts=9" becomes "…?fid=1". Any parameters after sid are
        // dropped too, and a URL without "&sid=" is returned unchanged, always with error_code 0.
        val decrypted = if (sidPos == -1) downURL else downURL.substring(0, sidPos)

        result.put("error_code", "0")
        result.put(FsSecretKeyManager.FILE_KEY_DOWNLOAD_URL, decrypted)

        return result
    }
}
