/*
 * Turns a uri into a filesystem path by checking the scheme first and then the document authority,
 * returning at the first match.
 */
package compat;

import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.text.TextUtils;

import java.io.File;

/**
 * Maps a file uri or an external-storage document uri ("primary:Download/a.pdf") to its file path;
 * null for any other uri.
 */
public class UriToPathResolver {
    public static String resolvePath(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
            String docId;
            try {
                // getDocumentId throws IllegalArgumentException for a uri that is not a document
                // uri; that case gives null instead of failing.
                docId = DocumentsContract.getDocumentId(uri);
            } catch (IllegalArgumentException e) {
                return null;
            }
            // The limit of 2 keeps later colons in the relative path, so "primary:a:b.txt" splits
            // into "primary" and "a:b.txt".
            String[] split = docId.split(":", 2);
            // Any prefix other than primary (matched without case) and an empty relative path fall
            // through to null.
            if (split.length == 2 && "primary".equalsIgnoreCase(split[0]) && !TextUtils.isEmpty(split[1])) {
                return new File(Environment.getExternalStorageDirectory(), split[1]).getAbsolutePath();
            }
        }
        return null;
    }
}
