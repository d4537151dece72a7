/*
 * A text view that shrinks its font until the text fits within a maximum number of lines, and that
 * can draw a red dot just past the end of its first line. Each measure pass first restores the
 * remembered default pixel size, measures, and if too many lines result, binary-searches a smaller
 * size, re-measuring at every step. setTextSize records a new default, while setTempTextSize
 * changes the size without recording it, so the next measure pass reverts it. onDraw adds the dot
 * when setHasRedPoint has turned the flag on.
 */
package cn.norvavio.yun.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoAdjustTextView extends AppCompatTextView {
    private boolean mHasRedPoint;
    /**
     * Static, so one red anti-aliased paint is shared by every instance for drawing the dot.
     */
    private static final Paint paint;

    static {
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);
    }

    public boolean hasResPoint() {
        return mHasRedPoint;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; for example, 2.5 dp at density
     * 3 gives 7.5 + 0.5 = 8 px.
     */
    private int dip2px(float dpValue) {
        Context context = getContext();
        float scale = context.getResources().getDisplayMetrics().density;
        int px = (int) (dpValue * scale + 0.5F);
        return px;
    }

    /**
     * The binary search stops once its low and high bounds are within this many pixels.
     */
    private final float FONT_ACCURACY_SIZE = 2;
    /**
     * Defaults to 2; a value of 0 or less turns shrinking off.
     */
    private int mMaxLine = 2;
    /**
     * Pixel size that onMeasure starts from; while it is 0, the reset step is skipped.
     */
    private float mDefaultTextSize;
    private Rect mTmpTextBounds = new Rect();
    public AutoAdjustTextView(Context context) {
        this(context, null);
    }

    public AutoAdjustTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(attrs);
    }

    public AutoAdjustTextView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        initData(attrs);
    }

    /**
     * Runs only when inflated from XML; it reads an int attribute named "MaxLine" with no
     * namespace and keeps 2 when the attribute is absent.
     */
    protected void initData(AttributeSet attrs) {
        if (attrs != null) {
            mDefaultTextSize = getTextSize();
            mMaxLine = attrs.getAttributeIntValue(null, "MaxLine",
                    mMaxLine);

        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mHasRedPoint) {

            Layout layout = getLayout();
            CharSequence textCs = layout.getText();
            String text = textCs.toString();

            if (text != null && text.length() != 0) {
                { // onDraw red point
                    String textRedPoint = text;
                    int lineCount = getLayout().getLineCount();
                    if (lineCount <= 0)
                    {
                        return;
                    }

                    // Only the first line is measured, so the dot's horizontal position depends on
                    // that line's width alone.
                    int textEnd = layout.getLineEnd(0);
                    int textStart = layout.getLineStart(0);
                    textRedPoint = textRedPoint.substring(textStart, textEnd);
                    TextPaint textPaint = getPaint();
                    textPaint.getTextBounds(textRedPoint, 0, textRedPoint.length(), mTmpTextBounds);

                    canvas.save();
                    // Undoes the scroll offset the canvas carries, so the dot is placed in visible
                    // view coordinates rather than scrolled content coordinates.
                    canvas.translate(getScrollX(), getScrollY());
                    // x is the view's centre plus half the first line's width, plus 8 px and 0.8
                    // dp; for example, a width of 200 and a line width of 100 give 8 + 150 +
                    // dip2px(0.8). y is the top of a text block of lineCount line heights centred
                    // vertically. The radius is 2.5 dp.
                    canvas.drawCircle(8 + (getWidth() + mTmpTextBounds.width()) / 2
                            + dip2px(0.8F), (getHeight() - mTmpTextBounds.height() * lineCount) / 2
                            , dip2px(2.5F), paint);
                    canvas.restore();

                }
            }
        }
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Resume default size.
        if (mDefaultTextSize > 0) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDefaultTextSize);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // If there is more hinted lines than we allow, proceed
        if (mMaxLine > 0
                && getLineCount() > mMaxLine
                && getMeasuredWidth() > 0) {

            // The search runs between 0 and the current size. At 40 px: 20 fits, so low = 20; 30
            // overflows, so high = 30; 25 fits; 27.5 fits; 28.75 overflows; the gap of 1.25 is at
            // most 2, so the result is 27.5.
            float textSize = getTextSize();
            float low = 0;
            float mLow = 0;
            float high = textSize;
            float temp;

            // Binary search for the largest text size that fits in mMaxLine lines
            while (high - low > FONT_ACCURACY_SIZE) {
                mLow = (high + low) / 2;
                super.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLow);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                if (getLineCount() > mMaxLine) {
                    high = mLow;

                } else {
                    low = mLow;

                }
            }

            // If no tried size fit (low stays below 1), the original size is kept and the text
            // overflows.
            temp = low < 1 ? textSize : low;

            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, temp);

            // The last measurement was taken at mLow, so the view is measured again only when the
            // chosen size differs from it.
            if (mLow != temp) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    public void setHasRedPoint(boolean hasRedPoint) {
        mHasRedPoint = hasRedPoint;
    }

    /**
     * Does not request a layout; the new limit applies on the next measure pass.
     */
    public void setMaxLine(int maxLine) {
        mMaxLine = maxLine;
    }

    /**
     * Set PaddingRight in DP.
     *
     * @param paddingRight - Value is in density-independent pixels (dp).
     */
    public void setPaddingRight(float paddingRight) {
        setPadding(getPaddingLeft(), getPaddingTop(), dip2px(paddingRight), getPaddingBottom());
    }

    /**
     * Skips recording the default, so onMeasure brings the size back to mDefaultTextSize on its
     * next pass.
     */
    public void setTempTextSize(int typedValue, float textSize) {
        super.setTextSize(typedValue, textSize);
    }

    @Override
    public void setTextSize(int typedValue, float textSize) {
        super.setTextSize(typedValue, textSize);
        mDefaultTextSize = getTextSize();
    }


}
