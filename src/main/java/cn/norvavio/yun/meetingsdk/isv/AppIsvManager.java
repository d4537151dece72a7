/*
 * Keeps one app-wide manager that shows an AppIsvFragment web page titled "应用授权", built from a URL
 * whose provider query value comes from the SDK config. doAction creates the fragment with the
 * session id and UA from MeetingSDKApp and shows it under a fixed tag. destroy dismisses the
 * fragment if it is added and drops the reference. While the previous fragment is still added, a
 * new doAction call returns early without showing another.
 */
package cn.norvavio.yun.meetingsdk.isv;

import androidx.fragment.app.FragmentManager;

import cn.norvavio.yun.meetingbase.bean.SDKConfigData;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;

public class AppIsvManager {

    private AppIsvFragment fragment;
    private boolean isShowing = false;

    /**
     * Holder defers creating the instance until the first getInstance call; the public constructor
     * still allows other instances.
     */
    private static class Holder {
        public static AppIsvManager instance = new AppIsvManager();
    }

    public static AppIsvManager getInstance() {
        return Holder.instance;
    }

    public AppIsvManager() {
    }

    /**
     * Uses a fixed fallback provider when the config, its isvApp or the provider is null;
     * otherwise appends the provider string exactly as given.
     */
    private String buildIsvUrl() {
        SDKConfigData sdkConfigData = MeetingSDKApp.getInstance().getSdkConfigData();
        if (sdkConfigData == null
                || sdkConfigData.isvApp == null
                || sdkConfigData.isvApp.provider == null) {
            return "https://meeting.example/meeting/landing/isv/app?provider=cydelix";
        }
        return "https://meeting.example/meeting/landing/isv/app?provider=" + sdkConfigData.isvApp.provider;
    }

    public void destroy() {
        LogUtil.d("AppIsvManager", "destroy");
        isShowing = false;
        if (null != fragment) {
            if (fragment.isAdded()) {
                fragment.dismiss();
            }
            fragment = null;
        }
    }

    /**
     * Synchronized and guarded by isShowing. Every exit path resets the flag, so it only blocks
     * re-entry while a call is in progress.
     */
    public synchronized void doAction(FragmentManager fragmentManager) {
        LogUtil.d("AppIsvManager", "doAction | isShowIng = " + isShowing);
        if (isShowing) {
            return;
        }
        isShowing = true;

        if (null == fragmentManager) {
            isShowing = false;
            return;
        }
        // A fragment that is no longer added, for example one dismissed from elsewhere, is
        // discarded so a fresh one is built.
        if (null != fragment) {
            if (fragment.isAdded()) {
                LogUtil.d("AppIsvManager", "doAction | appIsvFragment.isAdded()");
                isShowing = false;
                return;
            } else {
                fragment = null;
            }
        }
        String url = buildIsvUrl();
        LogUtil.d("AppIsvManager", "doAction | url = " + url);
        fragment = AppIsvFragment.newInstance(url,
                MeetingSDKApp.getInstance().getWpsSid(),
                MeetingSDKApp.getInstance().getMeetingUA(),
                false, "应用授权");
        fragment.show(fragmentManager, "tag_fragment_app_isv");
        isShowing = false;
    }


}
