package cn.norvavio.yun.util;

import android.util.Log;

/** Info log lines of the shell screens. */
public class AppLogger {
    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        i(tag, msg);
    }
}
