/*
 * Prints the exception's stack trace, then logs its message as an error under the given tag.
 */
package cn.norvavio.yun.meetingsdk.chatcall.engine;

import cn.norvavio.yun.meetingbase.util.LogUtil;

/**
 * 打印异常堆栈，并以 tag 打印异常信息的 error 日志
 */
public final class ExceptionLogHelper {
    public static void logException(String tag, Exception e) {
        e.printStackTrace();
        LogUtil.e(tag, e.getMessage());
    }
}
