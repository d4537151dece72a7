package cn.norvavio.yun.meetingsdk.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import cn.norvavio.yun.meetingbase.util.AppUtil;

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

    /** A "yyyy-MM-dd" day as a calendar at its midnight; null when the text is no such day. */
    public static Calendar transStringToCalendar(String day) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            f.setLenient(false);
            Calendar c = Calendar.getInstance();
            c.setTime(f.parse(day));
            return c;
        } catch (Exception e) {
            return null;
        }
    }

    /** "yyyy-MM-dd HH:mm:ss" of a calendar (for logs). */
    public static String transCalendarToString(Calendar calendar) {
        return calendar == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(calendar.getTime());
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

    /** Start time of a meeting (epoch milliseconds) with date, weekday and clock time. */
    public static String getMeetingStartTimeFormat(long millis) {
        return cn.norvavio.yun.meetingbase.util.TimeUtils.formatWithSkeleton(millis, "yMMMdEEEHm");
    }

    /** A duration in minutes as hours and minutes, e.g. 90 gives "1小时30分钟". */
    public static String getMeetingDurationFormat(int minutes) {
        StringBuilder sb = new StringBuilder();
        if (minutes >= 60) sb.append(minutes / 60).append(AppUtil.getString(R.string.meetingbase_hour));
        if (minutes % 60 > 0 || sb.length() == 0) sb.append(minutes % 60).append(AppUtil.getString(R.string.meetingbase_min));
        return sb.toString();
    }

    /** Header of a schedule day group from its "yyyy-MM-dd" key: month, day and weekday. */
    public static String formatGroupDateHeader(String date) {
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(date);
            return cn.norvavio.yun.meetingbase.util.TimeUtils.formatPickerTitleDate(d.getTime());
        } catch (Exception e) {
            return date == null ? "" : date;
        }
    }

    /** Today's month, day and weekday, for the schedule title. */
    public static String getTodayString() {
        return cn.norvavio.yun.meetingbase.util.TimeUtils.formatPickerTitleDate(System.currentTimeMillis());
    }
}
