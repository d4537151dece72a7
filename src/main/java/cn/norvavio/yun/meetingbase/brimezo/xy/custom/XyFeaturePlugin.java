/*
 * Keeps one process-wide IXyCustomFeature: getInstance returns the single plugin object, which the
 * JVM creates once when the nested Holder class is first initialised. setFeature and getFeature
 * store and read the feature, which stays null until something sets it.
 */
package cn.norvavio.yun.meetingbase.brimezo.xy.custom;

import androidx.annotation.Keep;

@Keep
public class XyFeaturePlugin {

    private static final String TAG = "XyFeaturePlugin";

    private IXyCustomFeature mFeature;

    public static XyFeaturePlugin getInstance() {
        return Holder.getInstance();
    }

    public IXyCustomFeature getFeature() {
        return mFeature;
    }

    public void setFeature(IXyCustomFeature mFeature) {
        this.mFeature = mFeature;
    }

    // Lazily initialised singleton holder
    public static class Holder {
        private static final XyFeaturePlugin INSTANCE = new XyFeaturePlugin();

        private Holder() {
        }

        static XyFeaturePlugin getInstance() {
            return INSTANCE;
        }
    }
}
