/*
 * Copies and deletes files and folder trees by recursion over File. copy places src inside destDir
 * under its own name and walks folders depth-first. delete empties a folder through
 * deleteAllInDir, which calls delete on each entry, before removing the folder itself.
 */
package cn.norvavio.yun.meetingbase.util.log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** File copy and delete for log collection. */
public final class LogFileUtils {
    private LogFileUtils() {
    }

    /** Copies the file or folder src into the folder destDir (created if missing). */
    public static boolean copy(String src, String destDir) {
        if (src == null || destDir == null) return false;
        File from = new File(src);
        // A missing source returns false without creating destDir.
        return from.exists() && copy(from, new File(destDir, from.getName()));
    }

    private static boolean copy(File from, File to) {
        if (from.isDirectory()) {
            if (!to.exists() && !to.mkdirs()) return false;
            File[] files = from.listFiles();
            boolean ok = true;
            // &= keeps going after a failed entry, so the remaining files are still copied, but
            // the result is false.
            if (files != null) for (File f : files) ok &= copy(f, new File(to, f.getName()));
            return ok;
        }
        File parent = to.getParentFile();
        // The mkdirs result is ignored; if it fails, opening the output stream throws and the copy
        // returns false.
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Deletes the file, or the folder with everything in it. */
    public static boolean delete(String path) {
        if (path == null) return false;
        File f = new File(path);
        // A path that is already gone counts as deleted.
        if (!f.exists()) return true;
        if (f.isDirectory()) deleteAllInDir(path);
        // A folder deletes only once it is empty, so a child that failed to delete leaves it in
        // place and the call returns false.
        return f.delete();
    }

    /** Deletes everything inside the folder, keeping the folder. */
    public static boolean deleteAllInDir(String dir) {
        if (dir == null) return false;
        File[] files = new File(dir).listFiles();
        boolean ok = true;
        if (files != null) for (File f : files) ok &= delete(f.getAbsolutePath());
        return ok;
    }
}
