/*
 * Tracks which agreement version has been recorded for the app, in memory and under the
 * SharedPreferences key protocol_version, through one lazily created shared instance. check, when
 * the activity is alive and MeetingSDKApp reports isKMeeting, stores the fragment callback and
 * fetches the current agreement. The first version seen is stored silently, and a later different
 * version is reported to the activity through notifyProtocolUpdate if it implements
 * IWebMeetingCallback. setProtocolVersion records a version, and the deprecated dialogShow queues
 * a ProtocolDialog whose agree button stores the version it was given.
 */
package cn.norvavio.yun.meetingsdk.common;

import cn.norvavio.yun.meetingsdk.agora.ExceptionLogger;

import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meetingbase.common.base.dialog.manager.MeetingWindowManager;
import cn.norvavio.yun.meetingbase.common.base.dialog.window.WindowWrapper;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.SharedPrefsUtils;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.bean.PublicAgreementBean;
import cn.norvavio.yun.meetingsdk.net.ApiServer;
import cn.norvavio.yun.meetingsdk.ui.dialog.ProtocolDialog;
import cn.norvavio.yun.meetingsdk.web.IFragmentCallback;
import cn.norvavio.yun.meetingsdk.web.IWebMeetingCallback;
import cn.norvavio.yun.meetingsdk.web.webview.MeetingSDKWebViewActivity;

/**
 * 协议更新类
 */
@Keep
public final class ProtocolUpdateManager {
    /**
     * Serves as the request tag for apiGetAgreement and the window name for MeetingWindowManager.
     */
    public static final String TAG = "ProtocolUpdateManager";

    /**
     * Set when dialogShow builds a dialog and cleared on dismiss, so isShow reports false once it
     * is gone.
     */
    private ProtocolDialog dialogFragment;

    private ProtocolUpdateManager() {

    }

    public static ProtocolUpdateManager getInstance() {
        // Created lazily through the holder class on first access.
        return ProtocolUpdateManagerHolder.instance;
    }

    public static final class ProtocolUpdateManagerHolder {
        public static final ProtocolUpdateManager instance = new ProtocolUpdateManager();
    }

    /**
     * In-memory copy of the stored version; null until read or set.
     */
    private String protocolVersion;

    /**
     * 获取协议版本号
     */
    public String getProtocolVersion() {
        // A null or empty value triggers a preference read, so while nothing non-empty is stored
        // every call reads SharedPreferences again.
        if(TextUtils.isEmpty(protocolVersion)) {
            protocolVersion = SharedPrefsUtils.getStringPreference(AppUtil.getApp(), "protocol_version");
        }
        return protocolVersion;
    }

    /**
     * 请求接口获取协议内容
     */
    public boolean check(FragmentActivity activity, IFragmentCallback fragmentCallback) {
        // No request is made for a missing or destroyed activity.
        if(activity==null || activity.isDestroyed()) {
            return false;
        }
        if(!MeetingSDKApp.getInstance().isKMeeting()) {
            return false;
        }
        // Overwritten on every check; dialogShow's protocol link reads it later.
        this.mFragmentCallback = fragmentCallback;
        apiGetAgreement(activity);
        // true only means the request was sent, not that a newer version exists.
        return true;
    }

    private void apiGetAgreement(final FragmentActivity fragmentActivity) {
        ApiServer.getInstance().apiGetAgreement(new HttpCallback<PublicAgreementBean>() {

            @Override
            public void onSucceed(int requestCode, PublicAgreementBean response) {
                super.onSucceed(requestCode, response);
                // A response without a version is ignored, leaving the stored version as it was.
                if(response==null || TextUtils.isEmpty(response.version)) {
                    return;
                }
                // The first version seen is saved without notifying. E.g. nothing stored and
                // server version 2 stores 2; a later response of 3 notifies but leaves 2 stored,
                // so every check notifies again until setProtocolVersion(3) is called.
                if(TextUtils.isEmpty(getProtocolVersion())) {
                    setProtocolVersion(response.version);
                }else if(!TextUtils.equals(response.version, getProtocolVersion())) {
                    // Activities that do not implement IWebMeetingCallback get no notification; an
                    // exception from the notification is logged and swallowed.
                    if(fragmentActivity instanceof IWebMeetingCallback) {
                        try {
                            ((IWebMeetingCallback)fragmentActivity).notifyProtocolUpdate(response);
                        }catch (Exception e) {
                            ExceptionLogger.logError(e, new StringBuilder("notifyProtocolUpdate error: "), "ProtocolUpdateManager");
                        }
                    }
                }
            }
        },TAG);
    }

    public boolean setProtocolVersion(String version) {
        // null becomes an empty string, which getProtocolVersion treats as unset and re-reads from
        // preferences.
        this.protocolVersion = version==null ? "" : version;
        return SharedPrefsUtils.setStringPreference(
                AppUtil.getApp(), "protocol_version", this.protocolVersion);
    }

    public boolean isShow() {
        // Both the dialog fragment and its Dialog must exist before isShowing is asked, as in
        // CertificationManager.
        if(dialogFragment != null && dialogFragment.getDialog() != null) {
            return dialogFragment.getDialog().isShowing();
        }
        return false;
    }

    /**
     * Stored by check; onToProtocolClick only opens the protocol page when it is non-null.
     */
    private IFragmentCallback mFragmentCallback;

    /**
     * Builds the dialog only when none exists, so a reused dialog keeps the version captured by
     * its first build, and queues it as a unique window with priority 1.
     */
    @Deprecated
    private void dialogShow(final FragmentActivity activity, final String version) {
        if(AppUtil.isDestroy(activity)) {
            return;
        }
        if(isShow()) {
            return;
        }
        if(dialogFragment==null) {
            dialogFragment = new ProtocolDialog.Builder()
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            dialogFragment = null;
                        }
                    })
                    .setProtocolDialogCallBack(new ProtocolDialog.ProtocolDialogCallBack() {
                        @Override
                        public void onAgreeClick() {
                            // Agreeing records the version captured when the dialog was built.
                            setProtocolVersion(version);
                        }

                        @Override
                        public void onNotAgreeClick() {
                            activity.finish();
                            ActivityManager mActivityManager = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
                            mActivityManager.restartPackage(activity.getPackageName());
                            System.exit(0);
                        }

                        @Override
                        public void onToProtocolClick() {
                            // The web view opens only if a check call has stored a non-null
                            // callback.
                            if(mFragmentCallback != null) {
                                MeetingSDKWebViewActivity.newInstance(
                                        activity,
                                        "https://meeting.example/meeting/privacy?hideheader=true",
                                        MeetingSDKApp.getInstance().getWpsSid(),
                                        MeetingSDKApp.getInstance().getMeetingUA(), false, AppUtil.getInstance().getAppName());
                            }
                        }
                    })
                    .isUpdate(true)
                    .build();
        }
        MeetingWindowManager.getInstance().add(activity, new WindowWrapper.Builder()
                .setUnique(true)
                .setCanShow(true)
                .setWindowName(TAG)
                .window(dialogFragment).priority(1).build());
    }
}
