/*
 * Hashes text to a 32-character lower-case hex MD5 string.
 */
package cn.norvavio.yun.meetingbase.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {
    private Md5Util() {
    }

    /** Lower-case hex MD5 of the UTF-8 text; null gives null. */
    public static String getStringMD5(String text) {
        if (text == null) return null;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            // b & 0xff turns the signed byte into 0..255, so -1 prints as "ff", and %02x keeps the
            // leading zero, e.g. 10 gives "0a".
            for (byte b : digest) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
