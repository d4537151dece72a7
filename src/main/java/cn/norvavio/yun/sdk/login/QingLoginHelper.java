/*
 * Facade that hands every instance call to one ILoginCore, always a TwiceLoginCore bound to the
 * activity passed to the constructor. Its static methods act on process-wide state instead: one
 * clears the sslEnabled flag on the ServerConfig singleton, the other checks the app channel.
 */
package cn.norvavio.yun.sdk.login;

import app.cloud.ServerConfig;

import android.app.Activity;

import cn.norvavio.yun.sdk.context.SdkAgent;
import cn.norvavio.yun.sdk.login.core.ILoginCore;
import cn.norvavio.yun.sdk.login.core.impl.TwiceLoginCore;
import cn.norvavio.yun.sdk.login.core.impl.third.ThirdLoginHelper;

/**
 * 此类为统外使用的帮助类
 */
public class QingLoginHelper {

  private ILoginCore mLoginCore;

  public QingLoginHelper(Activity activity) {
    mLoginCore = new TwiceLoginCore(activity);
  }

  /**
   * 取消通过ip的方式联登陆
   */
  public static void cancelIPLogin() {
    // Changes the shared ServerConfig singleton, so the setting affects every later user of that
    // config, not just this helper.
    ServerConfig.getInstance().sslEnabled = false;
  }

  /**
   * 判断cancelIPLogin是否可以用
   *
   * @return true：可以用；false：不可以用；
   */
  public static boolean isCancelIPLoginEnable() {
    // A prefix match: for example, "inner001" passes and "xinner00" does not.
    return SdkAgent.getAppChannel().startsWith("inner00");
  }

  public void openAccountLoginPageUrl() {
    mLoginCore.openAccountLoginPageUrl();
  }

  public void openPhoneLoginPageUrl() {
    mLoginCore.openPhoneLoginPageUrl();
  }

  public void openSsoLoginPageUrl() {
    mLoginCore.openSsoLoginPageUrl();
  }

  public void do3rdLogin(String loginType, boolean saveTokenLocal) {
    mLoginCore.loginByThirdParty(loginType, saveTokenLocal);
  }

  /**
   * 注册
   */
  public void openRegisterPageUrl() {
    mLoginCore.openRegisterPageUrl();
  }

  /**
   * 忘记密码
   */
  public void openForgotPageUrl() {
    mLoginCore.openForgotPageUrl();
  }

  /**
   * @param jumpUrl jumpUrl
   */
  public void openPageUrl(String jumpUrl) {
    mLoginCore.openPageUrl(jumpUrl);
  }

  /**
   * 登录接口
   *
   * @param account  account
   * @param password password
   */
  public void login(String account, String password) {
    mLoginCore.login(account, password);
  }

  public void destroy() {
    // ThirdLoginHelper.destroy is a static call, not tied to this instance; afterwards the core is
    // released, and this helper should not be used again.
    ThirdLoginHelper.destroy();
    mLoginCore.destroy();
  }
}
