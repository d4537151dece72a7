/*
 * Draws the phone home screen's month calendar cells on top of the calendar library's MonthView.
 * Selected days and the current day, when it has schemes and is not selected, get a filled rounded
 * rectangle inset by the horizontal and vertical padding. A day with a scheme string also gets a
 * small dot near the bottom of its cell. Day numbers use a fixed priority of paints: unselected
 * current day, then selected, then scheme, then plain. All sizes are converted from dp once in the
 * constructor.
 */
package cn.norvavio.yun.meetingsdk.ui.home.phone.schedule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

import java.util.List;

public class HomeMainPhoneMonthView extends MonthView {
    //基准画笔
    private Paint mSchemeBasicPaint = new Paint();
    // 小标记的大小
    private float mSchemeRadio;

    // 周内左右内间距
    private int mHorizontalPadding;
    private int mVerticalPadding;
    // 底部标记点距底部的距离
    private int mBottomSchemePadding;

    /**
     * Blue bold 14 dp paint used only for the current day's number while that day is not selected.
     */
    private Paint mTodayUnSelectedTextPaint = new Paint();

    public HomeMainPhoneMonthView(Context context) {
        super(context);

        //标记画笔
        mSchemeBasicPaint.setAntiAlias(true);
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
        mSchemeBasicPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeBasicPaint.setFakeBoldText(true);

        // Cell insets: 8 dp left and right, and 1 dp vertical, where the highlight rectangles take
        // 1 dp off the top and 2 dp off the bottom.
        mHorizontalPadding = dipToPx(getContext(), 8);
        mVerticalPadding = dipToPx(getContext(), 1);
        mBottomSchemePadding = dipToPx(getContext(), 8);
        mSchemeRadio = dipToPx(getContext(), 2);

        mTodayUnSelectedTextPaint.setColor(0xFF417FF9);
        mTodayUnSelectedTextPaint.setTextAlign(Paint.Align.CENTER);
        mTodayUnSelectedTextPaint.setTextSize(dipToPx(context, 14));
        mTodayUnSelectedTextPaint.setAntiAlias(true);
        mTodayUnSelectedTextPaint.setFakeBoldText(true);
    }

    /**
     * dp转px
     *
     * @param context context
     * @param dpValue dp
     * @return px值
     */
    private static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 绘制标记的事件的标记颜色
     * @param canvas 画布
     * @param calendar 日历对象
     * @param x 横坐标
     * @param y 纵坐标
     */
    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        if (calendar == null) {
            return;
        }
        // An unselected current day with at least one scheme gets the first scheme's color as a
        // full-cell rounded background, using the same rectangle as the selected-day background.
        if (calendar.isCurrentDay() && !isSelected(calendar)) {
            List<Calendar.Scheme> arrayList = calendar.getSchemes();
            if (arrayList != null && arrayList.size() > 0) {
                Calendar.Scheme scheme = arrayList.get(0);
                mSchemeBasicPaint.setColor(scheme.getShcemeColor());
                RectF rect = new RectF();
                rect.left = x + mHorizontalPadding;
                rect.right = mItemWidth - mHorizontalPadding + x;
                rect.top = y + mVerticalPadding;
                rect.bottom = mItemHeight - mVerticalPadding * 2 + y;
                float radius = 10;
                canvas.drawRoundRect(rect, radius, radius, mSchemeBasicPaint);
            }
        }
        // The dot is white on a selected cell and uses calendar.getSchemeColor() otherwise. It sits
        // mBottomSchemePadding above the cell bottom.
        if (!TextUtils.isEmpty(calendar.getScheme())) {
            if (isSelected(calendar)) {
                mSchemeBasicPaint.setColor(0xFFFFFFFF);
            } else {
                mSchemeBasicPaint.setColor(calendar.getSchemeColor());
            }
            // The dot sits just right of the cell's horizontal centre, offset by a quarter of its
            // radius: 0.5 dp for the 2 dp radius.
            float cx = x + mItemWidth / 2 + mSchemeRadio / 4;
            float cy =  y + mItemHeight - mBottomSchemePadding;
            // 绘制标识点
            canvas.drawCircle(cx, cy, mSchemeRadio, mSchemeBasicPaint);
        }
    }

    /**
     * 自定义选中日期的背景
     * @param canvas 画布
     * @param calendar 日历对象
     * @param x 横坐标
     * @param y 纵坐标
     * @param hasScheme 是否有标记
     * @return true - 由自己完成背景绘制
     */
    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // Returns true in every case, including a null calendar, where nothing is drawn.
        if (calendar == null) {
            return true;
        }

        //这里画出一个圆角矩形
        mSelectedPaint.setStyle(Paint.Style.FILL);
        RectF rect = new RectF();
        rect.left = x + mHorizontalPadding;
        rect.right = mItemWidth - mHorizontalPadding + x;
        rect.top = y + mVerticalPadding;
        rect.bottom = mItemHeight - mVerticalPadding * 2 + y;
        float radius = 10;
        canvas.drawRoundRect(rect, radius, radius, mSelectedPaint);
        return true;
    }

    /**
     * 定制自定义的 Text， 这里监控重写了绘制文字，大家也可以直接控制 selectedTextPaint,
     * curDayTextPaint, curMonthTextPaint, otherMonthTextPaint 来分别配置不同状况的文本颜色
     * @param canvas 画布
     * @param calendar 日历对象
     * @param x 横坐标
     * @param y 纵坐标
     * @param hasScheme 是否存在事件
     * @param isSelected 选中状态
     */
    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        boolean isInRange = isInRange(calendar);
        // The first match wins, so an unselected current day always uses the blue paint, even when
        // it has a scheme. Days outside the current month or the allowed range fall back to the
        // other-month paint.
        if (calendar.isCurrentDay() && !isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y,
                    mTodayUnSelectedTextPaint);
        } else if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y,
                    mSelectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y,
                    calendar.isCurrentMonth() && isInRange ? mSchemeTextPaint : mOtherMonthTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + y,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() && isInRange ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }
}
