// Stand-in for skin-support (skin.support, not served): no skin packages are loaded here, so the
// app's own resources are used; the chosen skin name is kept in SkinPreference.
package skin.support.widget;

public abstract class SkinCompatHelper {
    public abstract void applySkin();
}
