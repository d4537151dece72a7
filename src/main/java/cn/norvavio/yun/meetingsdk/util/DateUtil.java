/*
 * Formats elapsed seconds as a stopwatch string. It splits the value into hours, minutes and
 * seconds and fills one of two app string resources through a Formatter that writes into a
 * supplied or new StringBuilder.
 */
package cn.norvavio.yun.meetingsdk.util;

import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;

import java.util.Formatter;
import java.util.Locale;

/**
 * 日期、计时等统一格式化工具。
 */
public class DateUtil {

    /**
     * 格式化经过时间（秒）为带小时或不带小时的紧凑形式。
     *
     * @param builder 可复用的 StringBuilder，为 null 时会新建
     * @param elapsedSeconds 经过秒数
     * @return 格式化后的字符串
     */
    public static String formatElapsedTime(StringBuilder builder, long elapsedSeconds) {
        long stopwatchHours = 0;
        // Example: 3725 seconds gives 1 hour, then the remaining 125 give 2 minutes and 5 seconds,
        // so the hour format receives (1, 2, 5). 59 seconds skips both steps and uses the minute
        // format with (0, 59).
        if (elapsedSeconds >= 3600) {
            stopwatchHours = elapsedSeconds / 3600;
            elapsedSeconds -= stopwatchHours * 3600;
        }
        long stopwatchMinutes = 0;
        if (elapsedSeconds >= 60) {
            stopwatchMinutes = elapsedSeconds / 60;
            elapsedSeconds -= stopwatchMinutes * 60;
        }
        if (builder == null) {
            builder = new StringBuilder(8);
        } else {
            // Clearing a reused builder matters because the Formatter appends to it, and the
            // returned string is the builder's whole content.
            builder.setLength(0);
        }
        Formatter timeFormatter = new Formatter(builder, Locale.getDefault());
        if (stopwatchHours > 0) {
            return timeFormatter.format(AppUtil.getApp().getResources().getString(
                    MeetingSdkResources.string.meetingsdk_elapsed_time_short_format_h_mm_ss),
                    stopwatchHours, stopwatchMinutes, elapsedSeconds).toString();
        } else {
            return timeFormatter.format(AppUtil.getApp().getResources().getString(
                    MeetingSdkResources.string.meetingsdk_elapsed_time_short_format_mm_ss),
                    stopwatchMinutes, elapsedSeconds).toString();
        }
    }
}
