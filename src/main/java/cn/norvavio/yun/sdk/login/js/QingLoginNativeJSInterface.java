/*
 * Extends the base bridge with five extra page calls used by the native login flow. Each passes
 * its string unchanged to the callback method of the same name, posting to the global handler as
 * the inherited calls do.
 */
package cn.norvavio.yun.sdk.login.js;

import android.webkit.JavascriptInterface;

import cn.norvavio.yun.sdk.context.SdkAgent;

public class QingLoginNativeJSInterface extends QingLoginJSInterface {

    public QingLoginNativeJSInterface(QingLoginJSCallback callback) {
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
    public void selectAccountResultCallback(String result) {
        // This bridge exposes selectAccountResultCallback; the SSO bridge does not.
        SdkAgent.getGlobalHandler().post(() -> mCallback.selectAccountResultCallback(result));
    }

    @JavascriptInterface
    public void verifyCallback(String result) {
        SdkAgent.getGlobalHandler().post(() -> mCallback.verifyCallback(result));
    }
}
