/*
 * Draws each day cell of a month view from the com.haibin.calendarview library. onDrawSelected
 * paints a filled circle behind the selected day, and onDrawScheme paints today's unselected cell
 * with a circle in its first scheme's color, plus a small dot for marked days. onDrawText picks
 * the paint for the day number by case. Sizes are converted from dp once in the constructor and
 * reused on every draw. The large circles share one center, 2 × mPadding above the cell middle,
 * and the text baseline is raised by a sixth of the cell height so the number sits over them.
 */
package cn.norvavio.yun.meetingsdk.ui.home.pad.schedule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

import java.util.List;

public class HomeMainPadMonthView extends MonthView {
    private Paint mTextPaint = new Paint();
    private Paint mSchemeBasicPaint = new Paint();
    private Paint mTodayUnSelectedTextPaint = new Paint();//今天未选中
    /**
     * Radius of the scheme dot, 2 dp.
     */
    private float mSchemeRadio;
    private int mSchemePadding;
    /**
     * Radius shared by the selection circle and today's scheme circle, 10 dp.
     */
    private float mSelectedRadio;
    private int mPadding;
    private boolean mIsSelectedToday = false;
    public HomeMainPadMonthView(Context context) {
        super(context);

        mTextPaint.setTextSize(dipToPx(context, 8));
        mTextPaint.setColor(0xffffffff);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);

        mSchemeBasicPaint.setAntiAlias(true);
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
        mSchemeBasicPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeBasicPaint.setFakeBoldText(true);
        mSelectedRadio = dipToPx(getContext(), 10);
        mPadding = dipToPx(getContext(), 4);
        mSchemePadding = dipToPx(getContext(), 6);
        mSchemeBasicPaint.getFontMetrics();

        mSchemeRadio = dipToPx(getContext(), 2);

        //今天未选中
        mTodayUnSelectedTextPaint.setColor(0xff417ff9);
        mTodayUnSelectedTextPaint.setTextAlign(Paint.Align.CENTER);
        mTodayUnSelectedTextPaint.setTextSize(dipToPx(context, 10));
        mTodayUnSelectedTextPaint.setAntiAlias(true);
        mTodayUnSelectedTextPaint.setFakeBoldText(true);

    }

    /**
     * Rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
     */
    private static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 求文本的宽
     */
    private float getTextWidth(String text) {
        return mTextPaint.measureText(text);
    }

    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        if (calendar == null) return;
        // 今天的面板，处理选中图标的颜色
        if (calendar.isCurrentDay() && !isSelected(calendar)) {
            List<Calendar.Scheme> schemes = calendar.getSchemes();
            if (schemes != null && schemes.size() > 0) {
                Calendar.Scheme scheme = schemes.get(0);
                mSchemeBasicPaint.setColor(scheme.getShcemeColor());
                canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2 - mPadding * 2, mSelectedRadio, mSchemeBasicPaint);
            }
        }

        // The dot sits 6 dp below the cell top and turns white on the selected day so it stays
        // visible on the selection circle.
        if (!TextUtils.isEmpty(calendar.getScheme())) {
            // 根据选中与否，区分颜色
            if (isSelected(calendar)) {
                mSchemeBasicPaint.setColor(Color.WHITE);
            } else {
                mSchemeBasicPaint.setColor(calendar.getSchemeColor());
            }
            canvas.drawCircle(x + mItemWidth / 2, y + mSchemePadding, mSchemeRadio, mSchemeBasicPaint);
        }
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        if (calendar == null) return true;
        // 集中处理选中颜色逻辑
        mSelectedPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2 - mPadding * 2, mSelectedRadio, mSelectedPaint);
        return true;
    }

    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        int top = y - mItemHeight / 6;

        boolean isInRange = isInRange(calendar);

        // case1: 今天，但是是没被选中的
        if (calendar.isCurrentDay() && !isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top, mTodayUnSelectedTextPaint);
            return;

        }

        // case2: 被选中的日历，背景在 onDrawSelected 方法处理，这里只需要修改文字的颜色
        if (isSelected) {
            // 处理选中日期的文字颜色
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    mTextBaseLine + top,
                    mSelectTextPaint);
            return;
        }

        // case3: 有标记的日期
        if (hasScheme) {
            // 跟进是不是当前月的日历，处理选中日期的颜色
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top,
                    calendar.isCurrentMonth() && isInRange ? mSchemeTextPaint : mOtherMonthTextPaint);
        } else {
            // 无标记日期的文字颜色
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() && isInRange ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }
}
