package cn.norvavio.yun.util;

import android.util.Log;

/** Debug trace lines (written only by debug code paths). */
public class DebugLogger {
    private static final String TAG = "DebugLogger";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
