/*
 * Gives the shared desktop its own container type and click-listener name; the zoom, pan and tap
 * handling all come from ScaleFlingSurfaceView unchanged.
 */
package com.cydelix.components;

import android.content.Context;
import android.util.AttributeSet;

/** The zoomable container of a shared desktop (see ScaleFlingSurfaceView). */
public class ScaleFlingDeskTopView extends ScaleFlingSurfaceView {
    public interface OnClickListener extends ScaleFlingSurfaceView.OnClickListener {
    }

    public ScaleFlingDeskTopView(Context context) {
        super(context);
    }

    public ScaleFlingDeskTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
