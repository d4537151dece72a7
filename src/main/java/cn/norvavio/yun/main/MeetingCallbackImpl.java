/*
 * Connects the meeting SDK to the host app: the meeting side calls in to share links, open login,
 * account-switch, payment and protocol screens, scan codes, report events and lifecycle moments,
 * and read or write the stored session ids. Account state lives in YunHelper.UserCache and
 * YunHelper.ProtocolPrefs, which logout, logoutOneAccount, loginSuccess, loginOtherAccount and the
 * sid accessors read or change. Several callbacks only log their arguments or return a fixed
 * value. The account-count lookup and the log-out-all request are moved off the calling thread,
 * while logoutOneAccount runs its request on whatever thread calls it.
 */
package cn.norvavio.yun.main;

import app.util.DialogHelper2;
import app.util.EventTracker;
import app.util.GsonUtils2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.webkit.ValueCallback;

import cn.norvavio.yun.R;
import cn.norvavio.yun.YunHelper;
import cn.norvavio.yun.bean.Const;
import cn.norvavio.yun.meetingbase.bean.ShareLinkBean;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.bean.EnterMeetingStateBean;
import cn.norvavio.yun.meetingsdk.bean.PublicAgreementBean;
import cn.norvavio.yun.meetingsdk.bean.PublicAgreementListBean;
import cn.norvavio.yun.meetingsdk.bean.contact.IContactsCallBack;
import cn.norvavio.yun.meetingsdk.net.ApiServer;
import cn.norvavio.yun.meetingsdk.ui.activity.MeetingActivity;
import cn.norvavio.yun.meetingsdk.web.IMeetingCallback;
import cn.norvavio.yun.meetingsdk.web.IDorsaVoCode;
import cn.norvavio.yun.meetingsdk.web.MeetingCallbackHelper;
import cn.norvavio.yun.pay.ui.MeetingPayActivity;
import cn.norvavio.yun.protocol.ProtocolActivity;
import cn.norvavio.yun.protocol.ProtocolListActivity;
import cn.norvavio.yun.protocol.ProtocolListDialog;
import cn.norvavio.yun.qrcode.QRCodeScannerManager;
import cn.norvavio.yun.sdk.api.Response;
import cn.norvavio.yun.sdk.api.YunApi;
import cn.norvavio.yun.sdk.bean.LogOutData;
import cn.norvavio.yun.sdk.login.LoginActivity;
import cn.norvavio.yun.sdk.login.core.impl.TwiceLoginCore;
import cn.norvavio.yun.share.ShareUtil;
import cn.norvavio.yun.start.StartTimeHelper;
import cn.norvavio.yun.ui.AccountSwitchActivity;
import cn.norvavio.yun.ui.ManyAccountSwitchDialog;
import cn.norvavio.obderio.model.session.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Has no fields; every piece of state it touches goes through static helpers and singletons, so
 * separate instances share the same account and protocol data.
 */
public class MeetingCallbackImpl implements IMeetingCallback {
    /**
     * Pairs the i-th title resource with the i-th link, so the two lists must keep the same length
     * and order; a title added without a link makes uri.get(i) throw IndexOutOfBoundsException.
     * With the four entries here the result holds four items in that order. An invalid activity
     * yields a bean whose list is empty but not null.
     */
    public PublicAgreementBean buildPrivacyAgreement(Activity activity) {
        ArrayList<Integer> titleId = new ArrayList<>();
        titleId.add(R.string.wpsyunsdk_privacy_policy);
        titleId.add(R.string.wpsyunsdk_permission_list);
        titleId.add(R.string.meetingsdk_collect_personal);
        titleId.add(R.string.meetingsdk_collect_third_share);


        ArrayList<String> uri = new ArrayList<>();
        uri.add("https://privacy.example/policies/privacy/kmeeting365");
        uri.add("https://privacy.example/policies/permissions/kmeeting365");
        uri.add("https://privacy.example/policies/infolists/kmeeting365");
        uri.add("https://privacy.example/policies/sdklists/kmeeting365");

        PublicAgreementBean publicAgreementBean = new PublicAgreementBean();
        List<PublicAgreementListBean> publicAgreementListBeans = new ArrayList<>();
        publicAgreementBean.list = publicAgreementListBeans;
        // Returning here keeps activity.getString from being called on an activity that
        // DialogHelper2 reports as invalid.
        if (DialogHelper2.isActivityInvalid(activity))
            return publicAgreementBean;
        for (int i = 0; i < titleId.size(); i++) {
            int id = titleId.get(i);
            String title = activity.getString(id);
            String url = uri.get(i);
            PublicAgreementListBean list = new PublicAgreementListBean();
            list.title = title;
            list.url = url;
            publicAgreementListBeans.add(list);
        }
        return publicAgreementBean;
    }

