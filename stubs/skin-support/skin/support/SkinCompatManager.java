// Stand-in for skin-support (skin.support, not served): no skin packages are loaded here, so the
// app's own resources are used; the chosen skin name is kept in SkinPreference.
package skin.support;

import android.app.Application;
import skin.support.app.SkinLayoutInflater;
import skin.support.utils.SkinPreference;

public class SkinCompatManager {
    private static SkinCompatManager instance;

    public static synchronized SkinCompatManager withoutActivity(Application application) {
        SkinPreference.init(application);
        if (instance == null) instance = new SkinCompatManager();
        return instance;
    }

    public static synchronized SkinCompatManager getInstance() {
        if (instance == null) instance = new SkinCompatManager();
        return instance;
    }

    public SkinCompatManager addInflater(SkinLayoutInflater inflater) { return this; }

    public SkinCompatManager setSkinStatusBarColorEnable(boolean enable) { return this; }

    public SkinCompatManager setSkinWindowBackgroundEnable(boolean enable) { return this; }

    /** Loads the skin saved last time. */
    public void loadSkin() { loadSkin(SkinPreference.getInstance().getSkinName(), 0); }

    public void loadSkin(String skinName, int strategy) {
        SkinPreference.getInstance().setSkinName(skinName == null ? "" : skinName).commitEditor();
    }

    public void restoreDefaultTheme() { loadSkin("", 0); }
}
