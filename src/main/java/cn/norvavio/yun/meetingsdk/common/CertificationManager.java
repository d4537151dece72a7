/*
 * Decides whether the current account may go ahead without real-name verification, through one
 * lazily created shared instance. check returns true at once when an earlier server response said
 * no verification is needed, or when a per-account flag in SharedPreferences records the account
 * as verified. Otherwise it returns false and either asks the server through requestIdentity,
 * while needInitCheckCertification is still true, or shows the certification dialog. The server
 * response updates both flags and the cached verified state, and an unverified answer to the
 * initial request opens the dialog. Dismissing the dialog re-queries the server with
 * needInitCheckCertification false, which never reopens it.
 */
package cn.norvavio.yun.meetingsdk.common;

import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentActivity;

import cn.norvavio.yun.meeting.common.net.http.callback.HttpCallback;
import cn.norvavio.yun.meetingbase.MeetingBaseResources;
import cn.norvavio.yun.meetingbase.common.base.dialog.manager.MeetingWindowManager;
import cn.norvavio.yun.meetingbase.common.base.dialog.window.WindowWrapper;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.NetUtil;
import cn.norvavio.yun.meetingbase.util.SharedPrefsUtils;
import cn.norvavio.yun.meetingbase.util.ToastUtil;
import cn.norvavio.yun.meetingsdk.app.BooleanLogAppender;
import cn.norvavio.yun.meetingsdk.app.MeetingSDKApp;
import cn.norvavio.yun.meetingsdk.bean.CertificationIdentityBean;
import cn.norvavio.yun.meetingsdk.net.ApiServer;
import cn.norvavio.yun.meetingsdk.ui.dialog.CertificationDialog;

/**
 * 实名认证 的管理
 */
@Keep
public final class CertificationManager {
    /**
     * Used as the log tag and as the window name given to MeetingWindowManager.
     */
    public static final String TAG = "CertificationManager";
    /**
     * Kept between calls so isShow can ask whether it is showing and dialogShow can reuse it;
     * onDismiss clears it so the next dialogShow builds a fresh dialog.
     */
    private CertificationDialog dialogFragment;
    /**
     * 是否需要检查实名认证
     * 不需要的话 不走实名认证
     */
    private boolean isNoNeedCertification = false;

    /**
     * 是否需要初始化的检查实名认证
     */
    public boolean needInitCheckCertification = true;

    private CertificationManager() {
    }

    /**
     * Holder idiom: the JVM initializes CertificationManagerHolder, and so creates the instance,
     * on first use, and class initialization is thread-safe.
     */
    public static CertificationManager getInstance() {
        return CertificationManagerHolder.instance;
    }

    public static final class CertificationManagerHolder {
        public static final CertificationManager instance = new CertificationManager();
    }

    /**
     * A true result means the caller may proceed now; false means it must not, and any follow-up
     * (server request or dialog) happens asynchronously. isShowToast only controls the offline
     * toast.
     */
    public boolean check(final FragmentActivity activity, boolean isShowToast) {
        BooleanLogAppender.appendBooleanAndLog(new StringBuilder().append("check | isNoNeedCertification = "), isNoNeedCertification, TAG);
        if(isNoNeedCertification) {
            return true;
        }
        String accountId = MeetingSDKApp.getInstance().getWpsUserId();
        // Reads the cached flag that setIsVerified stores once the server confirms this account is
        // verified.
        boolean verified = getIsVerified(accountId);
        if(verified) {
            LogUtil.d(TAG, "check | verified");
            return true;
        }
        // Without an activity there is nowhere to show a toast or dialog, so it fails without
        // contacting the server.
        if(activity==null) {
            return false;
        }
        // The toast is informational only; execution continues and still issues the request or
        // shows the dialog while offline.
        if(!NetUtil.isUsingNetwork(activity) && isShowToast) {
            ToastUtil.showCenterToast(activity.getString(MeetingBaseResources.string.meetingbase_network_error_tips));
        }

        BooleanLogAppender.appendBooleanAndLog(new StringBuilder().append("check | needInitCheckCertification = "), needInitCheckCertification, TAG);
        // While needInitCheckCertification is true, check asks the server first; once a response
        // with need_verify true has cleared it, later checks show the dialog directly.
        if(needInitCheckCertification) {
            requestIdentity(true, activity);
        }else {
            dialogShow(activity);
        }
        return false;
    }

    /** ---------不需要认证 缓存认证 start ---------*/
    private boolean setIsVerified(String accountId, boolean isVerified) {
        // The key is the prefix plus the account id, e.g. id 42 gives user_is_verified_42; a null
        // or empty id leaves the bare prefix, so all such accounts share one entry.
        String key = "user_is_verified_";
        if(!TextUtils.isEmpty(accountId)) {
            key = key + accountId;
        }
        // Returns the preference write result, which requestIdentity ignores.
        return SharedPrefsUtils.setBooleanPreference(AppUtil.getApp(),
                key, isVerified);
    }

