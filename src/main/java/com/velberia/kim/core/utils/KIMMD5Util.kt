/*
 * Hashes strings as UTF-8 bytes, returning either a CRC32 checksum or an MD5 hex digest, and
 * returns "" for empty input.
 */
package com.velberia.kim.core.utils

import android.text.TextUtils
import java.math.BigInteger
import java.security.MessageDigest
import java.util.zip.CRC32

object KIMMD5Util {
    /**
     * 计算字符串的 CRC32 校验值
     * @param original 要计算的字符串
     * @return 十进制形式的校验值，空字符串返回 ""
     */
    @JvmStatic
    fun crc32Hex(original: String): String {
        if (TextUtils.isEmpty(original)) {
            return ""
        }
        val crc32 = CRC32()
        val originalBytes = original.toByteArray(Charsets.UTF_8)
        crc32.update(originalBytes)
        // crc32.value lies between 0 and 2^32-1, so the result is a non-negative decimal number of
        // up to 10 digits.
        return java.lang.Long.valueOf(crc32.value).toString()
    }

    /**
     * 将字符串进行MD5加密
     */
    @JvmStatic
    fun md5Hex(str: String?): String {
        var md5 = ""

        if (null == str || str.isEmpty()) {
            md5 = ""
        } else {
            try {
                // 获取MessageDigest对象，传入要使用的加密算法
                val md: MessageDigest = MessageDigest.getInstance("MD5")
                val s = str.toByteArray(Charsets.UTF_8)
                md.update(s)
                // 以字节数组形式接收加密结果
                val byteArray: ByteArray = md.digest()
                // Signum 1 reads the digest as a positive number. toString(16) drops leading
                // zeros, so a digest starting 0x0f gives 31 digits and the loop adds one "0".
                val bigInt = BigInteger(1, byteArray)
                // 进行md5加密，获得的MD5值一定是一个32位长度的十六进制数
                md5 = bigInt.toString(16)
                while (md5.length < 32) {
                    md5 = "0$md5"
                }
            } catch (e: Exception) {
            }
        }

        return md5
    }
}
