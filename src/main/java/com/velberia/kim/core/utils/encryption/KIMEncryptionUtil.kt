package com.velberia.kim.core.utils.encryption

import java.security.KeyFactory
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

/**
 * The socket's key negotiation: request ids, the AES key and iv the client proposes, their
 * encryption under the server's session key, and the digest the server echoes back.
 */
object KIMEncryptionUtil {
    private const val CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
    private val random = SecureRandom()

    @JvmStatic
    fun randomString(length: Int): String {
        val sb = StringBuilder(length)
        repeat(length) { sb.append(CHARS[random.nextInt(CHARS.length)]) }
        return sb.toString()
    }

    /** 32 characters: the key of AES-256. */
    @JvmStatic
    fun generateAesKey(): String = randomString(32)

    /** 16 characters: one AES block. */
    @JvmStatic
    fun generateAesIv(): String = randomString(16)

    /** Encrypts with the server's session key (X.509 encoded) under the negotiated transformation. */
    @JvmStatic
    fun rsaEncrypt(publicKey: ByteArray, data: ByteArray, transformation: String): ByteArray {
        val key = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(publicKey))
        val cipher = Cipher.getInstance(transformation)
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return cipher.doFinal(data)
    }

    @JvmStatic
    fun digest(data: ByteArray): ByteArray = MessageDigest.getInstance("SHA-256").digest(data)

    @JvmStatic
    fun verifyDigest(received: ByteArray?, expected: ByteArray?): Boolean =
        received != null && expected != null && MessageDigest.isEqual(received, expected)

    /**
     * Whether the server's session key carries the signature of the KIM signing key. That key is
     * not in this tree, so no session key is trusted and the socket negotiates no encryption.
     */
    @JvmStatic
    fun verifySignature(publicKey: ByteArray?, signature: ByteArray?): Boolean = false
}
