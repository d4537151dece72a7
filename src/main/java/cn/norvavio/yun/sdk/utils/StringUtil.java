/*
 * Random keys drawn from 36 digits and lower-case letters.
 */
package cn.norvavio.yun.sdk.utils;

import java.security.SecureRandom;

public class StringUtil {
    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();

    /** A random string of digits and lower-case letters. */
    public static String createRandomKey(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is an independent SecureRandom pick. Length 0 gives "", and a
            // negative length throws when the builder is created.
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
