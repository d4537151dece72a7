/*
 * Contract a host implements so web meeting code can show web pages, native fragments and meetings
 * inside the host's activity. Web pages go through the showWebFragment overloads, which differ
 * only in how many display options they accept (full screen, title, control type, mark, extra map,
 * back allowed). Fragments are placed by container id, and meetings are entered by code or token.
 * getHostActivity, getContainerId and getTopFragment expose the host's fragment state.
 * FragmentCallbackHelper holds fixed fallbacks for several of these members.
 */
package cn.norvavio.yun.meetingsdk.web;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileOpenParams;

import java.util.HashMap;
import java.util.Map;

public interface IFragmentCallback {
    void showWebFragment(String url);
    void showWebFragment(Bundle bundle);
    void showWebFragment(String url, boolean isFullScreen, String controlType);
    void showWebFragment(String url, boolean isFullScreen, boolean isShowTitle, String controlType);

    void showWebFragment(String url, boolean isFullScreen, boolean isShowTitle, String controlType, String mark, boolean canBack);

    void showWebFragment(String url, boolean isFullScreen, boolean isShowTitle, String controlType, String mark);

    /**
     * Widest overload without canBack; the map carries extra String-keyed values alongside the
     * url.
     */
    void showWebFragment(String url, boolean isFullScreen, boolean isShowTitle, String controlType, String mark, HashMap<String,Object> hashMap);

    void showWebFragment(String url, boolean isFullScreen, boolean isShowTitle, String controlType, String mark, HashMap<String,Object> hashMap,boolean canBack);

    void showRecordWebFragment(String url, boolean isFullScreen, boolean isShowTitle,String controlType,String pluginName);

    void showFragment(int container_id, String controlType);

    void showFragment(int container_id, String controlType, Bundle bundle);

    Fragment getTopFragment();

    FragmentActivity getHostActivity();

    int getContainerId();

    void popBackStack();

    /**
     * Here the boolean parameter is named controlType, unlike the String controlType of the
     * showWebFragment overloads; only the parameter order distinguishes it from the three-argument
     * overload.
     */
    void enterMeetingByCode(String meetingCode, String uuid, Map<String, String> param, boolean controlType);

    void enterMeetingByCode(String meetingCode, String name, Map<String, String> param);

    void enterMeetingByToken(String token, String backUrl);

    void actualShowMeetingFragment(String name, String token, String backUrl);

    /**
     * Returns an int rather than a boolean; the FragmentCallbackHelper fallback returns 0.
     */
    int isInMeetingByEnterMeeting(String entryName,String enterProp);

    boolean isInAgoraMeeting(String meetingId,String entryName);//是否进入声网会议中

    void setCommonBgStatusBar(boolean isLightStatusBar,int color);

    void showMeetlessMobileWebView(MeetlessMobileOpenParams meetlessMobileOpenParams);
}
