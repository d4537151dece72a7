/*
 * Animator listener that copies each animated float straight into the horizontal translation of
 * the widget's target view, used to slide it back inside its pan bounds.
 */
package app.meeting.entry;

import android.animation.ValueAnimator;

public final class TranslationXUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final ZoomGestureWidget widget;
    public TranslationXUpdater(ZoomGestureWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float x = (float) animation.getAnimatedValue();
        widget.targetView.setTranslationX(x);
    }
}
