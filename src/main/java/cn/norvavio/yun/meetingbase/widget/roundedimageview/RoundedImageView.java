/*
 * Clips the image to the oval inscribed in the padded content area, which is a circle when that
 * area is square, then strokes an optional ring inside the same oval. The border setters only
 * change the paint and invalidate; a width of 0 skips the ring.
 */
package cn.norvavio.yun.meetingbase.widget.roundedimageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** Image view clipped to a circle (the avatars), with an optional ring of borderWidth px in borderColor. */
public class RoundedImageView extends AppCompatImageView {
    private final Path clip = new Path();
    private final RectF rect = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float borderWidth;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderWidth(float width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        clip.reset();
        clip.addOval(rect, Path.Direction.CW);
        // Saving and restoring around super.onDraw clips only the image, not the ring drawn
        // afterwards.
        int save = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (borderWidth > 0) {
            // A stroke is centred on its path, so the oval is inset by half the width to keep the
            // ring inside the view. For example, a 4 px border on an 80 px view without padding is
            // drawn on an oval from 2 to 78.
            rect.inset(borderWidth / 2, borderWidth / 2);
            canvas.drawOval(rect, borderPaint);
        }
    }
}
