/*
 * Adds double-tap zoom, pinch zoom and drag panning to a target view by listening to touches on
 * its parent view. The parent's touch listener sends single-pointer events to a GestureDetector
 * and two-pointer or ongoing-scale events to a ScaleGestureDetector, and both call back into this
 * class. Scaling sets the target's scaleX/scaleY and works out pan limits from the parent's first
 * measured size. Panning adds up offsets in tempDistanceX/Y, clamps them to those limits and
 * applies them as translation. The fields scale, scaleTemp, isFitCenter and isAnimEnd are shared
 * by the callbacks and the animators, and a confirmed single tap goes to an optional Callback.
 */
package cn.norvavio.yun.meetingbase.common.gesture;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.core.util.Preconditions;

import cn.norvavio.yun.meetingbase.util.LogUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Acts as the listener for both detectors, so all gesture callbacks land on this one object and
 * its shared fields.
 */
public class GestureTouchListener2 extends GestureDetector.SimpleOnGestureListener implements
        ScaleGestureDetector.OnScaleGestureListener {

    private static final String TAG = "GestureTouchListener2";

    private ViewGroup mParentView;
    private View mTargetView;

    /**
     * Caps how many pre-draw passes are spent waiting for the parent to report a nonzero size.
     */
    private static final int MAX_CHECK_MEASURE_COUNT = 20;
    private int checkMeasureCount = 0;
    /**
     * Source size is the parent's first nonzero measured size and is the base for all scaled sizes
     * and pan limits; current size is the source size times the scale.
     */
    private int mParentViewSourceWidth;
    private int mParentViewSourceHeight;
    private int mParentViewCurrentWidth;
    private int mParentViewCurrentHeight;
    /**
     * Accumulated pan offset in pixels, applied as the target's translation after clamping.
     */
    private float tempDistanceX;
    private float tempDistanceY;
    private float doubleClickScale = 2f;
    private float maxScale = 4f;
    private float minScale = 1f;
    /**
     * isScaleEnd is false while a multi-pointer gesture is in progress; isFitCenter means unscaled
     * and unpanned; isAnimEnd blocks double taps while a zoom animation runs.
     */
    private boolean isScaleEnd = true;
    private boolean isFitCenter = true;
    private boolean isAnimEnd = true;
    private static final int ANIM_DURATION_MS = 300;
    //缩放值转为整数做动画时的放大倍数
    private static final int FLOAT_TIMES = 10000;
    /**
     * scale is the scale currently committed; scaleTemp is the scale at the start of a pinch,
     * which the pinch factor multiplies.
     */
    private float scale = 1f;
    private float scaleTemp = 1f;
    /**
     * Pan limits on each side, each equal to half of the extra size that the zoom adds along its
     * axis.
     */
    private float maxTranslationLeft = 0f;
    private float maxTranslationTop = 0f;
    private float maxTranslationRight = 0f;
    private float maxTranslationBottom = 0f;

    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleGestureDetector;
    /**
     * Needs both views to be non-null, builds the detectors on the target's context, waits for the
     * parent's size, and sets the parent's touch listener as the single entry point for gestures.
     */
    @SuppressLint("RestrictedApi")
    public GestureTouchListener2(@NonNull ViewGroup parentView, @NonNull View targetView) {
        this.mParentView = Preconditions.checkNotNull(parentView, "parentView == null");
        this.mTargetView = Preconditions.checkNotNull(targetView, "targetView == null");
        mGestureDetector = new GestureDetector(mTargetView.getContext(), this);
        mScaleGestureDetector = new ScaleGestureDetector(mTargetView.getContext(), this);
        ViewTreeObserver viewTreeObserver = mTargetView.getViewTreeObserver();
        // Keeps the first nonzero parent size, re-reads the current size on each pass, and returns
        // true so drawing is never cancelled.
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                checkMeasureCount++;
                if (mParentViewSourceWidth <= 0 && mParentView.getMeasuredWidth() > 0) {
                    mParentViewSourceWidth = mParentView.getMeasuredWidth();
                }
                if (mParentViewSourceHeight <= 0 && mParentView.getMeasuredHeight() > 0) {
                    mParentViewSourceHeight = mParentView.getMeasuredHeight();
                }
                mParentViewCurrentWidth = mParentView.getMeasuredWidth();
                mParentViewCurrentHeight = mParentView.getMeasuredHeight();
                // Unregisters once both source sizes are known, or after 21 passes with no size,
                // so the listener does not run on every frame.
                if ((mParentViewSourceWidth > 0 && mParentViewSourceHeight > 0) || checkMeasureCount > MAX_CHECK_MEASURE_COUNT) {
                    targetView.getViewTreeObserver().removeOnPreDrawListener(this);
                    checkMeasureCount = 0;
                }
                Log.i(TAG, "onPreDraw:mParentViewSourceWidth= " + mParentViewSourceWidth + ",mParentViewSourceHeight=" + mParentViewSourceHeight);
                Log.i(TAG, "onPreDraw:mParentViewCurrentWidth= " + mParentViewCurrentWidth + ",mParentViewCurrentHeight=" + mParentViewCurrentHeight);
                return true;
            }
        });
        mTargetView.setClickable(false);
        mParentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // 单点并且没有在缩放
                if (event.getPointerCount() == 1 && isScaleEnd) {
                    return mGestureDetector.onTouchEvent(event);
                } else if (event.getPointerCount() == 2 || !isScaleEnd) {
                    isScaleEnd = event.getAction() == MotionEvent.ACTION_UP;
                    if (isScaleEnd) {
                        onActionUp();
                    }
                    return mScaleGestureDetector.onTouchEvent(event);
                }
                // Reached when three or more pointers touch while no scale is in progress; the
                // event is left unhandled.
                return false;
            }
        });
    }

    private void onActionUp() {

    }

    /**
     * The view is scaled by the argument, but sizes and pan limits come from the field scale. For
     * example, a source width of 1080 at a field scale of 2 gives limits of (1080 * 1) / 2 = 540,
     * so X may range from -540 to 540.
     */
    private void setTargetViewScale(float scale) {
        mTargetView.setScaleX(scale);
        mTargetView.setScaleY(scale);
        try {
            //让原始宽高与当前屏幕方向保持一致
            if (mTargetView.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                if (mParentViewSourceWidth < mParentViewSourceHeight) {
                    int mParentViewSourceWidthTemp = mParentViewSourceWidth;
                    mParentViewSourceWidth = mParentViewSourceHeight;
                    mParentViewSourceHeight = mParentViewSourceWidthTemp;
                }
            } else {
                if (mParentViewSourceWidth > mParentViewSourceHeight) {
                    int mParentViewSourceWidthTemp = mParentViewSourceWidth;
                    mParentViewSourceWidth = mParentViewSourceHeight;
                    mParentViewSourceHeight = mParentViewSourceWidthTemp;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 尺寸和可移动范围按目标缩放值计算
        mParentViewCurrentWidth = (int) (mParentViewSourceWidth * this.scale);
        mParentViewCurrentHeight = (int) (mParentViewSourceHeight * this.scale);
        maxTranslationRight = maxTranslationLeft = (mParentViewSourceWidth * (this.scale - 1)) / 2;
        maxTranslationBottom = maxTranslationTop = (mParentViewSourceHeight * (this.scale - 1)) / 2;
        LogUtil.i(TAG, "scale=" + scale);
        LogUtil.i(TAG, "mTargetViewSourceWidth=" + mParentViewSourceWidth + ",mTargetViewSourceHeight="
                + mParentViewSourceHeight);
        LogUtil.i(TAG, "mTargetViewCurrentWidth=" + mParentViewCurrentWidth + ",mTargetViewCurrentHeight="
                + mParentViewCurrentHeight);

        LogUtil.i(TAG, "maxTranslationTop=" + maxTranslationTop + ",maxTranslationRight=" + maxTranslationRight);
    }

    /**
     * Clamps the pan offset into [-left, right] and [-top, bottom] and applies it at once. At
     * scale 1 all limits are 0, so any drag snaps back to 0.
     */
    private void boundDetector() {
        if (tempDistanceX > 0 && tempDistanceX > maxTranslationRight) {
            tempDistanceX = maxTranslationRight;
        }
        if (tempDistanceX < 0 && tempDistanceX < (-maxTranslationLeft)) {
            tempDistanceX = -maxTranslationLeft;
        }
        if (tempDistanceY > 0 && tempDistanceY > maxTranslationBottom) {
            tempDistanceY = maxTranslationBottom;
        }
        if (tempDistanceY < 0 && tempDistanceY < (-maxTranslationTop)) {
            tempDistanceY = -maxTranslationTop;
        }
        LogUtil.d(TAG, "boundDetector | maxTranslationRight=" + maxTranslationRight + "    tempDistanceX=" + tempDistanceX);
        mTargetView.setTranslationX(tempDistanceX);
        mTargetView.setTranslationY(tempDistanceY);
    }

    /**
     * Uses the same clamp as boundDetector but animates from the current translation to the
     * clamped value on both axes together, linearly over 300 ms.
     */
    public void boundDetectorWithAnim() {
        float oldTranslationX = mTargetView.getTranslationX();
        float oldTranslationY = mTargetView.getTranslationY();
        if (tempDistanceX > 0 && tempDistanceX > maxTranslationRight) {
            tempDistanceX = maxTranslationRight;
        }
        if (tempDistanceX < 0 && tempDistanceX < (-maxTranslationLeft)) {
            tempDistanceX = -maxTranslationLeft;
        }
        if (tempDistanceY > 0 && tempDistanceY > maxTranslationBottom) {
            tempDistanceY = maxTranslationBottom;
        }
        if (tempDistanceY < 0 && tempDistanceY < (-maxTranslationTop)) {
            tempDistanceY = -maxTranslationTop;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator valueAnimatorX = ValueAnimator.ofFloat(oldTranslationX, tempDistanceX);
        valueAnimatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mTargetView.setTranslationX(value);
            }
        });
        ValueAnimator valueAnimatorY = ValueAnimator.ofFloat(oldTranslationY, tempDistanceY);
        valueAnimatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mTargetView.setTranslationY(value);
            }
        });
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(ANIM_DURATION_MS);
        animatorSet.playTogether(valueAnimatorX, valueAnimatorY);
        animatorSet.start();
    }

    /**
     * Runs two 300 ms animations in parallel: translation shrinks the stored offset by a fraction
     * going from 1 to 0, and scale goes back to 1.
     */
    public void fitCenterWithAnim() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1, 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                mTargetView.setTranslationX(value * tempDistanceX);
                mTargetView.setTranslationY(value * tempDistanceY);
                // On the last frame the offsets are cleared and the double-tap lock is released.
                if (value == 0) {
                    tempDistanceX = 0;
                    tempDistanceY = 0;
                    mTargetView.setTranslationX(0);
                    mTargetView.setTranslationY(tempDistanceY);
                    isAnimEnd = true;
                }
            }
        });
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(ANIM_DURATION_MS);

        // ValueAnimator.ofInt works on ints, so the scale is multiplied by 10000. For example,
        // scale 2.5 runs from 25000 down to 10000, which is 2.5 back to 1.0 after dividing.
        int tmpScaleInt = (int) (FLOAT_TIMES * scale);
        ValueAnimator scaleAnimator = ValueAnimator.ofInt(new int[]{tmpScaleInt, FLOAT_TIMES});
        // Set before any frame runs, so every setTargetViewScale call during the animation works
        // out sizes and limits for scale 1.
        scale = 1f;
        scaleTemp = 1f;
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (Integer) animation.getAnimatedValue();
                float applyScale = animatedValue * 1.0f / FLOAT_TIMES;
                // Compares against the start value, so isFitCenter becomes true on the first frame
                // whose value equals it.
                if (animatedValue == tmpScaleInt) {
                    setTargetViewScale(applyScale);
                    isFitCenter = true;
                } else {
                    setTargetViewScale(applyScale);
                }
            }
        });
        scaleAnimator.setInterpolator(new LinearInterpolator());
        scaleAnimator.setDuration(ANIM_DURATION_MS);
        scaleAnimator.start();
        valueAnimator.start();
        isAnimEnd = false;
    }

    /**
     * Commits scale = scaleTemp * resetScale and animates the view from 1.0 up to it. For example,
     * scaleTemp 1 and resetScale 2 run from 10000 to 20000; scaleTemp itself is left unchanged.
     */
    public void scaleWithAnim(float resetScale) {
        ValueAnimator scaleAnimator = ValueAnimator.ofInt(new int[]{FLOAT_TIMES, (int) (FLOAT_TIMES * (scale = scaleTemp * resetScale))});
        int tmpScaleInt = (int) (FLOAT_TIMES * scale);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animatedValue = (Integer) animation.getAnimatedValue();
                float applyScale = animatedValue * 1.0f / FLOAT_TIMES;
                // Only the frame that reaches the target marks the view as zoomed and frees double
                // taps again.
                if (animatedValue == tmpScaleInt) {
                    setTargetViewScale(applyScale);
                    isFitCenter = false;
                    isAnimEnd = true;
                } else {
                    setTargetViewScale(applyScale);
                }
            }
        });
        scaleAnimator.setInterpolator(new LinearInterpolator());
        scaleAnimator.setDuration(ANIM_DURATION_MS);
        scaleAnimator.start();
        isAnimEnd = false;
    }

    /**
     * Returning true makes the parent's touch listener claim ACTION_DOWN, so the rest of the
     * gesture keeps reaching the detector for scroll and tap detection.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        Log.i(TAG, "onDown: ");
        return true;

    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        Log.i(TAG, "onDoubleTap: ");
        // While a zoom animation is running, double taps are ignored.
        if (!isAnimEnd) {
            return false;
        }
        // Switches between zooming in to doubleClickScale and going back to the fitted state.
        if (isFitCenter) {
            scaleWithAnim(doubleClickScale);
        } else {
            fitCenterWithAnim();
        }
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Log.i(TAG, "onSingleTapUp: ");
        return super.onSingleTapUp(e);
    }

    /**
     * The detector calls this only when no second tap follows, so a double tap never also reports
     * a single click.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        Log.i(TAG, "onSingleTapConfirmed: ");
        if (mCallback != null) {
            mCallback.onClick(CLICK_TYPE_SINGLE);
        }
        return super.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.i(TAG, "onScroll: distanceX=" + (distanceX) + ",distanceY=" + (distanceY));
        tempDistanceX += (-distanceX);
        tempDistanceY += (-distanceY);
        boundDetector();
        distanceX = -distanceX;
        distanceY = -distanceY;
        // The view stays fit-center only if the clamped offset is still zero, which at scale 1
        // always holds because all limits are 0.
        isFitCenter = isFitCenter && tempDistanceX == 0 && tempDistanceY == 0;
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        Log.i(TAG, "onScale: factor=" + detector.getScaleFactor());
        float scale = detector.getScaleFactor() * scaleTemp;
        setTargetViewScale(this.scale = scale);
        isFitCenter = false;
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        Log.i(TAG, "onScaleBegin: factor=" + detector.getScaleFactor());
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        Log.i(TAG, "onScaleEnd: factor=" + detector.getScaleFactor());
        float tempScale = detector.getScaleFactor() * scaleTemp;
        if (tempScale > maxScale) {
            scaleTemp = maxScale / detector.getScaleFactor();
        }
        tempScale = detector.getScaleFactor()
                * scaleTemp;
        // Below the minimum the view animates back to fit-center, which resets scale and scaleTemp
        // to 1 itself.
        if (tempScale < minScale) {
            scaleTemp = minScale / detector.getScaleFactor();
            fitCenterWithAnim();
        } else {
            // Commits the new scale as the baseline for the next pinch, then animates the pan
            // offset back inside the new, possibly smaller, limits.
            scale = tempScale;
            setTargetViewScale(scale);
            scaleTemp = scale;
            boundDetectorWithAnim();
        }
    }

    /**
     * Limits Callback.onClick arguments to the declared click-type constants at compile time.
     */
    @IntDef({
            CLICK_TYPE_SINGLE
    })
    @Retention(RetentionPolicy.SOURCE) // 注解仅存在于源码中，在class字节码文件中不包含
    public @interface ClickType {
    }

    public static final int CLICK_TYPE_SINGLE = 1;

    /**
     * Optional listener; it may stay null, and single taps are then only logged.
     */
    private Callback mCallback;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Receives the click type when a single tap is confirmed on the parent view.
     */
    public interface Callback {
        void onClick(@ClickType int clickType);
    }

}
