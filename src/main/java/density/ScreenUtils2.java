/*
 * Classifies the device screen. isTablet takes the configured width and height in dp and converts
 * them to pixels, adding the navigation and status bar heights to the height. It divides each side
 * by the display dpi to get inches, and counts the device as a tablet when the shorter side is 4.5
 * inches or more. isSmallScreen treats every non-tablet as small, and a tablet as small when the
 * given width is under 720 dp.
 */
package density;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtils2
{
    private static boolean tabletCached = false;

    /**
     * Reads the framework dimension for the current orientation, and the height is 0 when the
     * identifier lookup returns 0.
     */
    private static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();

        int orientation = resources.getConfiguration().orientation;
        int resourceId = resources.getIdentifier(
                orientation == Configuration.ORIENTATION_PORTRAIT ?
                        "navigation_bar_height" :
                        "navigation_bar_height_landscape",
                "dimen", "android");

        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        } else {
            return 0;
        }
    }

    /**
     * PAD设备是否小屏
     *
     * @param context  {@link Context} 上下文
     * @param screenWidth 真实宽度，单位px
     * @return 业务定义的小屏设备
     */
    public static boolean isSmallScreen(final Context context, final int screenWidth) {
        if (null == context) {
            return true;
        }

        if (!isTablet(context)) {
            return true;
        }

        // Example at density 2.0: 1600 px becomes 800 dp, which is not small, while 1280 px
        // becomes 640 dp, which is small.
        return DensityUtils2.pxToDp(screenWidth) < 720;
    }

    /**
     * 判断当前设备是否为应用层平板设备
     *
     * @return boolean 是否为使用层平板
     */
    public static boolean isTablet(Context context) {
        if (tabletCached) {
            return false;
        }

        if (null == context) {
            return false;
        }

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // From Android N the real metrics are used, and only xdpi and ydpi are read from them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            defaultDisplay.getRealMetrics(displayMetrics);
        } else {
            defaultDisplay.getMetrics(displayMetrics);
        }

        Configuration config = context.getResources().getConfiguration();

        // 导航栏高度
        int navigationBarHeight = getNavigationBarHeight(context);
        // 状态栏高度
        int statusBarHeight = StatusBarUtils.getStatusBarHeight(context);

        // Orientations other than portrait or landscape keep 1.0, which is below the threshold and
        // yields false.
        float diagonalPixels = 1.0f;
        // Portrait example: 1200 px wide at an xdpi of 240 is 5.0 inches and 1920 px tall at a
        // ydpi of 240 is 8.0, so the minimum of 5.0 passes the 4.5 threshold. Landscape swaps
        // which dpi divides each side.
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            diagonalPixels = Math.min(
                    DensityUtils2.dpToPx(config.screenWidthDp) / displayMetrics.xdpi,
                    ((DensityUtils2.dpToPx(config.screenHeightDp) + navigationBarHeight + statusBarHeight) / displayMetrics.ydpi));
        } else if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            diagonalPixels = Math.min(
                          DensityUtils2.dpToPx(config.screenWidthDp) / displayMetrics.ydpi,
                          ((DensityUtils2.dpToPx(config.screenHeightDp) + navigationBarHeight + statusBarHeight) / displayMetrics.xdpi));
        }

        float minScreenInches = 4.5f;

        boolean mIsTab = diagonalPixels >= minScreenInches;
        return mIsTab;
    }
}
