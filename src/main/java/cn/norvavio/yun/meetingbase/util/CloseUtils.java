/*
 * Closes any number of streams in one call, skipping nulls and swallowing IOException so one
 * failing close does not stop the rest.
 */
package cn.norvavio.yun.meetingbase.util;

import java.io.Closeable;
import java.io.IOException;

public class CloseUtils {
    public static void closeIO(Closeable... closeables) {
        // Same behaviour as closeIOS under another name.
        closeIOS(closeables);
    }

    /** Closes each non-null stream, ignoring errors. */
    public static void closeIOS(Closeable... closeables) {
        if (closeables == null) return;
        for (Closeable c : closeables) {
            if (c == null) continue;
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