    @Override
    public void singleShare(Activity activity, ShareLinkBean shareLinkBean, String data) {
        LogUtil.d("IMeetingCallback", "singleShare() called with: activity = [" + activity + "], shareLinkBean = [" + shareLinkBean + "], data = [" + data + "]");
        // Returns silently when either argument is null; otherwise the bean is serialized to JSON
        // with GsonUtils2 and handed to ShareUtil along with the activity.
        if (shareLinkBean == null || activity == null) return;
        ShareUtil.getMiniShareItems(GsonUtils2.toJson(shareLinkBean), activity);
    }

    @Override
    public void getAccountNum(ValueCallback<Integer> callBack) {
        // The lookup runs as a ThreadManager task labelled "getAccountNum" instead of on the
        // calling thread, and the count reaches callBack through YunApi.
        ThreadManager.getInstance().execute(() -> fetchLoggedInAccounts(callBack), "getAccountNum");
    }

    private static void fetchLoggedInAccounts(ValueCallback<Integer> callBack) {
        YunApi.getInstance().getLoggedInManyAccountList(callBack);
    }

    @Override
    public void openLogOutDialog(Activity activity) {
        Log.d("IMeetingCallback", "openLogOutDialog() called");
        TwiceLoginCore twiceLoginCore = new TwiceLoginCore(activity);
        // The extra argument 1 is the only difference from openAccountSwitchDialog, which builds
        // the same dialog with the two-argument constructor.
        ManyAccountSwitchDialog manyAccountSwitchDialog = new ManyAccountSwitchDialog(activity, twiceLoginCore, 1);
        manyAccountSwitchDialog.show();

    }


    @Override
    public boolean isDisableInMeeting() {
        return false;
    }

    @Override
    public void openWebView(Context context, String url) {
        LogUtil.d("IMeetingCallback", "openWebView | url=" + url);
    }

    @Override
    public void logout(Activity activity) {
        LogUtil.d("IMeetingCallback", "logout() called with: activity = [" + activity + "]");
        // A null or finishing activity skips everything below, so neither the server calls nor the
        // cache clearing happen in that case.
        if (activity != null && !activity.isFinishing()) {
            ApiServer.getInstance().apiUsersLogout();
            // logOutAll runs on a new plain thread, and the local cache is cleared right after
            // without waiting for it to finish.
            new Thread(() -> logOutAllAccounts()).start();
            // clear user cache
            YunHelper.UserCache.clearLogin();
            YunHelper.UserCache.clearWpsSids();
            // Storing false here means the next loginOtherAccount passes false as
            // DEFAULT_AGREE_PROTOCOL when it reads this flag, unless something sets it again
            // first.
            YunHelper.ProtocolPrefs.setLoginDefaultAgree(false);
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            // A MeetingActivity is closed with pureFinish rather than finish; any other activity
            // is closed with finish after MainActivity is started.
            if (activity instanceof MeetingActivity) {
                ((MeetingActivity) activity).pureFinish();
            }else {
                activity.finish();
            }
        }
    }

    private static void logOutAllAccounts() {
        YunApi.getInstance().logOutAll();
    }

    @Override
    public boolean logoutOneAccount(int account, int accountType) {
        // The request runs on the caller's thread. It returns true only when the response is
        // non-null, successful and carries a result; in every other case the stored sids stay
        // unchanged and false is returned.
        Response<LogOutData.SessionDTO> response = YunApi.getInstance().logOutOne(account, accountType);
        if (response != null && response.isSuccess() && response.getResult() != null) {
            // store the wps_sids returned for the remaining accounts
            YunHelper.UserCache.setWpsSids(response.getResult().wps_sids);
            return true;
        }
        return false;
    }

    @Override
    public void leaveOrExitMeeting() {
        LogUtil.d("IMeetingCallback", "leaveOrExitMeeting() called");
    }

    @Override
    public void meetingMinimized(String meetingInfoJson) {
        LogUtil.d("IMeetingCallback", "meetingMinimized() called with: " +
                " meetingInfoJson = [" + meetingInfoJson + "]");
    }

