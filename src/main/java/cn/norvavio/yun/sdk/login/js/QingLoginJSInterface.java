/*
 * Exposes methods, marked @JavascriptInterface, that a WebView page can call from JavaScript, and
 * relays them to a QingLoginJSCallback. WebView calls such methods on a background bridge thread.
 * Each relay therefore posts to SdkAgent's global handler, so the callback runs on that handler's
 * thread and not on the bridge thread. The subclasses add more page calls that reach the same
 * receiver in the same way.
 */
package cn.norvavio.yun.sdk.login.js;

import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import cn.norvavio.yun.sdk.context.SdkAgent;
import cn.norvavio.yun.sdk.utils.LogUtil;
import cn.norvavio.yun.sdk.utils.ToastUtil;

public class QingLoginJSInterface {

    private static final String TAG = "QingLogin";

    /**
     * Shared with the subclasses, which relay their extra page calls to this same receiver. It is
     * set once, in the constructor.
     */
    protected QingLoginJSCallback mCallback;

    public QingLoginJSInterface(QingLoginJSCallback callback) {
        mCallback = callback;
    }

    @JavascriptInterface
    public void checkAppInstall() {
        SdkAgent.getGlobalHandler().post(() -> mCallback.checkAppInstall());
    }

    @JavascriptInterface
    public void checkAppSupport() {
        SdkAgent.getGlobalHandler().post(() -> mCallback.checkAppSupport());
    }

    @JavascriptInterface
    public void closeWebView() {
        SdkAgent.getGlobalHandler().post(() -> mCallback.closeWebView());
    }

    @JavascriptInterface
    public void loginAnalytics(String result) {
        // Nothing
    }

    @JavascriptInterface
    public void loginCallback(String ssid) {
        // Logs the calling thread's id with the ssid before the hand-off to the handler.
        LogUtil.d(TAG, TAG + ":" + Thread.currentThread().getId() + ":" + ssid);
        SdkAgent.getGlobalHandler().post(() -> mCallback.callback(ssid));
    }

    @JavascriptInterface
    public void oauthLogin(String userId) {
        SdkAgent.getGlobalHandler().post(() -> mCallback.oauthLogin(userId));
    }

    @JavascriptInterface
    public void oauthVerify(String state) {
        SdkAgent.getGlobalHandler().post(() -> mCallback.oauthVerify(state));
    }

    @JavascriptInterface
    public void openBrowser(String url) {
        // The whole URL check and launch run on the handler. Any exception thrown inside, such as
        // no app being able to open the URL, is caught and ignored.
        SdkAgent.getGlobalHandler().post(() -> {
            try {
                LogUtil.d(TAG, TAG + " open url:" + url);
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                // Only http and https go on. Any other scheme, for example "tel:123", returns
                // here. A relative URL has a null scheme, and equalsIgnoreCase(null) is false, so
                // it returns too.
                if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // FLAG_ACTIVITY_NEW_TASK is needed because startActivity is called on the SDK
                // context, which may not be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SdkAgent.getContext().startActivity(intent);
            } catch (Exception e) {
                // Nothing
            }
        });
    }

    @JavascriptInterface
    public void registSuccess() {
        SdkAgent.getGlobalHandler().post(() -> mCallback.registSuccess());
    }

    @JavascriptInterface
    public void scanQRCode() {
        // Nothing
    }

    @JavascriptInterface
    public void showToast(String msg) {
        // Unlike the other relays, calls ToastUtil directly on the bridge thread, without posting
        // to the handler.
        ToastUtil.show(msg);
    }

    /**
     * Overload for pages that also pass a user id. userId is not used; only the ssid reaches
     * callback, just as in the one-argument form.
     */
    @JavascriptInterface
    public void loginCallback(String ssid, String userId) {
        LogUtil.d(TAG, TAG + ":" + Thread.currentThread().getId() + ":" + ssid);
        SdkAgent.getGlobalHandler().post(() -> mCallback.callback(ssid));
    }
}
