/*
 * Logs first, the int, second and third joined in that order, e.g. ("code=", 5, " msg=", "x") logs
 * "code=5 msg=x". log only forwards to logErrorCode.
 */
package cn.norvavio.yun.meetingsdk.app;

import cn.norvavio.yun.meetingbase.util.LogUtil;

public final class ErrorCodeLogger {

    public static void logErrorCode(String first, int value, String second, String third, String tag) {
        LogUtil.d(tag, new StringBuilder(first).append(value).append(second).append(third).toString());
    }

    public static void log(String first, int value, String second, String third, String tag) {
        logErrorCode(first, value, second, third, tag);
    }
}
