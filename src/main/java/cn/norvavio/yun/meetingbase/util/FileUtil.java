package cn.norvavio.yun.meetingbase.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Files of the SDK: the downloaded update APK, the saved statistics events, and log zips. */
public final class FileUtil {

    private static final String APK_DIR = "apk";
    private static final String KEY_DOWN_APK_VERSION = "down_apk_version";

    private FileUtil() {
    }

    /** Folder of downloaded update APKs under the app's external files (internal when none). */
    public static File getInstallApkDir(Context context) {
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), APK_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getInstallApkFile(Context context, String version) {
        return new File(getInstallApkDir(context), "meeting_" + version + ".apk");
    }

    /** The APK of the version whose download last completed. */
    public static File getInstallApkFile(Context context) {
        return getInstallApkFile(context, SharedPrefsUtils.getStringPreference(context, KEY_DOWN_APK_VERSION));
    }

    /** Where the not yet uploaded statistics events are kept between runs. */
    public static File getEventsFile(Context context) {
        return new File(context.getFilesDir(), "data_collection_events");
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    /** Zips the files under srcPath (a file or folder) into zipPath, replacing it. */
    public static void zipFile(String srcPath, String zipPath) throws IOException {
        File src = new File(srcPath);
        File zip = new File(zipPath);
        if (zip.getParentFile() != null) {
            zip.getParentFile().mkdirs();
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            addToZip(out, src, src.isDirectory() ? "" : src.getName(), zip);
        }
    }

    private static void addToZip(ZipOutputStream out, File file, String name, File zip) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    addToZip(out, child, name.isEmpty() ? child.getName() : name + "/" + child.getName(), zip);
                }
            }
            return;
        }
        if (file.getAbsoluteFile().equals(zip.getAbsoluteFile())) {
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        out.closeEntry();
    }
}
