/*
 * Draws one week row of a calendar library grid, with each day cell getting a rounded-rectangle
 * highlight, a small dot for days carrying a scheme, and the day number in a paint chosen by its
 * state. The base WeekView calls the three draw hooks per cell, passing x as the cell's left edge
 * and providing mItemWidth, mItemHeight, mTextBaseLine and the shared paints. The constructor
 * converts all dp sizes to pixels once, so the hooks only do arithmetic on cached values. The
 * highlight rectangle is built the same way for the selected day and for an unselected current
 * day.
 */
package cn.norvavio.yun.meetingsdk.ui.home.phone.schedule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

import java.util.List;

public class HomeMainPhoneWeekView extends WeekView {

    /**
     * 原点（标记圆点）半径
     * 圆点半径
     */
    private float mSchemeRadio;
    /**
     * 画笔
     */
    private Paint mSchemeBasicPaint = new Paint();
    /**
     * 画笔
     */
    private Paint mTodayUnSelectedTextPaint = new Paint();
    /**
     * 标记内容水平padding
     */
    private int mHorizontalPadding;
    /**
     * 标记内容垂直vertical
     */
    private int mVerticalPadding;
    /**
     * 标记的文本距离底部边距
     */
    private int mBottomSchemePadding;

    /**
     * Only the Context constructor is defined, so the view is built in code, and the sizes are
     * fixed at construction from the current display density.
     */
    public HomeMainPhoneWeekView(Context context) {
        super(context);

        mSchemeBasicPaint.setAntiAlias(true);
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
        mSchemeBasicPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeBasicPaint.setFakeBoldText(true);

        mHorizontalPadding = dipToPx(getContext(), 8);
        mVerticalPadding = dipToPx(getContext(), 1);
        mBottomSchemePadding = dipToPx(getContext(), 8);
        mSchemeRadio = dipToPx(getContext(), 2);

        mTodayUnSelectedTextPaint.setColor(0xff417ff9);
        mTodayUnSelectedTextPaint.setTextAlign(Paint.Align.CENTER);
        mTodayUnSelectedTextPaint.setTextSize(dipToPx(context, 14));
        mTodayUnSelectedTextPaint.setAntiAlias(true);
        mTodayUnSelectedTextPaint.setFakeBoldText(true);
    }

    /**
     * Rounds to the nearest pixel: at density 2.75, 8dp gives 22 + 0.5 = 22.5, truncated to 22,
     * and 1dp gives 3.25, truncated to 3.
     */
    private static int dipToPx(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        if (calendar == null) {
            return;
        }

        boolean isSelected = isSelected(calendar);
        // This background is drawn only for unselected cells where calendar.isCurrentDay() holds, using the
        // colour of the first scheme in the list.
        if (calendar.isCurrentDay() && !isSelected) {
            List<Calendar.Scheme> schemeList = calendar.getSchemes();
            if (schemeList != null && schemeList.size() > 0) {
                Calendar.Scheme scheme = schemeList.get(0);

                mSchemeBasicPaint.setColor(scheme.getShcemeColor());
                RectF rect = new RectF();
                // With density 2 and a 150px cell, the rectangle spans x+16 to x+134; the top is
                // inset 2px but the bottom 4px, because the vertical padding is doubled there.
                rect.left = x + mHorizontalPadding;
                rect.right = x + mItemWidth - mHorizontalPadding;
                rect.top = (float) mVerticalPadding;
                rect.bottom = (float) (mItemHeight - mVerticalPadding * 2);

                // The corner radii are 10 raw pixels, not converted from dp.
                canvas.drawRoundRect(rect,10,10,mSchemeBasicPaint);
            }
        }

        // The dot is drawn only when the scheme string is non-empty; it turns white on a selected
        // cell so it stays visible on the selected fill.
        if (!TextUtils.isEmpty(calendar.getScheme())) {
            if (isSelected) {
                mSchemeBasicPaint.setColor(Color.WHITE);
            } else {
                mSchemeBasicPaint.setColor(calendar.getSchemeColor());
            }
            // Centred horizontally and shifted right by a quarter of the radius, with its centre
            // 8dp above the cell bottom.
            canvas.drawCircle(x + mItemWidth / 2 + mSchemeRadio / 4, mItemHeight - mBottomSchemePadding, mSchemeRadio, mSchemeBasicPaint);
        }
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        // A null calendar draws nothing but still returns true.
        if (calendar == null) {
            return true;
        }

        // The fill style is forced on the shared selected paint each time, using the same
        // rectangle as the current-day background so both highlights line up.
        mSelectedPaint.setStyle(Paint.Style.FILL);
        RectF rect = new RectF();
        rect.left = x + mHorizontalPadding;
        rect.right = x + mItemWidth - mHorizontalPadding;
        rect.top = (float) mVerticalPadding;
        rect.bottom = (float) (mItemHeight - mVerticalPadding * 2);

        canvas.drawRoundRect(rect, 10, 10, mSelectedPaint);

        return true;
    }

    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        // Every branch draws the day number centred at cx on the baseline supplied by the base
        // class.
        int cx = x + mItemWidth / 2;
        boolean isInRange = isInRange(calendar);
        // Branch order matters. An unselected cell where calendar.isCurrentDay() holds takes the blue paint
        // before the selected or scheme paints are considered.
        if (calendar.isCurrentDay() && !isSelected) {//今天
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    mTextBaseLine+0,
                    mTodayUnSelectedTextPaint);

        } else if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    mTextBaseLine+0,
                    mSelectTextPaint);

        } else if (hasScheme) {
            // Scheme text paint is used only when calendar.isCurrentMonth() holds and the day is in range;
            // otherwise the other-month paint is used.
            canvas.drawText(String.valueOf(calendar.getDay()), cx,
                    mTextBaseLine+0,
                    calendar.isCurrentMonth() && isInRange ?
                            mSchemeTextPaint : mOtherMonthTextPaint);

        } else {
            // The remaining unselected days without a scheme use the current-month paint when
            // calendar.isCurrentMonth() holds and the day is in range, and the other-month paint
            // otherwise.
            canvas.drawText(String.valueOf(calendar.getDay()), cx,
                    mTextBaseLine+0,
                    calendar.isCurrentDay() ?
                            mCurDayTextPaint :
                            calendar.isCurrentMonth() && isInRange ?
                                    mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }
}
