package cn.norvavio.yun.meetingbase.util;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * View animations of panels and tips. Each starts on the view at once and is returned so the
 * caller can listen for its end. Slides move the view by its own size.
 */
public class AnimUtil {

    public static final long DURATION = 250;

    private static Animation slide(View view, float fromX, float toX, float fromY, float toY) {
        TranslateAnimation a = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX, Animation.RELATIVE_TO_SELF, toX,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        a.setDuration(DURATION);
        if (view != null) view.startAnimation(a);
        return a;
    }

    /** Shows the view, sliding in from below. */
    public static Animation upToShow(View view) {
        if (view != null) view.setVisibility(View.VISIBLE);
        return slide(view, 0, 0, 1, 0);
    }

    /** Slides out downwards; the view is gone at the end. */
    public static Animation downToHide(View view) {
        return goneAtEnd(view, slide(view, 0, 0, 0, 1));
    }

    /** Shows the view, sliding in from above. */
    public static Animation downToShow(View view) {
        if (view != null) view.setVisibility(View.VISIBLE);
        return slide(view, 0, 0, -1, 0);
    }

    /** Slides out upwards; the view is gone at the end. */
    public static Animation upToHide(View view) {
        return goneAtEnd(view, slide(view, 0, 0, 0, -1));
    }

    /** The hiding slides leave the view gone when they end, unless the caller listens instead. */
    private static Animation goneAtEnd(View view, Animation a) {
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) { }
            @Override public void onAnimationEnd(Animation animation) { if (view != null) view.setVisibility(View.GONE); }
            @Override public void onAnimationRepeat(Animation animation) { }
        });
        return a;
    }

    /** Shows the view, sliding in from the right, moving left. */
    public static Animation leftToShow(View view) {
        if (view != null) view.setVisibility(View.VISIBLE);
        return slide(view, 1, 0, 0, 0);
    }

    /** Slides out to the right; the view is gone at the end. */
    public static Animation rightToHide(View view) {
        return goneAtEnd(view, slide(view, 0, 1, 0, 0));
    }

    public static void clearAnimation(View view) {
        if (view != null) view.clearAnimation();
    }

    public static Animation fadeIn(View view, float fromAlpha, float toAlpha, long duration, Animation.AnimationListener listener) {
        AlphaAnimation a = new AlphaAnimation(fromAlpha, toAlpha);
        a.setDuration(duration);
        a.setAnimationListener(listener);
        if (view != null) view.startAnimation(a);
        return a;
    }

    /** Fades from opaque to invisible. */
    public static Animation fadeOut(View view, long duration, Animation.AnimationListener listener) {
        return fadeOut(view, 0f, duration, false, listener);
    }

    /** Fades from opaque to toAlpha; with fillAfter the view keeps that alpha afterwards. */
    public static Animation fadeOut(View view, float toAlpha, long duration, boolean fillAfter, Animation.AnimationListener listener) {
        AlphaAnimation a = new AlphaAnimation(1f, toAlpha);
        a.setDuration(duration);
        a.setFillAfter(fillAfter);
        a.setAnimationListener(listener);
        if (view != null) view.startAnimation(a);
        return a;
    }

    /** Moves the view up or down by offsetY pixels, as the keyboard opens. */
    public static void popupWithKeyBoard(View view, float offsetY) {
        if (view != null) view.animate().translationY(offsetY).setDuration(DURATION).start();
    }

    /** Enlarges a focused view (TV). */
    public static void focusStatus(View view) {
        if (view != null) view.animate().scaleX(1.1f).scaleY(1.1f).setDuration(150).start();
    }

    public static void normalStatus(View view) {
        if (view != null) view.animate().scaleX(1f).scaleY(1f).setDuration(150).start();
    }

    /** A short shake, horizontal for direction 0 and vertical otherwise; the caller starts it. */
    public static Animation shakeByDirection(int direction) {
        TranslateAnimation a = direction == 0 ? new TranslateAnimation(0, 10, 0, 0) : new TranslateAnimation(0, 0, 0, 10);
        a.setDuration(500);
        a.setInterpolator(new CycleInterpolator(4));
        return a;
    }
}
