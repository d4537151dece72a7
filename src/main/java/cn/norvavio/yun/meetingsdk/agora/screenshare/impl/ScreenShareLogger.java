/*
 * Both overloads build one debug line by appending labels and values in turn, adding no
 * separators.
 */
package cn.norvavio.yun.meetingsdk.agora.screenshare.impl;

import cn.norvavio.yun.meetingbase.util.LogUtil;

/** Debug log of two labelled values: label1 + value1 + label2 + value2. */
public final class ScreenShareLogger {
    private ScreenShareLogger() {
    }

    /**
     * Labels carry their own spacing: "w=", 1280, " h=", 720 logs "w=1280 h=720".
     */
    public static void logValues(long value1, long value2, String label1, String label2, String tag) {
        LogUtil.d(tag, new StringBuilder(label1).append(value1).append(label2).append(value2).toString());
    }

    public static void logValues(float value1, float value2, String label1, String label2, String tag) {
        LogUtil.d(tag, new StringBuilder(label1).append(value1).append(label2).append(value2).toString());
    }
}
