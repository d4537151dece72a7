/*
 * TextView that cycles its text through the entries of dots on an endlessly repeating
 * ValueAnimator. The animation starts when the view is attached to a window and is cancelled when
 * it is detached.
 */
package cn.norvavio.yun.meetingsdk.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LoadingTextView extends TextView {
    /**
     * Frames shown in order; the animator adapts to however many entries the array holds when it
     * is started.
     */
    public String[] dots = new String[]{".", "..", "..."};

    public int duration = 1200;

    public ValueAnimator animator;


    public LoadingTextView(Context context) {
        super(context);
    }

    public LoadingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Tears down any previous animator first, so repeated calls never leave two animators writing
     * the text. The animator runs from 0 to dots.length inclusive, and the modulo maps that final
     * value back to the first frame, so with three frames the value 3 shows ".".
     */
    public final void startDotsAnimation() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        if (null == animator) {
            animator = ValueAnimator.ofInt(0, dots.length).setDuration(duration);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) animation.getAnimatedValue();
                    setText(dots[value % dots.length]);
                }
            });
        }
        animator.start();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startDotsAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancels the animator but keeps it; reattaching rebuilds it through startDotsAnimation.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Non-positive durations are ignored, and any accepted value restarts the animation at once,
     * even while the view is detached.
     */
    public void setDuration(int duration) {
        if (duration <= 0) {
            return;
        }
        this.duration = duration;
        startDotsAnimation();
    }
}
