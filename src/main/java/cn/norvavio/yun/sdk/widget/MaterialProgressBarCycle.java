/*
 * Draws an endless spinner from elapsed drawing time alone. Each frame computes angle, sweep and
 * colour from the time since the first draw, then asks for the next frame while the view is
 * visible.
 */
package cn.norvavio.yun.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** An indeterminate spinner: an arc that turns and grows and shrinks, in the given colours in turn. */
public class MaterialProgressBarCycle extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * The default is a single colour; setBarColors replaces the whole array.
     */
    private int[] mColors = {0xFF3D7EFF};
    /**
     * -1 means no frame has been drawn yet.
     */
    private long mStart = -1;

    public MaterialProgressBarCycle(Context context) {
        this(context, null);
    }

    public MaterialProgressBarCycle(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // 4 dp stroke, converted to pixels with the screen density.
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setBarColors(int... colors) {
        if (colors != null && colors.length > 0) {
            mColors = colors;
            invalidate();
        }
    }

    public void setBarWidth(int width) {
        // The width is taken as raw pixels, not dp.
        mPaint.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mStart < 0) {
            // The first frame fixes time zero; it is kept afterwards, so the animation continues
            // where it was after the view is shown again.
            mStart = getDrawingTime();
        }
        long t = getDrawingTime() - mStart;
        // The rectangle is inset by half the stroke, so the stroke stays inside the padding.
        float half = mPaint.getStrokeWidth() / 2;
        mRect.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        // One cycle is 1.5 s: the arc sweeps from 20 to 290 degrees and back while turning.
        float phase = (t % 1500) / 1500f;
        // Triangle wave over the cycle: phase 0 gives 20°, 0.25 gives 155°, and 0.5 gives the peak
        // of 290°.
        float sweep = 20 + 270 * (phase < 0.5f ? phase * 2 : (1 - phase) * 2);
        // The colour changes once per cycle: at t = 3200 ms it is cycle 2, so the index is 2 %
        // colour count.
        mPaint.setColor(mColors[(int) (t / 1500) % mColors.length]);
        // 0.36° per ms is one full turn per second, independent of the sweep cycle.
        canvas.drawArc(mRect, (t * 0.36f) % 360, sweep, false, mPaint);
        if (getVisibility() == VISIBLE) {
            // Frames are requested only while visible; a hidden view stops animating until it is
            // invalidated again.
            postInvalidateOnAnimation();
        }
    }
}
