/*
 * Draws a filled, antialiased circle centred in the view and sized to its shorter side. The fill
 * colour is read once, during construction, from the GNetCircleView styleable attributes, with the
 * sky-blue colour resource as the fallback. That colour is stored in a paint that onDraw reuses on
 * every frame.
 */
package com.cydelix.meeting.pool.tip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.cydelix.tangmeeting.AppResources;

public class CircleView extends View {

    /**
     * Created by init and reused by every onDraw; FILL style paints the whole disc.
     */
    private Paint borderPaint;
    private Context mContext;

    public CircleView(Context context) {
        super(context);
        mContext = context;
        init(null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    /**
     * attrs is null for views created in code, so the styled lookup is skipped and the default
     * colour is used directly.
     */
    private void init(AttributeSet attrs) {
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);

        int fillColor;
        if (attrs != null) {
            TypedArray typedArray = mContext.obtainStyledAttributes(attrs, AppResources.styleable.GNetCircleView);
            fillColor = typedArray.getColor(AppResources.styleable.GNetCircleView_gnet_fillColor, ContextCompat.getColor(mContext, AppResources.color.gnet_sky_blue));
            typedArray.recycle();
        } else {
            fillColor = ContextCompat.getColor(mContext, AppResources.color.gnet_sky_blue);
        }
        borderPaint.setColor(fillColor);
        borderPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float outerWidth = getWidth();
        float outerHeight = getHeight();
        float centerX = outerWidth / 2;
        float centerY = outerHeight / 2;
        // Halving the shorter side keeps the circle inside a non-square view: a 100×60 view gets
        // centre (50, 30) and radius 30.
        float radius = Math.min(outerWidth, outerHeight) / 2;
        canvas.drawCircle(centerX, centerY, radius, borderPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
