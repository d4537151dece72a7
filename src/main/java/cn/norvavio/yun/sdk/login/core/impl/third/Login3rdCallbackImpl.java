/*
 * Receives the outcome of a third-party sign-in and routes it to a follow-up step chosen by the
 * From value given at construction: second verification, generic third-party verification or OAuth
 * verification. The core and the optional second-verification dialog are held through weak
 * references, so every handler that needs one fetches it first and does nothing if it is gone.
 * Provider credentials arrive through onGoQingLogin and web fallbacks through onGoWebViewLogin.
 * Progress is shown and hidden through the core's progress bars, and failures go to the dialog or
 * to broadcast messages.
 */
package cn.norvavio.yun.sdk.login.core.impl.third;

import cn.norvavio.yun.sdk.login.core.ILoginCore;
import cn.norvavio.yun.sdk.login.core.Qing3rdLoginCallback;
import cn.norvavio.yun.sdk.login.dialog.TwiceVerifyDialog;
import cn.norvavio.yun.sdk.login.task.DingTalkVerifyTask;
import cn.norvavio.yun.sdk.login.task.OauthVerifyTask;
import cn.norvavio.yun.sdk.login.task.Open3rdWebLoginByTwiceVerifyTask;
import cn.norvavio.yun.sdk.login.task.Open3rdWebLoginTask;
import cn.norvavio.yun.sdk.login.task.TwiceVerifyTask;
import cn.norvavio.yun.sdk.login.task.VerifyTask;
import cn.norvavio.yun.sdk.utils.MsgUtil;

import java.lang.ref.WeakReference;

public class Login3rdCallbackImpl implements Qing3rdLoginCallback {
    /**
     * Fixed per instance; selects the branch taken in onGoQingLogin and onGoWebViewLogin.
     */
    public enum From {
        verify3rd,
        loginByThirdParty,
        oauthVerify
    }
    private From mFrom;
    /**
     * Weak, so this callback does not keep the login core alive; each handler re-reads it and
     * returns early when it has been collected.
     */
    private WeakReference<ILoginCore> mLoginCoreRef;
    private String mUType;
    /**
     * Session id for the second-verification tasks; only the constructors that take an ssid set
     * it, otherwise it stays null.
     */
    private String mSSID;
    /**
     * Read only in the loginByThirdParty branch of onGoWebViewLogin; only the first constructor
     * sets it, so the others leave it false.
     */
    private boolean mIsFromWeb;
    /**
     * Stays null unless the dialog constructor is used; getTwiceVerifyDialog then returns null and
     * failures go to broadcasts instead.
     */
    private WeakReference<TwiceVerifyDialog> mTwiceVerifyDialogRef;

    public Login3rdCallbackImpl(String uType, boolean isFromWeb, ILoginCore core, From from) {
        mUType = uType;
        mIsFromWeb = isFromWeb;
        mLoginCoreRef = new WeakReference<>(core);
        mFrom = from;
    }

    public Login3rdCallbackImpl(String uType, ILoginCore core, From from) {
        mUType = uType;
        mLoginCoreRef = new WeakReference<>(core);
        mFrom = from;
    }

    public Login3rdCallbackImpl(String uType, String ssid, ILoginCore core, From from) {
        mUType = uType;
        mSSID = ssid;
        mLoginCoreRef = new WeakReference<>(core);
        mFrom = from;
    }

    public Login3rdCallbackImpl(String uType, String ssid, ILoginCore core, TwiceVerifyDialog dialog, From from) {
        mUType = uType;
        mSSID = ssid;
        mLoginCoreRef = new WeakReference<>(core);
        mTwiceVerifyDialogRef = new WeakReference<>(dialog);
        mFrom = from;
    }

    private TwiceVerifyDialog getTwiceVerifyDialog() {
        if (mTwiceVerifyDialogRef == null) {
            return null;
        }
        return mTwiceVerifyDialogRef.get();
    }

    @Override
    public void onDingTalkLogin(String type, String code) {
        ILoginCore loginCore = mLoginCoreRef.get();
        if (loginCore == null) {
            return;
        }

        // DingTalk always goes through its own verification task, whatever From value this
        // instance holds.
        DingTalkVerifyTask dingTalkVerifyTask = new DingTalkVerifyTask(loginCore);
        dingTalkVerifyTask.doPostExecute(type, code);
    }

    @Override
    public void onGoQingLogin(String uType, String accessToken, String openId, String openType) {
        ILoginCore loginCore = mLoginCoreRef.get();
        if (loginCore == null) {
            return;
        }
        // A null mFrom makes this switch throw NullPointerException.
        switch (mFrom){
            case verify3rd:
                // The dialog passed here may be null when the instance was built without one.
                TwiceVerifyTask twiceVerifyTask = new TwiceVerifyTask(loginCore, getTwiceVerifyDialog());
                twiceVerifyTask.doPostExecute(mSSID, uType, accessToken, openId, openType);
                break;
            case loginByThirdParty:
                VerifyTask verifyTask = new VerifyTask(loginCore);
                // Passes the fixed label "third_party_login" ahead of the credentials; this path
                // uses the uType argument from the provider, not the stored mUType.
                verifyTask.doPostExecute("third_party_login", uType, accessToken, openId, openType);
                break;
            case oauthVerify:
                OauthVerifyTask oauthVerifyTask = new OauthVerifyTask(loginCore);
                oauthVerifyTask.doPostExecute(uType, accessToken, openId, openType);

        }
    }

    @Override
    public void onGoWebViewLogin() {
        ILoginCore loginCore = mLoginCoreRef.get();
        if (loginCore == null) {
            return;
        }
        switch (mFrom){
            case verify3rd:
                Open3rdWebLoginByTwiceVerifyTask task = new Open3rdWebLoginByTwiceVerifyTask(loginCore, getTwiceVerifyDialog());
                // This handler receives no arguments, so the web fallback uses the stored mUType
                // and mSSID.
                task.doPostExecute(mUType, mSSID);
                break;
            case loginByThirdParty:
                // A flow that began on a web page falls back to the core's web OAuth login instead
                // of opening a new third-party web page.
                if (mIsFromWeb) {
                    loginCore.goWebOauthLogin();
                } else {
                    Open3rdWebLoginTask loginTask = new Open3rdWebLoginTask(loginCore);
                    loginTask.doPostExecute(mUType);
                }
                break;
            case oauthVerify:
                loginCore.goWebOauthLogin();
        }
    }

    @Override
    public void onLoginBegin() {
        ILoginCore loginCore = mLoginCoreRef.get();
        if (loginCore != null) {
            // Shows every progress bar; onLoginFinish hides them again.
            loginCore.setAllProgressBarShow(true);
        }
    }

    @Override
    public void onLoginFailed(String cause) {
        // Failures show in the dialog while it is still alive; otherwise a WAIT_SCREEN message
        // with false is sent before the LOGIN_FAIL message carrying the cause. Progress bars are
        // not touched here.
        TwiceVerifyDialog twiceVerifyDialog = getTwiceVerifyDialog();
        if (twiceVerifyDialog != null) {
            twiceVerifyDialog.showErrorMsg(cause);
        } else {
            MsgUtil.send("cn.norvavio.yun.login.WAIT_SCREEN", false);
            MsgUtil.send("cn.norvavio.yun.login.LOGIN_FAIL", cause);
        }
    }

    @Override
    public void onLoginFinish() {
        ILoginCore loginCore = mLoginCoreRef.get();
        if (loginCore != null) {
            loginCore.setAllProgressBarShow(false);
        }
    }

    @Override
    public void onLoginOnWarning(int code) {

    }
}
