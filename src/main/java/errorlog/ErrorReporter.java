package errorlog;

import cn.norvavio.yun.meetingbase.util.LogUtil;

/** Logs a caught exception under the caller's tag, after the caller's message prefix. */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(Throwable e, StringBuilder prefix, String tag) {
        LogUtil.e(tag, prefix.append(e.getMessage()).toString(), e);
    }
}
