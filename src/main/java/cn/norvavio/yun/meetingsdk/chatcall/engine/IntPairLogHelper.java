package cn.norvavio.yun.meetingsdk.chatcall.engine;

import cn.norvavio.yun.meetingbase.util.LogUtil;

/**
 * 以 tag 打印 "前缀 + a + 中缀 + b" 的 info 日志（a、b 两个 int）
 */
public final class IntPairLogHelper {
    public static void logIntPair(int a, int b, String prefix, String middle, String tag) {
        // For example (3, 4, "size ", "x") logs "size 3x4".
        LogUtil.i(tag, prefix + a + middle + b);
    }
}
