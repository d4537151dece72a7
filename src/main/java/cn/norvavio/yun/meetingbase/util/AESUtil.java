package cn.norvavio.yun.meetingbase.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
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

    /** AES of content with the caller's key (and iv, or none), as URL-safe Base64 with padding. */
    public static String encryptAndBase64Encode(String content, String key, String iv, String transformation)
            throws GeneralSecurityException {
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key.getBytes(StandardCharsets.UTF_8),
                iv == null ? null : iv.getBytes(StandardCharsets.UTF_8), transformation)
                .doFinal(content.getBytes(StandardCharsets.UTF_8));
        return java.util.Base64.getUrlEncoder().encodeToString(out);
    }

    /** Decrypts data with the caller's key (and iv, or none). */
    public static byte[] decryptCore(byte[] data, byte[] key, byte[] iv, String transformation)
            throws GeneralSecurityException {
        return cipher(Cipher.DECRYPT_MODE, key, iv, transformation).doFinal(data);
    }

    private static Cipher cipher(int mode, byte[] key, byte[] iv, String transformation)
            throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(transformation);
        SecretKeySpec spec = new SecretKeySpec(key, "AES");
        if (iv == null) {
            cipher.init(mode, spec);
        } else {
            cipher.init(mode, spec, new IvParameterSpec(iv));
        }
        return cipher;
    }
}
