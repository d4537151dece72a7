/*
 * Reads display sizes from DisplayMetrics or the WindowManager and converts between dp and px.
 * Conversions round to nearest by adding 0.5 before truncating; dpToPx and pxToDp use the system
 * resources, dp2px the given context's. Status and navigation bar heights come from the
 * framework's dimen resources, and are 0 when the name is unknown.
 */
package com.sellelor.common.utils.helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/** Screen sizes and dp/px conversion. */
public class DisplayHelper {

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, int dp) {
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static int pxToDp(float px) {
        // Example: 100 px at density 3 gives 33.33 + 0.5, truncated to 33 dp.
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** Width of the app's display area, without the system bars. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** Full size of the display, system bars included: {width, height}. */
    public static int[] getRealScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        if (wm != null) {
            // getRealSize includes the system bar areas that DisplayMetrics leaves out; without a
            // WindowManager the app area is returned instead.
            wm.getDefaultDisplay().getRealSize(size);
        } else {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            size.set(dm.widthPixels, dm.heightPixels);
        }
        return new int[]{size.x, size.y};
    }

    public static int getStatusBarHeight(Context context) {
        return dimen(context, "status_bar_height");
    }

    public static int getNavMenuHeight(Context context) {
        return dimen(context, "navigation_bar_height");
    }

    static int dimen(Context context, String name) {
        Resources res = context.getResources();
        // Looks the dimen up by name in the android package; an id of 0 means there is no such
        // resource, so 0 px is returned instead of throwing.
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
