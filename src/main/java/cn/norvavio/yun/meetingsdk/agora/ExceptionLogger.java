package cn.norvavio.yun.meetingsdk.agora;

import cn.norvavio.yun.meetingbase.util.LogUtil;

/**
 * Error log of the meeting screens: appends the exception's message to the caller's builder (so
 * the builder is changed; a null message is appended as "null") and logs it as an error with the
 * stack trace of {@code tr}.
 */
public final class ExceptionLogger {
    private ExceptionLogger() {
    }

    public static void log(Throwable e, StringBuilder builder, String tag, Throwable tr) {
        LogUtil.e(tag, builder.append(e.getMessage()).toString(), tr);
    }

    public static void log(Throwable e, StringBuilder builder, String tag) {
        LogUtil.e(tag, builder.append(e.getMessage()).toString());
    }

    public static void logError(Throwable e, StringBuilder builder, String tag, Throwable tr) {
        log(e, builder, tag, tr);
    }

    public static void logError(Throwable e, StringBuilder builder, String tag) {
        log(e, builder, tag);
    }

    public static void logException(Throwable e, StringBuilder builder, String tag, Throwable tr) {
        log(e, builder, tag, tr);
    }

    public static void logException(Throwable e, StringBuilder builder, String tag) {
        log(e, builder, tag);
    }

    public static void logWithMessage(Throwable e, StringBuilder builder, String tag, Throwable tr) {
        log(e, builder, tag, tr);
    }

    public static void appendAndLogError(Throwable e, StringBuilder builder, String tag, Throwable tr) {
        log(e, builder, tag, tr);
    }
}
