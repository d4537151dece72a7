/*
 * Keeps the bubble settings of one view and reapplies them through refresh. Each call installs a
 * new BubbleDrawable as the background and adds sharpSize to the padding on the arrow's side, so
 * the content clears the arrow. The drawable reads the proxy's fields at draw time, so it shows
 * the current settings. Padding is rebuilt each time from the values captured in the constructor.
 */
package com.sellelor.common.widget.view.sharpview;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Draws the bubble background of a SharpView: a rounded rectangle of backgroundColor with a
 * triangular arrow of sharpSize on the arrowDirection side, centred at relativePosition (0..1)
 * along that side. Every setter redraws the view's background.
 */
public class SharpViewRenderProxy {
    private final View view;
    private SharpView.ArrowDirection arrowDirection = SharpView.ArrowDirection.TOP;
    private float relativePosition = 0.5f;
    private float sharpSize;
    private float radius;
    private int backgroundColor = 0xFF29292E;
    /**
     * Padding the view had when the proxy was made. refresh adds to these values, so padding set
     * on the view later is replaced at the next refresh.
     */
    private final int basePaddingLeft, basePaddingTop, basePaddingRight, basePaddingBottom;

    public SharpViewRenderProxy(View view) {
        this.view = view;
        basePaddingLeft = view.getPaddingLeft();
        basePaddingTop = view.getPaddingTop();
        basePaddingRight = view.getPaddingRight();
        basePaddingBottom = view.getPaddingBottom();
        float density = view.getResources().getDisplayMetrics().density;
        // Defaults are a 6 dp arrow and 8 dp corners, which is 12 px and 16 px at density 2.
        sharpSize = 6 * density;
        radius = 8 * density;
        refresh();
    }

    public SharpView.ArrowDirection getArrowDirection() { return arrowDirection; }

    public void setArrowDirection(SharpView.ArrowDirection arrowDirection) {
        this.arrowDirection = arrowDirection;
        refresh();
    }

    public float getRelativePosition() { return relativePosition; }

    public void setRelativePosition(float relativePosition) {
        this.relativePosition = relativePosition;
        refresh();
    }

    public float getSharpSize() { return sharpSize; }

    public void setSharpSize(float sharpSize) {
        this.sharpSize = sharpSize;
        refresh();
    }

    public float getRadius() { return radius; }

    public void setRadius(float radius) {
        this.radius = radius;
        refresh();
    }

    public int getBackgroundColor() { return backgroundColor; }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        refresh();
    }

    private void refresh() {
        view.setBackground(new BubbleDrawable());
        // The arrow depth is truncated to whole pixels for padding, so 13.5 px gives 13.
        int s = (int) sharpSize;
        view.setPadding(basePaddingLeft + (arrowDirection == SharpView.ArrowDirection.LEFT ? s : 0),
                basePaddingTop + (arrowDirection == SharpView.ArrowDirection.TOP ? s : 0),
                basePaddingRight + (arrowDirection == SharpView.ArrowDirection.RIGHT ? s : 0),
                basePaddingBottom + (arrowDirection == SharpView.ArrowDirection.BOTTOM ? s : 0));
    }

    private class BubbleDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int alpha = 255;

        @Override
        public void draw(Canvas canvas) {
            paint.setColor(backgroundColor);
            // Combines the colour's own alpha with the drawable's alpha. Colour alpha 255 with
            // drawable alpha 128 gives 128, and colour alpha 128 with drawable alpha 128 gives 64.
            paint.setAlpha((backgroundColor >>> 24) * alpha / 255);
            float w = getBounds().width(), h = getBounds().height(), s = sharpSize;
            // The rounded body leaves a strip s deep free on the arrow's side for the triangle to
            // sit in.
            RectF body = new RectF(arrowDirection == SharpView.ArrowDirection.LEFT ? s : 0,
                    arrowDirection == SharpView.ArrowDirection.TOP ? s : 0,
                    arrowDirection == SharpView.ArrowDirection.RIGHT ? w - s : w,
                    arrowDirection == SharpView.ArrowDirection.BOTTOM ? h - s : h);
            canvas.drawRoundRect(body, radius, radius, paint);
            Path arrow = new Path();
            // Arrow centre along its side: with w = 200, relativePosition 0.5 and s = 6, a TOP
            // arrow runs (94,6) → (100,0) → (106,6), a triangle 2s wide and s deep.
            float x = w * relativePosition, y = h * relativePosition;
            switch (arrowDirection) {
                case TOP: arrow.moveTo(x - s, s); arrow.lineTo(x, 0); arrow.lineTo(x + s, s); break;
                case BOTTOM: arrow.moveTo(x - s, h - s); arrow.lineTo(x, h); arrow.lineTo(x + s, h - s); break;
                case LEFT: arrow.moveTo(s, y - s); arrow.lineTo(0, y); arrow.lineTo(s, y + s); break;
                // default handles RIGHT, the one direction not matched above.
                default: arrow.moveTo(w - s, y - s); arrow.lineTo(w, y); arrow.lineTo(w - s, y + s); break;
            }
            arrow.close();
            canvas.drawPath(arrow, paint);
        }

        @Override public void setAlpha(int alpha) { this.alpha = alpha; paint.setAlpha(alpha); }

        @Override public void setColorFilter(ColorFilter colorFilter) { paint.setColorFilter(colorFilter); }

        /**
         * Translucent because the corners and the area beside the arrow stay transparent.
         */
        @Override public int getOpacity() { return PixelFormat.TRANSLUCENT; }
    }
}
