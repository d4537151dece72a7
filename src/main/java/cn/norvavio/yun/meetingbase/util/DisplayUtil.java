/*
 * Converts between dp and pixels with the screen density; both directions add 0.5 before
 * truncating, so they round to nearest.
 */
package cn.norvavio.yun.meetingbase.util;

import android.content.Context;

public final class DisplayUtil {
    private DisplayUtil() {
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * getDensity(context) + 0.5f);
    }

    /**
     * At density 2.0, 75px gives 37.5 + 0.5, so 38dp.
     */
    public static int px2dip(Context context, float px) {
        return (int) (px / getDensity(context) + 0.5f);
    }
}