    @Override
    public void loginOtherAccount(Activity activity, int requestCodeOtherAccount) {
        if (activity == null) return;
        try {
            Intent intent = new Intent(activity, LoginActivity.class);
            intent.putExtra("cn.norvavio.yun.SHOW_BACK_BUTTON", true);
            // The default-agree flag is read through consumeLoginDefaultAgree, the same flag that
            // logout sets to false.
            intent.putExtra("cn.norvavio.yun.DEFAULT_AGREE_PROTOCOL", YunHelper.ProtocolPrefs.consumeLoginDefaultAgree());
            activity.startActivityForResult(intent, requestCodeOtherAccount);
        } catch (Exception e) {
            LogUtil.d("IMeetingCallback", "loginOtherAccount have exception");
        }

    }


    @Override
    public void loginSuccess(Activity context, Intent data) {
        try {
            // Acts only when the host is a MeetingActivity and data is non-null. The session is
            // decoded from the intent's data string, and a null decode leaves the stored login
            // untouched.
            if (context instanceof MeetingActivity && data != null) {
                Session session = Session.decodeFromString(data.getDataString());
                String wps_sids = data.getStringExtra("key_wps_sids");
                if (session != null) {
                    // replace the stored login with the newly logged-in account
                    YunHelper.UserCache.clearLogin();
                    YunHelper.UserCache.setSession(session);
                    YunHelper.UserCache.setWpsSids(wps_sids);
                    MeetingActivity ctx = (MeetingActivity) context;
                    // The meeting releases its data before AccountSwitchActivity starts, and then
                    // closes itself with pureFinish.
                    ctx.releaseData();
                    Intent accountSwitchActivity = new Intent(ctx, AccountSwitchActivity.class);
                    ctx.startActivity(accountSwitchActivity);
                    ctx.pureFinish();
                }
            }
        } catch (Exception e) {
            LogUtil.d("IMeetingCallback", "loginSuccess | have exception");
        }
    }

    @Override
    public boolean openContactsSelectWidget(Activity activity, boolean isMultiSelect, List<Long> defUserIds, IContactsCallBack contactsCallBack) {
        LogUtil.d("IMeetingCallback", "openContactsSelectWidget | isMultiSelect = " + isMultiSelect + "   defUserIds = " + (defUserIds == null ? "null" : defUserIds.toString()));
        // Always returns false after logging the arguments.
        return false;
    }

