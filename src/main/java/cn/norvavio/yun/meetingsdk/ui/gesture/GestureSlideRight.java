/*
 * Turns touches on one view into two events for a callback: a tap and a rightward slide. A
 * GestureDetector counts the rightward scroll distance of each gesture and reports taps, while the
 * touch listener checks that total on finger up. When it exceeds the threshold the slide is
 * reported and the up event is kept from the detector, so the same gesture is not also reported as
 * a tap.
 */
package cn.norvavio.yun.meetingsdk.ui.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class GestureSlideRight {
    public static final int EVENT_TYPE_CLICK = 1;
    public static final int EVENT_TYPE_SLIDE_RIGHT = 2;
    /*
       滑动事件的基准距离
     */
    private float mSlideBaseDistance = 300;

    /**
     * Limits the callback's argument to the two constants; with source retention this is only a
     * compile-time lint check.
     */
    @IntDef({
            EVENT_TYPE_CLICK,
            EVENT_TYPE_SLIDE_RIGHT
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface EventType {

    }

    private static final String TAG = "GestureSlideRight";
    /**
     * Rightward scroll distance summed over the current gesture; leftward movement never lowers
     * it.
     */
    private float mDisX;
    private GestureDetector mGestureDetector;
    private View mTargetView;

    public interface Callback {
        void onEvent(@EventType int eventType);
    }

    private Callback mCallback;

    public GestureSlideRight(View targetView) {
        mTargetView = targetView;
        mGestureDetector = new GestureDetector(targetView.getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                // Resets the total at each touch down, and returning true keeps the detector
                // handling the rest of the gesture.
                mDisX = 0;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                    float distanceY) {
                //向右滑动
                if (distanceX < 0) {
                    mDisX += (-distanceX);
                }
                return super.onScroll(e1, e2, distanceX, distanceY);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Callback callback = mCallback;
                if (callback != null) {
                    callback.onEvent(EVENT_TYPE_CLICK);
                }
                return super.onSingleTapUp(e);
            }
        });
        mTargetView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Checked before the detector sees the up event, so a slide is reported without
                // onSingleTapUp also firing.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (mDisX > mSlideBaseDistance) {
                        Callback callback = mCallback;
                        if (callback != null) {
                            callback.onEvent(EVENT_TYPE_SLIDE_RIGHT);
                        }
                        return true;
                    }
                }
                // Every other event, and an up event below the threshold, goes to the detector,
                // whose result becomes the listener's return value.
                return mGestureDetector.onTouchEvent(event);
            }
        });
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setSlideBaseDistance(float slideBaseDistance) {
        mSlideBaseDistance = slideBaseDistance;
    }
}
