/*
 * Adapts the meeting SDK's base, web-meeting, fragment-callback and Observer interfaces in a
 * single class with no fields. Most callbacks have empty bodies or return a fixed 0, null or
 * false, so only the methods that hand off to FragmentCallbackHelper or WebMeetingCallbackHelper
 * do any work. Each of those passes this wrapper as the first argument and, where there is a
 * result, returns it unchanged. Many of the WebMeetingCallbackHelper hand-offs sit in a try/catch
 * that logs the exception through ExceptionLogger and returns a default, while the rest let
 * exceptions reach the caller. finalize and clone rethrow checked throwables through sneakyThrow.
 */
package cn.norvavio.yun.meetingsdk.chatcall.wrap;

import cn.norvavio.yun.meetingsdk.agora.ExceptionLogger;

import android.app.Service;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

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
import java.util.Observable;
import java.util.Observer;

@Keep
public class CallMeetingBaseWrap implements IKMeetingBase, IWebMeeting, IFragmentCallback,
        IWebMeetingCallback, Observer {

    @Override
    public int getContainerId() {
        return 0;
    }

    @Override
    @NonNull
    public View getRoot() {
        return null;
    }

    @Override
    public void onCreate() {

    }

    @Override
    public IWebMeeting setDebug(boolean b) {
        return null;
    }

    /**
     * Observer callback: notifications from any Observable this object is registered with are
     * accepted and ignored, and arg is not read.
     */
    @Override
    public void update(Observable o, Object arg) {

    }

    @Override
    public FragmentActivity getHostActivity() {
        return null;
    }

    @Override
    public Fragment getTopFragment() {
        return null;
    }

    @Override
    public void popBackStack() {

    }

    @Override
    public void showWebFragment(Bundle bundle) {

    }

    @Override
    public void actualShowMeetingFragment(String url, String title, String extJson) {

    }

    @Override
    public void setStatusBarVisible(boolean visible) {

    }

    @Override
    public void keepScreenOn(boolean keepScreenOn) {

    }

    @Override
    public void setScreenOrientation(int screenOrientation) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void openPaymentPage() {

    }

    @Override
    public boolean checkSelfPermission(String permission, int requestCode, boolean isDynamic) {
        return false;
    }

    @Override
    public void meetingMinimized(String backData) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    @Override
    public boolean closeMeeting() {
        return false;
    }

    @Override
    public boolean isInMeeting() {
        return false;
    }

    @Override
    public boolean isComponentForeground() {
        return false;
    }

    @Override
    public int isInMeetingByEnterMeeting(String meetingId, String userId) {
        // The helper receives this wrapper along with both ids, and its int answer is passed
        // straight back; this class adds no checks of its own on null or empty ids.
        return FragmentCallbackHelper.isInMeetingByEnterMeeting(this, meetingId, userId);
    }

    @Override
    public boolean isSameMeeting(String code) {
        return false;
    }

    @Override
    public void joinMeetingSuccess(String meetingId) {

    }

    @Override
    public void leaveOrExitMeeting() {

    }

    @Override
    public boolean isInAgoraMeeting(String meetingId, String uid) {
        // Same pattern as isInMeetingByEnterMeeting, but the helper's boolean is returned.
        return FragmentCallbackHelper.isInAgoraMeeting(this, meetingId, uid);
    }

    @Override
    public void setStatusBarColor(String color, boolean isLight) {

    }

    @Override
    public boolean isProjectionProceed() {
        return false;
    }

    @Override
    public void openHostWebView(String url) {
        // Not wrapped in try/catch, unlike most WebMeetingCallbackHelper calls below, so an
        // exception thrown by the helper reaches the caller.
        WebMeetingCallbackHelper.openHostWebView(this, url);

    }

    @Override
    public void logout() {

    }

    @Override
    public void loginOtherAccount() {
        // Any Exception from the helper is caught here, logged with a method-specific message
        // prefix and this class's name as the tag, and then dropped, so the caller sees a normal
        // return; the same pattern repeats in the guarded methods below.
        try {
            WebMeetingCallbackHelper.loginOtherAccount(this);
        } catch (Exception e) {
            ExceptionLogger.logError(e, new StringBuilder("loginOtherAccount error: "), "CallMeetingBaseWrap");
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void finalize() {
        // Object.finalize declares Throwable; the catch turns that into an unchecked throw so this
        // override can leave out the throws clause.
        try {
            super.finalize();
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the leading throw only tells the compiler this path ends,
            // so no return statement is needed after it.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void onWebMeetingExit() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onBackClick() {

    }

    @Override
    public void showWebFragment(@NonNull String url) {

    }

    @Override
    public void showWebFragment(@NonNull String url, boolean transparent, String title) {

    }

    @Override
    public void showWebFragment(@NonNull String url, boolean transparent, boolean showBottomBar, String title) {

    }

    @Override
    public void showWebFragment(@NonNull String url, boolean transparent, boolean showBottomBar, String title, String activity) {

    }

    @Override
    public void showWebFragment(@NonNull String url, boolean transparent, boolean showBottomBar, String title, String activity, HashMap<String, Object> params) {

    }

    @Override
    public void showWebFragment(@NonNull String url, boolean transparent, boolean showBottomBar, String title, String activity, boolean showClose) {

    }

    @Override
    public IWebMeeting setWpsSid(@NonNull String sid) {
        return null;
    }

    @Override
    public void setCommonBgStatusBar(boolean loading, int color) {
        // The loading flag and color go to the helper as given; no range check on color happens
        // here.
        FragmentCallbackHelper.setCommonBgStatusBar(this, loading, color);
    }

    @Override
    public IWebMeeting setUA(@NonNull String ua) {
        return null;
    }

    @Override
    public void loadUrl(@NonNull String url) {

    }

    @Override
    public void loadImage(String url, ImageView imageView, int backDrawable) {

    }

    @Override
    public void onScanSuccess(@NonNull String data) {

    }

    @Override
    public void scanCode() {

    }

    @Override
    public void openUrl(String url) {
        try {
            WebMeetingCallbackHelper.openUrl(this, url);
        } catch (Exception e) {
            ExceptionLogger.logError(e, new StringBuilder("openUrl error: "), "CallMeetingBaseWrap");
        }
    }

    @Override
    public void openLogOutDialog() {
        try {
            WebMeetingCallbackHelper.openLogOutDialog(this);
        } catch (Exception e) {
            ExceptionLogger.logError(e, new StringBuilder("openLogOutDialog error: "), "CallMeetingBaseWrap");
        }
    }

    @Override
    public void openAccountSwitchDialog() {
        try {
            WebMeetingCallbackHelper.openAccountSwitchDialog(this);
        } catch (Exception e) {
            ExceptionLogger.logError(e, new StringBuilder("openAccountSwitchDialog error: "), "CallMeetingBaseWrap");
        }
    }

    @Override
    public void setSystemUIFullscreen(boolean isFullscreen) {

    }

    @Override
    public void showRecordWebFragment(String url, boolean transparent, boolean showBottomBar, String title, String activity) {

    }

    @Override
    public String getRtcNativeLibraryDir() {
        return null;
    }

    @Override
    public void setWpsSids(String sids) {
        try {
            WebMeetingCallbackHelper.setWpsSids(this, sids);
        } catch (Exception e) {
            ExceptionLogger.logError(e, new StringBuilder("setWpsSids error: "), "CallMeetingBaseWrap");
        }
    }

    @Override
    public String getWpsSids() {
        try {
            // On success the helper's value is returned as is.
            return WebMeetingCallbackHelper.getWpsSids(this);
        } catch (Exception e) {
            ExceptionLogger.logError(e, new StringBuilder("getWpsSids error: "), "CallMeetingBaseWrap");
            // On any Exception the caller gets an empty string rather than null or the exception.
            return "";
        }
    }

    @Override
    public void notifyProtocolUpdate(PublicAgreementBean data) {
        try {
            WebMeetingCallbackHelper.notifyProtocolUpdate(this, data);
        } catch (Exception e) {
            ExceptionLogger.logError(e, new StringBuilder("notifyProtocolUpdate error: "), "CallMeetingBaseWrap");
        }
    }

    @Override
    public void getAccountNum(ValueCallback<Integer> valueCallback) {
        // Unguarded, and the callback is handed to the helper unchanged; since this method returns
        // nothing, any count reaches the caller only through valueCallback.
        WebMeetingCallbackHelper.getAccountNum(this, valueCallback);
    }

    @Override
    public boolean logoutOneAccount(int id, int type) {
        try {
            return WebMeetingCallbackHelper.logoutOneAccount(this, id, type);
        } catch (Exception e) {
            ExceptionLogger.logError(e, new StringBuilder("logoutOneAccount error: "), "CallMeetingBaseWrap");
            // false is returned both when the helper reports false and when it throws, so callers
            // cannot tell the two apart.
            return false;
        }
    }

    @Override
    public void callBackEnterMeetingState(EnterMeetingStateBean data) {
        try {
            WebMeetingCallbackHelper.callBackEnterMeetingState(this, data);
        } catch (Exception e) {
            ExceptionLogger.logError(e, new StringBuilder("callBackEnterMeetingState error: "), "CallMeetingBaseWrap");
        }
    }

    @Override
    public void forPrivacyProtocolPage() {
        try {
            WebMeetingCallbackHelper.forPrivacyProtocolPage(this);
        } catch (Exception e) {
            ExceptionLogger.logError(e, new StringBuilder("forPrivacyProtocolPage error: "), "CallMeetingBaseWrap");
        }
    }

    @Override
    public void forProtocolPage() {
        try {
            WebMeetingCallbackHelper.forProtocolPage(this);
        } catch (Exception e) {
            ExceptionLogger.logError(e, new StringBuilder("forProtocolPage error: "), "CallMeetingBaseWrap");
        }
    }

    @Override
    public boolean isDisableInMeeting() {
        try {
            return WebMeetingCallbackHelper.isDisableInMeeting(this);
        } catch (Exception e) {
            ExceptionLogger.logError(e, new StringBuilder("isDisableInMeeting error: "), "CallMeetingBaseWrap");
            // Same fallback: an exception makes the answer false.
            return false;
        }
    }

    @Override
    public boolean isTab() {
        // Unlike isDisableInMeeting there is no try/catch, so a helper exception propagates.
        return WebMeetingCallbackHelper.isTab(this);
    }

    @Override
    public void enterMeetingByToken(String code, String token) {
        FragmentCallbackHelper.enterMeetingByToken(this, code, token);
    }

    @Override
    public void enterMeetingByCode(String code, String token, Map<String, String> map) {
        // The three-argument form calls enterMeetingByCode; the four-argument overload below uses
        // enterMeetingByCodeWithFlag so that isAudit reaches the helper.
        FragmentCallbackHelper.enterMeetingByCode(this, code, token, map);
    }

    @Override
    public void enterMeetingByCode(String code, String token, Map<String, String> map, boolean isAudit) {
        FragmentCallbackHelper.enterMeetingByCodeWithFlag(this, code, token, map, isAudit);
    }

    @Override
    public boolean onEvent(String type, HashMap<String, Object> extras) {
        return false;
    }

    @Override
    public void showFragment(int containerId, String tagClassName) {

    }

    @Override
    public void showFragment(int containerId, String tagClassName, Bundle bundle) {

    }

    @Override
    public boolean confirmExitMeeting(Runnable action) {
        return false;
    }

    @Override
    public boolean startForeground(Service service, Integer foregroundId) {
        // Only this overload, which carries foregroundId, reaches the helper; the one-argument
        // startForeground further down returns false without calling it.
        return WebMeetingCallbackHelper.startForeground(this, service, foregroundId);
    }

    @Override
    public boolean inviteMembersJoinMeeting(List<Long> members, String forbidData) {
        return WebMeetingCallbackHelper.inviteMembersJoinMeeting(this, members, forbidData);
    }

    @Override
    public void singleShare(ShareLinkBean bean, String shareSource) {

    }

    @Override
    public boolean openContactsSelectWidget(boolean useArrObj, List<Long> list, IContactsCallBack callBack) {
        // The list and callback go to the helper as given, and the boolean comes from the helper.
        return WebMeetingCallbackHelper.openContactsSelectWidget(this, useArrObj, list, callBack);
    }

    @Override
    public void showMeetlessMobileWebView(MeetlessMobileOpenParams meetlessMobileOpenParams) {
        FragmentCallbackHelper.showMeetlessMobileWebView(this, meetlessMobileOpenParams);
    }

    @Override
    public boolean startForeground(Service service) {
        return false;
    }

    @Override
    public void showWebFragment(String url, boolean transparent, boolean showBottomBar, String title, String activity, HashMap<String, Object> params, boolean showClose) {
        // Among the showWebFragment overloads only this seven-argument one forwards to a helper;
        // the shorter overloads have empty bodies and do not chain to this one.
        FragmentCallbackHelper.showWebFragmentWithMap(this, url, transparent, showBottomBar, title, activity, params, showClose);
    }

    @Override
    @NonNull
    public Object clone() {
        try {
            // Object.clone declares CloneNotSupportedException, which it throws unless the runtime
            // class implements Cloneable; such an exception is rethrown unchecked through
            // sneakyThrow.
            return super.clone();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public boolean equals(@Nullable Object o) {
        // equals, hashCode and toString keep Object's identity-based behaviour, so two wrappers
        // are equal only if they are the same instance.
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    @NonNull
    public String toString() {
        return super.toString();
    }

    /**
     * Rethrows a checked throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime and cannot fail; T is inferred as RuntimeException at
        // the call site, which lets a checked Throwable escape without a throws clause, and the
        // declared return type exists only so callers can write throw in front of the call.
        throw (T) thrown;
    }
}
