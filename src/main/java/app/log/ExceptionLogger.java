/*
 * Appends an exception's message to the caller's builder and logs all of the builder's text at
 * error level; log only forwards here.
 */
package app.log;

import cn.norvavio.yun.meetingbase.util.LogUtil;

public final class ExceptionLogger {
    public static void logException(Exception exception, StringBuilder builder, String tag) {
        // The builder is changed in place, and a null message is appended as the text "null".
        builder.append(exception.getMessage());
        LogUtil.e(tag, builder.toString());
    }

    public static void log(Exception exception, StringBuilder builder, String tag) {
        logException(exception, builder, tag);
    }
}
