package cn.norvavio.yun.meetingsdk.app;

import cn.norvavio.yun.meetingbase.util.LogUtil;

/** Debug log of the caller's builder with a value appended (the builder is changed). */
public final class LogBuilderHelper {
    private LogBuilderHelper() {
    }

    public static void appendAndLog(StringBuilder builder, Object value, String tag) {
        LogUtil.d(tag, builder.append(value).toString());
    }

    public static void log(StringBuilder builder, Object value, String tag) {
        appendAndLog(builder, value, tag);
    }
}
