/*
 * Reads colors and strings from the application's resources, returning 0 or an empty string when
 * the resource id is not found.
 */
package density;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

/**
 * 资源工具类
 *
 */
public final class ResourceUtils
{
    private static Context getContext()
    {
        return AppRuntime.getApplication();
    }

    /**
     * 根据传入的colorId获取color，有异常catch住
     *
     * @param colorId colorId
     * @return color
     */
    public static int getColorSafe(@ColorRes int colorId)
    {
        try
        {
            // Only Resources.NotFoundException is caught, so a null application surfaces as a
            // NullPointerException.
            return getContext().getResources().getColor(colorId);
        }
        catch (Resources.NotFoundException e)
        {
            return 0;
        }
    }

    public static String getStringSafe(@StringRes int stringId)
    {
        try
        {
            return getContext().getResources().getString(stringId);
        }
        catch (Resources.NotFoundException e)
        {
            return "";
        }
    }

}
