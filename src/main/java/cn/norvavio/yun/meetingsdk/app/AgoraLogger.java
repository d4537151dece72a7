package cn.norvavio.yun.meetingsdk.app;

import cn.norvavio.yun.meetingbase.util.LogUtil;

public final class AgoraLogger {
    private AgoraLogger() {
    }

    /** Mutates the caller's builder: the value stays appended to it. */
    public static void appendBooleanAndLog(StringBuilder builder, boolean value, String tag) {
        LogUtil.d(tag, builder.append(value).toString());
    }
}
