/*
 * Computes MD5 digests of files and strings and turns them into 32-character lowercase hex through
 * bytesToString; failures during hashing give null.
 */
package cn.norvavio.yun.sdk.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

/**
 * MD5 工具类
 */
public class Md5Util {
    /**
     * Returns null for a missing path or a directory, and also when reading or hashing throws,
     * because the catch leaves value null.
     */
    public static String getFileMD5(File file) {
        //check file exists and directory
        if (!file.exists() || file.isDirectory()) {
            return null;
        }
        FileInputStream in = null;
        String value = null;
        try {
            MessageDigest digester = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Reads in 8192-byte chunks, so large files are hashed without loading them whole.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digester.update(buffer, 0, len);
            }
            byte[] digest = digester.digest();
            value = bytesToString(digest);
        } catch (Exception e) {
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public static String bytesToString(byte[] bytes) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        // Each byte becomes two hex digits, high nibble first, so 0xAB gives "ab"; for a negative
        // byte such as 0xFF, the & 0x0F removes the sign bits left by >>>, giving "ff".
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            byte bi = bytes[i];
            out[i * 2] = hexDigits[(bi >>> 4) & 0x0F];
            out[i * 2 + 1] = hexDigits[bi & 0x0F];
        }
        return new String(out);
    }

    public static String getStringMD5(String passwd) {
        String encryptPasswd = "";
        try {
            String _passwd = new String(passwd);
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // that charset; a null passwd throws inside the try and the method returns null.
            byte[] hash = MessageDigest.getInstance("MD5").digest(_passwd.getBytes());
            encryptPasswd = bytesToString(hash);
        } catch (Exception e) {
            encryptPasswd = null;
        }
        return encryptPasswd;

    }

}
