/*
 * Wraps a platform PopupWindow, holding configuration fields and a builder that creates the
 * wrapper through its private constructor. All dismissal goes through dismissWindow, which first
 * notifies the listener, then restores the host window's alpha, and only then closes the popup if
 * it is still showing.
 */
package com.norvavio.woa.lib.wui.widget.window.pop;

import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 封装系统类PopWindow
 */
public class WPopupWindow implements PopupWindow.OnDismissListener {

    private final Context context;
    private PopupWindow popupWindow;
    private Window window;

    private PopupWindow.OnDismissListener dismissListener;

    private boolean dismissOnTouchOutside = true;
    private boolean clippingEnabled = true;
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.MATCH_PARENT;
    private boolean focusable = true;
    private boolean dimmable = false;
    private int gravity = -1;
    private int maxHeight = -1;
    private boolean touchable = true;
    private boolean dimmed = false;
    private float dimAmount = 0f;
    private boolean shadowEnabled = true;

    public void dismissWindow() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Alpha 1.0 makes the host window fully opaque; the other attributes are written back
            // unchanged.
            params.alpha = 1.0f;
            window.setAttributes(params);
        }
        // The isShowing check means a second call, such as one arriving from onDismiss after the
        // popup has closed, does not dismiss it again, though the listener is still notified each
        // time.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        dismissWindow();
    }

    private WPopupWindow(Context context) {
        this.context = context;
    }

    public static class PopupWindowBuilder {
        private WPopupWindow popup;

        public PopupWindowBuilder(Context context) {
            // The wrapped instance is created as soon as the builder is constructed; the private
            // constructor is reachable because the builder is nested in the class.
            popup = new WPopupWindow(context);
        }
    }
}
