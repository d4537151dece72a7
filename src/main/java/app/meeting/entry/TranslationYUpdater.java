/*
 * Animator listener that copies each animated float straight into the vertical translation of the
 * widget's target view, used to slide it back inside its pan bounds.
 */
package app.meeting.entry;

import android.animation.ValueAnimator;

public final class TranslationYUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final ZoomGestureWidget widget;
    public TranslationYUpdater(ZoomGestureWidget widget) {
        this.widget = widget;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float y = (float) animation.getAnimatedValue();
        widget.targetView.setTranslationY(y);
    }
}
