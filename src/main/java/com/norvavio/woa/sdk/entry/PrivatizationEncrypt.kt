/*
 * Pairs a per-instance random AES key and IV with the server's RSA public key. encryptionParams
 * RSA-encrypts the key and IV as JSON for the server, while aesEncrypt, aesEncryptBytes and
 * aesDecrypt handle payloads with that same key and IV. Instances come from the companion's
 * create() or fromConfig, and each call generates a fresh 32-character key and 16-character IV.
 */
package com.norvavio.woa.sdk.entry

import android.util.Base64
import java.io.ByteArrayOutputStream
import java.security.KeyFactory
import java.security.SecureRandom
import java.security.interfaces.RSAPublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class PrivatizationEncrypt(private val publicKey: String, val algorithm: String, private val privateKey: String, private val iv: String) {
    /**
     * Decodes publicKey from Base64 to text, drops a fixed 27-character prefix and 25-character
     * suffix, and Base64-decodes the rest as X.509 DER. It returns Base64 ciphertext with line
     * breaks removed.
     */
    private fun rsaEncrypt(text: String) : String{
        val der = Base64.decode(publicKey, Base64.DEFAULT)
        val s = der.decodeToString()
        val dst = s.substring(27, s.length-25)
        val data = Base64.decode(dst, Base64.DEFAULT)
        val kf = KeyFactory.getInstance("RSA")
        val k = kf.generatePublic(X509EncodedKeySpec(data)) as RSAPublicKey
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING")
        cipher.init(Cipher.ENCRYPT_MODE, k)
        val result = Base64.encodeToString(rsaEncryptBlocks(cipher, text.toByteArray(), k.modulus.bitLength()), Base64.DEFAULT)
        return result.replace("\n", "")
    }

    /** 分段加密 */
    private fun rsaEncryptBlocks(cipher: Cipher, datas: ByteArray, keySize: Int): ByteArray {
        // PKCS#1 v1.5 padding costs 11 bytes per block, so a 2048-bit key takes 245-byte plaintext
        // blocks. For example, 300 input bytes become blocks of 245 and 55 bytes and 512 bytes of
        // output; empty input yields an empty array.
        val blockSize = keySize / 8 - 11
        return ByteArrayOutputStream().use { inputStream ->
            var i = 0
            while (datas.size > i) {
                val data = if (datas.size - i > blockSize) {
                    cipher.doFinal(datas, i, blockSize)
                } else {
                    cipher.doFinal(datas, i, datas.size - i)
                }
                inputStream.write(data, 0, data.size)
                i += blockSize
            }
            inputStream.toByteArray()
        }
    }

    fun aesDecrypt(content: String) : String {
        // The key is the UTF-8 bytes of privateKey. The 32 ASCII characters from create() give 32
        // bytes, selecting AES-256, and the 16-character IV matches the AES block size.
        val keySpec = SecretKeySpec(privateKey.toByteArray(), "AES256")
        val ivSpec = IvParameterSpec(iv.toByteArray())
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)
        // content must be Base64; a wrong key or IV can fail here with a padding exception.
        val de = cipher.doFinal(Base64.decode(content, Base64.DEFAULT))
        return de.decodeToString()
    }

    fun aesEncrypt(content: String) : String {
        val keySpec = SecretKeySpec(privateKey.toByteArray(), "AES256")
        val ivSpec = IvParameterSpec(iv.toByteArray())
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)
        val en = cipher.doFinal(content.toByteArray())
        // Base64.DEFAULT inserts line breaks, which are stripped so the result is a single line.
        return Base64.encodeToString(en, Base64.DEFAULT).replace("\n", "")
    }

    fun aesEncryptBytes(content: ByteArray) : String {
        val keySpec = SecretKeySpec(privateKey.toByteArray(), "AES256")
        val ivSpec = IvParameterSpec(iv.toByteArray())
        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)
        val en = cipher.doFinal(content)
        return Base64.encodeToString(en, Base64.DEFAULT).replace("\n", "")
    }

    /**
     * Computed once per instance. With create()'s 32- and 16-character values the JSON is 74
     * bytes, one RSA block for a 2048-bit key, and their letters and digits need no JSON escaping.
     */
    val encryptionParams : String by lazy {
        rsaEncrypt("""{"private_key":"$privateKey","iv":"$iv"}""")
    }

    companion object {
        /** From the encryption info of the loaded catalog's application; null when it has none. */
        fun create(): PrivatizationEncrypt? {
            // Any exception while reading the application, or a missing encryption entry, results
            // in null.
            val enc = runCatching { WpsServiceEntry.getFirstApplication().encryption }.getOrNull() ?: return null
            if (enc.publicKey.isNullOrEmpty() || enc.algorithm.isNullOrEmpty()) return null
            return create(enc.publicKey!!, enc.algorithm!!)
        }

        fun fromConfig(config: EntryDetail) : PrivatizationEncrypt? {
            // Only null is rejected here, whereas create() also rejects empty strings.
            val publicKey = config.encryption?.publicKey ?: return null
            val algorithm = config.encryption?.algorithm ?: return null
            return create(publicKey, algorithm)
        }

        private fun create(publicKey: String, algorithm: String) : PrivatizationEncrypt {
            val secret = randomString(32)
            val iv = randomString(16)
            return PrivatizationEncrypt(publicKey, algorithm, secret, iv)
        }

        private fun randomString(n: Int) : String {
            val random = SecureRandom()
            var ho = ""
            for (i in 0 until n) {
                // Each character is a digit half the time, otherwise an uppercase or lowercase
                // letter with equal odds. For example, draws of 1, 1, then 3 give base 97 plus 3,
                // which is 'd'.
                if (random.nextInt(2) % 2 == 0) {
                    val numAA: Int = random.nextInt(10)
                    ho += numAA
                } else {
                    val temp: Int = if (random.nextInt(2) % 2 == 0) 65 else 97
                    ho += (random.nextInt(26) + temp).toChar()
                }
            }
            return ho
        }
    }
}
