package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the calendar widget of the CalendarView library (com.haibin:calendarview, not
 * served). It shows one month as a grid drawn by the MonthView class named in the layout
 * (app:month_view), with the days of the neighbouring months that fill its weeks. Today is
 * selected at start; moving months selects the 1st of the new month.
 */
public class CalendarView extends FrameLayout {
    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnViewChangeListener {
        void onViewChange(boolean isMonthView);
    }

    private final BaseView monthView;
    private Calendar selected;
    private Map<String, Calendar> schemes;
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthListener;
    /**
     * Stored but never called in this stub, which has no week view to switch to; the library calls
     * it when it toggles between month and week view.
     */
    private OnViewChangeListener viewChangeListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String name = null;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("month_view".equals(attrs.getAttributeName(i))) name = attrs.getAttributeValue(i);
        }
        BaseView view;
        try {
            view = (BaseView) Class.forName(name).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            throw new IllegalArgumentException("month_view must name a MonthView: " + name, e);
        }
        monthView = view;
        monthView.mCalendarView = this;
        addView(monthView);
        java.util.Calendar now = java.util.Calendar.getInstance();
        showMonth(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH), false);
    }

    private static Calendar day(java.util.Calendar c, int month, java.util.Calendar today) {
        Calendar d = new Calendar();
        d.setYear(c.get(java.util.Calendar.YEAR));
        d.setMonth(c.get(java.util.Calendar.MONTH) + 1);
        d.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
        d.setCurrentMonth(d.getMonth() == month);
        d.setCurrentDay(c.get(java.util.Calendar.YEAR) == today.get(java.util.Calendar.YEAR)
                && c.get(java.util.Calendar.DAY_OF_YEAR) == today.get(java.util.Calendar.DAY_OF_YEAR));
        return d;
    }

    private void showMonth(int year, int month, int dayOfMonth, boolean notifyMonth) {
        java.util.Calendar today = java.util.Calendar.getInstance();
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, -(c.get(java.util.Calendar.DAY_OF_WEEK) - 1));
        List<Calendar> items = new ArrayList<>();
        do {
            for (int i = 0; i < 7; i++) {
                Calendar d = day(c, month, today);
                if (schemes != null && schemes.containsKey(d.toString())) d.mergeScheme(schemes.get(d.toString()));
                items.add(d);
                if (d.isCurrentMonth() && d.getDay() == dayOfMonth) selected = d;
                c.add(java.util.Calendar.DAY_OF_MONTH, 1);
            }
        } while (c.get(java.util.Calendar.MONTH) + 1 == month);
        monthView.setItems(items);
        if (notifyMonth && monthListener != null) monthListener.onMonthChange(year, month);
        if (selectListener != null) selectListener.onCalendarSelect(selected, false);
    }

    void select(Calendar calendar, boolean isClick) {
        if (!calendar.isCurrentMonth()) {
            showMonth(calendar.getYear(), calendar.getMonth(), calendar.getDay(), true);
            return;
        }
        selected = calendar;
        monthView.invalidate();
        if (selectListener != null) selectListener.onCalendarSelect(calendar, isClick);
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthListener = listener;
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        viewChangeListener = listener;
    }

    /** Marks the days whose key (Calendar.toString()) is in the map; an empty map clears all marks. */
    public void setSchemeDate(Map<String, Calendar> schemeDate) {
        schemes = schemeDate;
        for (Calendar d : monthView.mItems) {
            Calendar s = schemeDate == null ? null : schemeDate.get(d.toString());
            d.mergeScheme(s != null ? s : new Calendar());
        }
        monthView.invalidate();
    }

    /**
     * The smoothScroll argument is ignored here and in scrollToPre and scrollToNext, so the month
     * is swapped at once; the library moves its month pager, animating when the flag is true.
     */
    public void scrollToCurrent(boolean smoothScroll) {
        java.util.Calendar now = java.util.Calendar.getInstance();
        showMonth(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH), true);
    }

    public void scrollToPre(boolean smoothScroll) {
        int m = selected.getMonth() == 1 ? 12 : selected.getMonth() - 1;
        showMonth(m == 12 ? selected.getYear() - 1 : selected.getYear(), m, 1, true);
    }

    public void scrollToNext(boolean smoothScroll) {
        int m = selected.getMonth() == 12 ? 1 : selected.getMonth() + 1;
        showMonth(m == 1 ? selected.getYear() + 1 : selected.getYear(), m, 1, true);
    }
}
