/*
 * Gathers hashing, hex and AES helpers that report failure by returning null instead of throwing
 * checked exceptions. MD5 and SHA-1 digests are rendered through bytesToHex as lowercase hex.
 * aesDecrypt runs AES/CBC/PKCS5Padding with the fixed IV held in ZERO_IV.
 */
package selmevan;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {

    /**
     * Sixteen bytes, one AES block, used as the IV for every decryption.
     */
    private final static byte[] ZERO_IV = {
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
    };

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) return null;
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // Masking turns the signed byte into 0..255, and values under 16 get a leading zero so
            // each byte yields exactly two characters, e.g. 10 gives "0a" and -1 gives "ff".
            int v = bytes[i] & 0xff;
            if (v < 16) {
                builder.append('0');
            }
            builder.append(Integer.toHexString(v));
        }
        return builder.toString();
    }

    /**
     * Returns null when the key length is not a valid AES size, when the ciphertext is not a whole
     * number of blocks, or when the padding check fails.
     */
    public static byte[] aesDecrypt(byte[] cipherText, byte[] key) {
        byte[] plainText = null;
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            AlgorithmParameterSpec parameterSpec = new IvParameterSpec(ZERO_IV);
            cipher.init(Cipher.DECRYPT_MODE, keySpec, parameterSpec);
            plainText = cipher.doFinal(cipherText);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException |
                IllegalBlockSizeException | BadPaddingException | InvalidAlgorithmParameterException ignored) {
        }
        return plainText;
    }

    /**
     * A null s throws NullPointerException; only the encoding failure maps to null.
     */
    public static String md5HexOfString(String s) {
        try {
            return md5Hex(s.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    public static String md5Hex(byte[] input) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(input);
            return CryptoUtil.bytesToHex(digest.digest());
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    /**
     * 计算字符串的 SHA1
     */
    public static String sha1Hex(String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            digest.update(s.getBytes("utf-8"));
            return CryptoUtil.bytesToHex(digest.digest());
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
