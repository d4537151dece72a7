/*
 * Claims scanned codes that encode a PC "join" request and acts on them when the user is not
 * already in a meeting. The scanned text is parsed as JSON into a DeviceScanBean. It matches only
 * when its type is "join" and its device field is 3. If the scanned id equals the logged-in user
 * id, the meeting code is entered directly. Otherwise the other account's profile is fetched, and
 * either a PCScanFailedDialog or a toast is shown. hasMatchUrl and dispatchScanEvent share the
 * deviceScanBean field, so dispatch acts on whatever the last match call parsed.
 */
package cn.norvavio.yun.meetingsdk.multidevice.scan;

import app.log.BooleanLogger;

import app.meeting.entry.LogHelper2;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meeting.common.net.http.request.MeetingCommonHttpManager;
import cn.norvavio.yun.meetingbase.bean.CommonResult;
import cn.norvavio.yun.meetingbase.common.base.CommonDialogFragment;
import cn.norvavio.yun.meetingbase.net.http.response.HttpResponse;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.R;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.multidevice.bean.DeviceScanBean;
import cn.norvavio.yun.meetingsdk.multidevice.bean.LinkUserInfo;
import cn.norvavio.yun.meetingsdk.multidevice.callback.ScanCallback;
import cn.norvavio.yun.meetingsdk.multidevice.dialog.PCScanFailedDialog;
import cn.norvavio.yun.meetingsdk.util.meeting.MeetingEnterResultCB;
import cn.norvavio.yun.meetingsdk.util.meeting.MeetingEnterUtil;
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;

import com.google.auto.service.AutoService;
import com.google.gson.Gson;

/**
 * AutoService registers this class as a ScanCallback provider for ServiceLoader, which creates it
 * through the public no-arg constructor.
 */
@AutoService(ScanCallback.class)
public class PCScanEventHandler implements ScanCallback {

    private static final String TAG = "PCScanEventHandler";

    private IFragmentCallback mFragmentCallback;
    private IWebMeetingCallback mWebCallBack;
    private DeviceScanBean deviceScanBean;

    /**
     * Created this way, both callbacks are null, so showFailedJoinMeeting can never show its
     * dialog.
     */
    public PCScanEventHandler() {
        this(null, null);
    }

    public PCScanEventHandler(IFragmentCallback callback, IWebMeetingCallback webCallBack) {
        this.mFragmentCallback = callback;
        this.mWebCallBack = webCallBack;
    }

    /**
     * An empty or null code shows the PIN error toast and does not try to enter.
     */
    private void handleEnterMeeting(String code) {
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showCenterToast(R.string.meetingsdk_pin_code_error_tip);
            return;
        }

