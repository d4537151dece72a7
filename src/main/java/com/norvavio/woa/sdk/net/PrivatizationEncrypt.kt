/*
 * Sets up a per-session hybrid cipher. create reads an RSA public key and algorithm from the first
 * application's encryption config and makes a random 32-character key and a 16-character IV.
 * encryptionParameters puts that key and IV in JSON and RSA-encrypts it. The AES methods use the
 * same key and IV in CBC mode, so decryptAes only reverses output made with this instance's key
 * and IV.
 */
package com.norvavio.woa.sdk.net

import android.util.Base64
import com.norvavio.woa.sdk.entry.WpsServiceEntry
import java.io.ByteArrayOutputStream
import java.nio.charset.Charset
import java.security.KeyFactory
import java.security.SecureRandom
import java.security.interfaces.RSAPublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * 私有化加密
 */
class PrivatizationEncrypt(
    private val publicKey: String,
    val algorithm: String,
    private val privateKey: String,
    private val iv: String
) {
    companion object {
        /**
         * Returns null when reading the config throws or gives null, or when publicKey or
         * algorithm is null or empty; otherwise each call gets a fresh key and IV.
         */
        fun create(): PrivatizationEncrypt? {
            val encryptConfig =
                runCatching { WpsServiceEntry.getFirstApplication().encryption }.getOrNull() ?: return null
            val publicKey = encryptConfig.publicKey
            val algorithm = encryptConfig.algorithm
            if (publicKey.isNullOrEmpty() || algorithm.isNullOrEmpty()) return null
            return PrivatizationEncrypt(
                publicKey = publicKey,
                algorithm = algorithm,
                privateKey = randomString(32),
                iv = randomString(16)
            )
        }

        private fun randomString(count: Int): String {
            val random = SecureRandom()
            var s = ""
            for (i in 0 until count) {
                // Each character is a digit half the time, otherwise a letter at 65 or 97 plus 0
                // to 25. All characters are ASCII, so count characters become count bytes.
                if (random.nextInt(2) % 2 == 0) {
                    s += random.nextInt(10)
                } else {
                    val charByt = if ((random.nextInt(2) % 2 == 0)) 65 else 97
                    s += (charByt + random.nextInt(26)).toChar()
                }
            }
            return s
        }

    }

    /**
     * Computed once, on first access. The JSON is 16 + 32 + 8 + 16 + 2 = 74 bytes, which fits in
     * one RSA block for a 2048-bit key.
     */
    val encryptionParameters: String by lazy {
        val parameterString = "{\"private_key\":\"${privateKey}\",\"iv\":\"${iv}\"}"
        rsaEncrypt(parameterString)
    }

    /**
     * rsa加密
     */
    private fun rsaEncrypt(origin: String): String {
        // publicKey holds Base64 of the PEM text, so it is decoded twice: here to get the PEM, and
        // again below for its body.
        val stage1 = Base64.decode(publicKey, Base64.DEFAULT)
        val stage2 = String(stage1)

        // strip the PEM header line (with its line break) and the footer
        val base64public = stage2.substring("-----BEGIN PUBLIC KEY-----".length + 1, stage2.length - "-----END PUBLIC KEY-----".length - 1)
        val securePublicKey = Base64.decode(base64public, Base64.DEFAULT)
        val rsaPublicKey = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(securePublicKey)) as RSAPublicKey

        val rsaCipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING").apply {
            init(Cipher.ENCRYPT_MODE, rsaPublicKey)
        }
        val bytes = origin.toByteArray()
        val result = Base64.encodeToString(doFinalInBlocks(rsaCipher, bytes, rsaPublicKey.modulus.bitLength()), Base64.DEFAULT)
        // Base64.DEFAULT inserts line breaks, and removing them gives one continuous string.
        return result.replace("\n", "")
    }

    private fun doFinalInBlocks(cipher: Cipher, buf: ByteArray, keySize: Int): ByteArray {
        // PKCS#1 v1.5 padding uses 11 bytes per block. For a 2048-bit key, a 300-byte input splits
        // into blocks of 245 and 55, and each encrypts to 256 bytes.
        val blockSize = keySize / 8 - 11
        ByteArrayOutputStream().use {
            var i = 0
            while (buf.size > i) {
                val block =
                    if ((buf.size - i) > blockSize) cipher.doFinal(buf, i, blockSize) else cipher.doFinal(buf, i, buf.size - i)
                it.write(block, 0, block.size)
                i += blockSize
            }
            return it.toByteArray()
        }
    }

    /**
     * aes解密
     */
    fun decryptAes(content: String): String {
        // The 32 ASCII key bytes give an AES-256 key, and the 16 IV bytes match the AES block
        // size.
        val secretKey = SecretKeySpec(privateKey.toByteArray(), "AES256")
        val iv = IvParameterSpec(iv.toByteArray())
        val aesCipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        aesCipher.init(Cipher.DECRYPT_MODE, secretKey, iv)
        val bytes = aesCipher.doFinal(Base64.decode(content, Base64.DEFAULT))
        return String(bytes)
    }

    /**
     * aes加密
     */
    fun encryptAes(content: String): String {
        val secretKey = SecretKeySpec(privateKey.toByteArray(), "AES256")
        val iv = IvParameterSpec(iv.toByteArray())

        val aesCipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        aesCipher.init(Cipher.ENCRYPT_MODE, secretKey, iv)

        val bytes = content.toByteArray(Charset.forName("UTF-8"))
        val data = Base64.encodeToString(aesCipher.doFinal(bytes), Base64.DEFAULT)
        return data.replace("\n", "")
    }

    /**
     * aes加密
     */
    fun encryptAesBytes(content: ByteArray): String {
        val secretKey = SecretKeySpec(privateKey.toByteArray(), "AES256")
        val iv = IvParameterSpec(iv.toByteArray())

        val aesCipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        aesCipher.init(Cipher.ENCRYPT_MODE, secretKey, iv)

        val data = Base64.encodeToString(aesCipher.doFinal(content), Base64.DEFAULT)
        return data.replace("\n", "")
    }
}
