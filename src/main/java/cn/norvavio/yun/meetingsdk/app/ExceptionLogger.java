/*
 * Appends an exception's message to the caller's builder and logs the result. log forwards to
 * logException.
 */
package cn.norvavio.yun.meetingsdk.app;

import cn.norvavio.yun.meetingbase.util.LogUtil;

public final class ExceptionLogger {

    /**
     * The builder keeps the appended message afterwards, and a null message is appended as "null".
     */
    public static void logException(Exception exception, StringBuilder prefix, String tag) {
        prefix.append(exception.getMessage());
        LogUtil.d(tag, prefix.toString());
    }

    public static void log(Exception exception, StringBuilder prefix, String tag) {
        logException(exception, prefix, tag);
    }
}
