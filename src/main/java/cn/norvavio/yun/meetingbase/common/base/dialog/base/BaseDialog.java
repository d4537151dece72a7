package cn.norvavio.yun.meetingbase.common.base.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import cn.norvavio.yun.meetingbase.common.iInterface.ResultNotifyCallback;

/** Base of the meeting dialogs: a plain Dialog that can be placed and sized by a LayoutOpinion. */
public class BaseDialog extends Dialog {
    private long lastClickTime;
    private boolean keyBoardShown;

    public BaseDialog(@NonNull Context context) {
        super(context);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /** Places the window by the opinion's gravity and size; call after setContentView. */
    public void applyLayoutOpinion(LayoutOpinion opinion) {
        Window window = getWindow();
        if (window == null || opinion == null) return;
        window.setGravity(opinion.gravity);
        window.setLayout(opinion.width, opinion.height);
        if (opinion.fullScreen) window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** True for a click within 300 ms of the last accepted one; rejected clicks keep the window. */
    public synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < 300;
        if (!fast) lastClickTime = now;
        return fast;
    }

    /**
     * Reports true when the soft keyboard comes up over the dialog window (its visible height
     * shrinks by more than a quarter of the screen) and false when it goes away; only changes are
     * reported. Call after setContentView.
     */
    public void setKeyBoardShowListener(final ResultNotifyCallback<Boolean> listener) {
        Window window = getWindow();
        if (window == null || listener == null) return;
        final View decor = window.getDecorView();
        decor.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            decor.getWindowVisibleDisplayFrame(r);
            int screen = decor.getResources().getDisplayMetrics().heightPixels;
            boolean shown = screen - r.bottom > screen / 4;
            if (shown != keyBoardShown) {
                keyBoardShown = shown;
                listener.result(shown, shown);
            }
        });
    }

    /** Where the dialog window sits and how large it is (pixels or LayoutParams constants). */
    public static class LayoutOpinion {
        public int gravity;
        public int width;
        public int height;
        public boolean fullScreen;

        public LayoutOpinion(int gravity, int width, int height, boolean fullScreen) {
            this.gravity = gravity;
            this.width = width;
            this.height = height;
            this.fullScreen = fullScreen;
        }

        /** Full width, content height. */
        public LayoutOpinion(int gravity, boolean fullScreen) {
            this(gravity, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, fullScreen);
        }
    }
}
