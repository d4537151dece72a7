/*
 * FrameLayout that clips itself and its children to a rounded rectangle and casts its elevation
 * shadow through the same outline. The outline provider reads the radius field each time the
 * outline is rebuilt, so setCornerRadius only stores it and invalidates the outline.
 */
package com.sellelor.common.widget.layout;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/** A frame with rounded corners and a drop shadow (its elevation). */
public class ShadowLayout extends FrameLayout {
    private float radius;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = context.getResources().getDisplayMetrics().density;
        radius = 8 * d;
        // An elevation set in XML is kept; only a zero one gets the 4 dp default.
        if (getElevation() == 0) setElevation(4 * d);
        setClipToOutline(true);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
    }

    public void setCornerRadius(float radius) {
        this.radius = radius;
        invalidateOutline();
    }

    public void setRadius(float radius) {
        setCornerRadius(radius);
    }

    public float getRadius() {
        return radius;
    }
}