        // Only a failure toasts. Block is only logged, success is only logged, and the wait-room
        // hook returns false.
        MeetingEnterUtil enterUtil = new MeetingEnterUtil(mFragmentCallback, mWebCallBack, new MeetingEnterResultCB() {
            @Override
            public void showHomePageIfNeed() {
            }

            @Override
            public void enterFail(@Nullable String msg) {
                LogHelper2.logConcat("enterFail() called with: reason = [", msg, "]", TAG);
                ToastUtil.showCenterToast(R.string.meetingsdk_pin_code_error_tip);
            }

            @Override
            public void enterSuccess() {
                LogUtil.d(TAG, "enterSuccess() called");
            }

            @Override
            public void enterBlock(@Nullable String msg) {
                LogHelper2.logConcat("enterBlock() called with: reason = [", msg, "]", TAG);
            }

            @Override
            public boolean enterWaitRoom(boolean isVisitor, @Nullable Integer enter_wait_room) {
                return false;
            }
        });
        enterUtil.enterMeetingParamsInt(code, "", "", null, false);
    }

    /**
     * Despite its name, the whole scanned string is parsed as JSON. A mismatched type or device
     * returns false but leaves the parsed bean in the field. Only a parse exception clears it.
     */
    private boolean parseUrl(String resultUrl) {
        Gson gson = new Gson();
        try {
            deviceScanBean = gson.fromJson(resultUrl, DeviceScanBean.class);
            if (deviceScanBean == null || !TextUtils.equals("join", deviceScanBean.type)
                    || deviceScanBean.device != 3) {
                return false;
            }
        } catch (Exception e) {
            deviceScanBean = null;
            return false;
        }
        return true;
    }

    private void requestUserInfo(String id) {
        // Uri.encode escapes the id so it stays a single path segment. For example, "a/b" becomes
        // "a%2Fb".
        String url = "/api/v3/users/" + Uri.encode(id) + "/info";
        MeetingCommonHttpManager.getInstance().get(url, null, null, new HttpCallback() {
            @Override
            public void onSucceedSource(int responseCode, @NonNull HttpResponse response) {
                super.onSucceedSource(responseCode, response);
                String result = response.getContent();
                // A business error in the body shows the same generic toast as a transport
                // failure.
                if (MeetingCommonHttpManager.hasBusinessError(result)) {
                    ToastUtil.showCenterToast(AppUtil.getString(R.string.meetingsdk_text_ce1a2e));
                } else {
                    try {
                        // Parsed as LinkUserInfo and read through CommonResult.getData. A null
                        // data object shows nothing. Any parsing or cast exception is swallowed,
                        // so the user then sees no message.
                        CommonResult userInfo = new Gson().fromJson(result, LinkUserInfo.class);
                        if (userInfo.getData() != null) {
                            // Only the isKMeeting build shows the dialog with the PC user's
                            // nickname and picture. Other builds show a hint toast.
                            if (MeetingSDKApp.getInstance().isKMeeting()) {
                                showFailedJoinMeeting(((LinkUserInfo) userInfo.getData()).nickname,
                                        ((LinkUserInfo) userInfo.getData()).picture_url);
                            } else {
                                ToastUtil.showCenterToast(R.string.meetingsdk_pc_scan_failed_hint);
                            }
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                }
            }

            @Override
            public void onFailed(int requestCode, int responseCode, String error) {
                super.onFailed(requestCode, responseCode, error);
                ToastUtil.showCenterToast(AppUtil.getString(R.string.meetingsdk_text_ce1a2e));
            }
        }, TAG);
    }

    private void showFailedJoinMeeting(String pcUserName, String pcAvatarUrl) {
        // 弹框扫码失败提示
        PCScanFailedDialog.Builder builder =  new PCScanFailedDialog.Builder()
                .setLocalAvatarUrl(MeetingSDKApp.getInstance().getUserAvatar())
                .setLocalUserName(MeetingSDKApp.getInstance().getUserName())
                .setPcAvatarUrl(pcAvatarUrl)
                .setPcUserName(pcUserName);

        // The dialog needs a host activity from the fragment callback. Without one, the failed
        // scan ends silently.
        if (mFragmentCallback != null && mFragmentCallback.getHostActivity() != null) {
            CommonDialogFragment dialogFragment = builder.build();
                dialogFragment.show(mFragmentCallback.getHostActivity().getSupportFragmentManager(), "pcScanFailedDialog");
        }
    }


    @Override
    public void dispatchScanEvent(String url) {
        LogHelper2.logConcat("dispatchScanEvent() called with: url = [", url, "]", TAG);
        // Relies on a bean left by a prior hasMatchUrl call. With none parsed, this is a no-op.
        if (deviceScanBean == null) {
            return;
        }
        // 移动端与PC端账号一致时直接入会
        if (TextUtils.equals(deviceScanBean.id, MeetingSDKApp.getInstance().getWpsUserId())) {
            LogUtil.d(TAG, "dispatchScanEvent | account same");
            handleEnterMeeting(deviceScanBean.code);
        } else {
            // A different account leads to a profile lookup instead of joining.
            requestUserInfo(deviceScanBean.id);
        }

    }

    @Override
    public boolean hasMatchUrl(String result) {
        LogHelper2.logConcat("hasMatchUrl() called with: url = [", result, "]", TAG);
        // Cleared first so a failed or empty input cannot leave an earlier scan's bean for
        // dispatchScanEvent.
        deviceScanBean = null;
        if (TextUtils.isEmpty(result)) {
            return false;
        }
        boolean hasMatch = parseUrl(result);
        BooleanLogger.logWithFlag("hasMatchUrl | result = ", TAG, hasMatch);
        return hasMatch;
    }

    @Override
    public boolean onInterceptScanEvent(String url) {
        LogHelper2.logConcat("onInterceptScanEvent() called with: url = [", url, "]", TAG);
        // A match while already in a meeting returns false, leaving the scan unhandled here.
        // Otherwise it is dispatched and claimed by returning true.
        if (hasMatchUrl(url)) {
            if (MeetingSDKApp.getInstance().isInMeeting()) {
                LogUtil.d(TAG, "onInterceptScanEvent | is in meeting");
                return false;
            } else{
                dispatchScanEvent(url);
                return true;
            }
        }
        return false;
    }
}
