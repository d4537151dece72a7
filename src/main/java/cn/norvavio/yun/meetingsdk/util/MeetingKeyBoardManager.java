package cn.norvavio.yun.meetingsdk.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches a window's decor view and reports when the soft keyboard opens (with its height) or
 * closes: the keyboard counts as shown when it covers more than a quarter of the view's height.
 */
public class MeetingKeyBoardManager implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface Callback {
        void onKeyboardHide();

        void onKeyboardShow(int keyBoardHeight);
    }

    private final View rootView;
    private Callback callback;
    private boolean showing;
    private int lastHeight;

    public MeetingKeyBoardManager(View rootView) {
        this.rootView = rootView;
        if (rootView != null) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int total = rootView.getHeight();
        int keyboard = total - visible.bottom;
        boolean show = total > 0 && keyboard > total / 4;
        if (show && (!showing || keyboard != lastHeight)) {
            showing = true;
            lastHeight = keyboard;
            if (callback != null) {
                callback.onKeyboardShow(keyboard);
            }
        } else if (!show && showing) {
            showing = false;
            lastHeight = 0;
            if (callback != null) {
                callback.onKeyboardHide();
            }
        }
    }

    public void onDestroy() {
        callback = null;
        if (rootView != null) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }
}
