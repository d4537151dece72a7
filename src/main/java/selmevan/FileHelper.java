/*
 * Gives file-name and file-content helpers: extension parsing, streamed MD5 and SHA-1 digests,
 * UTF-8 text reading and quiet closing. Each reader opens a FileInputStream, consumes it in chunks
 * of 4096 and releases it through closeQuietly in a finally block. Failures come back as null or
 * an empty string rather than as exceptions.
 */
package selmevan;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileHelper {


    /**
     * 提取名字后缀名  xx.ext
     *
     * @param filename 文件名称
     * @return java.lang.String
     */
    public static String getFileExtension(String filename) {
        // E.g. "a.b.txt" gives "txt" and "name." gives an empty string. A dot found only in a
        // directory part before the last separator also gives an empty string, as do null or blank
        // names.
        if (filename != null && filename.trim().length() != 0) {
            int e_index = filename.lastIndexOf('.');
            int s_index = filename.lastIndexOf(File.separator);
            if ((e_index != -1) && (s_index < e_index)) {
                return filename.substring(e_index + 1);
            }
        }
        return "";
    }

    /**
     * 计算文件的 MD5
     */
    public static String fileMd5(File file) {
        MessageDigest digest;
        FileInputStream fis = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            int bytes;
            while ((bytes = fis.read(buffer)) != -1) {
                digest.update(buffer, 0, bytes);
            }
            // bytesToHex gives two lowercase characters per byte, so an MD5 comes out as 32
            // characters.
            return CryptoUtil.bytesToHex(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        } finally {
            closeQuietly(fis);
        }
    }


    public static String fileSha1Hex(File file) {
        // A null digest from fileSha1Bytes passes through as null, since bytesToHex returns null
        // for null.
        return CryptoUtil.bytesToHex(fileSha1Bytes(file));
    }

    public static byte[] fileSha1Bytes(File file) {
        MessageDigest digest;
        FileInputStream fis = null;
        try {
            digest = MessageDigest.getInstance("SHA-1");
            fis = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            int bytes;
            while ((bytes = fis.read(buffer)) != -1) {
                digest.update(buffer, 0, bytes);
            }
            return digest.digest();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        } finally {
            closeQuietly(fis);
        }
    }
    /**
     * 读取文件的字符串内容
     *
     * @param path 文件路径
     * @return java.lang.String
     */
    public static String readTextFile(String path) {
        // A missing or unreadable file, or a read error part way through, yields an empty string,
        // because result is only set after the whole file has been read.
        if (path == null) return "";

        InputStream is = null;
        InputStreamReader reader = null;
        String result = "";
        try {
            StringBuilder sb = new StringBuilder();
            is = new FileInputStream(path);
            reader = new InputStreamReader(is, "utf-8");
            char[] buffer = new char[4096];
            int len;
            while ((len = reader.read(buffer, 0, buffer.length)) > 0) {
                sb.append(buffer, 0, len);
            }
            result = sb.toString();
        } catch (IOException ignored) {
        } finally {
            // closeQuietly skips nulls, so this also works when the FileInputStream constructor
            // failed and the reader was never created.
            closeQuietly(is);
            closeQuietly(reader);
        }
        return result;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }


}
