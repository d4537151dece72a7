/*
 * Turns dp into whole pixels: adding 0.5 before truncating rounds to the nearest.
 */
package cn.norvavio.yun.sdk.utils;

import android.content.Context;

public class Dp2Px {

    public static int convert(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
