/*
 * Lays the given days out row by row in a 7-column grid of cells 44dp high, with fixed colours and
 * 14dp text, where the library takes these from its CalendarView's attributes.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the common base of the month and week views of the CalendarView library
 * (com.haibin:calendarview, not served): the paints and cell sizes that subclasses draw with, and
 * a 7-column grid of days that calls the subclass's draw hooks and reports taps to its CalendarView.
 */
public abstract class BaseView extends View {
    protected Paint mCurMonthTextPaint = textPaint(0xFF333333);
    protected Paint mOtherMonthTextPaint = textPaint(0xFFCCCCCC);
    protected Paint mSchemeTextPaint = textPaint(0xFF333333);
    protected Paint mSelectTextPaint = textPaint(Color.WHITE);
    protected Paint mCurDayTextPaint = textPaint(0xFF417FF9);
    protected Paint mSchemePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected int mItemHeight;
    protected int mItemWidth;
    protected float mTextBaseLine;
    CalendarView mCalendarView;
    List<Calendar> mItems = new ArrayList<>();

    public BaseView(Context context) {
        super(context);
        mSelectedPaint.setColor(0xFF417FF9);
        mItemHeight = (int) (44 * context.getResources().getDisplayMetrics().density);
    }

    private Paint textPaint(int color) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(color);
        p.setTextAlign(Paint.Align.CENTER);
        p.setTextSize(14 * getResources().getDisplayMetrics().density);
        return p;
    }

    protected boolean isSelected(Calendar calendar) {
        return mCalendarView != null && calendar != null && calendar.equals(mCalendarView.getSelectedCalendar());
    }

    /**
     * Every non-null day counts as in range here, while the library also checks the CalendarView's
     * minimum and maximum dates.
     */
    protected boolean isInRange(Calendar calendar) {
        return calendar != null;
    }

    void setItems(List<Calendar> items) {
        mItems = items;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = (mItems.size() + 6) / 7;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rows * mItemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        Paint.FontMetrics fm = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - fm.descent + (fm.bottom - fm.top) / 2;
        for (int i = 0; i < mItems.size(); i++) {
            Calendar c = mItems.get(i);
            int x = (i % 7) * mItemWidth;
            int y = (i / 7) * mItemHeight;
            boolean hasScheme = c.hasScheme();
            boolean selected = isSelected(c);
            if (selected) onDrawSelectedCell(canvas, c, x, y, hasScheme);
            if (hasScheme) onDrawSchemeCell(canvas, c, x, y);
            onDrawTextCell(canvas, c, x, y, hasScheme, selected);
        }
    }

    abstract void onDrawSelectedCell(Canvas canvas, Calendar c, int x, int y, boolean hasScheme);

    abstract void onDrawSchemeCell(Canvas canvas, Calendar c, int x, int y);

    abstract void onDrawTextCell(Canvas canvas, Calendar c, int x, int y, boolean hasScheme, boolean selected);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mItemWidth > 0) {
            int i = (int) (event.getY() / mItemHeight) * 7 + (int) (event.getX() / mItemWidth);
            if (i >= 0 && i < mItems.size() && mCalendarView != null) mCalendarView.select(mItems.get(i), true);
            return true;
        }
        return event.getAction() == MotionEvent.ACTION_DOWN || super.onTouchEvent(event);
    }
}
