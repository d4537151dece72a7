/*
 * Each method forwards to the common LogUtil with the same level, tag and message. The varargs
 * overloads format the message first.
 */
package com.sellelor.common.baselib.util;

/** Log facade of the baselib classes; writes through {@link com.sellelor.common.utils.LogUtil}. */
public class LogUtil {
    public static void v(String tag, String msg) {
        com.sellelor.common.utils.LogUtil.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        com.sellelor.common.utils.LogUtil.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        com.sellelor.common.utils.LogUtil.i(tag, msg);
    }

    /**
     * Formats with the default locale before logging; a format that does not match its arguments
     * throws IllegalFormatException here.
     */
    public static void i(String tag, String format, Object... args) {
        i(tag, String.format(format, args));
    }

    public static void w(String tag, String msg) {
        com.sellelor.common.utils.LogUtil.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        com.sellelor.common.utils.LogUtil.w(tag, msg, tr);
    }

    /**
     * A call like w(tag, msg, throwable) picks the Throwable overload above, not this one, because
     * it is more specific than varargs.
     */
    public static void w(String tag, String format, Object... args) {
        w(tag, String.format(format, args));
    }

    public static void e(String tag, String msg) {
        com.sellelor.common.utils.LogUtil.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        com.sellelor.common.utils.LogUtil.e(tag, msg, tr);
    }

    public static void e(String tag, String format, Object... args) {
        e(tag, String.format(format, args));
    }
}
