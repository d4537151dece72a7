/*
 * Animator listener for the double-tap zoom of a ZoomGestureWidget. Each frame divides the
 * animated integer by 10000 to get a scale and applies it. When the value reaches the target, the
 * widget's fitEnabled is cleared and animationIdle is set again.
 */
package app.meeting.entry;

import android.animation.ValueAnimator;

public final class DoubleTapAnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final ZoomGestureWidget widget;
    public final int targetScale;
    public DoubleTapAnimationUpdater(ZoomGestureWidget widget, int targetScale) {
        this.widget = widget;
        this.targetScale = targetScale;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        int curValue = (int) animation.getAnimatedValue();
        // 分辨率够了
        float scale = 1.0f * curValue / 10000;
        if (curValue == targetScale) {
            widget.applyScale(scale);
            widget.fitEnabled = false;
            widget.animationIdle = true;
        } else {
            widget.applyScale(scale);
        }
    }
}
