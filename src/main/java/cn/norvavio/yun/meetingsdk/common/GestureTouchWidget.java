/*
 * Adds pinch zoom, double-tap zoom, panning and single-tap callbacks to a video view. It does this
 * by moving and scaling the view inside its container. The container's touch listener sends
 * one-finger events to a GestureDetector and two-finger events to a ScaleGestureDetector, both of
 * which call back into this class. The scale and pan handlers share the state fields:
 * currentScale, baseScale, the translation, and the maximum offsets that applyScale computes from
 * the source size. Animations use isAnimationIdle to block double taps while they run, and
 * canZoomIn decides whether a double tap zooms in or resets. The source size is taken from the
 * first measured layout and refreshed on later size changes.
 */
package cn.norvavio.yun.meetingsdk.common;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meeting.common.bean.rtc.RtcVideoView;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.ui.activity.manager.WebMeetingWrapManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 视频布局手势监听
 */
public class GestureTouchWidget extends GestureDetector.SimpleOnGestureListener implements ScaleGestureDetector.OnScaleGestureListener {

    private static final String TAG = "GestureTouchWidget";

    @Retention(RetentionPolicy.SOURCE)
    public @interface ClickType {
    }

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    //双击时选择的放大倍数
    private float doubleTapScale = 2f;
    //最大放大倍数
    private float maxScale = 4f;
    //最小缩小倍数
    private float minScale = 1f;
    //第一个手指按下 可以拖动移动
    private boolean singleFingerActive = true;
    //是否能放大
    private boolean canZoomIn = true;
    //动画是否完成
    private boolean isAnimationIdle = true;
    //当前缩放倍数
    private float currentScale = 1f;
    //基础缩放倍数
    private float baseScale = 1f;

    //当前容器view宽
    private int currentWidth;
    //当前容器view高
    private int currentHeight;
    //原始宽
    private int sourceWidth;
    //原始高
    private int sourceHeight;

    //x轴方向的偏移量
    private float translateX;
    //y轴方向的偏移量
    private float translateY;
    //X轴往左最大偏移量
    private float maxTranslationLeft = 0;
    //Y轴往上最大偏移量
    private float maxTranslationTop = 0;
    //X轴往右最大偏移量
    private float maxTranslationRight = 0;
    //Y轴往下最大偏移量
    private float maxTranslationBottom = 0;

    private ViewGroup container;
    private RtcVideoView videoView;

    /**
     * Counts pre-draw passes so the size listener gives up after 20 even if the view never gets a
     * size.
     */
    private int preDrawCount = 0;

    private Callback callback;
    private boolean isLandscape = false;

