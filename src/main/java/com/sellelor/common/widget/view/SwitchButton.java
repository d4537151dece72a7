/*
 * Draws a pill-shaped track with a white round thumb and flips its checked state on each click. A
 * click goes through toggle to setChecked, which changes the state through setCheckedState and
 * then calls the listener, while setCheckedState alone only redraws. Which end the thumb sits at
 * depends on both checked and the rtl flag, and rtl changes only when refreshLayoutDirection is
 * called.
 */
package com.sellelor.common.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * An on/off switch: a rounded track with a round thumb, toggled by a tap. setChecked tells the
 * listener; setCheckedState only changes what is shown.
 */
public class SwitchButton extends View implements Checkable {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton buttonView, boolean isChecked);
    }

    private static final int ON_COLOR = Color.parseColor("#1A73E8");
    private static final int OFF_COLOR = Color.parseColor("#DDDDDD");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int offColor = OFF_COLOR;
    private boolean rtl;
    private boolean checked;
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(v -> toggle());
    }

    /** The track colour while unchecked. */
    public void setBackgroundBG(int color) {
        offColor = color;
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    /** Shows [checked] without telling the listener. */
    public void setCheckedState(boolean checked) {
        if (this.checked == checked) return;
        this.checked = checked;
        invalidate();
    }

    @Override
    public void setChecked(boolean checked) {
        // The early return on no change means the listener fires only on a real flip, never for a
        // repeated setChecked(true).
        if (this.checked == checked) return;
        setCheckedState(checked);
        if (listener != null) listener.onCheckedChanged(this, checked);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    /** Mirrors the thumb for the view's current layout direction (checked sits at the start in RTL). */
    public void refreshLayoutDirection() {
        rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        invalidate();
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // Asks for 44 × 24 dp unless the parent fixes a size; at density 2 that is 88 × 48 px.
        setMeasuredDimension(resolveSize((int) (44 * d), widthMeasureSpec), resolveSize((int) (24 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), w = getWidth(), r = h / 2f;
        paint.setColor(checked ? ON_COLOR : offColor);
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        // Checked in left-to-right, or unchecked in right-to-left, puts the thumb at the far end w
        // − r; otherwise it sits at r. Its radius leaves a margin of h/12, so h = 48 gives r = 24
        // and a thumb radius of 20.
        canvas.drawCircle(checked != rtl ? w - r : r, r, r - h / 12f, paint);
    }
}
