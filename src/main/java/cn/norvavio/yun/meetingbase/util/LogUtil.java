/*
 * Gates Android Log calls behind one process-wide switch: debug and info print only while sDebug
 * is on, while warnings and errors always print. Each method passes msg through String.valueOf, so
 * a null message logs as the text "null".
 */
package cn.norvavio.yun.meetingbase.util;

import android.util.Log;

/**
 * Console log of the meeting modules. debug(true) prints every level; with it off only warnings
 * and errors reach the console.
 */
public class LogUtil {

    /**
     * Volatile so a switch made on one thread is seen by logging calls on other threads; it starts
     * on until debug(false) is called.
     */
    private static volatile boolean sDebug = true;

    public static void debug(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static void d(String tag, String msg) {
        if (sDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (sDebug) Log.d(tag, String.valueOf(msg), tr);
    }

    public static void i(String tag, String msg) {
        if (sDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
