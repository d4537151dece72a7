/*
 * A LinearLayout whose background and padding are managed by a SharpViewRenderProxy, giving it the
 * bubble shape.
 */
package com.sellelor.common.widget.view.sharpview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** LinearLayout drawn as a bubble with an arrow (SharpViewRenderProxy). */
public class SharpLinearLayout extends LinearLayout implements SharpView {
    private final SharpViewRenderProxy renderProxy;

    public SharpLinearLayout(Context context) { this(context, null); }

    public SharpLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Made after super, so padding from the layout attributes is already set and becomes the
        // proxy's base.
        renderProxy = new SharpViewRenderProxy(this);
    }

    @Override
    public SharpViewRenderProxy getRenderProxy() { return renderProxy; }
}
