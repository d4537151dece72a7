/*
 * Encrypts and decrypts strings with AES/ECB/PKCS5PADDING and a null IV. The key comes from a
 * caller string: its UTF-8 bytes are Base64 encoded with the URL_SAFE and NO_WRAP flags and hashed
 * with Md5Util. encrypt turns every failure into an empty string, while decrypt lets decoding and
 * cryptographic errors reach the caller.
 */
package cn.norvavio.yun.meeting.common.util

import android.util.Base64
import android.util.Base64.NO_WRAP
import android.util.Base64.URL_SAFE
import android.util.Log
import cn.norvavio.yun.meetingbase.util.AESUtil
import cn.norvavio.yun.meetingbase.util.Md5Util
import java.nio.charset.StandardCharsets
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

object EncryptDecryptUtil {
    const val TAG = "EncryptDecryptUtil"

    /**
     * A null key or content returns an empty string before any work, and so does any exception
     * during key derivation or encryption.
     */
    fun encrypt(key: String?, content: String?): String? {
        try {
            if (key == null ) {
                return ""
            }
            if (content == null) {
                return ""
            }
            Log.d(
                TAG,
                "encrypt() called"
            )
            val keyBase64 = Base64.encodeToString(
                key.toByteArray(StandardCharsets.UTF_8),
                URL_SAFE or NO_WRAP
            )
            val keyMd5 = Md5Util.getStringMD5(keyBase64)
            // Receives the hash text as the key, and its returned string is handed back unchanged.
            val contentEncrypt = AESUtil.encryptAndBase64Encode(
                content,
                keyMd5, null,
                "AES/ECB/PKCS5PADDING"
            )
            Log.d(TAG, "encrypt | contentEncrypt = $contentEncrypt")
            return contentEncrypt
        }catch ( e: Exception){
            Log.d(TAG, "encrypt | have exception ${e.message}")
        }
        return ""
    }

    /**
     * Kotlin has no checked exceptions, so this tells Java callers what decrypt can throw; nothing
     * inside catches these.
     */
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * Null key or content returns an empty string. Otherwise content must be Base64 with the
     * URL_SAFE and NO_WRAP flags, or Base64.decode throws IllegalArgumentException; the decrypted
     * bytes are read as UTF-8.
     */
    fun decrypt(key: String?, content: String?): String? {
        Log.d(TAG, "decrypt() called with: content = $content")
        if (key == null ) {
            return ""
        }
        if (content == null) {
            return ""
        }
        val keyBase64 = Base64.encodeToString(
            key.toByteArray(StandardCharsets.UTF_8),
            URL_SAFE or NO_WRAP
        )
        val keyMd5 = Md5Util.getStringMD5(keyBase64)
        val cid = AESUtil.decryptCore(
            Base64.decode(
                content.toByteArray(),
                URL_SAFE or NO_WRAP
            ),
            keyMd5?.toByteArray(),
            null, "AES/ECB/PKCS5PADDING"
        )
        val realCID = String(cid)
        Log.d(TAG, "decrypt | done")
        return realCID
    }
}
