/*
 * Decodes URL-encoded text with URLDecoder and returns the input unchanged if decoding throws, so
 * callers always get a usable string. Malformed escapes are logged at info level and any other
 * failure at error level.
 */
package com.cydelix.utils

import com.sellelor.common.utils.LogUtil
import java.net.URLDecoder
import kotlin.jvm.JvmStatic

object URLDecodeUtil {
    private const val TAG = "URLDecodeUtil"

    @JvmStatic
    fun safeDecode(encodedString: String, encoding: String = "UTF-8"): String {
        return try {
            URLDecoder.decode(encodedString, encoding)
        } catch (e: IllegalArgumentException) {
            // 捕获无效的 percent-encoding 异常
            LogUtil.i(TAG, "URLDecoder decode error: ${e.message}, original string=$encodedString")
            encodedString // 返回原始字符串
        } catch (e: Exception) {
            // 捕获其他未知异常
            LogUtil.e(TAG, "URLDecoder unexpected error: ${e.message}, original string=$encodedString")
            encodedString // 返回原始字符串
        }
    }
}
