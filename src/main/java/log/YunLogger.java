/*
 * A singleton wrapper that writes each message to the platform log at debug, info or error level
 * under one fixed tag.
 */
package log;

import android.util.Log;

/** The cloud client's request log (tag "YunLogger"); messages with arguments are String.format patterns. */
public final class YunLogger {
    private static final String TAG = "YunLogger";
    private static final YunLogger INSTANCE = new YunLogger();

    public static YunLogger getInstance() {
        return INSTANCE;
    }

    private static String format(String msg, Object... args) {
        // With no arguments the message is used as it is, so a '%' in a plain message does not
        // make String.format throw.
        return args == null || args.length == 0 ? msg : String.format(msg, args);
    }

    public void d(String msg) {
        Log.d(TAG, msg);
    }

    public void debug(String msg) {
        Log.d(TAG, msg);
    }

    public void info(String msg) {
        Log.i(TAG, msg);
    }

    public void log(String msg, Object... args) {
        Log.i(TAG, format(msg, args));
    }

    public void error(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * The throwable's stack trace is logged after the formatted message.
     */
    public void error(Throwable e, String msg, Object... args) {
        Log.e(TAG, format(msg, args), e);
    }
}
