/*
 * Reads a file fully into memory and returns its bytes as Base64 text; any read error gives null
 * instead of an exception.
 */
package cn.norvavio.yun.meetingbase.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImgBase64 {
    private ImgBase64() {
    }

    /** The file's bytes as one-line Base64; null when it cannot be read. */
    public static String imageToBase64(String path) {
        if (path == null) return null;
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            // NO_WRAP leaves out the line breaks the default flags insert every 76 characters, so
            // the result is one line.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            return null;
        }
    }
}
