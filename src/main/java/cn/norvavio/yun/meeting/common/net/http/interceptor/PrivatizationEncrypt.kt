/*
 * Encrypts and decrypts private-deployment traffic with AES/CBC, using a key and IV generated per
 * instance as random alphanumeric strings. The companion's create reads the RSA public key and
 * algorithm name from WpsServiceEntry's first application. It returns null when that lookup throws
 * or either field is empty. The key and IV reach the server through encryptionParameters, which is
 * JSON RSA-encrypted with that public key. The AES methods then handle the bodies and headers with
 * the same key and IV.
 */
package cn.norvavio.yun.meeting.common.net.http.interceptor

import android.util.Base64

import com.norvavio.woa.sdk.entry.WpsServiceEntry

import java.io.ByteArrayOutputStream
import java.security.KeyFactory
import java.security.SecureRandom
import java.security.interfaces.RSAPublicKey
import java.security.spec.X509EncodedKeySpec

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class PrivatizationEncrypt(
    private val publicKey: String,
    val algorithm: String,
    private val privateKey: String,
    private val iv: String,
) {
    /** 加密参数 */
    val encryptionParameters: String by lazy {
        // This is built on first access and reused, so every request made with this instance
        // carries the same RSA-encrypted key and IV.
        val encryptionParametersBeforeEncryption = "{\"private_key\":\"$privateKey\",\"iv\":\"$iv\"}"
        rsaEncrypt(encryptionParametersBeforeEncryption)
    }

    /**
     * Base64-decodes publicKey to text, drops its first 27 and last 25 characters, and decodes the
     * rest as an X.509 key. The output is Base64 without line breaks so it fits in one header
     * value.
     */
    private fun rsaEncrypt(text: String): String {
        //对公钥解码BASE64
        val decodedString = Base64.decode(publicKey, Base64.DEFAULT).decodeToString()
        //截取密钥主体
        val publicK = decodedString.substring(27, decodedString.length - 25)
        val decoded = Base64.decode(publicK, Base64.DEFAULT)

        //获得公钥
        val kf = KeyFactory.getInstance("RSA")
        val keySpec = X509EncodedKeySpec(decoded)
        val rsaPublicKey = kf.generatePublic(keySpec) as RSAPublicKey
        //加密数据
        val cp = Cipher.getInstance("RSA/ECB/PKCS1PADDING")
        cp.init(Cipher.ENCRYPT_MODE, rsaPublicKey)
        return Base64.encodeToString(rsaSplitCodec(cp, text.toByteArray(), rsaPublicKey.modulus.bitLength()), Base64.DEFAULT)
            .replace("\n", "")
    }

    /**
     * Splits the input into blocks of keySize/8 - 11 bytes, the most PKCS#1 padding allows per RSA
     * operation, and concatenates each block's ciphertext. With a 2048-bit key, 300 input bytes
     * become blocks of 245 and 55, each encrypting to 256 bytes, 512 in total. Empty input skips
     * the loop and yields an empty array.
     */
    private fun rsaSplitCodec(cipher: Cipher, datas: ByteArray, keySize: Int): ByteArray {
        val mMaxEncryptBlock = keySize / 8 - 11
        val out = ByteArrayOutputStream()
        out.use { out ->
            var offset = 0
            var buffer: ByteArray

            // 对数据分段加密
            while (datas.size > offset) {
                buffer = if (datas.size - offset > mMaxEncryptBlock) {
                    cipher.doFinal(datas, offset, mMaxEncryptBlock)
                } else {
                    cipher.doFinal(datas, offset, datas.size - offset)
                }
                out.write(buffer, 0, buffer.size)
                offset += mMaxEncryptBlock
            }
            return out.toByteArray()
        }
    }

    fun aes256Decrypt(content: String): String {
        // The key bytes are the random string's characters, so the 32-character key from create
        // gives 32 bytes and the 16-character IV gives the 16 bytes CBC needs.
        val keySpec = SecretKeySpec(privateKey.toByteArray(), "AES256")
        val ivSpec = IvParameterSpec(iv.toByteArray())

        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)

        return cipher.doFinal(Base64.decode(content, Base64.DEFAULT)).decodeToString()
    }

    fun aes256Encrypt(content: String): String {
        val keySpec = SecretKeySpec(privateKey.toByteArray(), "AES256")
        val ivSpec = IvParameterSpec(iv.toByteArray())

        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)

        return Base64.encodeToString(cipher.doFinal(content.toByteArray(charset("UTF-8"))), Base64.DEFAULT).replace("\n", "")
    }

    fun aes256Encrypt(content: ByteArray): String {
        val keySpec = SecretKeySpec(privateKey.toByteArray(), "AES256")
        val ivSpec = IvParameterSpec(iv.toByteArray())

        val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)

        return Base64.encodeToString(cipher.doFinal(content), Base64.DEFAULT).replace("\n", "")
    }

    companion object {
        /**
         * Each character is a digit with even odds, otherwise a letter A–Z or a–z chosen with even
         * odds, so n characters always encode to n bytes.
         */
        private fun getRandomKey(n: Int): String {
            val random = SecureRandom()
            var str = ""
            for (i in 0 until n) {
                str += if (random.nextInt(2) % 2 == 0) {
                    // 数字
                    random.nextInt(10).toString()
                } else {
                    // 字母
                    ((if (random.nextInt(2) % 2 == 0) 65 else 97) + random.nextInt(26)).toChar()
                }
            }
            return str
        }

        fun create(): PrivatizationEncrypt? {
            return kotlin.runCatching { WpsServiceEntry.getFirstApplication().encryption }.getOrNull()?.takeIf {
                !it.publicKey.isNullOrEmpty() && !it.algorithm.isNullOrEmpty()
            }?.let {
                PrivatizationEncrypt(
                    it.publicKey!!,
                    it.algorithm!!,
                    getRandomKey(32),
                    getRandomKey(16),
                )
            }
        }

        fun createWoaEncrypt(): EncryptBean? {
            return kotlin.runCatching { WpsServiceEntry.getFirstApplication().encryption }.getOrNull()?.takeIf {
                !it.publicKey.isNullOrEmpty() && !it.algorithm.isNullOrEmpty()
            }?.let {
                EncryptBean(
                    it.algorithm!!,
                    it.publicKey!!,
                    getRandomKey(32),
                    getRandomKey(16),
                )
            }
        }

    }
}
