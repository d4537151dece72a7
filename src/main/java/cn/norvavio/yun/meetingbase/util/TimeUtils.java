package cn.norvavio.yun.meetingbase.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the meeting screens. Localised texts follow the app's language through the locale
 * provider and delegate the language module installs; without them the device locale is used.
 */
public class TimeUtils {

    public interface DateFormatLocaleProvider {
        Locale getLocale();
    }

    public interface DateFormatDelegate {
        String format(long millis, String skeleton);

        boolean is24HourFormat(Context context);
    }

    private static volatile DateFormatLocaleProvider localeProvider;
    private static volatile DateFormatDelegate delegate;

    public static void setDateFormatLocaleProvider(DateFormatLocaleProvider provider) {
        localeProvider = provider;
    }

    public static void setDateFormatDelegate(DateFormatDelegate formatDelegate) {
        delegate = formatDelegate;
    }

    public static Locale getDateFormatLocale() {
        DateFormatLocaleProvider p = localeProvider;
        Locale locale = p == null ? null : p.getLocale();
        return locale == null ? Locale.getDefault() : locale;
    }

    /** Formats with the best pattern for a skeleton such as "MMMd" in the app's locale. */
    public static String formatWithSkeleton(long millis, String skeleton) {
        DateFormatDelegate d = delegate;
        if (d != null) return d.format(millis, skeleton);
        Locale locale = getDateFormatLocale();
        return new SimpleDateFormat(DateFormat.getBestDateTimePattern(locale, skeleton), locale).format(new Date(millis));
    }

    /** Short weekday name, e.g. "Mon". */
    public static String formatWeekdayAbbrev(long millis) {
        return formatWithSkeleton(millis, "EEE");
    }

    /** Picker title: month, day and weekday. */
    public static String formatPickerTitleDate(long millis) {
        return formatWithSkeleton(millis, "MMMdEEE");
    }

    /** Date and time to the minute, with year. */
    public static String formatShortDateTime(long millis) {
        return formatWithSkeleton(millis, "yMdHm");
    }

    /** Whether pickers show AM/PM: true when the device uses the 12-hour clock. */
    public static boolean use12HourPicker(Context context) {
        DateFormatDelegate d = delegate;
        return d != null ? !d.is24HourFormat(context) : context != null && !DateFormat.is24HourFormat(context);
    }

    /** Locale-free stamp for file names: "yyyyMMdd_HHmmss". */
    public static String formatFileTimestamp(long millis) {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ROOT).format(new Date(millis));
    }

    /** Locale-free key that groups schedules by day: "yyyy-MM-dd". */
    public static String formatScheduleGroupDateKey(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(millis));
    }

    public static boolean isToday(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR) && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }
}
