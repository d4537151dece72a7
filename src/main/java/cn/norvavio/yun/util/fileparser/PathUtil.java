/*
 * Turns an incoming view or share Intent into a local file path the app can read. parseIntent
 * captures the Intent's fields into an IntentInfo. getFilePath picks the URI from it and, for
 * content URIs, calls resolveContentUri. That method tries direct-path mappings chosen by provider
 * authority and otherwise copies the content next to a temp file through copyUriToCache, naming
 * the copy via resolveFileName, buildSafeName and resolveSafeFile. Several branches refuse paths
 * that canonically fall inside the app's own data directory.
 */
package cn.norvavio.yun.util.fileparser;

import app.util.FileUtils2;
import app.util.PathUtils;

import compat.ApiLevelChecker;
import compat.RomFeatureCheck;
import compat.ShareTypeResolver;
import compat.UriToPathResolver;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import app.codec.text.QCodec;

import cn.norvavio.yun.YunApp;
import cn.norvavio.yun.YunHelper.FileTypes;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class PathUtil {
    /**
     * Stores references to the Intent's data, action, extras, type and flags, so getFilePath can
     * work without the Intent.
     */
    public static IntentInfo parseIntent(Intent intent) {
        return new IntentInfo(intent.getData(), intent.getAction(), intent.getExtras(), intent.getType(), intent.getFlags());
    }

    /**
     * Canonical paths resolve "..", "." and symbolic links, so a name such as "../x" under /cache
     * becomes /x and fails the prefix test. Requiring the parent path plus a separator also
     * rejects a name that resolves to the parent itself, and a sibling such as /cache2 for parent
     * /cache.
     */
    private static File resolveSafeFile(File parent, String name) throws IOException {
        File target = new File(parent, name);
        String parentPath = parent.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (!targetPath.startsWith(parentPath + File.separator)) {
            throw new IOException("Unsafe file name: " + name);
        }
        return target;
    }

    /**
     * Accepts the data directory itself or anything below it, using the same separator-prefix test
     * as resolveSafeFile. If canonicalization throws, it returns true, so callers treat an
     * unresolvable path as inside and reject it.
     */
    private static boolean isInsideAppData(File file) {
        try {
            String base = new File(YunApp.getInstance().getApplicationInfo().dataDir).getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.equals(base) || target.startsWith(base + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Streams the content into a fresh temp file, then renames that file within its own directory
     * to a sanitized display name and returns the new absolute path. The finally block deletes the
     * temp file's original path; after a successful rename nothing is left there, so the renamed
     * copy survives.
     */
    private static String copyUriToCache(Uri uri, String mimeType) throws ParserException {
        ContentResolver contentResolver = YunApp.getInstance().getContentResolver();
        File tempFile = FileUtils2.createTempFile(YunApp.getInstance());
        try {
            InputStream inputStream = contentResolver.openInputStream(uri);
            FileUtils2.copyStream(inputStream, tempFile, true);
            String fileName = resolveFileName(uri, mimeType);
            String safeName = buildSafeName(fileName, mimeType);
            File targetFile = resolveSafeFile(tempFile.getParentFile(), safeName);
            // renameTo does not replace an existing file on every platform, so an older copy with
            // the same name is removed first.
            if (targetFile.exists()) {
                targetFile.delete();
            }
            tempFile.renameTo(targetFile);
            return targetFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // A SecurityException from a provider whose authority isTencentAuthority matches gets
            // one more chance through getExternalPath. Other providers raise code 1, and a failed
            // mapping or an empty mapped file raises code 2. Any other exception yields null.
            if (e instanceof SecurityException) {
                String authority = uri.getAuthority();
                if (!isTencentAuthority(authority)) {
                    throw new ParserException(1, e.getMessage());
                }
                String path = getExternalPath(uri);
                if (!FileUtils2.isFileNonEmpty(path)) {
                    throw new ParserException(2, e.getMessage());
                }
                return path;
            }
            return null;
        } finally {
            tempFile.delete();
        }
    }

    /**
     * Returns null when no URI can be found, for http and https URIs, and when the fallback path
     * lies inside the app data directory.
     */
    public static String getFilePath(IntentInfo info) throws ParserException {
        Uri uri = info.uri;
        // A share with ACTION_SEND usually carries its content in EXTRA_STREAM rather than in the
        // Intent data, so that extra is used only when the data is absent.
        if (uri == null && Intent.ACTION_SEND.equals(info.action) && info.extras != null) {
            uri = (Uri) info.extras.get(Intent.EXTRA_STREAM);
        }
        if (uri == null) {
            return null;
        }
        String path = null;
        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            path = resolveContentUri(info, uri);
        } else if (!ContentResolver.SCHEME_FILE.equals(scheme) && ("http".equals(scheme) || "https".equals(scheme))) {
            return path;
        }
        // Reached for file URIs, for schemes other than content, http and https, and for content
        // URIs that resolveContentUri could not resolve. In each case the URI's own path component
        // is used as the file path.
        if (TextUtils.isEmpty(path)) {
            path = uri.getPath();
            if (path != null && isInsideAppData(new File(path))) {
                return null;
            }
        }
        return path;
    }

    /**
     * Maps "/external/Download/a.pdf" to the external storage root plus "/Download/a.pdf". The
     * result is returned only if that file exists outside the app data directory; otherwise it
     * returns null.
     */
    private static String getExternalPath(Uri uri) {
        String authority = uri.getAuthority();
        if (isTencentAuthority(authority) && RomFeatureCheck.isEnabled()) {
            String path = uri.getPath();
            if (path.startsWith("/external")) {
                File currentPath = new File(Environment.getExternalStorageDirectory(), path.substring("/external".length()));
                if (currentPath.exists() && !isInsideAppData(currentPath)) {
                    return currentPath.getAbsolutePath();
                }
            }
        }
        return null;
    }

    /**
     * Strategies run in a fixed order and the first that yields a path wins. When
     * RomFeatureCheck.isAvailable() is true, every content URI is copied and no direct mapping is
     * tried. Each remaining branch falls through to the next when it produces nothing, ending in a
     * copy.
     */
    private static String resolveContentUri(IntentInfo info, Uri uri) throws ParserException {
        String mimeType = info.type;
        int shareType = ShareTypeResolver.resolveShareType(info.flags);
        if (RomFeatureCheck.isAvailable()) {
            return copyUriToCache(uri, mimeType);
        }
        // UriToPathResolver is consulted only when the share type resolved from the flags is not 1
        // and both checks pass. Its answer is discarded if empty or inside app data.
        if (shareType != 1 && ApiLevelChecker.isLevelSupported() && RomFeatureCheck.isEnabled()) {
            String path = UriToPathResolver.resolvePath(uri);
            if (!TextUtils.isEmpty(path) && !isInsideAppData(new File(path))) {
                return path;
            }
        }

        // 文件管理器 provider：把 uri 路径映射回真实文件
        if ("com.android.fileexplorer.fileprovider".equals(uri.getAuthority())
                || "com.android.fileexplorer.myprovider".equals(uri.getAuthority())
                || "com.asus.filemanager.OpenFileProvider".equals(uri.getAuthority())
        ) {
            if (RomFeatureCheck.isEnabled()) {
                String path = uri.getPath();
                // "/external_files/DCIM/a.jpg" becomes the external storage root plus
                // "/DCIM/a.jpg", while "/file/sdcard/a.jpg" below becomes the absolute path
                // "/sdcard/a.jpg".
                if (path.startsWith("/external_files")) {
                    File currentPath = new File(Environment.getExternalStorageDirectory(), path.substring("/external_files".length()));
                    if (currentPath.exists() && !isInsideAppData(currentPath)) {
                        return currentPath.getAbsolutePath();
                    }
                }
                else if (path.startsWith("/file")) {
                    File currentPath = new File(path.substring("/file".length()));
                    if (currentPath.exists() && !isInsideAppData(currentPath)) {
                        return currentPath.getAbsolutePath();
                    }
                }
            }
        }

        if ("com.xiaomi.shop.mishop.self.fileprovider".equals(uri.getAuthority())) {
            if (RomFeatureCheck.isEnabled()) {
                String path = uri.getPath();
                // The text after "/name" is taken as an absolute path, so "/name/sdcard/a.zip"
                // maps to "/sdcard/a.zip".
                if (path.startsWith("/name")) {
                    File currentPath = new File(path.substring("/name".length()));
                    if (currentPath.exists() && !isInsideAppData(currentPath)) {
                        return currentPath.getAbsolutePath();
                    }
                }
            }
        }

        // 通过 _data 列直接查出真实路径
        if ("0@media".equals(uri.getAuthority())) {
            if (RomFeatureCheck.isEnabled()) {
                Cursor cursor = null;
                try {
                    cursor = YunApp.getInstance().getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                    // Only a single-row result is trusted. This branch checks that the queried
                    // file exists, but not whether it lies in the app data directory.
                    if (cursor != null && cursor.getCount() == 1 && cursor.moveToFirst()) {
                        String path = cursor.getString(0);
                        if (!TextUtils.isEmpty(path)) {
                            File file = new File(path);
                            if (file.exists()) {
                                return file.getAbsolutePath();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }

        // media 查询的路径只有带后缀时才使用
        if ("media".equals(uri.getAuthority())) {
            if (RomFeatureCheck.isMediaPathEnabled() && ApiLevelChecker.isLevelSupported()) {
                Cursor cursor = null;
                try {
                    cursor = YunApp.getInstance().getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                    if (cursor != null && cursor.getCount() == 1 && cursor.moveToFirst()) {
                        String path = cursor.getString(0);
                        if (!TextUtils.isEmpty(path)) {
                            File file = new File(path);
                            // The file must also have a non-empty extension, so a media path with
                            // no extension falls through to the later strategies.
                            if (file.exists() && !TextUtils.isEmpty(PathUtils.getFileExtension(file.getName()))) {
                                return file.getAbsolutePath();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        if ("com.tencent.mobileqq.fileprovider".equals(uri.getAuthority())) {
            if (RomFeatureCheck.isEnabled()) {
                String path = uri.getPath();
                // Unlike the file-manager mapping, the remainder after "/external_files" is used
                // as an absolute path, not joined to the external storage root.
                if (path.startsWith("/external_files")) {
                    File currentPath = new File(path.substring("/external_files".length()));
                    if (currentPath.exists() && !isInsideAppData(currentPath)) {
                        return currentPath.getAbsolutePath();
                    }
                }
            }
        }
        if (isTencentAuthority(uri.getAuthority())) {
            String path = getExternalPath(uri);
            // A mapped path without a file suffix is not used, and such a URI ends up copied
            // instead.
            if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(PathUtils.getFileSuffix(path))) {
                return path;
            }
        }
        return copyUriToCache(uri, mimeType);
    }

    private static boolean isTencentAuthority(String authority) {
        return "com.tencent.mm.external.fileprovider".equals(authority)
                || "0@com.tencent.mm.external.fileprovider".equals(authority);
    }

    /**
     * Tries sources in order: the file URI's own name, the provider's display name, its file_name
     * or _data columns, then the last segment of the URI path if it has a suffix. Failing all of
     * these, it builds "attachment" plus the extension FileUtils2 derives from the MIME type.
     */
    private static String resolveFileName(Uri uri, String mimeType) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return PathUtils.getFileName(uri.getPath());
        }
        String fromDisplayName = queryDisplayName(uri, mimeType);
        if (!TextUtils.isEmpty(fromDisplayName)) return fromDisplayName;
        String fromFileName = queryFileName(uri);
        if (!TextUtils.isEmpty(fromFileName)) return fromFileName;
        if (TextUtils.isEmpty(fromFileName)) {
            String path = uri.getPath();
            fromFileName = PathUtils.getFileName(path);
            String fs = PathUtils.getFileSuffix(path);
            if (TextUtils.isEmpty(fromFileName) || TextUtils.isEmpty(fs)) {
                fromFileName = null;
            }
        }
        return TextUtils.isEmpty(fromFileName) ? "attachment" + FileUtils2.extensionForMimeType(mimeType) : fromFileName;
    }


    /**
     * @param mimeType 文件mimeType
     */
    private static String queryDisplayName(Uri uri, String mimeType) {
        // Possible results: a trimmed name when it has both a base name and a suffix and FileTypes
        // supports it; the name plus the MIME-derived extension when the suffix is missing or
        // unsupported; otherwise null. For example, an empty base name with a supported suffix
        // matches neither branch and returns null.
        ContentResolver contentResolver = YunApp.getInstance().getContentResolver();
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.getCount() == 1 && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (columnIndex != -1) {
                    String fileName = cursor.getString(columnIndex);
                    if (!TextUtils.isEmpty(fileName)) {
                        // Names wrapped as "=?...?=" are MIME encoded-words, decoded with QCodec
                        // before the suffix is examined.
                        if (fileName.startsWith("=?") && fileName.endsWith("?=")) {
                            // try to decode MIME encoded-word name
                            fileName = new QCodec().decodeText(fileName);
                        }
                        String displayName = PathUtils.getFileName(fileName);
                        String suffix = PathUtils.getFileSuffix(fileName);
                        if (!TextUtils.isEmpty(displayName) && !TextUtils.isEmpty(suffix) && FileTypes.isSupported(fileName)) {
                            return fileName.trim();
                        } else if (TextUtils.isEmpty(suffix) || !FileTypes.isSupported(fileName)) {
                            return fileName + FileUtils2.extensionForMimeType(mimeType);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static String queryFileName(Uri uri) {
        ContentResolver contentResolver = YunApp.getInstance().getContentResolver();
        Cursor cursor = null;
        String path = null;
        try {
            // A null projection asks for all columns, because "file_name" and "_data" are not
            // standard columns and may be absent. Missing columns give index -1 and are skipped.
            cursor = contentResolver.query(uri, null, null, null, null);
            if (cursor != null && cursor.getCount() == 1 && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("file_name");
                if (columnIndex != -1) {
                    String fileName = cursor.getString(columnIndex);
                    if (!TextUtils.isEmpty(fileName)) {
                        path = fileName;
                    }
                }
                // fallback, take the name from the _data path
                if (TextUtils.isEmpty(path)) {
                    columnIndex = cursor.getColumnIndex("_data");
                    if (columnIndex != -1) {
                        String data = cursor.getString(columnIndex);
                        if (!TextUtils.isEmpty(data)) {
                            File file = new File(data);
                            // Only the last path element of the _data value is kept, so a stored
                            // path like /sdcard/x/a.pdf yields a.pdf.
                            path = file.getName();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Replaces both path separators and every ISO control character with '_', then trims. For
     * example, "a/b\tc" becomes "a_b_c".
     */
    private static String sanitizeName(String name) {
        StringBuilder sb = new StringBuilder(name.length());
        for (int i = 0; i < name.length(); i++) {
            char ch = name.charAt(i);
            if (ch == '/' || ch == '\\' || Character.isISOControl(ch)) {
                sb.append('_');
            } else {
                sb.append(ch);
            }
        }
        return sb.toString().trim();
    }

    /**
     * The name is trimmed, reduced by PathUtils.getFileName, and sanitized. It is then replaced
     * with the attachment default if it ends up empty, "." or "..", since those would not name a
     * new file in the directory. The result is capped at 120 characters.
     */
    private static String buildSafeName(String name, String mimeType) {
        String safeName = name;
        if (TextUtils.isEmpty(safeName)) {
            safeName = "attachment" + FileUtils2.extensionForMimeType(mimeType);
        }
        safeName = safeName.trim();
        safeName = PathUtils.getFileName(safeName).trim();
        safeName = sanitizeName(safeName);
        if (TextUtils.isEmpty(safeName) || ".".equals(safeName) || "..".equals(safeName)) {
            safeName = "attachment" + FileUtils2.extensionForMimeType(mimeType);
        }
        safeName = truncateName(safeName);
        return safeName;
    }

    /**
     * Keeps the extension when shortening. A 130-character name with suffix "pdf" gives ext ".pdf"
     * (4 characters), so 116 base characters are kept, for 120 in total. Without a suffix, or with
     * an extension of 120 characters or more, it simply cuts at 120.
     */
    private static String truncateName(String name) {
        int limit = 120;
        if (name.length() <= limit) return name;
        String suffix = PathUtils.getFileSuffix(name);
        if (TextUtils.isEmpty(suffix)) {
            return name.substring(0, limit);
        }
        String ext = "." + suffix;
        if (ext.length() >= limit) {
            return name.substring(0, limit);
        }
        int baseLength = limit - ext.length();
        return name.substring(0, baseLength) + ext;
    }

    /**
     * Carries a numeric reason. copyUriToCache uses 1 for a SecurityException from an unmatched
     * authority and 2 when the fallback path is missing or empty.
     */
    public static class ParserException extends Exception {
        private int code;

        public ParserException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * Fields are public and mutable and are read directly by getFilePath and resolveContentUri.
     * type is used as the MIME type when naming copies, and flags feed ShareTypeResolver.
     */
    public static class IntentInfo {
        public Uri uri;
        public String action;
        public Bundle extras;
        public String type;
        public int flags;

        public IntentInfo(Uri uri, String action, Bundle extras, String type, int flags) {
            this.uri = uri;
            this.action = action;
            this.extras = extras;
            this.type = type;
            this.flags = flags;
        }
    }
}
