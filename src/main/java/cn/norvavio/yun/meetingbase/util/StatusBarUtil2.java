/*
 * Sets legacy system UI visibility flags on a window's decor view, so content draws beneath the
 * status bar and the status icons are light or dark.
 */
package cn.norvavio.yun.meetingbase.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;

public final class StatusBarUtil2 {
    private StatusBarUtil2() {
    }

    public static void setActionBar(Activity activity, boolean lightStatusBar) {
        if (activity != null) setActionBar(activity.getWindow(), lightStatusBar);
    }

    /** Lays the content under the status bar; lightStatusBar gives dark status icons. */
    public static void setActionBar(Window window, boolean lightStatusBar) {
        if (window == null) return;
        View decor = window.getDecorView();
        // OR-ing onto the current flags keeps other flags already set on the decor view.
        int flags = decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // Clearing the light flag when false brings back light icons, so a later call can undo an
        // earlier true.
        flags = lightStatusBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
