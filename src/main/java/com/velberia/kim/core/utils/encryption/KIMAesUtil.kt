package com.velberia.kim.core.utils.encryption

import com.velberia.kim.core.utils.KIMExpUtil
import com.norvavio.woa.lib.wlog.WLog
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES-256-CBC of the socket's frames once the connection negotiated encryption: the key and iv
 * are the strings KIMEncryptionUtil made, as bytes. Null when a frame cannot be processed.
 */
object KIMAesUtil {
    private const val TRANSFORMATION = "AES/CBC/PKCS5Padding"

    @JvmStatic
    fun encrypt(data: ByteArray?, key: String?, iv: String?): ByteArray? = run(Cipher.ENCRYPT_MODE, data, key, iv)

    @JvmStatic
    fun decrypt(data: ByteArray?, key: String?, iv: String?): ByteArray? = run(Cipher.DECRYPT_MODE, data, key, iv)

    private fun run(mode: Int, data: ByteArray?, key: String?, iv: String?): ByteArray? {
        if (data == null || key.isNullOrEmpty() || iv.isNullOrEmpty()) return null
        return try {
            val cipher = Cipher.getInstance(TRANSFORMATION)
            cipher.init(mode, SecretKeySpec(key.toByteArray(), "AES"), IvParameterSpec(iv.toByteArray()))
            cipher.doFinal(data)
        } catch (e: Exception) {
            WLog.info("KIMAesUtil", "aes mode:$mode failed: " + KIMExpUtil.toStackTraceString(e))
            null
        }
    }
}
