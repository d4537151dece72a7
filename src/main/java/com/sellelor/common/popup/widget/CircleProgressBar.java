/*
 * Animates without a timer: each onDraw paints the ring and a 90-degree arc. While the view is
 * shown, it then moves startAngle on by 6 degrees and asks for another frame, so one full turn
 * takes 60 frames.
 */
package com.sellelor.common.popup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A progress circle for work of unknown length: a faint ring with an arc that turns round it while
 * the view is shown.
 */
public class CircleProgressBar extends View {

    private static final int SWEEP = 90;
    private static final int STEP = 6;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int startAngle = 0;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is a tenth of the shorter side: a 100 by 80 view gives 8 pixels.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        // Inset by half the stroke so the thick line stays inside the view.
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        paint.setColor(0x33000000);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(0xFF2F7BFF);
        canvas.drawArc(oval, startAngle, SWEEP, false, paint);
        // Only a shown view schedules its next frame, so a hidden one stops redrawing.
        if (isShown()) {
            startAngle = (startAngle + STEP) % 360;
            postInvalidateOnAnimation();
        }
    }
}
