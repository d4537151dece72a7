package app.meeting;

import cn.norvavio.yun.meetingbase.util.LogUtil;

public final class LogBuilder {

    /**
     * 追加数值并输出日志
     *
     * @param stringBuilder StringBuilder
     * @param value         值
     * @param tag           Log标识
     */
    public static void appendAndLog(StringBuilder stringBuilder, int value, String tag) {
        // The caller's builder is changed, and the logged text includes everything appended to it
        // before.
        stringBuilder.append(value);
        LogUtil.d(tag, stringBuilder.toString());
    }
}
