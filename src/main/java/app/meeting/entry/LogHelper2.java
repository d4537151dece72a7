/*
 * Joins the three strings in order and writes the result as one debug log line under the given
 * tag.
 */
package app.meeting.entry;

import cn.norvavio.yun.meetingbase.util.LogUtil;

public final class LogHelper2 {

    public static void logConcat(String first, String second, String third, String tag) {
        StringBuilder builder = new StringBuilder();
        builder.append(first);
        builder.append(second);
        builder.append(third);
        LogUtil.d(
                tag,
                builder.toString()
        );
    }
}
