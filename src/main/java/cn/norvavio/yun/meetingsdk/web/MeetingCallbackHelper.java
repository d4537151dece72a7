/*
 * Static fallbacks taking the callback as first argument, covering IMeetingCallback members and
 * three IKMeetingCallBack members. The IMeetingCallback ones ignore all arguments: void methods
 * have empty bodies, and queries return false or an empty string. The IKMeetingCallBack ones call
 * the supplied result callback synchronously, before returning, or build a return value
 * themselves.
 */
package cn.norvavio.yun.meetingsdk.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.ValueCallback;

import cn.norvavio.yun.meetingsdk.IKMeetingCallBack;
import cn.norvavio.yun.meetingsdk.LocationInfoCallback;
import cn.norvavio.yun.meetingsdk.WpsIdMappingCallback;
import cn.norvavio.yun.meetingsdk.bean.EnterMeetingStateBean;
import cn.norvavio.yun.meetingsdk.bean.PublicAgreementBean;
import cn.norvavio.yun.meetingsdk.bean.contact.IContactsCallBack;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.norvavio.yun.meetingsdk.location.LocationParams;
import kotlinx.coroutines.Job;

/**
 * No-op defaults for {@link IMeetingCallback}.
 */
public final class MeetingCallbackHelper {
    public static void forProtocolPage(IMeetingCallback meetingCallback, Activity activity) {
    }

    public static void forPrivacyProtocolPage(IMeetingCallback meetingCallback, Activity activity) {
    }

    public static void openWebView(IMeetingCallback meetingCallback, Context context, String url) {
    }

    /**
     * Returns false for any list, null or empty included, without calling the callback.
     */
    public static boolean inviteMembersJoinMeeting(IMeetingCallback meetingCallback, List userIds, String topic) {
        return false;
    }

    public static void loginOtherAccount(IMeetingCallback meetingCallback, Activity activity, int type) {
    }

    /**
     * The ValueCallback is never invoked, so a caller waiting on it gets no count.
     */
    public static void getAccountNum(IMeetingCallback meetingCallback, ValueCallback valueCallback) {
    }

    public static boolean logoutOneAccount(IMeetingCallback meetingCallback, int userId, int accountId) {
        return false;
    }

    public static String getRtcNativeLibraryDir(IMeetingCallback meetingCallback) {
        // Returns an empty string, never null.
        return "";
    }

    public static void leaveOrExitMeeting(IMeetingCallback meetingCallback) {
    }

    /**
     * The flag is named isSingle here against multi in IMeetingCallback.openContactsSelectWidget;
     * the value is ignored either way.
     */
    public static boolean openContactsSelectWidget(IMeetingCallback meetingCallback, Activity activity, boolean isSingle, List list, IContactsCallBack contactCallBack) {
        return false;
    }


    public static void openPaymentPage(IMeetingCallback meetingCallback, Activity activity) {
    }

    public static boolean isDisableInMeeting(IMeetingCallback meetingCallback) {
        return false;
    }

    public static void openAccountSwitchDialog(IMeetingCallback meetingCallback, Activity activity) {
    }

    public static void setWpsSids(IMeetingCallback meetingCallback, String sids) {
    }

    public static void notifyProtocolUpdate(IMeetingCallback meetingCallback, Activity activity, PublicAgreementBean publicAgreementBean) {
    }

    public static void callBackEnterMeetingState(IMeetingCallback meetingCallback, EnterMeetingStateBean bean) {
    }

    public static void callBackComponentStatus(IMeetingCallback meetingCallback, boolean status) {
    }

    public static void callBackProjectionStatus(IMeetingCallback meetingCallback, boolean projectionProceed) {
    }

    public static void loginSuccess(IMeetingCallback meetingCallback,Activity activity,Intent intent){
    }

    /**
     * Defaults for {@link IKMeetingCallBack}: a host without an id mapping answers with an empty
     * list at once (no job runs), one without location answers with an error, and no custom
     * headers are added.
     */
    public static Job mapToWpsUserId(IKMeetingCallBack callBack, List<String> userIds, WpsIdMappingCallback callback) {
        // A null result callback is skipped; the list passed is Collections.emptyList, which is
        // immutable, so the receiver cannot add to it.
        if (callback != null) {
            callback.onResult(Collections.emptyList());
        }
        // Returns null, so a caller holding the Job must check it before cancelling or joining.
        return null;
    }

    public static void getLocationInfo(IKMeetingCallBack callBack, LocationParams params, LocationInfoCallback callback) {
        if (callback != null) {
            // Reports code -1 with a fixed message.
            callback.error(-1, "location not provided by host");
        }
    }

    public static Map<String, String> getCustomHeader(IKMeetingCallBack callBack) {
        // A new HashMap on each call, so a caller may add entries without affecting other callers.
        return new HashMap<>();
    }
}
