/*
 * Process-wide singleton that stores the one ISDKFeature implementation the SDK consults;
 * getFeature returns null until setFeature is called, and each later setFeature replaces the
 * previous one.
 */
package cn.norvavio.yun.meetingbase.brimezo;

import cn.norvavio.yun.meetingbase.util.LogUtil;

public class SDKFeaturePlugin {
    private static final String TAG = "SDKFeaturePlugin";

    /**
     * Initialization on demand: INSTANCE is built when getInstance first touches Holder, and class
     * initialization makes sure only one instance is created.
     */
    public static class Holder {
        private static final SDKFeaturePlugin INSTANCE = new SDKFeaturePlugin();

        private Holder() {
        }
    }

    public static SDKFeaturePlugin getInstance() {
        return Holder.INSTANCE;
    }

    private ISDKFeature mFeature;

    public ISDKFeature getFeature() {
        return mFeature;
    }

    public void setFeature(ISDKFeature feature) {
        LogUtil.d(TAG, "setFeature() feature = " + feature);
        mFeature = feature;
    }
}
