package com.haibin.calendarview;

import android.icu.util.ChineseCalendar;
import android.icu.util.GregorianCalendar;

/**
 * Stand-in for the lunar date helper of the CalendarView library (com.haibin:calendarview, not served).
 * Converts with the platform's ICU Chinese calendar.
 */
public final class LunarUtil {
    private LunarUtil() {
    }

    /** Gregorian date (month 1-12) to {lunar year, lunar month 1-12, lunar day, 1 if leap month else 0}. */
    public static int[] solarToLunar(int year, int month, int monthDay) {
        ChineseCalendar lunar = new ChineseCalendar(new GregorianCalendar(year, month - 1, monthDay).getTime());
        return new int[]{lunar.get(ChineseCalendar.EXTENDED_YEAR) - 2637, lunar.get(ChineseCalendar.MONTH) + 1,
                lunar.get(ChineseCalendar.DAY_OF_MONTH), lunar.get(ChineseCalendar.IS_LEAP_MONTH)};
    }
}
