/*
 * Static fallbacks for IWebMeetingCallback members; each takes the callback first and ignores it.
 * Void methods have empty bodies. Queries answer false, except getRtcNativeLibraryDir and
 * getWpsSids, which return an empty string, so callers never get null from them. startForeground
 * returns false and reads neither the Service nor appId.
 */
package cn.norvavio.yun.meetingsdk.web;

import android.app.Service;
import android.webkit.ValueCallback;

import cn.norvavio.yun.meetingsdk.bean.EnterMeetingStateBean;
import cn.norvavio.yun.meetingsdk.bean.PublicAgreementBean;
import cn.norvavio.yun.meetingsdk.bean.contact.IContactsCallBack;

import java.util.List;

/**
 * No-op defaults for {@link IWebMeetingCallback}.
 */
public final class WebMeetingCallbackHelper {
    public static void forProtocolPage(IWebMeetingCallback webMeetingCallback) {
    }

    public static void forPrivacyProtocolPage(IWebMeetingCallback webMeetingCallback) {
    }

    public static void openUrl(IWebMeetingCallback webMeetingCallback, String url) {
    }

    /**
     * Returns false for any user list, null or empty included.
     */
    public static boolean inviteMembersJoinMeeting(IWebMeetingCallback webMeetingCallback, List userIds, String topic) {
        return false;
    }

    /**
     * The ValueCallback is never invoked, so no account count is ever delivered.
     */
    public static void getAccountNum(IWebMeetingCallback webMeetingCallback, ValueCallback valueCallback) {
    }

    /** The default does nothing: a host that can switch accounts overrides loginOtherAccount. */
    public static void loginOtherAccount(IWebMeetingCallback webMeetingCallback) {
    }

    public static void openLogOutDialog(IWebMeetingCallback webMeetingCallback) {
    }

    public static boolean logoutOneAccount(IWebMeetingCallback webMeetingCallback, int userId, int accountId) {
        return false;
    }

    public static String getRtcNativeLibraryDir(IWebMeetingCallback webMeetingCallback) {
        return "";
    }

    public static void leaveOrExitMeeting(IWebMeetingCallback webMeetingCallback) {
    }

    /**
     * Named isSingle here though the interface names the flag multi; it is ignored.
     */
    public static boolean openContactsSelectWidget(IWebMeetingCallback webMeetingCallback, boolean isSingle, List list, IContactsCallBack contactCallBack) {
        return false;
    }

    public static void openPaymentPage(IWebMeetingCallback webMeetingCallback) {
    }

    public static boolean isDisableInMeeting(IWebMeetingCallback webMeetingCallback) {
        return false;
    }

    public static void openAccountSwitchDialog(IWebMeetingCallback webMeetingCallback) {
    }

    public static void setWpsSids(IWebMeetingCallback webMeetingCallback, String sids) {
    }

    public static String getWpsSids(IWebMeetingCallback webMeetingCallback) {
        // Empty string, not null, regardless of any value passed to setWpsSids, which also does
        // nothing.
        return "";
    }

    public static void notifyProtocolUpdate(IWebMeetingCallback webMeetingCallback, PublicAgreementBean publicAgreementBean) {
    }

    public static void callBackEnterMeetingState(IWebMeetingCallback webMeetingCallback, EnterMeetingStateBean bean) {
    }

    public static boolean isTab(IWebMeetingCallback webMeetingCallback) {
       // Reports a non-tablet on every device.
       return false;
    }

    public static void openHostWebView(IWebMeetingCallback webMeetingCallback, String url){
    }

    public static boolean startForeground(IWebMeetingCallback webMeetingCallback, Service service, Integer appId){
        // Only the Integer appId overload has a fallback here; appId may be null because it is
        // never read.
        return false;
    }
}
