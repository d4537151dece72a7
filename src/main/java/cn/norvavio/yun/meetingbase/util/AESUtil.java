package cn.norvavio.yun.meetingbase.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Masks sensitive values (session ids, user ids, links) before they go into logs or the app's own
 * preferences: AES with a key made at random for this process, written as hex. Decoding reads back
 * only what this process encoded; anything else (an older run's values) decodes to "".
 */
public final class AESUtil {

    private static final SecretKeySpec LOG_KEY;

    static {
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        LOG_KEY = new SecretKeySpec(key, "AES");
    }

    private AESUtil() {
    }

    /** Empty for null or empty text. */
    public static String defaultEncodeHex(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, LOG_KEY);
            byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(out.length * 2);
            for (byte b : out) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            return "";
        }
    }

    /** Empty for null or empty text, or for text this process did not encode. */
    public static String defaultDecodeHex(String hex) {
        if (hex == null || hex.isEmpty() || hex.length() % 2 != 0) {
            return "";
        }
        try {
            byte[] in = new byte[hex.length() / 2];
            for (int i = 0; i < in.length; i++) {
                in[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, LOG_KEY);
            return new String(cipher.doFinal(in), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | NumberFormatException e) {
            return "";
        }
    }
}
