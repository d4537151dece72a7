package cn.norvavio.obderio.util;

import java.io.Closeable;
import java.io.IOException;

public class NetworkUtils {

    /** Joins the parts with the separator: join(',', {"a","b"}) is "a,b". */
    public static String join(char separator, String[] parts) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(parts[i]);
        }
        return sb.toString();
    }

    /** Closes quietly; null is allowed. */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
            // nothing to do on a failed close
        }
    }
}
