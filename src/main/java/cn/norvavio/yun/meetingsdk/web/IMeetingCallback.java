/*
 * Contract through which the SDK calls back into the host app. It covers opening protocol,
 * privacy, web, payment and account pages on a given Activity, as well as sharing, code scanning,
 * contact picking, inviting, and account login and logout. It also reports meeting lifecycle and
 * status. The onMeeting methods receive the meeting Activity at create, resume and pause, but none
 * at destroy. KMeetingStateStorage calls callBackComponentStatus and callBackProjectionStatus on
 * every flag change, and MeetingCallbackHelper holds fixed fallbacks for many members.
 */
package cn.norvavio.yun.meetingsdk.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.ValueCallback;

import androidx.annotation.Keep;

import cn.norvavio.yun.meetingbase.bean.ShareLinkBean;
import cn.norvavio.yun.meetingsdk.bean.EnterMeetingStateBean;
import cn.norvavio.yun.meetingsdk.bean.PublicAgreementBean;
import cn.norvavio.yun.meetingsdk.bean.contact.IContactsCallBack;

import java.util.HashMap;
import java.util.List;

@Keep
public interface IMeetingCallback {
    void forProtocolPage(Activity activity);

    void forPrivacyProtocolPage(Activity activity);

    boolean openContactsSelectWidget(Activity activity, boolean multi, List<Long> historyUIds, IContactsCallBack callBack);

    boolean onEvent(String eventName, HashMap<String, Object> params);

    void openWebView(Context context, String url);

    void singleShare(Activity activity, ShareLinkBean bean, String type);

    void scanCode(Activity activity, IDorsaVoCode codeResult);

    boolean inviteMembersJoinMeeting(List<Long> userIds, String topic);

    void loginOtherAccount(Activity activity, int type);

    /**
     * Answers through the ValueCallback instead of a return value, so the count may arrive after
     * the call returns.
     */
    void getAccountNum(ValueCallback<Integer> valueCallback);

    boolean logoutOneAccount(int userId, int accountId);

    void logout(Activity context);

    void openLogOutDialog(Activity activity);

    String getRtcNativeLibraryDir();

    void onStartMeeting(int meetingId, String url);

    void meetingMinimized(String url);

    void leaveOrExitMeeting();

    void openPaymentPage(Activity mContext);

    void onMeetingCreate(Activity mContext);

    void onMeetingResume(Activity mContext);

    void onMeetingPause(Activity mContext);

    void onMeetingDestroy();

    boolean isDisableInMeeting();
    
    void openAccountSwitchDialog(Activity mContext);

    void joinMeetingSuccess(String meetingId);

    String getWpsSids();

    void setWpsSids(String wpsSids);

    void notifyProtocolUpdate(Activity activity, PublicAgreementBean protocolBean);

    void onMeetingAttachWindow();

    void callBackEnterMeetingState(EnterMeetingStateBean enterMeetingStateBean);

    void callBackComponentStatus(boolean isForeground);

    void callBackProjectionStatus(boolean isProjection);
    /**
     * Receives the Activity together with the Intent it was given.
     */
    void loginSuccess(Activity activity,Intent intent);
}
