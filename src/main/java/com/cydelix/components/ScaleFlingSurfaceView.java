/*
 * Every touch reaching onTouchEvent goes to two detectors: the pinch detector, only while gestures
 * are on, and the tap/scroll detector, always. Pinch and scroll change the zoom or the slide's
 * translation and then call reFixTrans, which applies the zoom to the slide and clamps its
 * translation to bounds. These bounds come from the view size, the shared screen size from
 * updateScreenSize and, optionally, the top padding. setScale is the one place the zoom changes;
 * it clamps it and notifies the ScaleChangeListener. The slide must be set before any zoom or pan
 * has an effect.
 */
package com.cydelix.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

import com.cydelix.meeting.pool.ScaleChangeListener;

/**
 * A container that zooms and moves its shared content (the slide view given to setSlide): pinch to
 * zoom between 1x and MAX_SCALE, drag to move a zoomed slide within its bounds. Taps are reported
 * as single or double clicks, also while gestures are off. The desktop and whiteboard containers
 * are this view with their own listener names.
 */
public class ScaleFlingSurfaceView extends RelativeLayout {
    /**
     * Upper end of the range setScale clamps to; the lower end is 1x.
     */
    private static final float MAX_SCALE = 4f;

    public interface OnClickListener {
        void onSingleClick();

        void onDoubleClick();
    }

    private View slide;
    private boolean gestureEnabled = true;
    private float scale = 1f;
    private int screenWidth;
    private int screenHeight;
    private boolean considerTopLocation;
    private int topPadding;
    private OnClickListener clickListener;
    private ScaleChangeListener scaleListener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public ScaleFlingSurfaceView(Context context) {
        this(context, null);
    }

    public ScaleFlingSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each pinch frame multiplies the current zoom by that frame's factor, so frames compound:
        // at 2x a factor of 1.1 asks for 2.2x, and setScale then clamps the result.
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setScale(scale * detector.getScaleFactor());
                return true;
            }
        });
        // This detector is fed on every touch, also with gestures off, so single and double clicks
        // keep being reported then.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (clickListener != null) clickListener.onSingleClick();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (clickListener != null) clickListener.onDoubleClick();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At 1x there is nothing to pan, and while gestures are off no pan happens.
                if (!gestureEnabled || slide == null || scale <= 1f) return false;
                // dx and dy are the finger's travel since the previous scroll event, positive when
                // it moves left or up; subtracting them makes the slide follow the finger.
                slide.setTranslationX(slide.getTranslationX() - dx);
                slide.setTranslationY(slide.getTranslationY() - dy);
                // Clamping after every step stops a long drag from pushing the slide past its
                // edges.
                reFixTrans();
                return true;
            }
        });
    }

    public void setSlide(View slide) {
        this.slide = slide;
        // A newly set slide takes on the current zoom and bounds at once.
        reFixTrans();
    }

    public void setGestureEnabled(boolean enabled) {
        gestureEnabled = enabled;
        // Turning gestures off also drops the zoom to 1x and clamps the slide back into its 1x
        // bounds.
        if (!enabled) setScale(1f);
    }

    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public void setScaleListener(ScaleChangeListener listener) {
        scaleListener = listener;
    }

    /** The size of the shared screen shown in the slide, for its bounds. */
    public void updateScreenSize(int width, int height) {
        // The new size takes effect only at the next reFixTrans, from a pan, a zoom change or a
        // setter that calls it.
        screenWidth = width;
        screenHeight = height;
    }

    public boolean getConsiderTopLocation() {
        return considerTopLocation;
    }

    /** Whether the top padding (setTopPading) keeps the zoomed slide below the top bar. */
    public void setConsiderTopLocation(boolean consider) {
        considerTopLocation = consider;
        reFixTrans();
    }

    public void setTopPading(int top) {
        topPadding = top;
        reFixTrans();
    }

    /** Moves the slide back within its bounds for the current zoom (centred at 1x). */
    public void reFixTrans() {
        if (slide == null) return;
        slide.setScaleX(scale);
        slide.setScaleY(scale);
        // Half of the overhang of the zoomed content on each side. E.g. a 1000x600 view showing a
        // 1920x1080 screen: content is 1000x562.5, so at 2x maxX is (2000-1000)/2 = 500 and maxY
        // is (1125-600)/2 = 262.5. Content smaller than the view gives 0, so it cannot move.
        float maxX = Math.max(0f, (contentWidth() * scale - getWidth()) / 2f);
        float maxY = Math.max(0f, (contentHeight() * scale - getHeight()) / 2f);
        float minY = -maxY;
        // Only the downward limit shrinks, and only when there is room to move; minY is already
        // taken, so the upward limit stays. Using the example above with a padding of 100, maxY
        // goes from 262.5 to 162.5.
        if (considerTopLocation && maxY > 0f) maxY = Math.max(0f, maxY - topPadding);
        slide.setTranslationX(Math.max(-maxX, Math.min(maxX, slide.getTranslationX())));
        slide.setTranslationY(Math.max(minY, Math.min(maxY, slide.getTranslationY())));
    }

    private float contentWidth() {
        // Width of the shared screen fitted into the view by its aspect ratio. Until a screen size
        // and the view's height are known, the slide's own width is used.
        if (screenWidth > 0 && screenHeight > 0 && getHeight() > 0) {
            return Math.min(getWidth(), getHeight() * (float) screenWidth / screenHeight);
        }
        return slide.getWidth();
    }

    private float contentHeight() {
        if (screenWidth > 0 && screenHeight > 0 && getWidth() > 0) {
            return Math.min(getHeight(), getWidth() * (float) screenHeight / screenWidth);
        }
        return slide.getHeight();
    }

    private void setScale(float newScale) {
        // A repeated value, such as pinching on at 4x, returns early without a relayout or a
        // listener call.
        float s = Math.max(1f, Math.min(MAX_SCALE, newScale));
        if (s == scale) return;
        scale = s;
        reFixTrans();
        if (scaleListener != null) scaleListener.onScaleChanged(scale);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Two or more fingers are taken from the children so a pinch reaches the detectors;
        // single-finger events stay with the children, and this view gets them only if no child
        // consumes them.
        return gestureEnabled && ev.getPointerCount() > 1 || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (gestureEnabled) scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true claims the gesture from its DOWN, so the detectors get the later events
        // they need.
        return true;
    }
}
