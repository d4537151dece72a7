package cn.norvavio.yun.meetingsdk.web;

import android.app.Service;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingsdk.IKMeetingBase;
import cn.norvavio.yun.meetingsdk.common.MeetingNotifyManager;
import cn.norvavio.yun.meetingsdk.common.base.BaseFragment;
import cn.norvavio.yun.meetingsdk.tvlink.TVEventCallback;
import cn.norvavio.yun.meetingsdk.util.MeetingAppUtil;
import cn.norvavio.yun.meetingsdk.web.webview.MeetingSDKWebViewFragment;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Observer;

/**
 * Implements several facade interfaces at once; every web page it opens reports back through this
 * object as its fragment callback.
 */
@Keep
public class WebMeetingWrap
        implements IKMeetingBase, IWebMeeting, IFragmentCallback, IWebMeetingCallback, TVEventCallback, Observer {
    private FragmentManager fragmentManager;
    protected IWebMeetingCallback mCallback;
    protected FragmentActivity mHost;
    protected MeetingNotifyManager meetingNotifyManager;
    protected String ua;
    protected String wpsSid;

    @Retention(RetentionPolicy.SOURCE)
    public @interface WaitRoomType {
    }

    @Override
    public void showWebFragment(String url, boolean hideToolbar, boolean fullScreen, String title) {
        // Without a fragment manager there is nowhere to attach the page, so the call is silently
        // dropped.
        if (fragmentManager == null) {
            return;
        }

        // At most one web fragment exists at a time, keyed by the fragment's class name. A second
        // call while one is showing is ignored rather than replacing it, even if its URL differs.
        Fragment fragment = fragmentManager.findFragmentByTag(MeetingSDKWebViewFragment.class.getName());
        if (fragment != null) {
            return;
        }
        BaseFragment baseFragment = MeetingSDKWebViewFragment.newInstance(
                CommonUtil.addCommonParams(url, MeetingAppUtil.getChannel()), wpsSid, ua, hideToolbar, fullScreen, title);
        baseFragment.setCallback(mCallback, false);
        baseFragment.setFragmentCallback(this);
        addFragment(baseFragment, true);
    }

    @Override
    public boolean startForeground(Service service, Integer meetingStatus) {
        // False means no notification was attempted. True is returned even when
        // meetingNotifyManager is null, in which case nothing is shown.
        if(AppUtil.isDestroy(mHost)){
            return false;
        }
        if(null == service){
            return false;
        }
        if(null != meetingNotifyManager){
            meetingNotifyManager.createAndShowNotification(service, meetingStatus);
        }
        return true;
    }

    @Override
    public boolean checkSelfPermission(@NonNull String permission, int requestCode, boolean requestPermission) {
        if (mHost == null) {
            return false;
        }
        boolean hasPermission = true;
        // Below API 23, permissions are granted at install time, so the result stays true and no
        // request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasPermission = ContextCompat.checkSelfPermission(mHost, permission) == PackageManager.PERMISSION_GRANTED;
            if (!hasPermission && requestPermission) {
                // The request is asynchronous. The return value reflects the state before the user
                // answers, and the outcome arrives on the host activity with this requestCode.
                mHost.requestPermissions(new String[]{permission}, requestCode);
            }
        }
        return hasPermission;
    }

    @Override
    public void showWebFragment(String url, boolean hideToolbar, boolean fullScreen, String title, String extraParam) {
        if (fragmentManager == null) {
            return;
        }

        Fragment fragment = fragmentManager.findFragmentByTag(MeetingSDKWebViewFragment.class.getName());
        if (fragment != null) {
            return;
        }
        fragment = MeetingSDKWebViewFragment.newInstance(
                CommonUtil.addCommonParams(url, "kmeeting"), wpsSid, ua, hideToolbar, fullScreen, title, extraParam, false);
        MeetingSDKWebViewFragment meetingSDKWebViewFragment = (MeetingSDKWebViewFragment) fragment;
        meetingSDKWebViewFragment.setCallback(mCallback, false);
        meetingSDKWebViewFragment.setFragmentCallback(this);
        addFragment(fragment, true);
    }


    @Override
    public void showWebFragment(String url, boolean hideToolbar, boolean fullScreen, String title, String extraParam, boolean reflashAfterDestory) {
        if (fragmentManager == null) {
            return;
        }

        Fragment fragment = fragmentManager.findFragmentByTag(MeetingSDKWebViewFragment.class.getName());
        if (fragment != null) {
            return;
        }
        fragment = MeetingSDKWebViewFragment.newInstance(
                CommonUtil.addCommonParams(url, "kmeeting"), wpsSid, ua, hideToolbar, fullScreen, title, extraParam, reflashAfterDestory);
        MeetingSDKWebViewFragment meetingSDKWebViewFragment = (MeetingSDKWebViewFragment) fragment;
        meetingSDKWebViewFragment.setCallback(mCallback, false);
        meetingSDKWebViewFragment.setFragmentCallback(this);
        addFragment(fragment, true);
    }


    @Override
    public void showWebFragment(Bundle bundle) {
        if (fragmentManager == null) {
            return;
        }

        Fragment fragment = fragmentManager.findFragmentByTag(MeetingSDKWebViewFragment.class.getName());
        if (fragment != null) {
            return;
        }
        // The bundle is used as the fragment's arguments as given. No common URL parameters,
        // session id or user agent are added here.
        fragment = new MeetingSDKWebViewFragment();
        fragment.setArguments(bundle);
        MeetingSDKWebViewFragment meetingSDKWebViewFragment = (MeetingSDKWebViewFragment) fragment;
        meetingSDKWebViewFragment.setCallback(mCallback, false);
        meetingSDKWebViewFragment.setFragmentCallback(this);
        addFragment(fragment, true);
    }

    @Override
    public void showWebFragment(String url, boolean hideToolbar, boolean fullScreen, String title, String extraParam, HashMap<String, Object> paramsMap) {
        if (fragmentManager == null) {
            return;
        }

        Fragment fragment = fragmentManager.findFragmentByTag(MeetingSDKWebViewFragment.class.getName());
        if (fragment != null) {
            return;
        }

        fragment = MeetingSDKWebViewFragment.newInstance(
                CommonUtil.addCommonParams(url, "kmeeting"), wpsSid, ua, hideToolbar, fullScreen, title, extraParam, false);
        MeetingSDKWebViewFragment meetingSDKWebViewFragment = (MeetingSDKWebViewFragment) fragment;
        meetingSDKWebViewFragment.setCallback(mCallback, false);
        meetingSDKWebViewFragment.setFragmentCallback(this);
        // The map is attached after creation and before the fragment is added, so it is in place
        // when the page first loads.
        meetingSDKWebViewFragment.setParamsHashMap(paramsMap);
        addFragment(fragment, true);

    }

    @Override
    public void showWebFragment(String url, boolean hideToolbar, boolean fullScreen, String title, String extraParam, HashMap<String, Object> paramsMap, boolean reflashAfterDestory) {
        if (fragmentManager == null) {
            return;
        }

        Fragment fragment = fragmentManager.findFragmentByTag(MeetingSDKWebViewFragment.class.getName());
        if (fragment != null) {
            return;
        }

        fragment = MeetingSDKWebViewFragment.newInstance(
                CommonUtil.addCommonParams(url, "kmeeting"), wpsSid, ua, hideToolbar, fullScreen, title, extraParam, reflashAfterDestory);
        MeetingSDKWebViewFragment meetingSDKWebViewFragment = (MeetingSDKWebViewFragment) fragment;
        meetingSDKWebViewFragment.setCallback(mCallback, false);
        meetingSDKWebViewFragment.setFragmentCallback(this);
        meetingSDKWebViewFragment.setParamsHashMap(paramsMap);
        addFragment(fragment, true);

    }
}
