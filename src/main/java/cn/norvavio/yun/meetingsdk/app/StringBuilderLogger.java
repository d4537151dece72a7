/*
 * Appends a string to a caller-owned StringBuilder and logs the builder's full text under tag.
 * log, logAppend and logAppended all forward to appendAndLog.
 */
package cn.norvavio.yun.meetingsdk.app;

import cn.norvavio.yun.meetingbase.util.LogUtil;

public final class StringBuilderLogger {

    /**
     * The append stays in the caller's builder, so the logged text grows with each call on the
     * same builder.
     */
    public static void appendAndLog(StringBuilder builder, String value, String tag) {
        builder.append(value);
        LogUtil.d(tag, builder.toString());
    }

    public static void log(StringBuilder builder, String value, String tag) {
        appendAndLog(builder, value, tag);
    }

    public static void logAppend(StringBuilder builder, String value, String tag) {
        appendAndLog(builder, value, tag);
    }

    public static void logAppended(StringBuilder builder, String value, String tag) {
        appendAndLog(builder, value, tag);
    }
}
