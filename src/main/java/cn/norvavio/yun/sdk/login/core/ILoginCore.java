/*
 * Contract for a login controller that drives web-page, account/password and third-party login,
 * multi-account selection and a second verification step. It also keeps the session id and chosen
 * user id as login process data. The open and go methods show pages, and the on and callback
 * methods feed results back in.
 */
package cn.norvavio.yun.sdk.login.core;

import cn.norvavio.yun.sdk.bean.LoginProcessData;
import cn.norvavio.yun.sdk.bean.ManyAccountList;
import cn.norvavio.obderio.model.account.SelectUserResult;

import java.util.List;
import java.util.Map;

public interface ILoginCore {

    void destroy();

    LoginProcessData getLoginProcessData();

    void goWebOauthLogin();

    void goWebOpenUrl(String url, boolean isReOpen);

    void goWebOpenUrlWhitParameter(String url, Map<String, String> params, boolean isReOpen);
    /**
     * The type value is passed on to the web page loader; TwiceLoginCore passes 0 when the
     * three-argument form is used.
     */
    void goWebOpenUrlWhitParameter(String url, Map<String, String> parms, boolean isReOpen, int type);

    void login(String account, String password);

    void loginByThirdParty(String platform, boolean isFromOnlineFile);

    void oauthVerify(String platform);

    void oauthVerifyCallback(String phone, String code);

    void onAccountSelect(String ssid, String userid);

    void onTwiceVerifyFromWebPage(String platform, String uid);

    void onTwiceVerifySuccess(String ssid, int from);

    void onWebLoginBack(String token);

    /**
     * In TwiceLoginCore, need chooses between second verification for the ssid and fetching the
     * users authorised for it.
     */
    void onWebLoginNeedVerifyBack(boolean need, String ssid);

    void openAccountLoginPageUrl();

    void openAccountSelectPage(String ssid);

    void openForgotPageUrl();

    void openPageUrl(String url);

    void openPhoneLoginPageUrl();

    void openRegisterPageUrl();

    void openSsoLoginPageUrl();

    void saveLoginProcessData(String ssid, String userid);

    void setAllProgressBarShow(boolean visibility);

    void showAccountSelectDialog(String ssid, List<ManyAccountList.AccountInfo> data, boolean isFromOnlineFile);

    void showTwiceVerifyDialog(SelectUserResult result, String phone);
}
