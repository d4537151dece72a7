// Stand-in for skin-support (skin.support, not served): no skin packages are loaded here, so the
// app's own resources are used; the chosen skin name is kept in SkinPreference.
package skin.support.content.res;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import skin.support.utils.SkinPreference;

public class SkinCompatResources {
    private static final SkinCompatResources INSTANCE = new SkinCompatResources();
    private Resources resources;

    public static SkinCompatResources getInstance() { return INSTANCE; }

    public boolean isDefaultSkin() { return SkinPreference.getInstance().getSkinName().isEmpty(); }

    /** The id of resId in the loaded skin package, 0 when none holds it (always, here). */
    public int getTargetResId(Context context, int resId) {
        resources = context.getResources();
        return 0;
    }

    public Resources getSkinResources() { return resources; }

    public static int getColor(Context context, int resId) { return context.getResources().getColor(resId, context.getTheme()); }

    public static Drawable getDrawable(Context context, int resId) { return context.getResources().getDrawable(resId, context.getTheme()); }
}
