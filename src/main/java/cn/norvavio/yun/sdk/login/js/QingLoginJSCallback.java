/*
 * Receiver for login events coming from a web page's JavaScript bridge. The bridge classes here
 * call each method on the handler from SdkAgent.getGlobalHandler() and pass along any string the
 * page supplied.
 */
package cn.norvavio.yun.sdk.login.js;

public interface QingLoginJSCallback {
    void backToNativeLogin(String ssid);

    void callback(String ssid);

    void checkAppInstall();

    void checkAppSupport();

    void closeWebView();

    void doubleCheckCallback(String ssid);

    void oauthDoubleCheck(String state);

    void oauthLogin(String userId);

    void oauthVerify(String state);

    void registSuccess();

    void selectAccountResultCallback(String result);

    void verifyCallback(String ssid);
}
