package cn.norvavio.yun.meetingsdk.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import cn.norvavio.yun.meetingbase.R;

/** Date and duration texts of the meeting screens. */
public class TimeUtils {

    /** Both times in epoch milliseconds, compared in the device's time zone. */
    public static boolean isSameDay(long millis1, long millis2) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(millis1);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(millis2);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** Whether an epoch-millisecond time falls on the current day. */
    public static boolean isToday(long millis) {
        return cn.norvavio.yun.meetingbase.util.TimeUtils.isToday(millis);
    }

    /** Pattern of the clock times of chat messages. */
    public static String getTimePattern() {
        return "HH:mm";
    }

    /** "HH:mm" of an epoch-millisecond time. */
    public static String millis2TimeString(long millis) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(millis));
    }

    /** "yyyy-MM-dd HH:mm:ss" of an epoch-millisecond time. */
    public static String millis2String(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }

    /** A duration in minutes as days, hours and minutes, leaving out the parts that are 0. */
    public static String getMeetingDurationFormatToDay(Context context, long minutes) {
        if (context == null) return "";
        long days = minutes / (24 * 60), hours = minutes % (24 * 60) / 60, mins = minutes % 60;
        StringBuilder sb = new StringBuilder();
        if (days > 0) sb.append(days).append(context.getString(R.string.meetingbase_daily));
        if (hours > 0) sb.append(hours).append(context.getString(R.string.meetingbase_hour));
        if (mins > 0 || sb.length() == 0) sb.append(mins).append(context.getString(R.string.meetingbase_min));
        return sb.toString();
    }
}
