package com.sellelor.common.widget.view;

import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * The behaviour of the meeting's slide-in panels (user list, chat): a sheet that comes in from the
 * side (slideModel 1) or from the bottom (slideModel 2) and is expanded (3), collapsed (4) or
 * hidden (5). The sheet's callback is told each state and how far the sheet is in (1 in, 0 out).
 */
public class SheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;

    public abstract static class SheetCallback {
        public abstract void onStateChanged(@NonNull View sheet, int newState);

        public abstract void onSlide(@NonNull View sheet, float slideOffset);
    }

    private V sheet;
    private int state = STATE_HIDDEN;
    private int slideModel = 2;
    private boolean hideable = true;
    private SheetCallback callback;

    /**
     * The behaviour of the sheet view: the one its layout params hold, else a new one set on them;
     * outside a CoordinatorLayout, the one kept in the view's tag since its first call.
     */
    @SuppressWarnings("unchecked")
    public static SheetBehavior<View> from(View view) {
        if (view == null) return null;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        SheetBehavior<View> behavior = null;
        if (params instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.Behavior<?> b = ((CoordinatorLayout.LayoutParams) params).getBehavior();
            if (b instanceof SheetBehavior) behavior = (SheetBehavior<View>) b;
            else {
                behavior = new SheetBehavior<>();
                ((CoordinatorLayout.LayoutParams) params).setBehavior(behavior);
            }
        }
        if (behavior == null && view.getTag() instanceof SheetBehavior) behavior = (SheetBehavior<View>) view.getTag();
        if (behavior == null) {
            behavior = new SheetBehavior<>();
            if (view.getTag() == null) view.setTag(behavior);
        }
        behavior.sheet = view;
        if (view.getVisibility() == View.VISIBLE && behavior.state == STATE_HIDDEN && view.getTranslationX() == 0f
                && view.getTranslationY() == 0f && view.getAlpha() > 0f) {
            behavior.state = STATE_COLLAPSED;
        }
        return behavior;
    }

    public int getState() {
        return state;
    }

    public int getSlideModel() {
        return slideModel;
    }

    public void setSlideModel(int slideModel) {
        this.slideModel = slideModel;
    }

    public boolean isHideable() {
        return hideable;
    }

    public void setHideable(boolean hideable) {
        this.hideable = hideable;
    }

    public void setSheetCallback(SheetCallback callback) {
        this.callback = callback;
    }

    public void expand() {
        setState(STATE_EXPANDED);
    }

    /** Hides the sheet; a sheet that may not hide is collapsed instead. */
    public void hidden() {
        setState(hideable ? STATE_HIDDEN : STATE_COLLAPSED);
    }

    public void setState(int newState) {
        if (newState == state) return;
        state = newState;
        V view = sheet;
        if (view == null) return;
        float offset = newState == STATE_EXPANDED ? 1f : 0f;
        view.setVisibility(newState == STATE_HIDDEN ? View.INVISIBLE : View.VISIBLE);
        if (newState == STATE_EXPANDED) {
            view.setTranslationX(0f);
            view.setTranslationY(0f);
        } else if (slideModel == 1) {
            view.setTranslationX(view.getWidth());
        } else {
            view.setTranslationY(view.getHeight());
        }
        if (callback != null) {
            callback.onSlide(view, offset);
            callback.onStateChanged(view, newState);
        }
    }
}
