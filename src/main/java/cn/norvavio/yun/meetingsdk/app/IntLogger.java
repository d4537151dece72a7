package cn.norvavio.yun.meetingsdk.app;

import cn.norvavio.yun.meetingbase.util.LogUtil;

public final class IntLogger {
    private IntLogger() {
    }

    /** Example: value 2 with prefix "status = " logs "status = 2". */
    public static void logIntValue(int value, String prefix, String tag) {
        LogUtil.d(tag, new StringBuilder(prefix).append(value).toString());
    }
}
