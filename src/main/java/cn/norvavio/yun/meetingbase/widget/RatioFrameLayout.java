/*
 * Clips the FrameLayout and its children to a rounded rectangle through the view outline rather
 * than by painting a mask.
 */
package cn.norvavio.yun.meetingbase.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/** FrameLayout whose content is clipped to rounded corners of the radius given in px (0: square). */
public class RatioFrameLayout extends FrameLayout {
    private float radius;

    public RatioFrameLayout(Context context) {
        this(context, null);
    }

    public RatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline reads the radius field on each call, so setRadius only needs
                // invalidateOutline for a new radius to take effect.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
    }

    public void setRadius(float radius) {
        this.radius = radius;
        // Clipping is off for a zero or negative radius, so the layout then draws with square
        // corners as usual.
        setClipToOutline(radius > 0);
        invalidateOutline();
    }
}
