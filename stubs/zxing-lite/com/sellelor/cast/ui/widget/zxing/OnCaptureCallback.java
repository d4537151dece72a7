// Stand-in for the capture callback of Jenly's ZXingLite scanner as the cast module vendors it
// (com.sellelor.cast.ui.widget.zxing; ZXingLite is not served): told each decoded code.
package com.sellelor.cast.ui.widget.zxing;

public interface OnCaptureCallback {
    /** @return true when the result was taken (scanning then stops). */
    boolean onResultCallback(String result);
}
