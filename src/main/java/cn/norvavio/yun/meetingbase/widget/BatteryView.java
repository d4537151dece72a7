/*
 * Draws a horizontal battery icon from the view's size alone: a rounded outline for the body, a
 * solid cap on the right and an inner fill whose width follows the charge level. The colour and
 * level setters store their values and invalidate, so onDraw repaints with them.
 */
package cn.norvavio.yun.meetingbase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/** Battery icon: an outlined body with a cap, filled to the charge level (0–100). */
public class BatteryView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int borderColor = 0xFFFFFFFF;
    private int headColor = 0xFFFFFFFF;
    private int powerColor = 0xFFFFFFFF;
    private int power = 100;

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Colour resources of the outline, the cap and the charge fill. */
    public void setBatteryColor(@ColorRes int border, @ColorRes int head, @ColorRes int fill) {
        borderColor = ContextCompat.getColor(getContext(), border);
        headColor = ContextCompat.getColor(getContext(), head);
        powerColor = ContextCompat.getColor(getContext(), fill);
        invalidate();
    }

    /** Charge level in percent, clamped to 0–100. */
    public void setPower(int power) {
        this.power = Math.max(0, Math.min(100, power));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // The stroke scales with height (a 40 px tall view gets 4 px) but is at least 1 px. The
        // cap takes the right tenth of the width and the middle third of the height.
        float stroke = Math.max(1f, h / 10f);
        float headWidth = w / 10f;
        float bodyRight = w - headWidth;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(borderColor);
        // The outline rectangle is inset by half the stroke so the whole stroke lies inside the
        // body.
        rect.set(stroke / 2, stroke / 2, bodyRight - stroke / 2, h - stroke / 2);
        canvas.drawRoundRect(rect, stroke, stroke, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(headColor);
        canvas.drawRect(bodyRight, h / 3f, w, h * 2f / 3f, paint);
        paint.setColor(powerColor);
        // Example: w 100 and h 40 give stroke 4, inset 6, body right 90 and a full fill width of
        // 78, so power 50 fills x from 6 to 45.
        float inset = stroke * 1.5f;
        float fullWidth = bodyRight - 2 * inset;
        canvas.drawRect(inset, inset, inset + fullWidth * power / 100f, h - inset, paint);
    }
}
