/*
 * Lets the finger drag a view vertically by changing its translationY, and reports the total
 * offset and taps through ActionCallback. The touch listener shifts a copy of each event by the
 * view's current translation before passing it to a GestureDetector, and the detector's scroll
 * deltas are summed into mDisY.
 */
package cn.norvavio.yun.meetingsdk.ui.gesture;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class GestureSlideVertical {

    private static final String TAG = "GestureSlideVertical";
    /*
       滑动事件的基准距离
     */
    private float mSlideBaseDistance = 300;

    /**
     * Total vertical offset in pixels, positive downward; it is never reset, so each new drag
     * continues from where the view was left.
     */
    private float mDisY;
    private GestureDetector mGestureDetector;
    private View mTargetView;

    public interface ActionCallback {
        void onScroll(float mDisY);
        void onClick();
    }

    private ActionCallback mCallback;

    public GestureSlideVertical(View targetView) {
        mTargetView = targetView;
        mGestureDetector = new GestureDetector(targetView.getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                Log.i(TAG,"onDown: ");
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                    float distanceY) {
                Log.i(TAG,"onScroll:distanceY= "+distanceY);
                // distanceY is the previous position minus the current one, so negating it makes
                // downward motion positive; dragging 40 px down then 10 px up leaves mDisY at 30.
                mDisY += (-distanceY);
                mTargetView.setTranslationY(mDisY);
                if (mCallback != null) {
                    mCallback.onScroll(mDisY);
                }
                return false;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                ActionCallback callback = mCallback;
                if (callback != null) {
                    callback.onClick();
                }
                return super.onSingleTapUp(e);
            }
        });
        mTargetView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.i(TAG,"onTouch: ");
                // The view moves with the finger, so its own coordinates barely change; adding the
                // translation puts the copy in a frame that stays fixed and gives true finger
                // motion. The copy is recycled here because it was obtained here.
                MotionEvent parentEvent = MotionEvent.obtain(event);
                parentEvent.offsetLocation(v.getTranslationX(), v.getTranslationY());
                boolean handled = mGestureDetector.onTouchEvent(parentEvent);
                parentEvent.recycle();
                return handled;
            }
        });
    }

    public void setCallback(ActionCallback callback) {
        mCallback = callback;
    }
}
