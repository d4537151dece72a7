package com.sellelor.common.mvvm.http.intercept

import java.security.MessageDigest

object URLUtil {
    /** Lower-case hex MD5 of the UTF-8 bytes of [text]. */
    @JvmStatic
    fun generateMD5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
}
