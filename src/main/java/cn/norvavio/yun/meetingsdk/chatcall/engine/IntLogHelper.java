package cn.norvavio.yun.meetingsdk.chatcall.engine;

import cn.norvavio.yun.meetingbase.util.LogUtil;

/**
 * 以 tag 打印 "前缀 + 整数" 的 info 日志
 */
public final class IntLogHelper {
    public static void logInt(int value, String prefix, String tag) {
        // A null prefix prints as "null"; for example (5, "count=") logs "count=5".
        LogUtil.i(tag, prefix + value);
    }
}
