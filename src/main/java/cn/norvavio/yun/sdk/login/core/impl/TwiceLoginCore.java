/*
 * Concrete login controller that sends each login path to a background task, the third-party
 * helper or the web login helper, and runs the second verification dialog. Login process data
 * carries the ssid and chosen user id between steps. saveLoginProcessData writes that data, and
 * getLoginProcessData recreates it if it is null. The dialog field is set when the dialog is shown
 * and cleared on dismiss, so progress updates and the verify-needed task reach only an open
 * dialog. After destroy the activity reference is null, so showAccountSelectDialog shows nothing.
 */
package cn.norvavio.yun.sdk.login.core.impl;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.yun.sdk.bean.LoginProcessData;
import cn.norvavio.yun.sdk.bean.ManyAccountList;
import cn.norvavio.yun.sdk.login.LoginConst;
import cn.norvavio.yun.sdk.login.core.impl.third.Login3rdCallbackImpl;
import cn.norvavio.yun.sdk.login.core.impl.third.ThirdLoginHelper;
import cn.norvavio.yun.sdk.login.dialog.TwiceVerifyDialog;
import cn.norvavio.yun.sdk.login.task.GetAuthedUsersTask;
import cn.norvavio.yun.sdk.login.task.PerformLoginByTwiceVerifyTask;
import cn.norvavio.yun.sdk.login.task.PerformLoginTask;
import cn.norvavio.yun.sdk.login.task.SendSmsTask;
import cn.norvavio.yun.sdk.login.task.SmsVerifyTask;
import cn.norvavio.yun.sdk.login.task.VerifyTask;
import cn.norvavio.yun.sdk.utils.LogUtil;
import cn.norvavio.yun.sdk.utils.MsgUtil;
import cn.norvavio.yun.sdk.utils.NetUtil;
import cn.norvavio.yun.sdk.widget.ManyAccountSelectDialog;
import cn.norvavio.obderio.model.account.SelectUserResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TwiceLoginCore extends ILoginCoreImpl
        implements TwiceVerifyDialog.TwiceVerifyCallback {

    public static final String TAG = "TwiceLoginCore";

    /**
     * Null whenever no verification dialog is open; cleared by its dismiss listener and by
     * destroy.
     */
    private TwiceVerifyDialog mTwiceVerifyDialog;
    private LoginProcessData mLoginProcessData = new LoginProcessData();

    public TwiceLoginCore (Activity activity) {
        super(activity);
    }


    /**
     * Drops the activity, dismisses any open verification dialog and releases the web helper, in
     * that order.
     */
    public void destroy() {
        mActivity = null;
        if (mTwiceVerifyDialog != null) {
            mTwiceVerifyDialog.dismiss();
            mTwiceVerifyDialog = null;
        }

        mWebLoginHelper.destroy();
    }

    public LoginProcessData getLoginProcessData() {
        if (mLoginProcessData == null) {
            mLoginProcessData = new LoginProcessData();
        }
        return mLoginProcessData;
    }


    public void goWebOauthLogin() {
        mWebLoginHelper.goWebOauthLogin();
    }

    public void goWebOpenUrl(String url, boolean isReload) {
        mWebLoginHelper.doWebOpenUrl(url, isReload, 0);
    }

    public void goWebOpenUrlWhitParameter(String url, Map<String, String> parms, boolean isReload) {
      // The '/v1' prefix is added here, so callers pass a bare path, e.g. '/forgot' becomes
      // '/v1/forgot'; mode type 0 is used.
      mWebLoginHelper.doWebOpenUrlWhitParameter("/v1"+url,parms,isReload,0);
    }
    public void goWebOpenUrlWhitParameter(String url,Map<String,String> params,boolean isReload,int type){
        mWebLoginHelper.doWebOpenUrlWhitParameter("/v1"+url,params,isReload,type);
    }

    public void login(String emailOrPhone, String password) {
        // The fixed string 'account_login' goes to VerifyTask as the first argument, ahead of the
        // credentials.
        new VerifyTask(this).doPostExecute("account_login", emailOrPhone, password);
    }

    @Override
    public void loginByThirdParty(String appName, boolean checkAppIsInstalled) {
        if (!NetUtil.checkNetwork()) return;

        Login3rdCallbackImpl login3rdCallback = new Login3rdCallbackImpl(appName, checkAppIsInstalled, this,
                Login3rdCallbackImpl.From.loginByThirdParty);
        ThirdLoginHelper.getInstance().doLogin(mActivity, appName, login3rdCallback);
    }

    public void oauthVerify(String name) {
        if (!NetUtil.checkNetwork()) return;

        Login3rdCallbackImpl login3rdCallback = new Login3rdCallbackImpl(name, this, Login3rdCallbackImpl.From.oauthVerify);
        ThirdLoginHelper.getInstance().doLogin(mActivity, name, login3rdCallback);
    }

    public void oauthVerifyCallback(String phone, String code) {
        mWebLoginHelper.oauthVerifyCallback(phone, code);
    }


    public void onAccountSelect(String ssid, String userid) {
        // Both ids are required; if either is empty, nothing is saved and no login starts.
        if (TextUtils.isEmpty(ssid) || TextUtils.isEmpty(userid)) return;

        // The choice is saved before the task starts, so later steps can read it through
        // getLoginProcessData.
        saveLoginProcessData(ssid, userid);
        new PerformLoginTask(this).doPostExecute(ssid, userid);
    }

    public void onTwiceVerifyFromWebPage(String callback, String ssid) {
        // The first argument serves both as the adapter's name and as the platform given to the
        // helper; unlike verify3rd, no dialog is passed.
        Login3rdCallbackImpl login3rdCallback = new Login3rdCallbackImpl(callback, ssid, this,
                Login3rdCallbackImpl.From.verify3rd);
        ThirdLoginHelper.getInstance().doLogin(mActivity, callback, login3rdCallback);
    }

    public void onTwiceVerifySuccess(String ssid, int from) {
        LogUtil.d(TAG, "onTwiceVerifySuccess | from = " + from);
        if (!TextUtils.isEmpty(ssid)) {
            // When from is 1, the ssid is sent as a message under the twice-login callback key
            // instead of logging in here; any other value, e.g. 0, starts PerformLoginTask with
            // the ssid alone.
            if (from == 1) {
                MsgUtil.send("cn.norvavio.yun.login.TWICE_LOGIN_CALLBACK", ssid);
            } else {
                new PerformLoginTask(this).doPostExecute(ssid);
            }
        } else {
            LogUtil.d(TAG, "onTwiceVerifySuccess | ssid is null");
        }
    }


    public void onWebLoginNeedVerifyBack(boolean isNeedVerify, String ssid) {
        if (isNeedVerify) {
            // The current dialog is passed even if it is null, for example when verification was
            // not shown from this core.
            new PerformLoginByTwiceVerifyTask(this, mTwiceVerifyDialog).doPostExecute(ssid);
        } else {
            new GetAuthedUsersTask(this).doPostExecute(ssid);
        }
    }


    public void openAccountLoginPageUrl() {
        mWebLoginHelper.doWebOpenUrlWhitParameter("/v1/accountlogin");
    }

    public void openAccountSelectPage(String ssid) {
        Map<String, String> param = new HashMap<>();
        // A null ssid is sent as an empty string, so the map never holds null.
        param.put("ssid", ssid == null ? "" : ssid);
        mWebLoginHelper.doWebOpenUrlWhitParameter("/v1/chooseaccount",param);
    }

    public void openForgotPageUrl() {
        mWebLoginHelper.doWebOpenUrlWhitParameter("/v1/forgot");
    }

    public void openPhoneLoginPageUrl() {
        mWebLoginHelper.doWebOpenUrlWhitParameter("/v1/phonelogin");
    }

    public void openRegisterPageUrl() {
        mWebLoginHelper.doWebOpenUrlWhitParameter("/v1/signup");
    }

    public void openSsoLoginPageUrl() {
        // The SSO page uses its own path constant and boolean flags instead of a '/v1' path.
        mWebLoginHelper.doWebOpenUrlWhitParameter(LoginConst.TO_LOGIN_SSO_ACTION, false, false, true);
    }

    public void saveLoginProcessData(String ssid, String userid) {
        // Overwrites any earlier ssid and user id, recreating the data object first if it is null.
        if (mLoginProcessData == null) {
            mLoginProcessData = new LoginProcessData();
        }
        mLoginProcessData.ssid = ssid;
        mLoginProcessData.userids = userid;
    }

    public void sendSms(String phone, TwiceVerifyDialog verifyDialog) {
        new SendSmsTask(this, verifyDialog).doPostExecute(phone);
    }

    /**
     * 设置全局进度条、验证对话框进度条与Webview进度条的显示状态
     * @param isShow true进度条显示
     */
    public void setAllProgressBarShow(boolean isShow) {
        // The wait-screen message is sent even when no dialog is open; the dialog and web helper
        // progress bars follow the same flag.
        MsgUtil.send("cn.norvavio.yun.login.WAIT_SCREEN", isShow);
        if (mTwiceVerifyDialog != null) {
            mTwiceVerifyDialog.setProgressBarVisibility(
                    isShow ? View.VISIBLE : View.GONE);
        }
        mWebLoginHelper.setProgressBar(isShow);
    }

    public void showAccountSelectDialog(String ssid, List<ManyAccountList.AccountInfo> data, boolean isFromOnlineFile) {
        // Nothing is shown after destroy, for a null or empty account list, or for an empty ssid.
        if (mActivity == null || data == null || data.size() == 0 || TextUtils.isEmpty(ssid)) return;

        ManyAccountSelectDialog manyAccountSelectDialog = new ManyAccountSelectDialog(mActivity, this);
        manyAccountSelectDialog.setData(ssid, data, isFromOnlineFile);
        manyAccountSelectDialog.show();
    }

    public void showTwiceVerifyDialog(SelectUserResult selectUserResult, String ssid) {
        try {
            // Any exception while building or showing the dialog is printed and swallowed, so the
            // caller gets no signal.
            mTwiceVerifyDialog = new TwiceVerifyDialog(mActivity, selectUserResult, this, ssid);
            mTwiceVerifyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override // android.content.DialogInterface.OnDismissListener
                public void onDismiss(DialogInterface dialog) {
                    // Clearing the field on dismiss stops setAllProgressBarShow and
                    // onWebLoginNeedVerifyBack from using a closed dialog.
                    mTwiceVerifyDialog = null;
                }
            });
            mTwiceVerifyDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void verify3rd(String appName, String uid, TwiceVerifyDialog verifyDialog) {
        // Offline, nothing happens; otherwise the uid and dialog go to the adapter along with the
        // platform name.
        if (!NetUtil.checkNetwork()) return;
        Login3rdCallbackImpl login3rdCallback = new Login3rdCallbackImpl(appName, uid, this, verifyDialog,
                Login3rdCallbackImpl.From.verify3rd);
        ThirdLoginHelper.getInstance().doLogin(mActivity, appName, login3rdCallback);
    }

    public void verifySms(String phone, String smsCode, String ssid, TwiceVerifyDialog verifyDialog) {
        // The arguments are reordered for the task: ssid first, then phone and code.
        new SmsVerifyTask(this, verifyDialog).doPostExecute(ssid, phone, smsCode);
    }
}
