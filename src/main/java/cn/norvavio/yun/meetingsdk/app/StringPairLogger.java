/*
 * Logs two strings joined under the given tag at debug level. log, concatAndLog and logPair only
 * forward to logConcat.
 */
package cn.norvavio.yun.meetingsdk.app;

import cn.norvavio.yun.meetingbase.util.LogUtil;

public final class StringPairLogger {

    /**
     * A null first argument throws from the StringBuilder constructor before anything is logged.
     */
    public static void logConcat(String first, String second, String tag) {
        LogUtil.d(tag, new StringBuilder(first).append(second).toString());
    }

    public static void log(String first, String second, String tag) {
        logConcat(first, second, tag);
    }

    public static void concatAndLog(String first, String second, String tag) {
        logConcat(first, second, tag);
    }

    public static void logPair(String first, String second, String tag) {
        logConcat(first, second, tag);
    }
}
