/*
 * Gives many methods of the meeting, web meeting, fragment callback and web meeting callback
 * interfaces a default body, so a concrete tab wrap overrides only what it needs. Each default is
 * one of two kinds. Some forward to the static WebMeetingCallbackHelper or FragmentCallbackHelper,
 * passing this as the first argument, and return whatever the helper returns. The rest do nothing
 * and return null or false. The class keeps no state of its own, so any required order of calls
 * lies in the helpers or the subclasses.
 */
package cn.norvavio.yun.meetingsdk.tab;

import android.app.Service;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import cn.norvavio.yun.meetingbase.bean.ShareLinkBean;
import cn.norvavio.yun.meetingsdk.IKMeetingBase;
import cn.norvavio.yun.meetingsdk.bean.EnterMeetingStateBean;
import cn.norvavio.yun.meetingsdk.bean.PublicAgreementBean;
import cn.norvavio.yun.meetingsdk.bean.contact.IContactsCallBack;
import cn.norvavio.yun.meetingsdk.meetless.MeetlessMobileOpenParams;
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback;
import cn.norvavio.yun.meetingsdk.web.IWebMeeting;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;
import cn.norvavio.yun.meetingsdk.web.FragmentCallbackHelper;
import cn.norvavio.yun.meetingsdk.web.WebMeetingCallbackHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;

@Keep
public abstract class TabMeetingWrapBase implements IKMeetingBase, IWebMeeting, IFragmentCallback, IWebMeetingCallback, Observer {

    /**
     * Default supplies no directory: callers get null unless a subclass overrides it.
     */
    @Override
    public String getRtcNativeLibraryDir() {
        return null;
    }

    /**
     * Reports no top fragment (null) unless a subclass tracks its own fragments.
     */
    @Override
    public Fragment getTopFragment() {
        return null;
    }

    @Override
    public @NonNull
    View getRoot() {
        return null;
    }

    /**
     * The boolean comes straight from the helper; userId and reason are passed through unchanged.
     */
    @Override
    public boolean logoutOneAccount(int userId, int reason) {
        return WebMeetingCallbackHelper.logoutOneAccount(this, userId, reason);
    }

    /**
     * onCreate through onDestroy are all empty hooks, so no lifecycle work happens unless a
     * subclass overrides the specific callback.
     */
    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void callBackEnterMeetingState(EnterMeetingStateBean stateBean) {
        WebMeetingCallbackHelper.callBackEnterMeetingState(this, stateBean);
    }

    /**
     * The url is ignored; a subclass that shows web content must override this.
     */
    @Override
    public void loadUrl(@NonNull String url) {
    }

    @Override
    public boolean openContactsSelectWidget(boolean isContact, List showAccountIds, IContactsCallBack contactCallback) {
        return WebMeetingCallbackHelper.openContactsSelectWidget(this, isContact, showAccountIds, contactCallback);
    }

    @Override
    public void openLogOutDialog() {
        WebMeetingCallbackHelper.openLogOutDialog(this);
    }


    @Override
    public void openAccountSwitchDialog() {
        WebMeetingCallbackHelper.openAccountSwitchDialog(this);
    }

    @Override
    public void loginOtherAccount() {
        WebMeetingCallbackHelper.loginOtherAccount(this);
    }

    /**
     * Does nothing, so a back stack pop requested through this interface has no effect by default.
     */
    @Override
    public void popBackStack() {

    }

    @Override
    public void onWebMeetingExit() {

    }

    @Override
    public void meetingMinimized(String meetingId) {

    }

    /**
     * Always reports false without acting on any meeting.
     */
    @Override
    public boolean closeMeeting() {
        return false;
    }


    @Override
    public void setScreenOrientation(int orientation) {

    }

    @Override
    public void leaveOrExitMeeting() {
    }

    @Override
    public void logout() {

    }

    @Override
    public void scanCode() {

    }

    @Override
    public void openUrl(String url) {
        WebMeetingCallbackHelper.openUrl(this, url);
    }

    @Override
    public void keepScreenOn(boolean isKeep) {

    }



    @Override
    public void openHostWebView(String url) {
        WebMeetingCallbackHelper.openHostWebView(this, url);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }

    /**
     * Both entry paths, by token and by meeting code, are handled entirely by
     * FragmentCallbackHelper.
     */
    @Override
    public void enterMeetingByToken(String token, String userName) {
        FragmentCallbackHelper.enterMeetingByToken(this, token, userName);
    }

    @Override
    public void enterMeetingByCode(String meetingCode, String password, Map<String, String> extraInfo) {
        FragmentCallbackHelper.enterMeetingByCode(this, meetingCode, password, extraInfo);
    }

    /**
     * This overload and the four-, five-, six- and one-argument ones are no-ops and do not forward
     * to the seven-argument version. Only that version reaches the helper.
     */
    @Override
    public void showWebFragment(String url, boolean isMeeting, String meetingId) {
    }

    @Override
    public void showRecordWebFragment(String url, boolean isMeeting, boolean canSwipeBack, String meetingId, String restType) {
    }


    @Override
    public void openPaymentPage() {
    }

    @Override
    public void showWebFragment(String url, boolean isMeeting, boolean isLive, String meetingId) {
    }

    @Override
    public void showWebFragment(String url, boolean isMeeting, boolean isLive, String meetingId, String live) {

    }

    /**
     * Takes a typed HashMap<String, Object>, so a six-argument call resolves here and is dropped,
     * not to the delegating seven-argument overload.
     */
    @Override
    public void showWebFragment(String url, boolean isMeeting, boolean isLive, String title, String meetingId, HashMap<String, Object> extraInfo) {

    }

