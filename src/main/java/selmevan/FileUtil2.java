/*
 * Deletes a file by first renaming it to a random name in the same directory and then deleting the
 * renamed file, and copies files by streaming bytes. deleteFileSafely is the entry point for
 * deletion. renameToTemp and randomName build the temporary name from one shared Random.
 */
package selmevan;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class FileUtil2 {

    private final static Random random = new Random();

    private static boolean deleteTempFile(File file) {
        File tmpFile = renameToTemp(file);
        return (tmpFile != null) && tmpFile.delete();
    }

    // 生成指定长度的随机十六进制字符串
    private static String randomName(int length) {
        // For length 12 this draws 7 bytes and keeps the first 12 characters of their hex form.
        byte[] bytes = new byte[length / 2 + 1];
        random.nextBytes(bytes);
        return IoUtil.bytesToHex(bytes).substring(0, length);
    }

    private static File renameToTemp(File file) {
        // 首先尝试将文件名重命名为同一目录内的一个文件名
        String dir = file.getParent();
        String name = file.getName();
        String randomName = randomName(12) + ".tmp";
        File tmpFile = new File(dir, randomName);
        if (file.renameTo(tmpFile)) return tmpFile;

        // The second attempt cuts the 16-character random name to the original name's length, e.g.
        // 5 characters for "a.txt", and it only runs when the original name is shorter.
        if (randomName.length() > name.length()) {
            randomName = randomName.substring(0, name.length());
            tmpFile = new File(dir, randomName);
            if (file.renameTo(tmpFile)) return tmpFile;
        }
        return null;
    }

    public static void copyFile(File src, File dst) throws IOException {
        if (!src.exists()) {
            throw new FileNotFoundException("source file does not exist.");
        }

        FileInputStream fin = null;
        FileOutputStream fout = null;
        try {
            fin = new FileInputStream(src);
            // Opening dst this way creates it, or truncates its existing content before copying.
            fout = new FileOutputStream(dst);
            byte[] buf = new byte[8192];
            int len;
            while ((len = fin.read(buf)) != -1) {
                fout.write(buf, 0, len);
            }
        } finally {
            IoUtil.closeInput(fin);
            IoUtil.closeOutput(fout);
        }
    }

    public static boolean deleteFileSafely(File file) {
        // A file that is already gone counts as deleted, while a directory or other non-regular
        // entry returns false untouched.
        if (!file.exists()) {
            return true;
        }
        if (file.isFile()) {
            return deleteTempFile(file);
        }
        return false;
    }
}
