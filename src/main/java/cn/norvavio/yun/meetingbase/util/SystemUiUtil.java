/*
 * Gives screen metrics and controls the system bars through AndroidX window-inset helpers. The
 * edge-to-edge methods stop the window fitting system windows, after which views must pad
 * themselves. applySystemBarsPadding does that by listening for insets and adding them to the
 * padding the view had when it was called. The appearance, hide and show methods go through the
 * window's WindowInsetsControllerCompat. isStatusBarShown reads the decor view's root insets and
 * falls back to fullscreen flags while none exist.
 */
package cn.norvavio.yun.meetingbase.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/** Screen size and the status and navigation bars of a window. */
public class SystemUiUtil {

    public static int getScreenWidth(Context context) {
        // Taken from the resource display metrics, so width and height follow the current
        // orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isLand(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform dimension by name; id 0 means it is missing, and the method then
        // returns 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The window draws behind the system bars; views add the bars' size themselves. */
    public static void initEdgeToEdge(Activity activity) {
        // Only this flag is set; the views must then handle the insets, e.g. through
        // applySystemBarsPadding.
        if (activity != null) WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
    }

    /** Edge to edge for a dialog window, with the bars' size as padding of its root view. */
    public static void initEdgeToEdge(Window window, View rootView) {
        if (window == null) return;
        WindowCompat.setDecorFitsSystemWindows(window, false);
        // All four sides are padded, so the dialog content stays clear of both bars.
        if (rootView != null) applySystemBarsPadding(rootView, true, true, true, true);
    }

    public static void enableEdgeToEdge(Activity activity) {
        initEdgeToEdge(activity);
    }

    /** Pads the chosen sides of view by the system bars' insets, keeping its own padding. */
    public static void applySystemBarsPadding(View view, final boolean left, final boolean top, final boolean right, final boolean bottom) {
        if (view == null) return;
        // Base padding is captured once, before the listener exists, so each inset pass adds to
        // the original values; top 8 with a 24 px status bar stays 32 on every pass instead of
        // growing to 56, then 80.
        final int l = view.getPaddingLeft(), t = view.getPaddingTop(), r = view.getPaddingRight(), b = view.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(l + (left ? bars.left : 0), t + (top ? bars.top : 0), r + (right ? bars.right : 0), b + (bottom ? bars.bottom : 0));
            // Returning the insets unconsumed lets child views still receive them.
            return insets;
        });
        // Requests a fresh inset pass, since one that ran before the listener was set would not
        // reach it.
        ViewCompat.requestApplyInsets(view);
    }

    /** Dark icons on light bars when light is true. */
    public static void setSystemBarsAppearance(Activity activity, boolean lightStatusBar, boolean lightNavigationBar) {
        if (activity == null) return;
        WindowInsetsControllerCompat c = WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView());
        if (c == null) return;
        c.setAppearanceLightStatusBars(lightStatusBar);
        c.setAppearanceLightNavigationBars(lightNavigationBar);
    }

    public static void setStatusBarMode(Activity activity, boolean lightStatusBar) {
        if (activity == null) return;
        WindowInsetsControllerCompat c = WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView());
        if (c != null) c.setAppearanceLightStatusBars(lightStatusBar);
    }

    /** Hides both bars; a swipe shows them for a moment. */
    public static void hideStatusBarAndNavigationBarSticky(Activity activity) {
        if (activity == null) return;
        WindowInsetsControllerCompat c = WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView());
        if (c == null) return;
        // With this behaviour a swipe shows the bars over the content for a moment, and they hide
        // again on their own.
        c.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        c.hide(WindowInsetsCompat.Type.systemBars());
    }

    public static void showStatusBarAndNavigationBar(Activity activity) {
        if (activity == null) return;
        WindowInsetsControllerCompat c = WindowCompat.getInsetsController(activity.getWindow(), activity.getWindow().getDecorView());
        if (c != null) c.show(WindowInsetsCompat.Type.systemBars());
    }

    public static boolean isStatusBarShown(Activity activity) {
        if (activity == null) return false;
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(activity.getWindow().getDecorView());
        // Root insets are null until the decor view is attached, hence the fallback to the
        // fullscreen flags.
        if (insets != null) return insets.isVisible(WindowInsetsCompat.Type.statusBars());
        return !isFullScreen(activity);
    }

    public static boolean isFullScreen(Activity activity) {
        if (activity == null) return false;
        // Checks both the window flag and the legacy decor visibility flag, since either can hide
        // the status bar.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0
                || (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0;
    }
}
