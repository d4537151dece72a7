/*
 * Touch listener that resets the PinView's skipFocus flag on every touch event. It returns false
 * so the event is not consumed and the touched view still handles it.
 */
package cn.norvavio.yun.meetingsdk.widget;

import android.view.MotionEvent;
import android.view.View;

public final class PinViewTouchListener implements View.OnTouchListener {
    public final PinView pinView;

    public PinViewTouchListener(PinView pinView) {
        this.pinView = pinView;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        this.pinView.skipFocus = false;
        return false;
    }
}
