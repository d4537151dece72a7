package cn.norvavio.yun.meetingsdk.app;

import cn.norvavio.yun.meetingbase.util.LogUtil;

public final class StringPairLogger {

    /**
     * Logs first immediately followed by second, with no separator.
     */
    public static void logConcat(String first, String second, String tag) {
        LogUtil.d(tag, new StringBuilder(first).append(second).toString());
    }
}
