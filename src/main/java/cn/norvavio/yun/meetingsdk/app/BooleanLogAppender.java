/*
 * Appends a boolean to a caller's StringBuilder and logs the builder's whole text at debug level.
 * The other three methods only forward to appendBooleanAndLog.
 */
package cn.norvavio.yun.meetingsdk.app;

import cn.norvavio.yun.meetingbase.util.LogUtil;

public final class BooleanLogAppender {

    /**
     * The builder is changed in place, so a builder holding "ok=" plus true logs "ok=true" and
     * keeps that text afterwards.
     */
    public static void appendBooleanAndLog(StringBuilder builder, boolean value, String tag) {
        builder.append(value);
        LogUtil.d(tag, builder.toString());
    }

    public static void log(StringBuilder builder, boolean value, String tag) {
        appendBooleanAndLog(builder, value, tag);
    }

    public static void appendAndLog(StringBuilder builder, boolean value, String tag) {
        appendBooleanAndLog(builder, value, tag);
    }

    public static void logWithFlag(StringBuilder builder, boolean value, String tag) {
        appendBooleanAndLog(builder, value, tag);
    }
}
