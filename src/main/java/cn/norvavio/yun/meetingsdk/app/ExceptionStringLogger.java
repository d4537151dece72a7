package cn.norvavio.yun.meetingsdk.app;

import cn.norvavio.yun.meetingbase.util.LogUtil;

/** Error log of the caller's builder with the exception's message appended (the builder is changed). */
public final class ExceptionStringLogger {
    private ExceptionStringLogger() {
    }

    public static void log(Throwable e, StringBuilder builder, String tag) {
        LogUtil.e(tag, builder.append(e.getMessage()).toString());
    }
}
