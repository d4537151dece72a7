/*
 * Builds PKCE values: a random verifier and its SHA-256 challenge, both Base64URL encoded.
 */
package support

import com.nimbusds.jose.util.Base64URL
import java.security.MessageDigest
import java.security.SecureRandom

// PKCE工具类
object PkceUtil {
    fun createCodeChallenge(verifier: String): String {
        val bytes = verifier.toByteArray(Charsets.UTF_8)
        val md = MessageDigest.getInstance("SHA-256")
        val digest = md.digest(bytes)
        return Base64URL.encode(digest).toString()
    }

    /**
     * codeLen counts random bytes, not characters, so the returned string is longer than codeLen.
     */
    fun generateCodeVerifier(codeLen: Int): String {
        val random = SecureRandom()
        val bytes = ByteArray(codeLen)
        random.nextBytes(bytes)
        return Base64URL.encode(bytes).toString()
    }
}
