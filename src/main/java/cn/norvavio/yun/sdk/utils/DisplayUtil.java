/*
 * Converts dp to pixels using the density of SdkAgent's context; dip2px rounds half up, so 3dp at
 * density 1.5 gives 5.
 */
package cn.norvavio.yun.sdk.utils;

import cn.norvavio.yun.sdk.context.SdkAgent;

public class DisplayUtil {

    public static float getDensity() {
        return SdkAgent.getContext().getResources()
                .getDisplayMetrics().density;
    }

    public static int dip2px(float dpValue) {
        return (int) (dpValue * getDensity() + 0.5f);
    }
}
