/*
 * Logs a prefix followed by an int at debug level, e.g. value 3 with "count=" gives "count=3". The
 * other two methods forward to logIntValue.
 */
package cn.norvavio.yun.meetingsdk.app;

import cn.norvavio.yun.meetingbase.util.LogUtil;

public final class IntValueLogger {

    public static void logIntValue(int value, String prefix, String tag) {
        LogUtil.d(tag, new StringBuilder(prefix).append(value).toString());
    }

    public static void log(int value, String prefix, String tag) {
        logIntValue(value, prefix, tag);
    }

    public static void logWithPrefix(int value, String prefix, String tag) {
        logIntValue(value, prefix, tag);
    }
}
