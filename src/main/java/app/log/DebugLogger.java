/*
 * Joins four strings in order with no separator and writes the result as one debug line under the
 * tag.
 */
package app.log;

import cn.norvavio.yun.meetingbase.util.LogUtil;

public final class DebugLogger {
    public static void logConcatenated(String first, String second, String third, String fourth, String tag) {
        LogUtil.d(tag, new StringBuilder(first).append(second).append(third).append(fourth).toString());
    }
}
