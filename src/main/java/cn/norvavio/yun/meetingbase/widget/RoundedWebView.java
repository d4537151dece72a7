/*
 * Draws the WebView's page through a rounded-rectangle clip path. It first fills the whole canvas
 * with the corner colour, so the cut-off corners show that colour. A radius of zero skips all of
 * this and draws like a plain WebView.
 */
package cn.norvavio.yun.meetingbase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.webkit.WebView;

/** A WebView clipped to rounded corners (radius in pixels; 0 draws square corners). */
public class RoundedWebView extends WebView {

    private final Path clip = new Path();
    private int radius;
    private int cornerColor;

    public RoundedWebView(Context context) {
        super(context);
    }

    public RoundedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** cornerColor is the colour shown outside the rounded corners, behind the page. */
    public void setRoundCorner(int radius, int cornerColor) {
        // Negative radii become 0, which onDraw treats as no rounding.
        this.radius = Math.max(0, radius);
        this.cornerColor = cornerColor;
        invalidate();
    }

    public void setCornerColor(int cornerColor) {
        this.cornerColor = cornerColor;
        invalidate();
    }

    public void setRect_Radius(int radius) {
        this.radius = Math.max(0, radius);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius <= 0) {
            super.onDraw(canvas);
            return;
        }
        canvas.drawColor(cornerColor);
        clip.reset();
        // A view's canvas is shifted by its scroll offset, so the clip rectangle starts at
        // getScrollX/getScrollY to stay over the visible area while the page scrolls.
        float x = getScrollX(), y = getScrollY();
        clip.addRoundRect(new RectF(x, y, x + getWidth(), y + getHeight()), radius, radius, Path.Direction.CW);
        // Restoring to the saved count keeps the clip from reaching anything drawn after onDraw.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
