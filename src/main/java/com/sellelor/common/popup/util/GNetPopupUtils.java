package com.sellelor.common.popup.util;

import android.content.Context;
import android.view.View;

import com.sellelor.common.popup.core.BasePopupView;

/** Window sizes for placing popups, and moving a popup back down once the keyboard closes. */
public final class GNetPopupUtils {
    private GNetPopupUtils() {
    }

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Undoes a move up to the keyboard: the popup's content slides back to its place. */
    public static void moveDown(BasePopupView popupView) {
        View content = popupView.getPopupContentView();
        if (content == null) return;
        content.animate().translationY(0f).setDuration(200).start();
    }
}
