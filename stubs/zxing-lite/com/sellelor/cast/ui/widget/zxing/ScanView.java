// Stand-in for the viewfinder view of Jenly's ZXingLite scanner as the cast module vendors it
// (not served): a plain view; no frame or laser is drawn.
package com.sellelor.cast.ui.widget.zxing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ScanView extends View {
    public ScanView(Context context) {
        super(context);
    }

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
