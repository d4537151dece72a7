/*
 * Returns the default display's width in pixels, or 0 when the window service is unavailable.
 */
package app.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils2 {
    /**
     * 获得屏幕宽度
     *
     * @param context mContext
     * @return int int
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            DisplayMetrics metric = new DisplayMetrics();
            // getMetrics fills the new metrics object, and the width follows the display's current
            // rotation.
            wm.getDefaultDisplay().getMetrics(metric);
            return metric.widthPixels;
        }
        return 0;
    }
}
