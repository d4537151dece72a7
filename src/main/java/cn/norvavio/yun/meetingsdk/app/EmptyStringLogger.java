/*
 * Logs first and second joined under tag, then reports whether value is null or empty through
 * TextUtils.isEmpty. logIsEmpty only forwards to logAndCheckEmpty.
 */
package cn.norvavio.yun.meetingsdk.app;

import android.text.TextUtils;

import cn.norvavio.yun.meetingbase.util.LogUtil;

public final class EmptyStringLogger {

    public static boolean logAndCheckEmpty(String first, String second, String tag, String value) {
        LogUtil.d(tag, new StringBuilder(first).append(second).toString());
        return TextUtils.isEmpty(value);
    }

    public static boolean logIsEmpty(String first, String second, String tag, String value) {
        return logAndCheckEmpty(first, second, tag, value);
    }
}
