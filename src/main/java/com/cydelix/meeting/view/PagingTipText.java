/*
 * Draws a page-hint label itself instead of using TextView's own text drawing: in a row in
 * portrait, in a vertical column in landscape. init copies the text and its style into a private
 * paint. update sizes the view and picks the background for the current orientation, and onMeasure
 * runs update before each measure so a rotation reshapes the view.
 */
package com.cydelix.meeting.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sellelor.common.utils.DensityUtils;
import com.cydelix.tangmeeting.AppResources;

public class PagingTipText extends AppCompatTextView {

    /**
     * Captured once in init, so later setText calls do not change what onDraw paints.
     */
    private String mText = "";
    private Paint mPaint;
    private final int paddingStart = DensityUtils.dp2px(getContext(), 52);
    private final int paddingEnd = DensityUtils.dp2px(getContext(), 100);
    private final int size = DensityUtils.dp2px(getContext(), 48);
    /**
     * The width of one 正 glyph, used to size the landscape path and to centre the text in both
     * orientations.
     */
    private float charSize = 0F;

    public PagingTipText(Context context) {
        super(context);
        init();
    }

    public PagingTipText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PagingTipText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mText = getText().toString();
        mPaint = new Paint();
        mPaint.setTextSize(getTextSize());
        mPaint.setColor(getCurrentTextColor());
        mPaint.clearShadowLayer();
        charSize = mPaint.measureText("正正", 0, 1);
        update();
    }

    private void update() {
        // In landscape the text's measured width sets the height, because the characters run top
        // to bottom; in portrait it sets the width. Either way, 52 dp is added before the text and
        // 100 dp after it.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            setHeight((int) mPaint.measureText(getText().toString()) + paddingStart + paddingEnd);
            setWidth(ConstraintLayout.LayoutParams.WRAP_CONTENT);
            setBackgroundResource(AppResources.drawable.gnet_paging_bg_h);
        } else {
            setWidth((int) mPaint.measureText(getText().toString()) + paddingStart + paddingEnd);
            //竖屏
            setHeight(ConstraintLayout.LayoutParams.WRAP_CONTENT);
            setBackgroundResource(AppResources.drawable.gnet_paging_bg);
        }
    }

    @Override
    public boolean isFocused() {
        return false;
    }

    @Override
    @SuppressLint("DrawAllocation")
    public void onDraw(Canvas canvas) {
        //横屏
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Path path = new Path();
            // The path runs straight down from the view origin and is twice as long as the text
            // counted in full-width characters.
            path.lineTo(0, charSize * mText.length() * 2);
            // This centres the column across the view's width: a 100 px wide view with 20 px
            // characters gives 40, which is applied negated.
            float vOffset = getWidth() / 2F - charSize / 2;
            float hOffset = paddingStart;
            for (int i = 0; i < mText.length(); i++) {
                char t = mText.charAt(i);
                float charWidth = mPaint.measureText(mText, i, i + 1);
                // Drawing stops once the next start point passes the bottom edge, so long text is
                // cut off rather than overflowing.
                if (hOffset > getHeight()) {
                    break;
                }
                canvas.drawTextOnPath(String.valueOf(t), path, hOffset, -vOffset, mPaint);
                hOffset += charWidth;
            }
        } else {
            //竖屏
            canvas.drawText(mText, paddingStart, size / 2F + charSize / 2, mPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Calling update first makes the size and background match the current orientation before
        // the superclass measures.
        update();
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            super.onMeasure(widthMeasureSpec, heightMeasureSpec + paddingStart + paddingEnd);
        } else {
            //竖屏
            super.onMeasure(widthMeasureSpec + paddingStart + paddingEnd, heightMeasureSpec);
        }
    }
}
