/*
 * Writes one debug log line made of the message followed immediately by the flag's text, such as
 * "ready: true"; log simply forwards to logWithFlag.
 */
package app.log;

import cn.norvavio.yun.meetingbase.util.LogUtil;

public final class BooleanLogger {
    public static void logWithFlag(String message, String tag, boolean flag) {
        LogUtil.d(tag, new StringBuilder(message).append(flag).toString());
    }

    public static void log(String message, String tag, boolean flag) {
        logWithFlag(message, tag, flag);
    }
}
