/*
 * File helpers for the app's external cache. They create directories and temp files, copy streams
 * and files, close outputs with a forced sync to disk, and map document MIME types to file
 * extensions. copyStream writes through closeOutputStream so the copied bytes are flushed and
 * synced before it returns, and it can close the source through closeStream. Temp file names come
 * from getTempDir, which ensures the Temp folder on each call, plus the current time in
 * milliseconds.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.yun.YunApp;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;

public class FileUtils2 {

    public static void ensureDirectory(File dir) {
        // A plain file at the directory's path would block mkdirs, so it is deleted first; the
        // results of delete and mkdirs are not checked, and no error reaches the caller.
        if (dir.exists() && dir.isFile()) {
            dir.delete();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Closes any Closeable after flushing and syncing file-backed streams so their data reaches
     * the device; a null stream is ignored, and IO failures are printed rather than thrown.
     */
    public static void closeStream(Closeable stream) {
        if (stream == null) {
            return;
        }
        try {
            // Flush any buffered data
            if (stream instanceof FileOutputStream) {
                FileOutputStream fos = (FileOutputStream) stream;
                fos.flush();
                // Sync the data to disk
                try {
                    // A sync failure is caught on its own so the stream is still closed
                    // afterwards.
                    fos.getFD().sync();
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            } else if (stream instanceof RandomAccessFile) {
                // RandomAccessFile
                RandomAccessFile raf = (RandomAccessFile) stream;
                // Sync the data to disk
                try {
                    raf.getFD().sync();
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }
            // Close the stream
            stream.close();
        } catch (IOException ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * The same flush, sync and close sequence as closeStream, for a FileOutputStream only; it
     * never throws IOException.
     */
    public static void closeOutputStream(FileOutputStream outputStream) {
        if (outputStream == null) {
            return;
        }
        try {
            // Flush any buffered data
            outputStream.flush();
            // Sync the data to disk
            try {
                outputStream.getFD().sync();
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
            // Close the stream
            outputStream.close();
        } catch (IOException ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Returns false without touching the file when either argument is null. Otherwise it creates
     * or truncates destFile, copies to the end of input and returns true. Read or write errors
     * propagate as IOException.
     */
    public static boolean copyStream(InputStream inputStream, File destFile, boolean needCloseInputStream) throws IOException
    {
        if (inputStream == null || destFile == null)
        {
            return false;
        }

        FileOutputStream outputStream = null;
        try
        {
            outputStream = new FileOutputStream(destFile);
            // 8 KB buffer; len is the count actually read, so a short last read writes only those
            // bytes, and a 10000-byte input is written as 8192 then 1808 bytes.
            byte[] buf =  new byte[1024 * 8];
            int len = -1;
            while ((len = inputStream.read(buf)) != -1)
            {
                outputStream.write(buf, 0, len);
            }

            return true;
        }
        finally
        {
            // Runs on success and failure alike; after an error the partly written file is left in
            // place.
            closeOutputStream(outputStream);
            if (needCloseInputStream) {
                closeStream(inputStream);
            }
        }
    }

    /**
     * copy文件
     *
     * @param srcPath  源文件路径
     * @param destPath 拷贝后的文件路径
     */
    public static boolean copyFile(String srcPath, String destPath) {
        File srcFile = new File(srcPath);
        // A missing source gives false before the destination is opened.
        if (!srcFile.exists()) {
            return false;
        }

        File destFile = new File(destPath);
        // 源文件与目标文件相同时直接返回
        if (srcFile.getAbsolutePath().equals(destFile.getAbsolutePath())) {
            return true;
        }

        FileInputStream fi = null;
        FileOutputStream fo = null;
        FileChannel fiC = null;
        FileChannel foC = null;

        try {
            fi = new FileInputStream(srcPath);
            fo = new FileOutputStream(destPath);
            fiC = fi.getChannel();
            foC = fo.getChannel();
            // Copies through the channels from offset 0 for the source's size at the time of the
            // call.
            fiC.transferTo(0, fiC.size(), foC);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each close is tried on its own and its failure ignored, so one failed close does not
            // skip the rest.
            if (null != fi) {
                try {
                    fi.close();
                } catch (IOException e) {
                }
            }
            if (null != fiC) {
                try {
                    fiC.close();
                } catch (IOException e) {
                }
            }
            if (null != fo) {
                try {
                    fo.close();
                } catch (IOException e) {
                }
            }
            if (null != foC) {
                try {
                    foC.close();
                } catch (IOException e) {
                }
            }
        }

        // Reached only after an exception was caught and printed.
        return false;
    }

    public static boolean isFileNonEmpty(String path) {
        // TextUtils.isEmpty accepts null, so a null or empty path returns false without touching
        // the file system.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // A missing file and a zero-length file both give false.
        return file.exists() && file.length() > 0;
    }

    /**
     * Maps a MIME type to a dot-prefixed extension by exact, case-sensitive match, with the
     * literal on the left so null is accepted; for example "text/csv" gives ".csv".
     */
    public static String extensionForMimeType(String mimeType) {
        if ("text/plain".equals(mimeType)) {
            return ".txt";
        }
        if ("application/log".equals(mimeType)) {
            return ".log";
        }
        if ("text/html".equals(mimeType)
                || "application/xhtml+xml".equals(mimeType)) {
            return ".html";
        }
        if ("text/x-mht".equals(mimeType)) {
            return ".mht";
        }
        if ("application/rtf".equals(mimeType)) {
            return ".rtf";
        }
        if ("application/pdf".equals(mimeType)) {
            return ".pdf";
        }

        // Several aliases share one extension, so each alias group is one branch.
        if ("application/vnd.ms-works".equals(mimeType) || "application/kswps".equals(mimeType)
                || "application/wps".equals(mimeType)) {
            return ".wps";
        }
        if ("application/kset".equals(mimeType) || "application/et".equals(mimeType)) {
            return ".et";
        }
        if ("application/ksdps".equals(mimeType) || "application/dps".equals(mimeType)) {
            return ".dps";
        }
        if ("application/msexcel".equals(mimeType) || "application/vnd.ms-excel".equals(mimeType)) {
            return ".xls";
        }
        if ("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet".equals(mimeType)) {
            return ".xlsx";
        }
        if ("application/vnd.openxmlformats-officedocument.spreadsheetml.template".equals(mimeType)) {
            return ".xltx";
        }
        if ("application/mspowerpoint".equals(mimeType) || "application/vnd.ms-powerpoint".equals(mimeType)) {
            return ".ppt";
        }
        if ("application/vnd.openxmlformats-officedocument.presentationml.presentation".equals(mimeType)) {
            return ".pptx";
        }
        if ("application/vnd.openxmlformats-officedocument.presentationml.template".equals(mimeType)) {
            return ".potx";
        }
        if ("application/vnd.openxmlformats-officedocument.presentationml.slideshow".equals(mimeType)) {
            return ".ppsx";
        }
        if ("application/msword".equals(mimeType) || "application/vnd.ms-word".equals(mimeType)) {
            return ".doc";
        }
        if ("application/vnd.openxmlformats-officedocument.wordprocessingml.document".equals(mimeType)) {
            return ".docx";
        }
        if ("application/vnd.openxmlformats-officedocument.wordprocessingml.template".equals(mimeType)) {
            return ".dotx";
        }
        if ("text/comma-separated-values".equals(mimeType) || "text/csv".equals(mimeType)) {
            return ".csv";
        }
        // A null or unlisted type falls through to ".file".
        return ".file";
    }

    public static File getTempDir(Context context) {
        // "</sdcard>/Android/data/<package_name>/cache/Temp"
        File dir = new File(context.getExternalCacheDir(), "Temp");
        // The folder is ensured on every call, so callers can write into the returned path at
        // once.
        ensureDirectory(dir);
        return dir;
    }

    public static boolean isInTempDir(File file) {
        // Uses the application instance as context and compares only the direct parent, so files
        // in subfolders of Temp give false; File.equals compares paths as text.
        return getTempDir(YunApp.getInstance()).equals(file.getParentFile());
    }

    public static File createTempFile(Context context) {
        // Only a name is built and nothing is created on disk; two calls in the same millisecond
        // return the same path.
        return new File(getTempDir(context), System.currentTimeMillis() + ".temp");
    }

    public static File createTempFileWithSuffix(Context context, String suffix) {
        // The suffix is appended as given, so callers include the dot, e.g. ".png" gives the
        // millisecond count followed by .png.
        return new File(getTempDir(context), System.currentTimeMillis() + suffix);
    }
}
