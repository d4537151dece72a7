/*
 * Opens an AppIsvFragment that loads a fixed landing page with the provider from SDK config as a
 * query parameter, and passes it the session id, user agent and a localized title as arguments.
 * Callers reach the single instance through SingletonHolder and call doAction with a
 * FragmentManager. The method is synchronized and keeps the isShowing flag and the last fragment
 * across calls.
 */
package isv;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import cn.norvavio.yun.meeting.common.CommonApp;
import cn.norvavio.yun.meetingbase.bean.SDKConfigData;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.MeetingSdkResources;
import cn.norvavio.yun.meetingsdk.app.BooleanLogAppender;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.bean.booking.BundleUtil;
import cn.norvavio.yun.meetingsdk.isv.AppIsvFragment;

public final class AppIsvManager {

    /**
     * Set true while doAction builds a fragment and reset before each later return; a call that
     * finds it already true returns at once.
     */
    public boolean isShowing = false;
    public AppIsvFragment fragment;

    public static final class SingletonHolder {
        public static final AppIsvManager instance = new AppIsvManager();
    }

    public synchronized void doAction(FragmentManager supportFragmentManager) {
        BooleanLogAppender.appendAndLog(new StringBuilder("doAction | isShowIng = "), isShowing, "AppIsvManager");
        // Privatized and overseas deployments never show the fragment, and these checks run before
        // isShowing is touched.
        if (CommonApp.INSTANCE.isPrivatization()) {
            return;
        }
        if (CommonApp.INSTANCE.isOverseas()) {
            return;
        }
        if (isShowing) {
            return;
        }
        isShowing = true;
        if (supportFragmentManager == null) {
            isShowing = false;
            return;
        }
        // A previous fragment that is still added blocks a second one; a detached one is dropped
        // so a fresh fragment is built.
        if (fragment != null) {
            if (fragment.isAdded()) {
                LogUtil.d("AppIsvManager", "doAction | appIsvFragment.isAdded()");
                isShowing = false;
                return;
            } else {
                fragment = null;
            }
        }
        String url;
        String satrt_url = "https://meeting.example/meeting/landing/isv/app";
        String provider = "cydelix";
        SDKConfigData sdkConfigData = MeetingSDKApp.getInstance().getSdkConfigData();
        // Any link of the config chain may be null, and any null keeps the default provider.
        if (sdkConfigData != null && sdkConfigData.isvApp != null && sdkConfigData.isvApp.provider != null) {
            provider = sdkConfigData.isvApp.provider;
        }
        url = satrt_url + "?provider=" + provider;
        LogUtil.d("AppIsvManager", "doAction | url = " + url);
        String sid = MeetingSDKApp.getInstance().getWpsSid();
        String ua = MeetingSDKApp.getInstance().getMeetingUA();
        String title = AppUtil.getString(MeetingSdkResources.string.meetingsdk_app_authorization);
        AppIsvFragment isvFragment = new AppIsvFragment();
        Bundle bundle = BundleUtil.createBundle("url", url, "sid", sid);
        bundle.putString("ua", ua);
        bundle.putBoolean("is_show_action_bar", false);
        bundle.putBoolean("is_show_action_bar_shadow", true);
        bundle.putString("title", title);
        isvFragment.setArguments(bundle);
        fragment = isvFragment;
        fragment.show(supportFragmentManager, "tag_fragment_app_isv");
        isShowing = false;
    }
}
