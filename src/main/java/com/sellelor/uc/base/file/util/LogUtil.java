/*
 * Forwards the file transport's log calls to the common logger, formatting the message first when
 * arguments are given.
 */
package com.sellelor.uc.base.file.util;

/**
 * Log facade of the file transport; writes through {@link com.sellelor.common.utils.LogUtil}.
 * Messages with arguments are String.format patterns.
 */
public class LogUtil {
    private static String fmt(String msg, Object... args) {
        // With no arguments the message is logged as written, so a lone percent sign is not
        // parsed. For example, fmt("sent %d", 3) gives "sent 3" with US locale digits.
        return args == null || args.length == 0 ? msg : String.format(java.util.Locale.US, msg, args);
    }

    public static void i(String tag, String msg, Object... args) {
        com.sellelor.common.utils.LogUtil.i(tag, fmt(msg, args));
    }

    public static void w(String tag, String msg, Object... args) {
        com.sellelor.common.utils.LogUtil.w(tag, fmt(msg, args));
    }

    public static void e(String tag, String msg, Object... args) {
        com.sellelor.common.utils.LogUtil.e(tag, fmt(msg, args));
    }

    /**
     * A Throwable third argument selects this overload over the varargs one, so the message is not
     * formatted and the throwable reaches the logger.
     */
    public static void e(String tag, String msg, Throwable tr) {
        com.sellelor.common.utils.LogUtil.e(tag, msg, tr);
    }
}
