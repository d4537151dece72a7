/*
 * A WebView that, on a pad device and only when built with the isFix flag, paints itself into an
 * offscreen bitmap and erases rounded bottom-left and bottom-right corners before copying the
 * result to the screen. Only that constructor calls init, so only it creates the paints; every
 * other constructor leaves paint2 null and draw falls back to the plain WebView path. onMeasure
 * records the last non-zero measured size in width and height, which draw uses for the bitmap and
 * the corner paths. setRadius can set the radius and size directly. Below API 23 the view is built
 * on a context made from a blank Configuration.
 */
package cn.norvavio.yun.meetingsdk.web.webview.base;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;

public class BaseWebView extends WebView {
    private String TAG = BaseWebView.class.getSimpleName();

    public BaseWebView(Context context) {
        super(getFixedContext(context));
    }

    public BaseWebView(Context context, boolean isFix) {
        super(getFixedContext(context));
        if (isFix) {
            // Field initializers run after super() and before this body, so this 12dp value in
            // pixels replaces the raw default of 12 and is not overwritten.
            m_radius = Dp2Px.convert(getContext(), 12);
            init(context);
        }
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public BaseWebView(Context context, AttributeSet attrs, int defStyle) {
        super(getFixedContext(context), attrs, defStyle);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public BaseWebView(Context context, AttributeSet attrs, int defStyle, int privateBrowsing) {
        super(getFixedContext(context), attrs, defStyle, privateBrowsing);
    }

    private float m_radius = 12;

    /**
     * paint1 erases the corner wedges; paint2 copies the finished buffer to the screen.
     */
    private Paint paint1, paint2;

    // 绘制左下圆角
    private void drawLeftDown(Canvas canvas) {
        if (null == paint1) {
            return;
        }
        // The path encloses the area between the square corner and the quarter arc, and paint1
        // removes it. Example: x=0, y=0, height=100, radius 12 goes from (0,88) to (0,100) to
        // (12,100), then arcs through rect (0,76)-(24,100) from 90° back to 180°.
        Path path = new Path();
        path.moveTo(x, y + height - m_radius);
        path.lineTo(x, y + height);
        path.lineTo(x + m_radius, y + height);
        path.arcTo(new RectF(x, y + height - 2 * m_radius, x + 2 * m_radius, y + height), 90, 90);
        path.close();
        canvas.drawPath(path, paint1);
    }

    // 绘制右下角
    private void drawRightDown(Canvas canvas) {
        if (null == paint1) {
            return;
        }
        Path path = new Path();
        path.moveTo(x + width - m_radius, y + height);
        path.lineTo(x + width, y + height);
        path.lineTo(x + width, y + height - m_radius);
        // The arc runs from 0° (right edge) to 90° (bottom edge) of the corner's 2r square,
        // closing the wedge started at the bottom edge.
        path.arcTo(new RectF(x + width - 2 * m_radius, y + height - 2 * m_radius, x + width, y + height), 0, 90);
        path.close();
        canvas.drawPath(path, paint1);
    }

    private static Context getFixedContext(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return context.createConfigurationContext(new Configuration());

        }
        return context;
    }

    private void init(Context context) {
        setBackgroundColor(Color.TRANSPARENT);
        paint1 = new Paint();
        paint1.setColor(Color.WHITE);
        paint1.setAntiAlias(true);
        // DST_OUT clears destination pixels wherever the source is drawn, and the transparent
        // background set above lets the cut corners show what is behind the view.
        paint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        paint2 = new Paint();
        paint2.setXfermode(null);
    }

    private int x = 0;
    private int y = 0;
    private int width = 100;
    private int height = 100;


    @Override
    public void draw(Canvas canvas) {
        if (MeetingSDKApp.getInstance().isPad() && null != paint2) {
            Log.i(TAG, "--draw()-width =" + width);
            Log.i(TAG, "--draw()-height =" + height);
            // The canvas is offset by the scroll position, so the corners are placed relative to
            // the scrolled origin to stay on the visible bottom edge.
            x = getScrollX();
            y = getScrollY();
            // The bitmap reaches from the canvas origin to the bottom of the visible area. A new
            // one is allocated on every frame and recycled after use.
            Bitmap buffer = Bitmap.createBitmap(x + width, y + height, Bitmap.Config.ARGB_8888);
            Canvas bufferCanvas = new Canvas(buffer);
            super.draw(bufferCanvas);
            drawLeftDown(bufferCanvas);
            drawRightDown(bufferCanvas);
            canvas.drawBitmap(buffer, 0, 0, paint2);
            buffer.recycle();
        } else {
            super.draw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        invalidate();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A zero measurement keeps the previous size, initially 100x100. Bitmap.createBitmap
        // rejects a zero width or height.
        if (getMeasuredWidth() != 0) {
            width = getMeasuredWidth();
        }
        if (getMeasuredHeight() != 0) {
            height = getMeasuredHeight();
        }
    }

    /**
     * A later onMeasure with a non-zero size overwrites the width and height set here.
     */
    public void setRadius(int width, int height, float right_bottom_radius) {
        m_radius = right_bottom_radius;
        this.width = width;
        this.height = height;
    }

}