    @Override
    public void openPaymentPage(Activity activity) {
        LogUtil.d("IMeetingCallback", "openPaymentPage() called with: activity = [" + activity + "]");
        if (activity == null) return;
        Intent intent = new Intent(activity, MeetingPayActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void forProtocolPage(Activity activity) {
        // On a pad the protocol list opens as a dialog over the current activity, otherwise as a
        // full ProtocolListActivity; a null activity does nothing in either branch.
        if (MeetingSDKApp.getInstance().isPad()) {
            if (activity != null) {
                new ProtocolListDialog(activity, null).show();
            }
        } else {
            if (activity != null) {
                Intent intent = new Intent(activity, ProtocolListActivity.class);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public void forPrivacyProtocolPage(Activity activity) {
        // The same agreement bean is shown in a dialog on a pad or passed as an intent extra on a
        // phone, together with the private-policy title and a permission-setting flag of true.
        PublicAgreementBean agreement = buildPrivacyAgreement(activity);
        if (MeetingSDKApp.getInstance().isPad()) {
            if (activity != null) {
                ProtocolListDialog dialog = new ProtocolListDialog(activity, agreement, activity.getString(R.string.meetingsdk_private), true);
                dialog.show();
            }
        } else {
            if (activity != null) {
                Intent intent = new Intent(activity, ProtocolListActivity.class);
                intent.putExtra(ProtocolActivity.KEY_PROTOCOL_DATE, agreement);
                intent.putExtra(ProtocolActivity.KEY_TITLE, activity.getString(R.string.meetingsdk_private));
                intent.putExtra(ProtocolActivity.KEY_PERMISSION_SETTING, true);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public boolean onEvent(String eventName, HashMap<String, Object> attributes) {
        LogUtil.d("IMeetingCallback", "onEvent() called with: eventName = [" + eventName + "], attributes = [" + attributes + "]");
        EventTracker.trackEventWithParams(eventName, attributes);
        // Returns true on every call, after the event has been forwarded to EventTracker.
        return true;
    }

    @Override
    public void callBackComponentStatus(boolean currentIsVideoConnection) {
        MeetingCallbackHelper.callBackComponentStatus(this, currentIsVideoConnection);
    }

    @Override
    public void callBackProjectionStatus(boolean currentIsProjectionConnect) {
        MeetingCallbackHelper.callBackProjectionStatus(this, currentIsProjectionConnect);
    }

    @Override
    public void notifyProtocolUpdate(Activity activity, PublicAgreementBean info) {
        if (activity != null) {
            // Opens ProtocolActivity with the update flag set and the given bean as its protocol
            // data; a null activity does nothing.
            Intent intent = new Intent(activity, ProtocolActivity.class);
            intent.putExtra(ProtocolActivity.KEY_PROTOCOL_UPDATE, true);
            intent.putExtra(ProtocolActivity.KEY_PROTOCOL_DATE, info);
            activity.startActivity(intent);
        }
    }

    @Override
    public void openAccountSwitchDialog(Activity activity) {
        Log.d("IMeetingCallback", "openAccountSwitchDialog() called");
        TwiceLoginCore twiceLoginCore = new TwiceLoginCore(activity);
        ManyAccountSwitchDialog manyAccountSwitchDialog = new ManyAccountSwitchDialog(activity, twiceLoginCore);
        manyAccountSwitchDialog.show();
    }

    @Override
    public boolean inviteMembersJoinMeeting(List<Long> userIds, String fileId) {
        return false;
    }

    @Override
    public void onMeetingAttachWindow() {
        LogUtil.d("IMeetingCallback", "onMeetingAttachWindow() called");
        // The cold start is marked finished before uploadData runs, so the upload comes after that
        // mark is recorded.
        StartTimeHelper.getInstance().appColdStartFinish();
        StartTimeHelper.getInstance().uploadData();
    }

    @Override
    public void onMeetingPause(Activity activity) {
        LogUtil.d("IMeetingCallback", "onMeetingPause() called");

    }

    @Override
    public void onMeetingResume(Activity activity) {
        LogUtil.d("IMeetingCallback", "onMeetingResume() called");
    }

    @Override
    public void onMeetingDestroy() {
        LogUtil.d("IMeetingCallback", "onMeetingDestroy() called");
        // Const.reset() runs on every meeting destroy, and this is the only callback here that
        // changes state on the meeting lifecycle.
        Const.reset();
    }

    @Override
    public void joinMeetingSuccess(String meetingInfo) {
        LogUtil.d("IMeetingCallback", "joinMeetingSuccess() called");

    }

    @Override
    public void onMeetingCreate(Activity activity) {
        LogUtil.d("IMeetingCallback", "onMeetingCreate() called");

    }

    @Override
    public String getRtcNativeLibraryDir() {
        LogUtil.d("IMeetingCallback", "getRtcNativeLibraryDir() called");
        // Always returns null after logging.
        return null;
    }

    @Override
    public String getWpsSids() {
        // Reads the same UserCache sids that logout clears and that logoutOneAccount and
        // loginSuccess overwrite.
        return YunHelper.UserCache.getWpsSids();
    }

    @Override
    public void setWpsSids(String wpsSids) {
        // Writes straight to UserCache, replacing any sids stored by login or by a single-account
        // logout.
        YunHelper.UserCache.setWpsSids(wpsSids);
    }

    @Override
    public void callBackEnterMeetingState(EnterMeetingStateBean enterMeetingStateBean) {
        LogUtil.d("IMeetingCallback", "callBackEnterMeetingState() called with: enterMeetingStateBean = [" + enterMeetingStateBean + "]");
    }

    @Override
    public void onStartMeeting(int code, String msg) {
        Log.d("IMeetingCallback", "onStartMeeting | code = " + code + "   msg = " + msg);
    }

    @Override
    public void scanCode(Activity activity, IDorsaVoCode dorsaVoCode) {
        LogUtil.d("IMeetingCallback", "scanCode() called with: activity = [" + activity + "], dorsaVoCode = [" + dorsaVoCode + "]");
        if (activity == null || dorsaVoCode == null) {
            return;
        }

        // Stops here when the camera permission is not granted; 202 is the request code passed
        // with the permission request, and the description string has the app name formatted into
        // it.
        if (!DialogHelper2.checkAndRequestPermission(activity, Manifest.permission.CAMERA,
                202,
                String.format(activity.getString(cn.norvavio.yun.meetingbase.R.string.meetingbase_permission_camera_desc), AppUtil.getInstance().getAppName()),
                true, null)) {
            return;
        }

        // The result tag is set on dorsaVoCode before the scanner activity starts.
        dorsaVoCode.setResultTag(30004, "SCAN_RESULT");
        // The scanner is started from the given activity, and scan results are not handled by this
        // class.
        QRCodeScannerManager.Companion.getInstance().startScanActivity(activity);
    }
}
