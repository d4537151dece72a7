/*
 * Joins a prefix, a boolean and a suffix into one string and logs it at debug level under the
 * given tag; "on=", true and "!" give on=true!.
 */
package cn.norvavio.yun.meetingsdk.ui.activity;

import cn.norvavio.yun.meetingbase.util.LogUtil;

public final class DebugLog {

    public static void logDebug(String prefix, boolean value, String suffix, String tag) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(prefix);
        stringBuilder.append(value);
        stringBuilder.append(suffix);
        LogUtil.d(tag, stringBuilder.toString());
    }
}
