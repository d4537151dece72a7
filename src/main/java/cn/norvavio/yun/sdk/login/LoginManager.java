/*
 * Forwards login actions from an Activity to a NativeLoginPresenter created per instance; logout
 * calls ThirdLoginHelper.logout before the presenter's own logout.
 */
package cn.norvavio.yun.sdk.login;

import android.app.Activity;

import cn.norvavio.yun.sdk.config.SdkSettings;
import cn.norvavio.yun.sdk.login.core.impl.third.ThirdLoginHelper;
import cn.norvavio.yun.sdk.login.presenter.LoginCallback;
import cn.norvavio.yun.sdk.login.presenter.impl.NativeLoginPresenter;
import cn.norvavio.obderio.YunConfig;

public class LoginManager {

    private LoginCallback presenter;

    /**
     * Changes a field on the shared YunConfig instance, not on this manager.
     */
    public static void disableLogging() {
        YunConfig.getInstance().logEnabled = false;
    }

    /**
     * Throws through SdkSettings.getAppChannel when init has not run or no channel is set.
     */
    public static boolean isInnerBuild() {
        return SdkSettings.getAppChannel().startsWith("inner00");
    }


    public LoginManager(Activity activity) {
        presenter = new NativeLoginPresenter(activity);
    }

    public void startLogin(String type) {
        presenter.startLogin(type);
    }

    public void logout() {
        ThirdLoginHelper.logout();
        presenter.logout();
    }

    public void hide() {
        presenter.hide();
    }

    public void loginWithAgreement(String type, boolean needAgreement) {
        presenter.loginWithAgreement(type, needAgreement);
    }
}
