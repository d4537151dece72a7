// Stand-in for skin-support (skin.support, not served): no skin packages are loaded here, so the
// app's own resources are used; the chosen skin name is kept in SkinPreference.
package skin.support.design.app;

public class SkinMaterialViewInflater implements skin.support.app.SkinLayoutInflater {}
