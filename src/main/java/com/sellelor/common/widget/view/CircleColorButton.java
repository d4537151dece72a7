/*
 * Custom View that draws one colour, read from the circleColor attribute and black by default. It
 * is clickable, and setSelected invalidates it, so onDraw switches between a full-size disc and a
 * smaller disc inside a stroked ring.
 */
package com.sellelor.common.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sellelor.common.R_2;

/**
 * One colour of a colour picker: a solid circle of its colour ({@code circleColor}); while it is
 * selected a ring of the same colour is drawn around it.
 */
public class CircleColorButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int color;

    public CircleColorButton(Context context) {
        this(context, null);
    }

    public CircleColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R_2.styleable.CircleColorButton);
        color = a.getColor(R_2.styleable.CircleColorButton_circleColor, Color.BLACK);
        a.recycle();
        paint.setColor(color);
        setClickable(true);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The circle fits the smaller side; the ring width is one eighth of that radius.
        float radius = Math.min(cx, cy);
        float ring = radius / 8f;
        paint.setStyle(Paint.Style.FILL);
        // When selected, the disc shrinks by three ring widths, leaving a two-ring gap inside the
        // ring. Example: a 64 px view gives radius 32, ring 4 and disc 20, and the stroke centred
        // at 30 covers 28 to 32.
        canvas.drawCircle(cx, cy, isSelected() ? radius - 3 * ring : radius, paint);
        if (isSelected()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(ring);
            canvas.drawCircle(cx, cy, radius - ring / 2f, paint);
        }
    }
}
