package cn.norvavio.yun.meetingbase.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Watches the soft keyboard with an invisible full-height popup that resizes with the input method.
 * HeightListener gets the keyboard height; HeightListener2 gets the bottom of the visible area.
 */
public class HeightProvider extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {
    private final Activity activity;
    private final View rootView;
    private HeightListener listener;
    private HeightListener listener2;
    private int lastHeight = -1;

    public HeightProvider(Activity activity) {
        super(activity);
        this.activity = activity;
        rootView = new View(activity);
        setContentView(rootView);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        setBackgroundDrawable(new ColorDrawable(0));
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }

    /** Shows the watcher once the activity's window is attached. */
    public HeightProvider init() {
        if (!isShowing()) {
            final View decor = activity.getWindow().getDecorView();
            decor.post(() -> {
                if (!isShowing() && decor.getWindowToken() != null && !activity.isFinishing()) {
                    showAtLocation(decor, Gravity.NO_GRAVITY, 0, 0);
                }
            });
        }
        return this;
    }

    public HeightProvider setHeightListener(HeightListener listener) {
        this.listener = listener;
        return this;
    }

    public HeightProvider setHeightListener2(HeightListener listener) {
        this.listener2 = listener;
        return this;
    }

    public void removeListener() {
        listener = null;
        listener2 = null;
    }

    /** Stops watching: drops the listeners and closes the popup. */
    public void clear() {
        removeListener();
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (isShowing()) dismiss();
    }

    @Override
    public void onGlobalLayout() {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        int keyboardHeight = Math.max(0, screenHeight - rect.bottom);
        if (keyboardHeight == lastHeight) return;
        lastHeight = keyboardHeight;
        if (listener != null) listener.onHeightChanged(keyboardHeight);
        if (listener2 != null) listener2.onHeightChanged(rect.bottom);
    }

    /** How far the focused view must move up to sit above a keyboard of the given height; 0 when it already does. */
    public static int getMarginBottomValue(View focusView, Activity activity, int keyboardHeight) {
        if (focusView == null || activity == null) return 0;
        int[] location = new int[2];
        focusView.getLocationOnScreen(location);
        int focusBottom = location[1] + focusView.getHeight();
        int visibleBottom = activity.getResources().getDisplayMetrics().heightPixels - keyboardHeight;
        return Math.max(0, focusBottom - visibleBottom);
    }

    public interface HeightListener {
        void onHeightChanged(int height);
    }
}
