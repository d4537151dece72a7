package com.norvavio.woa.lib.wui.widget.calendar.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the month calendar view of the CalendarView library (com.haibin:calendarview, not served),
 * which the app ships under this package. Holds the colours the UI mode appliers set; draws no month.
 */
public class CalendarView extends FrameLayout {
    private int weekBackgroundColor;
    private int curDayTextColor;
    private int curMonthTextColor;
    private int otherMonthTextColor;
    private int selectedThemeColor;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWeeBackgroundColor(int color) {
        weekBackgroundColor = color;
        invalidate();
    }

    public void setTextColor(int curDayTextColor, int curMonthTextColor, int otherMonthTextColor) {
        this.curDayTextColor = curDayTextColor;
        this.curMonthTextColor = curMonthTextColor;
        this.otherMonthTextColor = otherMonthTextColor;
        invalidate();
    }

    public void setSelectedThemeColor(int color) {
        selectedThemeColor = color;
        invalidate();
    }
}
