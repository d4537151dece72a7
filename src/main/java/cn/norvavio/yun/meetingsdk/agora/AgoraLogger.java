package cn.norvavio.yun.meetingsdk.agora;

import cn.norvavio.yun.meetingbase.util.LogUtil;

/** Debug log of a prefix directly followed by a value, with no separator. */
public final class AgoraLogger {
    private AgoraLogger() {
    }

    public static void log(String prefix, Object value, String tag) {
        LogUtil.d(tag, new StringBuilder(prefix).append(value).toString());
    }

    public static void logString(String prefix, Object value, String tag) {
        log(prefix, value, tag);
    }

    public static void logConcat(String prefix, Object value, String tag) {
        log(prefix, value, tag);
    }

    public static void logWithValue(String prefix, Object value, String tag) {
        log(prefix, value, tag);
    }

    public static void logMessage(String prefix, Object value, String tag) {
        log(prefix, value, tag);
    }

    /** Logs first + value + last. */
    public static void concatAndLog(String first, Object value, String last, String tag) {
        LogUtil.d(tag, new StringBuilder(first).append(value).append(last).toString());
    }

    /** Mutates the caller's builder: the value stays appended to it. */
    public static void appendBooleanAndLog(StringBuilder builder, boolean value, String tag) {
        LogUtil.d(tag, builder.append(value).toString());
    }
}
