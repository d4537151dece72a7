/*
 * Host contract for the web meeting container. Its account and page methods mirror
 * IMeetingCallback but mostly take no Activity. It adds display duties: keeping the screen on,
 * loading images, setting orientation, full-screen system UI and status bar color. It also covers
 * starting a foreground Service and checking permissions. Several members are @Deprecated, and
 * WebMeetingCallbackHelper supplies fixed fallbacks for part of the rest.
 */
package cn.norvavio.yun.meetingsdk.web;

import android.app.Service;
import android.webkit.ValueCallback;
import android.widget.ImageView;

import androidx.annotation.Keep;

import cn.norvavio.yun.meetingbase.bean.ShareLinkBean;
import cn.norvavio.yun.meetingsdk.bean.EnterMeetingStateBean;
import cn.norvavio.yun.meetingsdk.bean.PublicAgreementBean;
import cn.norvavio.yun.meetingsdk.bean.contact.IContactsCallBack;

import java.util.HashMap;
import java.util.List;

/**
 * Kept by the code shrinker, as IMeetingCallback is.
 */
@Keep
public interface IWebMeetingCallback {

    void forProtocolPage();

    void forPrivacyProtocolPage();

    /**
     * Here the flag is named multi, while both helper fallbacks name the same argument isSingle.
     */
    boolean openContactsSelectWidget(boolean multi, List<Long> historyUIds, IContactsCallBack callBack);

    boolean onEvent(String eventName, HashMap<String, Object> params);

    void openUrl(String url);

    void openHostWebView(String url);

    void singleShare(ShareLinkBean shareLinkBean, String mSourcePath);

    void scanCode();

    boolean inviteMembersJoinMeeting(List<Long> userIds, String topic);

    void loginOtherAccount();

    /**
     * The count is delivered through the ValueCallback, not returned.
     */
    void getAccountNum(ValueCallback<Integer> accountNum);

    boolean logoutOneAccount(int userId, int accountId);

    void logout();

    void openLogOutDialog();

    String getRtcNativeLibraryDir();

    void meetingMinimized(String url);

    void leaveOrExitMeeting();

    void openPaymentPage();

    boolean isDisableInMeeting();

    void openAccountSwitchDialog();

    void joinMeetingSuccess(String meetingId);

    String getWpsSids();

    void setWpsSids(String wpsSids);

    void notifyProtocolUpdate(PublicAgreementBean protocolBean);

    void callBackEnterMeetingState(EnterMeetingStateBean enterMeetingStateBean);

    /**
     * 是否是平板设备
     */
    boolean isTab();

    /***
     * web容器，返回动作
     */
    @Deprecated
    void onWebMeetingExit();


    /**
     * Receives a Runnable and returns a boolean; whether and when the Runnable runs is left to the
     * implementation.
     */
    @Deprecated
    boolean confirmExitMeeting(Runnable runnable);

    /**
     * 为web容器设置 flag_keep_screen_on
     */
    void keepScreenOn(boolean  keep);

    /**
     * 加载图片
     */
    void loadImage(String imageUrl, ImageView imageView, int placeDrawable);

    /**
     * 设置屏幕方向
     */
    void setScreenOrientation(int orientation);

    /**
     * 会议全屏的时候需要全面屏，非全屏的时候需要恢复
     */
    void setSystemUIFullscreen(boolean systemUIFullscreen);

    /**
     * 设置状态栏颜色与状态栏图标
     * @param color hex color value, like "#FF3F87"
     * @param lightMode true is light mode ,the status bar icons turn to dark
     */
    void setStatusBarColor(String color,boolean lightMode);

    @Deprecated
    void setStatusBarVisible(boolean visible);

    boolean startForeground(Service service);

    /**
     * Overload with a boxed Integer appId, so callers may pass null; WebMeetingCallbackHelper
     * covers only this overload.
     */
    boolean startForeground(Service service, Integer appId);

    boolean checkSelfPermission(String permission, int pid, boolean allow);
}
