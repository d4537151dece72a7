/*
 * Pinch-zooms, drags and double-tap-zooms an RtcVideoView by setting scale and translation on it.
 * The constructor routes the container's touches. One-finger events go to a GestureDetector whose
 * callbacks here pan and handle taps, and multi-finger events go to a ScaleGestureDetector whose
 * callbacks set the scale. applyScale pushes a scale to the view and recomputes pan bounds from
 * the scale field, so callers set scale first. Double-tap zoom, reset and post-pinch settling run
 * as 300 ms linear animators, and animationIdle blocks double taps while zoom or reset runs. Size
 * and orientation changes arrive through the view listener.
 */
package app.meeting.entry;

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

import app.log.MessageBuilder2;

import cn.norvavio.yun.meeting.common.bean.rtc.RtcVideoView;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.app.BooleanLogAppender;
import cn.norvavio.yun.meetingsdk.ui.activity.manager.WebMeetingWrapManager;

/**
 * 缩放手势
 */
public final class ZoomGestureWidget extends GestureDetector.SimpleOnGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
    private static final String TAG = "GestureTouchWidget";
    // 默认最大放大缩小倍数
    public final float doubleTapScale = 2f;
    /**
     * These bounds are enforced only in onScaleEnd on the pinch result; onScale and double tap do
     * not clamp to them.
     */
    public final float maxScale = 4f;
    public final float minScale = 1f;
    // 有手指滑动中，缩小放大操作，不可以操作拖拽
    public boolean dragEnabled = true;
    // 为true时双击放大，否则双击恢复原状
    public boolean fitEnabled = true;
    // 数值初始化
    public float scale = 1f;
    /**
     * Scale at the start of the current pinch; onScale multiplies the gesture's factor by it, and
     * onScaleEnd stores the settled result back.
     */
    public float baseScale = 1f;
    public GestureDetector gestureDetector;
    public ScaleGestureDetector scaleDetector;
    // 点击事件
    public ClickListener2 clickListener;

    // 缩放控件
    public RtcVideoView targetView;
    // 控件的原始大小
    public int sourceWidth;
    /**
     * Unscaled size of the target view, taken in onPreDraw once measured and refreshed by
     * onSizeChanged; the pan bounds are derived from it.
     */
    public int sourceHeight;
    // 当前漂移距离
    public float translationX;
    /**
     * Translation the widget intends for the view; it is written to the view directly while
     * dragging and animated toward after a pinch.
     */
    public float translationY;
    // 最大可以平移的距离
    public float maxTranslationLeft = 0;
    /**
     * Half of the extra width or height added by zooming, so the scaled view can slide until its
     * edge meets the original edge; left always equals right and top equals bottom.
     */
    public float maxTranslationTop = 0;
    public float maxTranslationRight = 0;
    public float mMaxTranslationBottom = 0;
    // 动画执行标记
    public boolean animationIdle = true;
    // 视频大小改变通知回调
    public final RtcVideoView.IRtcVideoViewListener videoViewListener = new RtcVideoView.IRtcVideoViewListener() {
        @Override
        public void onChangeState(RtcVideoView.RtcVideoViewState state) {

        }

        @Override
        public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
            boolean newLandscape = isLandscape();
            BooleanLogAppender.appendBooleanAndLog(MessageBuilder2
                    .buildMessage(width, height, "onSizeChanged | w = ", "  h = ", "  oldW = ")
                    .append(oldWidth)
                    .append("  oldH = ")
                    .append(oldHeight)
                    .append("     isLand = ")
                    .append(newLandscape)
                    .append(" isCurLand = "), landscape, TAG);
            // If either the new or the old size has a non-positive side, only the orientation flag
            // is updated, and the source size and bounds keep their values.
            if (width <= 0 || height <= 0 || oldHeight <= 0 || oldWidth <= 0) {
                landscape = newLandscape;
                return;
            }

            sourceWidth = width;
            sourceHeight = height;
            // 旋转屏幕，尺寸变化，重置缩放,判断边界
            if (newLandscape != landscape) {
                // A rotation schedules a full reset 250 ms later on the UI thread, while the
                // current scale is still reapplied right away below.
                ThreadManager.getInstance().runOnUiDelayed(() -> resetUI(), 250);
            }
            // Reapplies the current scale so the pan bounds match the new source size.
            applyScale(scale);
            // landscape is updated last so the comparison above sees the previous orientation.
            landscape = newLandscape;
        }
    };
    // 当前控件大小
    public int currentHeight;
    public int currentWidth;
    // 是否横屏
    public boolean landscape = false;

    /**
     * Counts onPreDraw calls so the listener can give up after 20 frames if the view never gets a
     * measured size.
     */
    public int preDrawCount = 0;


    /**
     * @param contentContainer 内容展示区域的父View，用来拦截和处理所有的触摸事件
     * @param targetView       缩放的目标View
     */
    @SuppressLint("RestrictedApi")
    public ZoomGestureWidget(@NonNull final ViewGroup contentContainer, @NonNull final RtcVideoView targetView) {
        if (contentContainer != null) {
            preDrawCount = 0;
            this.targetView = targetView;
            landscape = isLandscape();
            targetView.setListener(videoViewListener);
            gestureDetector = new GestureDetector(targetView.getContext(), this);
            scaleDetector = new ScaleGestureDetector(targetView.getContext(), this);
            // Records the first measured size as the source size; only non-positive source values
            // are overwritten, so a size already set by onSizeChanged is kept.
            targetView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    preDrawCount++;
                    if (sourceWidth <= 0 && targetView.getMeasuredWidth() > 0) {
                        sourceWidth = targetView.getMeasuredWidth();
                    }
                    if (sourceHeight <= 0 && targetView.getMeasuredHeight() > 0) {
                        sourceHeight = targetView.getMeasuredHeight();
                    }
                    currentWidth = targetView.getMeasuredWidth();
                    currentHeight = targetView.getMeasuredHeight();
                    // The listener removes itself once both sizes are known or after more than 20
                    // frames, so it stops running on every draw.
                    if ((sourceWidth > 0 && sourceHeight > 0) || preDrawCount > 20) {
                        // 这里需要移除注册
                        targetView.getViewTreeObserver().removeOnPreDrawListener(this);
                        preDrawCount = 0;
                    }
                    Log.i(TAG, "onPreDraw:mTargetViewSourceWidth= " + sourceWidth + ",mTargetViewSourceHeight=" + sourceHeight);
                    Log.i(TAG, "onPreDraw:mTargetViewCurrentWidth= " + currentWidth + ",mTargetViewCurrentHeight=" + currentHeight);
                    // Returning true lets the frame be drawn.
                    return true;
                }
            });
            targetView.setClickable(false);
            // Decides per event which detector gets it. Once two fingers touch, dragEnabled is set
            // from whether the action equals ACTION_UP, so it stays false through the pinch.
            // One-finger events that follow also fall through to the scale detector, until an
            // event reaching that assignment with plain ACTION_UP, normally the last finger
            // lifting, turns dragging back on.
            contentContainer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    //单指并且可以拖拽，才可以让手势拦截拖拽，否则就是其他操作，都形成放大缩小操作
                    if (event.getPointerCount() == 1 && dragEnabled) {
                        // 拖拽
                        return gestureDetector.onTouchEvent(event);
                    }

                    // Reached with dragging allowed only for three or more fingers, which are left
                    // unhandled; two fingers, or any count once dragging is off, go on to the
                    // scale detector.
                    if (event.getPointerCount() != 2 && dragEnabled) {
                        return false;
                    }

                    //用于求当前是否支持拖拽，统一在这个区域
                    dragEnabled = event.getAction() == MotionEvent.ACTION_UP;
                    boolean boolDrag = dragEnabled;
                    // 缩放
                    return scaleDetector.onTouchEvent(event);
                }
            });
        }
    }

    /**
     * Reads the orientation from the meeting host when one is available, otherwise from the target
     * view's context; any exception gives false.
     */
    public boolean isLandscape() {
        try {
            // targetView的context不一定是Activity，优先取会议宿主
            Context context = targetView.getContext();
            if (WebMeetingWrapManager.getInstance().getWebMeetingWrap() == null || WebMeetingWrapManager.getInstance().getWebMeetingWrap().getHost() == null) {
                Log.d(TAG, "check | MeetingActivity is null");
            } else {
                context = WebMeetingWrapManager.getInstance().getWebMeetingWrap().getHost();
            }

            return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "check | have exception");
        }
        return false;
    }

    /**
     * Sets the view's scale to the argument, but derives current size and pan bounds from the
     * scale field, so during an animation the bounds already reflect the target the field was set
     * to. For a source width of 1000 and scale 2, maxTranslationLeft is 1000 × 1 / 2 = 500; at
     * scale 1 every bound is 0.
     */
    public void applyScale(float scale) {
        if (targetView == null) {
            return;
        }
        targetView.setScaleX(scale);
        targetView.setScaleY(scale);
        currentWidth = (int) (sourceWidth * this.scale);
        currentHeight = (int) (sourceHeight * this.scale);
        // 平移边界按当前目标缩放值计算
        maxTranslationLeft = sourceWidth * (this.scale - 1) / 2;
        maxTranslationRight = maxTranslationLeft;
        maxTranslationTop = sourceHeight * (this.scale - 1) / 2;
        mMaxTranslationBottom = maxTranslationTop;
        Log.i(TAG, "scale=" + scale);
        Log.i(TAG, "mTargetViewSourceWidth=" + sourceWidth + ",mTargetViewSourceHeight=" + sourceHeight);
        Log.i(TAG, "mTargetViewCurrentWidth=" + currentWidth + ",mTargetViewCurrentHeight=" + currentHeight);
        Log.i(TAG, "maxTranslationTop=" + maxTranslationTop + ",maxTranslationRight=" + maxTranslationRight);
    }

    /**
     * 恢复原状
     */
    public void animateToDefault() {
        // 动画重置
        ValueAnimator translationXValAnim = ValueAnimator.ofFloat(1f, 0f);
        // Multiplies the stored translation by a factor running from 1 to 0, so both axes return
        // to the centre together; on the final frame the fields are zeroed and animationIdle is
        // set again.
        translationXValAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                //x,y轴同时偏移
                targetView.setTranslationX(translationX * t);
                targetView.setTranslationY(translationY * t);
                if (t == 0f) {
                    translationX = 0f;
                    translationY = 0f;
                    targetView.setTranslationX(translationX);
                    targetView.setTranslationY(translationY);
                    animationIdle = true;
                }
            }
        });
        translationXValAnim.setInterpolator(new LinearInterpolator());
        translationXValAnim.setDuration(300);

        // 动画重置
        final int startValue = (int) (scale * 10000);
        baseScale = 1f;
        scale = 1f;
        int endValue = 10000;
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startValue, endValue);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (int) animation.getAnimatedValue();
                // 分辨率够了
                float scale = curValue * 1.0f / 10000;
                if (curValue == startValue) {
                    applyScale(scale);
                    fitEnabled = true;
                } else {
                    applyScale(scale);
                }
            }
        });
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.setDuration(300);
        valueAnimator.start();
        translationXValAnim.start();
        // Set after both animators start, so onDoubleTap ignores taps until the translation
        // animator reaches 0.
        animationIdle = false;
    }

    /**
     * Resets scale and translation at once, without animation, and is called from onSizeChanged
     * after a rotation; fitEnabled and animationIdle are left as they are.
     */
    public void resetUI() {
        LogUtil.d(TAG, "resetUI");

        if (targetView == null) {
            return;
        }

        scale = 1f;
        baseScale = 1f;
        applyScale(scale);
        translationX = 0f;
        translationY = 0f;
        targetView.setTranslationX(translationX);
        targetView.setTranslationY(translationY);
    }




    //-------------OnGestureListener-------------

    /**
     * 拖拽
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.i(TAG, "onScroll: distanceX=" + distanceX + ",distanceY=" + distanceY);
        // GestureDetector reports distance as previous minus current position, so it is negated to
        // get the finger's movement; a finger moving right by 30 px gives distanceX -30 and adds
        // +30 here.
        distanceX = -distanceX;
        distanceY = -distanceY;
        translationX += distanceX;
        translationY += distanceY;

        //判断边界
        Log.d(TAG, "boundDetector | maxTranslationRight=" + maxTranslationRight + "    tempDistanceX=" + translationX +
                "  maxTranslationBottom=" + mMaxTranslationBottom + "    tempDistanceY=" + translationY);
        // Clamps each axis to plus or minus its bound; at scale 1 every bound is 0, so the view
        // stays in place.
        if (translationX > 0 && translationX > maxTranslationRight) {
            translationX = maxTranslationRight;
        }
        if (translationX < 0 && translationX < -maxTranslationLeft) {
            translationX = -maxTranslationLeft;
        }
        if (translationY > 0 && translationY > mMaxTranslationBottom) {
            translationY = mMaxTranslationBottom;
        }
        if (translationY < 0 && translationY < -maxTranslationTop) {
            translationY = -maxTranslationTop;
        }
        Log.d(TAG, "boundDetector | result tempDistanceX= " + translationX + "    tempDistanceY=" + translationY);

        // 移动的同时边界检查
        targetView.setTranslationX(translationX);
        // fitEnabled is cleared below, so after a drag a double tap resets instead of zooming in.
        targetView.setTranslationY(translationY);

        //有手指滑动中
        fitEnabled = false;
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        Log.i(TAG, "onDoubleTap: ");
        // Double taps are ignored while a zoom or reset animation is still running.
        if (!animationIdle) {
            return false;
        }
        // 双击
        if (fitEnabled) {
            // The zoom-in animation starts from 1.0 (10000), not from the current scale.
            int startValue = 10000;
            // Set first so applyScale bounds use the target; the next pinch starts from it. For
            // baseScale 1 the end value is 20000.
            scale = baseScale = doubleTapScale * baseScale;
            int endValue = (int) (scale * 10000);
            ValueAnimator valueAnimator = ValueAnimator.ofInt(startValue, endValue);
            // The updater clears fitEnabled and sets animationIdle when the value reaches
            // endValue, so the next double tap resets.
            valueAnimator.addUpdateListener(new DoubleTapAnimationUpdater(this, endValue));
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.setDuration(300);
            valueAnimator.start();
            animationIdle = false;
        } else {
            // 动画重置
            animateToDefault();
        }
        return super.onDoubleTap(e);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        Log.i(TAG, "onDown: ");
        // Returning true on the down event makes GestureDetector.onTouchEvent return true, so the
        // container keeps receiving the rest of the gesture for scrolls and taps.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Log.i(TAG, "onSingleTapUp: ");
        return super.onSingleTapUp(e);
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        Log.i(TAG, "onSingleTapConfirmed: ");
        // Runs only once GestureDetector has ruled out a double tap, so a double tap never also
        // reports a click; the listener is always given a count of 1.
        if (clickListener != null) {
            clickListener.onClick(1);
        }
        return super.onSingleTapConfirmed(e);
    }


    //-------------OnScaleGestureListener-------------

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        Log.i(TAG, "onScale: factor=" + detector.getScaleFactor());
        // baseScale stays fixed during the pinch, so scale is relative to the size when the pinch
        // began.
        scale = baseScale * detector.getScaleFactor();
        applyScale(scale);
        fitEnabled = false;
        // Returning false tells ScaleGestureDetector the event was not handled, so it keeps
        // measuring against the span from the gesture's start. getScaleFactor therefore gives the
        // total factor since then, not per event; with base 2 and fingers twice as far apart,
        // scale becomes 4.
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        Log.i(TAG, "onScaleBegin: factor=" + detector.getScaleFactor());
        return true;
    }

    /**
     * Clamps the pinch result to the range minScale to maxScale, makes it the new baseScale, then
     * animates the translation into the new bounds.
     */
    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        Log.i(TAG, "onScaleEnd: factor=" + detector.getScaleFactor());
        float factor = detector.getScaleFactor();
        // 边界检查
        if (baseScale * factor > maxScale) {
            // Adjusts baseScale so that baseScale × factor equals maxScale exactly; base 2 and
            // factor 3 give 6, so base becomes 4/3 and scale 4.
            baseScale = maxScale / factor;
        }
        if (baseScale * factor < minScale) {
            baseScale = minScale / factor;
            // Below minScale the view animates back to scale 1 and the centre instead of settling;
            // animateToDefault resets baseScale itself.
            animateToDefault();
            return;
        }
        scale = baseScale * factor;
        applyScale(scale);
        // The settled scale becomes the base for the next pinch and double tap.
        baseScale = scale;
        // 动画重置
        final float startTranslationX = targetView.getTranslationX();
        // Starts from where the view actually is, and clamps the stored translation to the bounds
        // for the new scale, so a view panned at a larger zoom slides back inside after zooming
        // out.
        final float startTranslationY = targetView.getTranslationY();
        if (translationX > 0 && translationX > maxTranslationRight) {
            translationX = maxTranslationRight;
        }
        if (translationX < 0 && translationX < -maxTranslationLeft) {
            translationX = -maxTranslationLeft;
        }
        if (translationY > 0 && translationY > mMaxTranslationBottom) {
            translationY = mMaxTranslationBottom;
        }
        if (translationY < 0 && translationY < -maxTranslationTop) {
            translationY = -maxTranslationTop;
        }
        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator valueAnimatorX = ValueAnimator.ofFloat(startTranslationX, translationX);
        valueAnimatorX.addUpdateListener(new TranslationXUpdater(this));
        ValueAnimator valueAnimatorY = ValueAnimator.ofFloat(startTranslationY, translationY);
        valueAnimatorY.addUpdateListener(new TranslationYUpdater(this));
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(300);
        // Both axes move together over 300 ms; unlike the reset animation, this does not touch
        // animationIdle.
        animatorSet.playTogether(valueAnimatorX, valueAnimatorY);
        animatorSet.start();
    }

    /**
     * Callback for confirmed single taps, set through the public clickListener field.
     */
    public interface ClickListener2 {
        void onClick(int count);
    }


}