    private boolean getIsVerified(String accountId) {
        String key = "user_is_verified_";
        if(!TextUtils.isEmpty(accountId)) {
            key = key + accountId;
        }
        // Defaults to false, so an account with no stored flag counts as unverified.
        return SharedPrefsUtils.getBooleanPreference(AppUtil.getApp(),
                key, false);
    }
    /** ---------不需要认证 缓存认证 end ---------*/

    public boolean isShow() {
        // getDialog is null until the dialog fragment has created its Dialog, so both must exist
        // before isShowing is asked.
        if(dialogFragment != null && dialogFragment.getDialog()!=null) {
            return dialogFragment.getDialog().isShowing();
        }
        return false;
    }

    private void dialogShow(final FragmentActivity activity) {
        LogUtil.d(TAG, "dialogShow");
        // A destroyed activity cannot host the dialog, so nothing is queued.
        if(AppUtil.isDestroy(activity)) {
            LogUtil.d(TAG, "dialogShow | activity is destroy return");
            return;
        }
        // Prevents a second copy while one is already on screen.
        if(isShow()) {
            LogUtil.d(TAG, "dialogShow | dialog is showing return");
            return;
        }
        // A dialog that exists but is not showing is reused with its original listener, which
        // captured the activity from the call that built it.
        if(dialogFragment==null) {
            dialogFragment = new CertificationDialog.Builder()
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Re-checks with needInitCheckCertification false and no callback: a
                            // verified answer refreshes the cache, while an unverified one falls
                            // to the final else branch and does nothing.
                            requestIdentity(false, activity);
                            dialogFragment = null;
                        }
                    })
                    .build();
        }
        // Queued through MeetingWindowManager rather than shown directly, as a unique window named
        // TAG with priority 9.
        MeetingWindowManager.getInstance().add(activity, new WindowWrapper.Builder()
                .setUnique(true)
                .setCanShow(true)
                .setWindowName(TAG)
                .window(dialogFragment).priority(9).build());
    }

    private void requestIdentity(boolean needInitCheckCertification,  FragmentActivity activity) {
        LogUtil.d(TAG, "requestIdentity");
        // Passes a null callback, so the outcome only updates state or shows the dialog.
        requestIdentity(needInitCheckCertification, activity, null);
    }
    public void requestIdentity(final boolean needInitCheckCertification, final FragmentActivity activity,
                                final ResultCallback resultCallback) {
        LogUtil.d(TAG, "requestIdentity");
        ApiServer.getInstance().requestIdentity(new HttpCallback<CertificationIdentityBean>(){

            @Override
            public void onSucceed(int requestCode, CertificationIdentityBean response) {
                super.onSucceed(requestCode, response);
                // A null body returns before any callback fires and before
                // needInitCheckCertification changes, unlike onFailed, which calls pass.
                if(response == null) {
                    return;
                }
                LogUtil.d(TAG, "requestIdentity | response is " + response.toString());
                // Branches are tried in order: need_verify false passes without looking at
                // verified; verified 1 caches and passes; verified 0 on the initial check shows
                // the dialog and fails; anything else, such as verified 0 on a re-check or another
                // value, passes.
                if(!response.need_verify) {
                    isNoNeedCertification = true;
                    if(resultCallback!=null) {
                        resultCallback.pass();
                    }
                }else if(response.verified == 1) {
                    setIsVerified(MeetingSDKApp.getInstance().getWpsUserId(), true);
                    if(resultCallback!=null) {
                        resultCallback.pass();
                    }
                }else if(response.verified == 0 && needInitCheckCertification) {
                    dialogShow(activity);
                    if(resultCallback!=null) {
                        resultCallback.fail();
                    }
                }else {
                    if(resultCallback!=null) {
                        resultCallback.pass();
                    }
                }
                // Runs after whichever branch above; only a response that requires verification
                // clears the initial-check flag, so the next check goes straight to the dialog.
                // CertificationManager.this is needed because the parameter of the same name
                // shadows the field.
                if(response.need_verify) {
                    CertificationManager.this.needInitCheckCertification = false;
                }
            }
            @Override
            public void onFailed(int requestCode, int resultCode, String message) {
                // A failed request lets the caller proceed rather than blocking it, and leaves
                // both flags unchanged.
                super.onFailed(requestCode, resultCode, message);
                LogUtil.d(TAG, "onFailed");
                if(resultCallback!=null) {
                    resultCallback.pass();
                }
            }
        }, this);
    }

    /**
     * For a non-null response at most one of pass or fail is called, and only when a callback was
     * supplied; a null response calls neither.
     */
    public interface ResultCallback {
        void pass();
        void fail();
    }
}
