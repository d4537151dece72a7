// Stand-in for skin-support (skin.support, not served): no skin packages are loaded here, so the
// app's own resources are used; the chosen skin name is kept in SkinPreference.
package androidx.appcompat.app;

import android.app.Activity;
import java.util.Map;
import java.util.WeakHashMap;

public class SkinAppCompatDelegateImpl {
    private static final Map<Activity, AppCompatDelegate> DELEGATES = new WeakHashMap<>();

    /** One plain AppCompat delegate per activity: views are inflated without skin attributes. */
    public static synchronized AppCompatDelegate get(Activity activity, AppCompatCallback callback) {
        AppCompatDelegate d = DELEGATES.get(activity);
        if (d == null) DELEGATES.put(activity, d = AppCompatDelegate.create(activity, callback));
        return d;
    }
}
