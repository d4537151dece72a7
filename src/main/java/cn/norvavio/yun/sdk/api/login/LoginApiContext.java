/*
 * Process-wide holder of the active login strategy. The instance lives in a nested holder class,
 * which creates it when getInstance first runs. The strategy is chosen on first request from
 * SdkAgent.isForbidWpsSid() and then cached, so later changes to the flag take effect only if
 * setLoginApiStrategy is called.
 */
package cn.norvavio.yun.sdk.api.login;

import cn.norvavio.yun.sdk.api.AccountSecurityApiWarp;
import cn.norvavio.yun.sdk.context.SdkAgent;

/**
 * 登录相关API策略模式的执行环境
 */
public class LoginApiContext {
    private static final String TAG = "LoginContext";

    private static LoginApiContext mInstance;
    private LoginApiStrategy mLoginApiStrategy;


    public static LoginApiContext getInstance() {
        return LoginAPIContextHolder.getInstance();
    }

    private LoginApiContext() {

    }

    private static final class LoginAPIContextHolder {
        private static final LoginApiContext INSTANCE = new LoginApiContext();

        static LoginApiContext getInstance() {
            return INSTANCE;
        }
    }

    public LoginApiStrategy getLoginApiStrategy() {
        if (mLoginApiStrategy == null) {
            // 根据是否禁用 wps_sid 选择相应的策略
            if (SdkAgent.isForbidWpsSid()) {
                setLoginApiStrategy(new KSOSidLoginApiStrategy());
                return mLoginApiStrategy;
            }

            // Default when wps_sid is allowed; both branches store through the setter, so the
            // cached field is filled before returning.
            setLoginApiStrategy(new AccountSecurityApiWarp());
        }

        return mLoginApiStrategy;
    }

    public void setLoginApiStrategy(LoginApiStrategy loginApiStrategy) {
        mLoginApiStrategy = loginApiStrategy;
    }
}
