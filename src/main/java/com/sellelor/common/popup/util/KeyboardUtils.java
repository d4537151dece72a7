package com.sellelor.common.popup.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

/** Soft keyboard: show, hide, and the height it takes from a window. */
public class KeyboardUtils {

    public interface OnSoftInputChangedListener {
        /** The keyboard's height in pixels, 0 when it is closed. */
        void onSoftInputChanged(int height);
    }

    private static final Map<View, ViewTreeObserver.OnGlobalLayoutListener> listeners = new HashMap<>();

    /** Calls [listener] whenever the keyboard height over the window changes, until removed for [holder]. */
    public static void registerSoftInputChangedListener(Window window, View holder, OnSoftInputChangedListener listener) {
        if (window == null || holder == null || listener == null) return;
        View decor = window.getDecorView();
        final int[] last = {-1};
        ViewTreeObserver.OnGlobalLayoutListener l = () -> {
            Rect r = new Rect();
            decor.getWindowVisibleDisplayFrame(r);
            int height = Math.max(0, decor.getRootView().getHeight() - r.bottom);
            if (height != last[0]) {
                last[0] = height;
                listener.onSoftInputChanged(height);
            }
        };
        removeLayoutChangeListener(decor, holder);
        listeners.put(holder, l);
        decor.getViewTreeObserver().addOnGlobalLayoutListener(l);
    }

    public static void removeLayoutChangeListener(View decorView, View holder) {
        ViewTreeObserver.OnGlobalLayoutListener l = listeners.remove(holder);
        if (l != null && decorView != null) decorView.getViewTreeObserver().removeOnGlobalLayoutListener(l);
    }

    public static void showSoftInput(View view) {
        if (view == null) return;
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideSoftInput(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** The field keeps focus and cursor but never opens the keyboard (a dial pad types into it). */
    public static void disableSoftInputMethod(EditText editText) {
        editText.setShowSoftInputOnFocus(false);
    }
}
