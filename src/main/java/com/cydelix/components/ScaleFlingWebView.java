package com.cydelix.components;

import android.content.Context;
import android.util.AttributeSet;

/** The zoomable container of the whiteboard's web view (see ScaleFlingSurfaceView). */
public class ScaleFlingWebView extends ScaleFlingSurfaceView {
    public interface OnClickListener extends ScaleFlingSurfaceView.OnClickListener {
    }

    public ScaleFlingWebView(Context context) {
        super(context);
    }

    public ScaleFlingWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