    @SuppressLint("RestrictedApi")
    public GestureTouchWidget(@NonNull ViewGroup container, @NonNull RtcVideoView videoView) {
        // With a null argument the object stays unwired: no listeners are attached and no
        // detectors are created.
        if (container == null || videoView == null) {
            return;
        }

        preDrawCount = 0;

        this.container = container;
        this.videoView = videoView;
        this.isLandscape = checkLandscape();

        videoView.setListener(videoViewListener);

        gestureDetector = new GestureDetector(this.videoView.getContext(), this);
        scaleDetector = new ScaleGestureDetector(this.videoView.getContext(), this);

        // The view is not measured yet at construction, so its size is read on pre-draw passes
        // until both source dimensions are positive.
        this.videoView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                preDrawCount++;
                if (sourceWidth <= 0) {//源宽等于容器宽
                    if (videoView.getMeasuredWidth() > 0) {
                        sourceWidth = videoView.getMeasuredWidth();
                    }
                }
                if (sourceHeight <= 0) {//源高等于容器高
                    if (videoView.getMeasuredHeight() > 0) {
                        sourceHeight = videoView.getMeasuredHeight();
                    }
                }
                currentWidth = videoView.getMeasuredWidth();
                currentHeight = videoView.getMeasuredHeight();

                if ((sourceWidth > 0 && sourceHeight > 0) || preDrawCount > 20) {
                    // Removed here to stop it running on every frame; it returns true so each draw
                    // still goes ahead.
                    videoView.getViewTreeObserver().removeOnPreDrawListener(this);
                    preDrawCount = 0;
                }
                Log.i(TAG, "onPreDraw:mTargetViewSourceWidth= " + sourceWidth + ",mTargetViewSourceHeight=" + sourceHeight);
                Log.i(TAG, "onPreDraw:mTargetViewCurrentWidth= " + currentWidth + ",mTargetViewCurrentHeight=" + currentHeight);
                return true;
            }
        });

        // 设置视频画面不可被点击，由容器处理触摸事件
        this.videoView.setClickable(false);
        // Touches go to the container because the video view itself is set not clickable.
        this.container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getPointerCount() == 1 && singleFingerActive) {
                    return gestureDetector.onTouchEvent(motionEvent);
                } else if (motionEvent.getPointerCount() == 2 || !singleFingerActive) {
                    // Stays false for every multi-finger event until the last finger lifts, so a
                    // pinch that ends with one finger down cannot turn into a scroll.
                    singleFingerActive = motionEvent.getAction() == MotionEvent.ACTION_UP;
                    if (singleFingerActive) {
                        onZoomGestureStart();
                    }
                    return scaleDetector.onTouchEvent(motionEvent);
                }
                return false;
            }
        });
    }

    /**
     * 边界判断并给target移动位移
     */
    private void boundTranslation() {
        // Clamps each axis only on the side the offset points to, then applies it at once without
        // animation, so dragging stops at the edge of the enlarged view.
        Log.d(TAG, "boundDetector | " + "maxTranslationRight=" + maxTranslationRight + "    tempDistanceX=" + translateX + "  maxTranslationBottom=" + maxTranslationBottom + "    tempDistanceY=" + translateY);

        //边界
        if (translateX > 0 && translateX > maxTranslationRight) {
            translateX = maxTranslationRight;
        }
        if (translateX < 0 && translateX < -maxTranslationLeft) {
            translateX = -maxTranslationLeft;
        }
        if (translateY > 0 && translateY > maxTranslationBottom) {
            translateY = maxTranslationBottom;
        }
        if (translateY < 0 && translateY < -maxTranslationTop) {
            translateY = -maxTranslationTop;
        }


        Log.d(TAG, "boundDetector | result " + "tempDistanceX= " + translateX + "    tempDistanceY=" + translateY);

        videoView.setTranslationX(translateX);
        videoView.setTranslationY(translateY);
    }

    private void resetTransform() {
        LogUtil.d(TAG, "resetUI");
        if (videoView == null) {
            return;
        }
        // Resetting both scales to 1 makes applyScale recompute all maximum offsets as 0.
        currentScale = baseScale = 1.0f;
        applyScale(currentScale);

        translateX = 0;
        translateY = 0;
        videoView.setTranslationX(translateX);
        videoView.setTranslationY(translateY);
    }

    /**
     * 应用缩放并更新最大偏移量
     */
    private void applyScale(float scale) {
        if (videoView == null) {
            return;
        }
        videoView.setScaleX(scale);
        videoView.setScaleY(scale);

        //容器view大小
        currentWidth = (int) (sourceWidth * currentScale);
        currentHeight = (int) (sourceHeight * currentScale);

        //最大偏移量
        maxTranslationLeft = sourceWidth * (currentScale - 1) / 2.0f;
        maxTranslationRight = maxTranslationLeft;
        maxTranslationTop = sourceHeight * (currentScale - 1) / 2.0f;
        maxTranslationBottom = maxTranslationTop;

        Log.i(TAG, "scale=" + scale);
        Log.i(TAG, "mTargetViewSourceWidth=" + sourceWidth + ",mTargetViewSourceHeight=" + sourceHeight);
        Log.i(TAG, "mTargetViewCurrentWidth=" + currentWidth + ",mTargetViewCurrentHeight=" + currentHeight);
        Log.i(TAG, "maxTranslationTop=" + maxTranslationTop + ",maxTranslationRight=" + maxTranslationRight);
    }


    /**
     * 对边界进行检测
     */
    public void animateBackToBounds() {
        // Read before the clamp so that the animation starts from where the view is actually
        // shown.
        float translationX = videoView.getTranslationX();
        float translationY = videoView.getTranslationY();

        //边界
        if (translateX > 0 && translateX > maxTranslationRight) {
            translateX = maxTranslationRight;
        }
        if (translateX < 0 && translateX < -maxTranslationLeft) {
            translateX = -maxTranslationLeft;
        }
        if (translateY > 0 && translateY > maxTranslationBottom) {
            translateY = maxTranslationBottom;
        }
        if (translateY < 0 && translateY < -maxTranslationTop) {
            translateY = -maxTranslationTop;
        }

        // Both axes move back together over 300 ms. Example: if translateX is 700 and the maximum
        // is 500, X goes from 700 to 500.
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator animatorX = ValueAnimator.ofFloat(translationX, translateX);
        animatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float x = (float) animation.getAnimatedValue();
                videoView.setTranslationX(x);
            }
        });
        ValueAnimator animatorY = ValueAnimator.ofFloat(translationY, translateY);
        animatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float y = (float) animation.getAnimatedValue();
                videoView.setTranslationY(y);
            }
        });
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.start();
    }

    /**
     * 手势结束以后，处理重置复位 缩放动画
     */
    public void animateResetScale() {
        // Drives the translation by a factor falling from 1 to 0, so both offsets shrink
        // proportionally toward 0 over 300 ms.
        ValueAnimator valueAnimatorX = ValueAnimator.ofFloat(1.0f, 0.0f);
        valueAnimatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float valueX = (float) valueAnimator.getAnimatedValue();
                videoView.setTranslationX(translateX * valueX);
                videoView.setTranslationY(translateY * valueX);
                if (valueX == 0f) {
                    translateX = 0;
                    translateY = 0;
                    videoView.setTranslationX(translateX);
                    videoView.setTranslationY(translateY);
                    // Double taps are accepted again only after the translation animator reaches
                    // 0.
                    isAnimationIdle = true;
                }
            }
        });
        valueAnimatorX.setInterpolator(new LinearInterpolator());
        valueAnimatorX.setDuration(300);

        float startValue = currentScale;
        // The state fields are set to 1 at once, so a gesture during the animation starts from
        // scale 1.
        baseScale = currentScale = 1.0f;

        // The scale is animated as a fixed-point int scaled by 10000: a start scale of 2.5 runs
        // from 25000 to 10000, and each frame applies value / 10000.
        int begin = (int) (startValue * 10000);
        int end = 10000;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(begin, end);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

                int value = (int) valueAnimator.getAnimatedValue();
                float scaleValue = value * 1.0f / 10000;
                if (value == begin) {

                    //可放大
                    applyScale(scaleValue);
                    canZoomIn = true;
                } else {
                    applyScale(scaleValue);
                }
            }
        });
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(300);
        valueAnimator.start();
        valueAnimatorX.start();
        isAnimationIdle = false;
    }


    /**
     * 是否是横屏
     */
    public boolean checkLandscape() {
        try {
            Context context = videoView.getContext();
            // Uses the meeting host's configuration when one exists, and otherwise the video
            // view's context.
            if (WebMeetingWrapManager.getInstance().getWebMeetingWrap() != null && WebMeetingWrapManager.getInstance().getWebMeetingWrap().getHost() != null) {
                context = WebMeetingWrapManager.getInstance().getWebMeetingWrap().getHost();
            } else {
                Log.d(TAG, "check | MeetingActivity is null");
            }
            return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.d(TAG, "check | have exception");
        }
        // Any failure is treated as portrait.
        return false;
    }


    public void detachListener() {
        if (videoView != null) {
            videoView.removeListener(videoViewListener);
        }
    }


    private RtcVideoView.IRtcVideoViewListener videoViewListener = new RtcVideoView.IRtcVideoViewListener() {

        @Override
        public void onChangeState(RtcVideoView.RtcVideoViewState state) {
        }

        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            boolean isLand = checkLandscape();
            LogUtil.d(TAG, "onSizeChanged | w = " + w + "  h = " + h + "  oldW = " + oldw + "  oldH = " + oldh + "     isLand = " + isLand + " isCurLand = " + isLandscape);
            // A size is adopted only when both the new and old sizes are positive, which skips the
            // first layout from 0.
            if (w > 0 && h > 0 && oldw > 0 && oldh > 0) {
                sourceWidth = w;
                sourceHeight = h;
                if (isLand != isLandscape) {
                    // After a rotation the transform is reset 250 ms later on the UI thread;
                    // applyScale still runs now with the new source size.
                    ThreadManager.getInstance().runOnUiDelayed(()->resetTransformSafely(),250);
                }
                applyScale(currentScale);
            }
            // Updated on every size change, including the ones skipped above, so the next
            // comparison uses the latest orientation.
            isLandscape = isLand;
        }

        private void resetTransformSafely() {
            resetTransform();
        }
    };

    /**
     * scale 缩放时的动画
     *
     * @param scale 缩放比例
     */
    public void zoomTo(float scale) {
        // Multiplies baseScale by the factor and stores the result in both scale fields before
        // animating. Example: baseScale 1 and scale 2 give 20000, so the animation runs from 10000
        // to 20000.
        int startScale = (int) ((baseScale = currentScale = baseScale * scale) * 10000);
        int endScale = 10000;

        ValueAnimator valueAnimator = ValueAnimator.ofInt(endScale, startScale);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                float scaleValue = value * 1.0f / 10000;
                // The final frame clears canZoomIn, so the next double tap resets, and it marks
                // the animation idle.
                if (value == startScale) {
                    applyScale(scaleValue);
                    canZoomIn = false;
                    isAnimationIdle = true;
                } else {
                    applyScale(scaleValue);
                }
            }
        });
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(300);
        valueAnimator.start();
        isAnimationIdle = false;
    }


    @Override
    public boolean onDoubleTap(MotionEvent e) {
        Log.i(TAG, "onDoubleTap: ");
        // Ignored while a zoom or reset animation runs, so double taps cannot stack animations.
        if (!isAnimationIdle) {
            return false;
        }
        if (canZoomIn) {
            zoomTo(doubleTapScale);
        } else {
            animateResetScale();
        }

        return super.onDoubleTap(e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        Log.i(TAG, "onDown: ");

        // Returning true claims the gesture so GestureDetector goes on to report scrolls, taps and
        // double taps.
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        Log.i(TAG, "onScale: factor=" + detector.getScaleFactor());

        // The view is scaled live on each event relative to baseScale; baseScale itself changes
        // only in onScaleEnd.
        currentScale = baseScale * detector.getScaleFactor();
        applyScale(currentScale);
        canZoomIn = false;
        // Returns false so the detector does not reset its reference span, which keeps
        // getScaleFactor measured from the gesture start.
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
        // Example: baseScale 2 and factor 3 give 6, above 4, so baseScale becomes 4 / 3 and the
        // settled scale is 3 * 4 / 3 = 4.
        float tempScale = detector.getScaleFactor() * baseScale;

        if (tempScale > maxScale) {
            baseScale = maxScale / detector.getScaleFactor();
        }
        // Example: baseScale 1 and factor 0.5 give 0.5, below 1, so the view animates back to
        // scale 1 and offset 0.
        if (tempScale < minScale) {

            baseScale = minScale / detector.getScaleFactor();
            animateResetScale();
        } else {
            currentScale = detector.getScaleFactor() * baseScale;
            applyScale(currentScale);
            // The settled scale becomes the base for the next pinch, and any offset now outside
            // the new bounds is animated back.
            baseScale = currentScale;
            animateBackToBounds();
        }
    }

    private void onZoomGestureStart() {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.i(TAG, "onScroll: distanceX=" + distanceX + ",distanceY=" + distanceY);

        // GestureDetector reports distance as the previous position minus the new one, so it is
        // negated. Example: a finger moving 30 px right gives distanceX -30, and translateX grows
        // by 30.
        float dx = -distanceX;
        float dy = -distanceY;
        translateX += dx;
        translateY += dy;

        boundTranslation();

        canZoomIn = false;
        return super.onScroll(e1, e2, dx, dy);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        Log.i(TAG, "onSingleTapConfirmed: ");
        if (callback != null) {
            // 单击
            callback.onClick(1);
        }

        return super.onSingleTapConfirmed(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Log.i(TAG, "onSingleTapUp: ");
        return super.onSingleTapUp(e);
    }


    public void setCallback(Callback callback) {
        this.callback = callback;
    }


    public interface Callback {
        /**
         * 点击回调
         *
         * @param clickType 点击类型 {@link ClickType}
         */
        void onClick(@ClickType int clickType);
    }


}
