/*
 * Draws each day cell of a one-week calendar row from the haibin calendarview library. A selected
 * day gets a filled circle behind its number. Today, when not selected, gets a circle in its first
 * scheme's colour, and any day with a scheme gets a small dot near the top. The number is drawn
 * with a paint chosen by state. x is the cell's left edge, and mItemWidth, mItemHeight,
 * mTextBaseLine and the other paints are inherited from WeekView. All sizes are dp values
 * converted to pixels once in the constructor.
 */
package cn.norvavio.yun.meetingsdk.ui.home.pad.schedule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

import java.util.List;

public class HomeMainPadWeekView extends WeekView {

    private Paint mTextPaint = new Paint();
    private Paint mSchemeBasicPaint = new Paint();
    /**
     * Blue, bold, centred 10dp paint used only for today's number when today is not selected.
     */
    private Paint mTodayUnSelectedTextPaint = new Paint();

    private float mSelectedRadio;//选中态的角标半径
    private int mPadding;//选中态 顶部间距
    private int mSchemePadding;//小圆点，距顶部间距
    private float mSchemeRadio;//基础小圆点半径

    private boolean mIsSelectedToday = false;

    public HomeMainPadWeekView(Context context) {
        super(context);
        mTextPaint.setTextSize(dipToPx(context, 8));
        mTextPaint.setColor(0xFFffffff);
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

        //今天未选中状态的文字
        mTodayUnSelectedTextPaint.setColor(0xFF417FF9);
        mTodayUnSelectedTextPaint.setTextAlign(Paint.Align.CENTER);
        mTodayUnSelectedTextPaint.setTextSize(dipToPx(context, 10));
        mTodayUnSelectedTextPaint.setAntiAlias(true);
        mTodayUnSelectedTextPaint.setFakeBoldText(true);
    }


    /**
     * dp转px
     *
     * @param context context
     * @param dpValue dp
     * @return px
     */
    private static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. For example, 10dp at density 2.0 gives 20.5, truncated to
        // 20, and at density 2.625 gives 26.75, truncated to 26.
        return (int) (dpValue * scale + 0.5f);
    }

    private float getTextWidth(String text) {
        return mTextPaint.measureText(text);
    }

    /**
     * 绘制信息标记
     *
     * @param canvas           canvas
     * @param calendar         日历日历calendar
     * @param x                日历Card x起点坐标
     */
    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        if (calendar == null) {
            return;
        }
        // Today, when unselected, gets a circle with the same centre and radius as the selection
        // circle, coloured from its first scheme; without schemes nothing is drawn behind it.
        if (calendar.isCurrentDay() && !isSelected(calendar)) {
            //今天 且 未选中
            //绘制背景色圆形
            List<Calendar.Scheme> schemes = calendar.getSchemes();
            if (schemes != null && schemes.size() > 0) {
                Calendar.Scheme scheme = schemes.get(0);
                mSchemeBasicPaint.setColor(scheme.getShcemeColor());
                // The centre sits above the cell's middle by twice mPadding. For example, with a
                // 120px item height and 8px padding, y = 60 - 16 = 44.
                canvas.drawCircle(x + mItemWidth / 2, mItemHeight / 2 - mPadding * 2, mSelectedRadio, mSchemeBasicPaint);
            }

        }

        // The meeting dot is white when it sits on a selected day's circle and otherwise uses the
        // scheme colour. It is drawn at y = mSchemePadding with radius mSchemeRadio.
        if (!TextUtils.isEmpty(calendar.getScheme())) {
            if (isSelected(calendar)) {
                mSchemeBasicPaint.setColor(Color.WHITE);
            } else {
                mSchemeBasicPaint.setColor(calendar.getSchemeColor());
            }
            //如果有会议标记
            canvas.drawCircle(x + mItemWidth / 2, mSchemePadding, mSchemeRadio, mSchemeBasicPaint);
        }
    }


    /**
     * 绘制选择
     *
     * @param canvas      canvas
     * @param calendar    日历calendar
     * @param x           日历Card x起点坐标
     * @param hasScheme   是否是标记的日期
     * @return 是否绘制背景
     */
    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        if (calendar == null) {
            // A null calendar draws nothing but still returns true.
            return true;
        }

        //绘制背景色圆形
        mSelectedPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight / 2 - mPadding * 2, mSelectedRadio, mSelectedPaint);

        return true;
    }

    /**
     * 绘制日期文字
     *
     * @param canvas      canvas
     * @param calendar    日历calendar
     * @param x           日历Card x起点坐标
     * @param hasScheme   是否是标记的日期
     * @param isSelected  是否选中
     */
    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        final int cx = x + mItemWidth / 2;
        // The number is lifted by a sixth of the cell height so it sits on the circles, which are
        // centred above the middle. For example, a 120px cell lifts it 20px above mTextBaseLine.
        final int top = mItemHeight / 6;
        final boolean isInRange = isInRange(calendar);
        // Branch order sets the priority: unselected today, then selected, then scheme days, then
        // plain days; a selected today therefore uses the selected paint.
        if (calendar.isCurrentDay() && !isSelected){
            //今天未选中
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine - top,
                    mTodayUnSelectedTextPaint);
        } else if (isSelected) {
        canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine - top,
                mSelectTextPaint);
        }  else if (hasScheme) {
            //有会议标记
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine - top,
                    calendar.isCurrentMonth() && isInRange ? mSchemeTextPaint : mOtherMonthTextPaint);

        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine - top,
                    calendar.isCurrentDay()
                            ? mCurDayTextPaint
                            : calendar.isCurrentMonth() && isInRange ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }


}
