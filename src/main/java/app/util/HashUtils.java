/*
 * Computes the MD5 digest of a string and renders it as lowercase hexadecimal, two characters per
 * byte.
 */
package app.util;

import java.security.MessageDigest;

public class HashUtils {
    public static String bytesToHex(byte[] bytes) {
        char[] digits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        char[] chars = new char[bytes.length * 2];
        int index = 0;
        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            // High nibble first: byte 0xAB (-85) gives 'a' then 'b'; the unsigned shift and mask
            // keep negative bytes in 0 to 15.
            chars[index++] = digits[(b >>> 4 & 0xf)];
            chars[index++] = digits[(b & 0xf)];
        }
        return new String(chars);
    }

    /**
     * 原始的md5方法
     */
    public static String md5(String data) {
        try {
            String input = new String(data);
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes as encoded by
            // that charset.
            byte[] bytes = messageDigest.digest(input.getBytes());
            return bytesToHex(bytes);
        } catch (Exception e) {
            // Any failure, including a null data argument, returns null instead of throwing.
            return null;
        }
    }
}
