package cn.norvavio.yun.meetingsdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

/**
 * Card of the pop-up panels: a rounded, shadowed background drawn inside the padding, with an
 * optional arrow (triangle) on the top or bottom edge that points at the anchor.
 */
public class ShadowViewCard extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float radius;
    private int triangleGravity = Gravity.NO_GRAVITY;
    private int triangleStart;
    private int triangleWidth;
    private int triangleHeight;

    public ShadowViewCard(Context context) {
        this(context, null);
    }

    public ShadowViewCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowViewCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        radius = 8 * density;
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(4 * density, 0, density, 0x29000000);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
    }

    /** The card color, from a color resource id. */
    public void setCustomBackGroundColor(@ColorRes int colorResId) {
        paint.setColor(ContextCompat.getColor(getContext(), colorResId));
        invalidate();
    }

    /**
     * Puts the arrow on the top (Gravity.TOP) or bottom (Gravity.BOTTOM) edge; start is its left
     * end measured from the content's left edge, width and height its size in px.
     */
    public void setTriangleInfo(int gravity, int start, int width, int height) {
        triangleGravity = gravity;
        triangleStart = start;
        triangleWidth = width;
        triangleHeight = height;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        if (triangleWidth > 0 && (triangleGravity == Gravity.TOP || triangleGravity == Gravity.BOTTOM)) {
            float x = rect.left + triangleStart;
            boolean top = triangleGravity == Gravity.TOP;
            float edge = top ? rect.top : rect.bottom;
            Path arrow = new Path();
            arrow.moveTo(x, edge);
            arrow.lineTo(x + triangleWidth / 2f, top ? edge - triangleHeight : edge + triangleHeight);
            arrow.lineTo(x + triangleWidth, edge);
            arrow.close();
            path.op(arrow, Path.Op.UNION);
        }
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
