package density;

import android.content.Context;

public final class DensityUtils2
{
    /**
     * 根据手机分辨率从 dp 的单位 转成为 px(像素)
     *
     * @param dpValue dp
     * @return px(像素)
     */
    public static int dpToPx(float dpValue)
    {
        final float density = getContext()
                .getResources()
                .getDisplayMetrics()
                .density;
        // Adding 0.5 before the int cast rounds positive values to nearest. For example, 10 dp at
        // density 2.75 gives 27.5 + 0.5, which is 28 px.
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     *
     * @param pxValue px(像素)
     * @return dp
     */
    public static int pxToDp(float pxValue)
    {
        final float density = getContext()
                .getResources()
                .getDisplayMetrics()
                .density;
        // Same rounding in reverse. For example, 28 px at density 2.75 gives 10.18 + 0.5, which is
        // 10 dp.
        return (int) (pxValue / density + 0.5f);
    }

    /**
     * 根据手机分辨率从 sp 的单位 转成为 px(像素)
     *
     * @param spValue sp
     * @return px(像素)
     */
    public static int spToPx(float spValue)
    {
        // scaledDensity includes the user's font scale, so results grow with the system text size.
        final float scaledDensity = getContext()
                .getResources()
                .getDisplayMetrics()
                .scaledDensity;
        return (int) (spValue * scaledDensity + 0.5f);
    }

    private static Context getContext()
    {
        return AppRuntime.getApplication();
    }
}
