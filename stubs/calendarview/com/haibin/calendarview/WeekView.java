package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/** Stand-in for the one-week row base of the CalendarView library (com.haibin:calendarview, not served). */
public abstract class WeekView extends BaseView {
    public WeekView(Context context) {
        super(context);
    }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    @Override
    void onDrawSelectedCell(Canvas canvas, Calendar c, int x, int y, boolean hasScheme) {
        // Drops onDrawSelected's result; the library draws a selected day's scheme only when it
        // returns true.
        onDrawSelected(canvas, c, x, hasScheme);
    }

    @Override
    void onDrawSchemeCell(Canvas canvas, Calendar c, int x, int y) {
        onDrawScheme(canvas, c, x);
    }

    @Override
    void onDrawTextCell(Canvas canvas, Calendar c, int x, int y, boolean hasScheme, boolean selected) {
        onDrawText(canvas, c, x, hasScheme, selected);
    }
}
