/*
 * Bridge for the SSO login page. Besides the inherited calls, the page can reach
 * backToNativeLogin, doubleCheckCallback, oauthDoubleCheck and verifyCallback, but not
 * selectAccountResultCallback. Each call posts to the global handler before the callback runs.
 */
package cn.norvavio.yun.sdk.login.js;

import android.webkit.JavascriptInterface;

import cn.norvavio.yun.sdk.context.SdkAgent;

public class QingSSOLoginNativeJSInterface extends QingLoginJSInterface {

    private boolean isSSOLogin;

    public QingSSOLoginNativeJSInterface(QingLoginJSCallback callback) {
        super(callback);
    }

    @JavascriptInterface
    public void backToNativeLogin(String result) {
        SdkAgent.getGlobalHandler().post(() -> mCallback.backToNativeLogin(result));
    }

    @JavascriptInterface
    public void doubleCheckCallback(String result) {
        SdkAgent.getGlobalHandler().post(() -> mCallback.doubleCheckCallback(result));
    }

    @JavascriptInterface
    public void oauthDoubleCheck(String result) {
        SdkAgent.getGlobalHandler().post(() -> mCallback.oauthDoubleCheck(result));
    }

    @JavascriptInterface
    public void verifyCallback(String result) {
        SdkAgent.getGlobalHandler().post(() -> mCallback.verifyCallback(result));
    }
}
