// Stand-in for skin-support (skin.support, not served): no skin packages are loaded here, so the
// app's own resources are used; the chosen skin name is kept in SkinPreference.
package skin.support.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SkinPreference {
    private static SkinPreference instance;
    private SharedPreferences prefs;
    private String skinName = "";

    public static synchronized void init(Context context) {
        getInstance().prefs = context.getSharedPreferences("meta-data", Context.MODE_PRIVATE);
        instance.skinName = instance.prefs.getString("skin-name", "");
    }

    public static synchronized SkinPreference getInstance() {
        if (instance == null) instance = new SkinPreference();
        return instance;
    }

    public String getSkinName() { return skinName; }

    public SkinPreference setSkinName(String name) { skinName = name; return this; }

    public void commitEditor() {
        if (prefs != null) prefs.edit().putString("skin-name", skinName).apply();
    }
}
