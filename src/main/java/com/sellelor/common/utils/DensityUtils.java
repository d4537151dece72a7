/*
 * Converts dp and sp lengths to whole pixels by multiplying by the display density; the Context
 * forms read that context's metrics, dpToPx the system's.
 */
package com.sellelor.common.utils;

import android.content.Context;
import android.content.res.Resources;

/** dp and sp to pixels, rounded. */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.625 gives 26.25 + 0.5,
        // truncated to 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
