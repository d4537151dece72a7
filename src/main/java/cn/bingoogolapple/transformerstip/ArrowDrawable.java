/*
 * Draws a rounded-rectangle bubble with a diamond-shaped arrow that either pokes out of one side
 * or sits just inside it, with an optional blurred shadow around it. Settings come from XML
 * attributes or from the chained package-private setters. A gravity bit mask picks the arrow's
 * horizontal and vertical place. onBoundsChange turns the current settings into one cached Path
 * and draw only fills that path, so setter changes show only after the next bounds change.
 * applyPadding widens a view's padding once so its content clears the shadow and any edge arrow.
 */
package cn.bingoogolapple.transformerstip;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ArrowDrawable extends Drawable {
    private Paint paint;
    private int arrowColor;
    private int shadowColor;
    private int shadowRadius;
    private int radius;
    private int arrowSize;
    private int gravity;
    private int offsetX;
    private int offsetY;
    private Path arrowPath;
    /**
     * Drawable-level alpha, 0..255; draw multiplies each colour's own alpha by it.
     */
    private int alpha = 255;

    /**
     * Set by the first applyPadding call so that later calls don't keep growing the padding.
     */
    private boolean paddingApplied;

    /**
     * init must run first, because readAttributes falls back to init's defaults for attributes
     * absent from the XML.
     */
    public ArrowDrawable(Context context, AttributeSet attrs) {
        init(context);
        readAttributes(context, attrs);
    }

    /**
     * Installs itself as the view's background with init's defaults; no attributes are read on
     * this path.
     */
    public ArrowDrawable(View view) {
        init(view.getContext());
        view.setBackground(this);
    }

    /**
     * Converts dp to pixels for the current density and truncates; e.g., 6 dp at density 2.75
     * gives 16.5, stored as 16.
     */
    static int dpToPx(Context ctx, float dp) {
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /**
     * Only the attribute ids matched here are applied and any other id is ignored; each read falls
     * back to the field's current value.
     */
    private void applyAttribute(int attrId, TypedArray ta) {
        if (attrId == ArrowDrawableAttrs.ARROW_COLOR) {
            arrowColor = ta.getColor(attrId, arrowColor);
        } else if (attrId == ArrowDrawableAttrs.SHADOW_COLOR) {
            shadowColor = ta.getColor(attrId, shadowColor);
        } else if (attrId == ArrowDrawableAttrs.ARROW_SIZE) {
            arrowSize = ta.getDimensionPixelSize(attrId, arrowSize);
        } else if (attrId == ArrowDrawableAttrs.SHADOW_RADIUS) {
            shadowRadius = ta.getDimensionPixelSize(attrId, shadowRadius);
        } else if (attrId == ArrowDrawableAttrs.RADIUS) {
            radius = ta.getDimensionPixelSize(attrId, radius);
        } else if (attrId == ArrowDrawableAttrs.OFFSET_X) {
            offsetX = ta.getDimensionPixelSize(attrId, offsetX);
        } else if (attrId == ArrowDrawableAttrs.OFFSET_Y) {
            offsetY = ta.getDimensionPixelSize(attrId, offsetY);
        } else if (attrId == ArrowDrawableAttrs.GRAVITY) {
            gravity = ta.getInt(attrId, gravity);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, ArrowDrawableAttrs.ATTRS);
        // getIndexCount covers only attributes actually set, so unset ones keep init's defaults.
        int n = ta.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attrId = ta.getIndex(i);
            applyAttribute(attrId, ta);
        }
        // Recycling hands the TypedArray back, so ta must not be read after this.
        ta.recycle();
    }

    private void init(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        arrowColor = Color.BLACK;
        shadowColor = Color.parseColor("#33000000");
        arrowSize = dpToPx(context, 6);
        radius = dpToPx(context, 4);
        shadowRadius = 0;
        offsetX = 0;
        offsetY = 0;
        // 144 is 128 + 16: arrow centred horizontally and on the bottom edge.
        gravity = 144;
    }

    // Horizontal flags: 32 on left edge, 64 left, 128 center, 256 right, 512 on right edge.
    // Vertical flags: 1 on top edge, 2 top, 4 center, 8 bottom, 16 on bottom edge.
    private boolean hasGravity(int g) {
        // True only when every bit of g is set, so a multi-bit g needs all of its flags.
        return (gravity & g) == g;
    }

    /**
     * Adds shadowRadius to each side of the view's existing relative padding, plus arrowSize on
     * the side of an edge arrow. Because it runs only once, call it after the shadow and arrow
     * settings are final.
     */
    public void applyPadding(View view) {
        if (paddingApplied) {
            return;
        }
        paddingApplied = true;
        Rect rect = new Rect();
        rect.left = view.getPaddingStart() + shadowRadius;
        rect.top = view.getPaddingTop() + shadowRadius;
        rect.right = view.getPaddingEnd() + shadowRadius;
        rect.bottom = view.getPaddingBottom() + shadowRadius;

        // Edge flags are tested in this order, so only the first match gets the extra arrowSize;
        // inner positions (64, 2, etc.) add nothing because their arrow lies inside the bubble.
        if (hasGravity(32)) {
            rect.left += arrowSize;
        } else if (hasGravity(1)) {
            rect.top += arrowSize;
        } else if (hasGravity(512)) {
            rect.right += arrowSize;
        } else if (hasGravity(16)) {
            rect.bottom += arrowSize;
        }

        view.setPaddingRelative(rect.left, rect.top, rect.right, rect.bottom);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // Nothing is drawn until onBoundsChange has built the path.
        if (arrowPath != null) {
            if (shadowRadius > 0) {
                // The OUTER blur paints only the halo outside the shape, and the solid body is
                // then drawn over the same path; this shadow pass is skipped when shadowRadius is
                // 0.
                paint.setMaskFilter(new BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.OUTER));
                paint.setColor(shadowColor);
                // Scales the colour's own alpha by the drawable alpha; e.g., shadow alpha 51 with
                // alpha 128 gives 51 * 128 / 255 = 25.
                paint.setAlpha(Color.alpha(shadowColor) * alpha / 255);
                canvas.drawPath(arrowPath, paint);
            }

            // Clearing the mask filter on this shared paint keeps the body sharp.
            paint.setMaskFilter(null);
            paint.setColor(arrowColor);
            paint.setAlpha(Color.alpha(arrowColor) * alpha / 255);
            canvas.drawPath(arrowPath, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because pixels outside the rounded path are left unpainted.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Setters only store a value and return this for chaining; the path is rebuilt only on the
     * next onBoundsChange, and padding only on the first applyPadding.
     */
    ArrowDrawable setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    ArrowDrawable setArrowSize(int size) {
        this.arrowSize = size;
        return this;
    }

    ArrowDrawable setOffsetX(int offset) {
        this.offsetX = offset;
        return this;
    }

    ArrowDrawable setOffsetY(int offset) {
        this.offsetY = offset;
        return this;
    }

    ArrowDrawable setArrowColor(@ColorInt int color) {
        this.arrowColor = color;
        return this;
    }

    ArrowDrawable setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    ArrowDrawable setShadowColor(@ColorInt int color) {
        this.shadowColor = color;
        return this;
    }

    ArrowDrawable setShadowRadius(int radius) {
        this.shadowRadius = radius;
        return this;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // The Path object is reused across bounds changes; reset clears the previous shape.
        if (arrowPath == null) {
            arrowPath = new Path();
        } else {
            arrowPath.reset();
        }

        RectF rect = new RectF(bounds);
        // Leaves a shadowRadius margin on every side for the outer blur.
        rect.inset(shadowRadius, shadowRadius);

        PointF arrowPos = new PointF();

        // Edge flags (32, 512) move that rect side inward by arrowSize through the compound
        // assignment and put the arrow's centre on the new side, so half the diamond pokes out.
        // Inner flags (64, 256) keep the rect and place the centre arrowSize inside it. If no
        // horizontal flag matches, x stays 0.
        if (hasGravity(32)) {
            arrowPos.x = rect.left += arrowSize;
        } else if (hasGravity(64)) {
            arrowPos.x = rect.left + arrowSize;
        } else if (hasGravity(128)) {
            // Centring uses the full bounds width with integer division, not the inset rect.
            arrowPos.x = bounds.width() / 2;
        } else if (hasGravity(256)) {
            arrowPos.x = rect.right - arrowSize;
        } else if (hasGravity(512)) {
            arrowPos.x = rect.right -= arrowSize;
        }

        // Same scheme vertically: 1 and 16 shrink the rect, 2 and 8 stay inside it, and 4 uses the
        // bounds height.
        if (hasGravity(1)) {
            arrowPos.y = rect.top += arrowSize;
        } else if (hasGravity(2)) {
            arrowPos.y = rect.top + arrowSize;
        } else if (hasGravity(4)) {
            arrowPos.y = bounds.height() / 2;
        } else if (hasGravity(8)) {
            arrowPos.y = rect.bottom - arrowSize;
        } else if (hasGravity(16)) {
            arrowPos.y = rect.bottom -= arrowSize;
        }

        // Offsets are applied before clamping, so an oversized offset is pulled back into range.
        arrowPos.x += offsetX;
        arrowPos.y += offsetY;

        // Inner arrows stay at least radius + arrowSize from each side so the diamond misses the
        // rounded corners. E.g., width 200, no shadow, radius 8, arrowSize 12, gravity 144: x
        // starts at 100, and offsetX 90 gives 190, clamped to 200 - 8 - 12 = 180.
        if (hasGravity(64)
                || hasGravity(128)
                || hasGravity(256)) {
            arrowPos.x = Math.max(arrowPos.x, rect.left + radius + arrowSize);
            arrowPos.x = Math.min(arrowPos.x, rect.right - radius - arrowSize);
        }

        // Edge arrows only need their centre kept within the rect's span.
        if (hasGravity(32)
                || hasGravity(512)) {
            arrowPos.x = Math.max(arrowPos.x, rect.left);
            arrowPos.x = Math.min(arrowPos.x, rect.right);
        }

        if (hasGravity(2)
                || hasGravity(4)
                || hasGravity(8)) {
            arrowPos.y = Math.max(arrowPos.y, rect.top + radius + arrowSize);
            arrowPos.y = Math.min(arrowPos.y, rect.bottom - radius - arrowSize);
        }

        if (hasGravity(1)
                || hasGravity(16)) {
            arrowPos.y = Math.max(arrowPos.y, rect.top);
            arrowPos.y = Math.min(arrowPos.y, rect.bottom);
        }

        // Diamond with its four tips arrowSize from the centre: left, top, right, bottom.
        Path path = new Path();
        path.moveTo(arrowPos.x - arrowSize, arrowPos.y);
        path.lineTo(arrowPos.x, arrowPos.y - arrowSize);
        path.lineTo(arrowPos.x + arrowSize, arrowPos.y);
        path.lineTo(arrowPos.x, arrowPos.y + arrowSize);
        path.close();

        // Bubble and arrow are merged into arrowPath so that draw fills both in one call.
        arrowPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        arrowPath.addPath(path);

        invalidateSelf();
    }
}
