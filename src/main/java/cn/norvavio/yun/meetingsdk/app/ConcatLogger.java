package cn.norvavio.yun.meetingsdk.app;

import cn.norvavio.yun.meetingbase.util.LogUtil;

/** Debug log of first directly followed by second, with no separator. */
public final class ConcatLogger {
    private ConcatLogger() {
    }

    public static void logConcat(String first, Object second, String tag) {
        LogUtil.d(tag, new StringBuilder(first).append(second).toString());
    }
}
