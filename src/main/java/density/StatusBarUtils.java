/*
 * Reads the status bar height in pixels from the framework dimension resource. Both the identifier
 * and the size are tried in the system resources first and in the given context's resources as a
 * fallback.
 */
package density;

import android.content.Context;
import android.content.res.Resources;

import com.norvavio.woa.lib.utils.R;

/**
 * 状态栏相关工具类
 *
 */
public final class StatusBarUtils
{
    // 通过Id标记FakeStatusBarView和Translucent View
    private static final int fakeStatusBarViewId = R.id.wstatusbar_fake_status_bar_view;
    private static final int translucentViewId = R.id.wstatusbar_translucent_view;

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度
     */
    public static int getStatusBarHeight(Context context)
    {
        int resourceId = Resources.getSystem()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId <= 0)
        {
            resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        }
        // If neither lookup finds an identifier, getDimensionPixelSize throws
        // Resources.NotFoundException, which is not caught here.
        int statusBarHeight = Resources.getSystem()
                .getDimensionPixelSize(resourceId);
        if (statusBarHeight <= 0)
        {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }
}
