/*
 * Hashes UTF-8 text with MessageDigest and writes the digest as lower-case hex.
 */
package cn.norvavio.yun.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** Hex digests: md5 for request signatures, hash (SHA-256) for the device id. */
public class HashUtil {
    public static String md5(String text) {
        return digest("MD5", text);
    }

    public static String hash(String text) {
        return digest("SHA-256", text);
    }

    private static String digest(String algorithm, String text) {
        // Null text gives null.
        if (text == null) {
            return null;
        }
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking stops negative bytes from sign-extending; each byte gives two hex
                // digits, so MD5 yields 32 characters and SHA-256 yields 64.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Null also when the platform lacks the algorithm.
            return null;
        }
    }
}