    /**
     * The only showWebFragment overload with behaviour: it passes all seven arguments, including
     * the raw map and swipe-back flag, to showWebFragmentWithMap.
     */
    @Override
    public void showWebFragment(String url, boolean isMeeting, boolean isLive, String title, String meetingId, HashMap extraInfo, boolean canSwipeBack) {
        FragmentCallbackHelper.showWebFragmentWithMap(this, url, isMeeting, isLive, title, meetingId, extraInfo, canSwipeBack);
    }

    /**
     * The one-argument form returns false without delegating; only the two-argument overload below
     * reaches the helper.
     */
    @Override
    public boolean startForeground(Service service) {
        return false;
    }

    @Override
    public void joinMeetingSuccess(String meetingId) {

    }

    /**
     * Returns false for every event, whatever the map holds.
     */
    @Override
    public boolean onEvent(String event, HashMap<String, Object> maps) {
        return false;
    }

    /**
     * Delegates, while the two status-bar and fullscreen setters that follow are empty.
     */
    @Override
    public void setCommonBgStatusBar(boolean isDark, int colorInt) {
        FragmentCallbackHelper.setCommonBgStatusBar(this, isDark, colorInt);
    }

    @Override
    public void setStatusBarVisible(boolean visible) {
    }

    @Override
    public void setSystemUIFullscreen(boolean isFullscreen) {
    }

    /**
     * setWpsSids and getWpsSids both go through the helper. The singular setWpsSid further down is
     * separate and only returns null.
     */
    @Override
    public void setWpsSids(String sids) {
        WebMeetingCallbackHelper.setWpsSids(this, sids);
    }

    @Override
    public void notifyProtocolUpdate(PublicAgreementBean publicAgreementBean) {
        WebMeetingCallbackHelper.notifyProtocolUpdate(this, publicAgreementBean);
    }

    @Override
    public void forProtocolPage() {
        WebMeetingCallbackHelper.forProtocolPage(this);
    }

    @Override
    public void forPrivacyProtocolPage() {
        WebMeetingCallbackHelper.forPrivacyProtocolPage(this);
    }

    @Override
    public void singleShare(ShareLinkBean shareLinkBean, String shareChannel) {
    }

    @Override
    public void getAccountNum(ValueCallback callback) {
        WebMeetingCallbackHelper.getAccountNum(this, callback);
    }

    /**
     * Returns false and never runs onConfirm.
     */
    @Override
    public boolean confirmExitMeeting(Runnable onConfirm) {
        return false;
    }


    /**
     * The int result is whatever FragmentCallbackHelper returns for this meeting and user; it is
     * not interpreted here.
     */
    @Override
    public int isInMeetingByEnterMeeting(String meetingId, String userId) {
        return FragmentCallbackHelper.isInMeetingByEnterMeeting(this, meetingId, userId);
    }

    @Override
    public boolean isInAgoraMeeting(String meetingId, String userId) {
        return FragmentCallbackHelper.isInAgoraMeeting(this, meetingId, userId);
    }

    /**
     * False for any meetingId.
     */
    @Override
    public boolean isSameMeeting(String meetingId) {
        return false;
    }


    /**
     * Forwards both the service and the possibly null Integer notification to the helper.
     */
    @Override
    public boolean startForeground(Service service, Integer notification) {
        return WebMeetingCallbackHelper.startForeground(this, service, notification);
    }

    /**
     * Returns false for any permission, type and minimized state.
     */
    @Override
    public boolean checkSelfPermission(String permission, int type, boolean isMinimizedState) {
        return false;
    }

    @Override
    public boolean inviteMembersJoinMeeting(List accountId, String roomId) {
        return WebMeetingCallbackHelper.inviteMembersJoinMeeting(this, accountId, roomId);
    }

    @Override
    public boolean isDisableInMeeting() {
        return WebMeetingCallbackHelper.isDisableInMeeting(this);
    }

    /**
     * Ignores userAgent and returns null; setWpsSid and setDebug below behave the same way.
     */
    @Override
    public IWebMeeting setUA(@NonNull String userAgent) {
        return null;
    }

    @Override
    public IWebMeeting setWpsSid(@NonNull String wpsSid) {
        return null;
    }

    @Override
    public String getWpsSids() {
        return WebMeetingCallbackHelper.getWpsSids(this);
    }

    @Override
    public boolean isTab() {
        return WebMeetingCallbackHelper.isTab(this);
    }

    @Override
    public IWebMeeting setDebug(boolean isDebug) {
        return null;
    }

    @Override
    public void showWebFragment(String url) {
    }

    @Override
    public void showMeetlessMobileWebView(MeetlessMobileOpenParams openParams) {
        FragmentCallbackHelper.showMeetlessMobileWebView(this, openParams);
    }

    @Override
    public void onScanSuccess(@NonNull String content) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onBackClick() {
    }

    /**
     * The second parameter is named unused; the body ignores both arguments.
     */
    @Override
    public void showFragment(int type, String unused) {
    }

    @Override
    public void showFragment(int type, String meetingId, Bundle extras) {
    }

    /**
     * Same path as the three-argument enterMeetingByCode, but it also passes canSwipeBack, through
     * enterMeetingByCodeWithFlag.
     */
    @Override
    public void enterMeetingByCode(String meetingCode, String password, Map<String, String> extraInfo, boolean canSwipeBack) {
        FragmentCallbackHelper.enterMeetingByCodeWithFlag(this, meetingCode, password, extraInfo, canSwipeBack);
    }

    /**
     * Does nothing with the url, code or token by default.
     */
    @Override
    public void actualShowMeetingFragment(String url, String meetingCode, String token) {
    }

}
