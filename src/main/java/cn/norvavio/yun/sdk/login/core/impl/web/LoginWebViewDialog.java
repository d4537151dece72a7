/*
 * Hosts a login web page in a full-screen dialog and passes results between the page's JavaScript
 * and the native ILoginCore. The constructor inflates the layout and wires a WebView client, a
 * chrome client and a JS bridge named "qing". onStart calls refresh, which loads the login URL
 * through start when the WebView holds no page, or reloads once after a load error. A navigation
 * to the meeting homepage prefix triggers processWpsSid, which reads the account host's cookies
 * and broadcasts success or failure. Page callbacks arrive in QingLoginJSCallbackImpl and are
 * forwarded to the login core, and dismiss(boolean) restores the window and removes the bridge.
 */
package cn.norvavio.yun.sdk.login.core.impl.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.norvavio.yun.sdk.R_2;
import cn.norvavio.yun.sdk.context.SdkAgent;
import cn.norvavio.yun.sdk.login.KLoginSdkManager;
import cn.norvavio.yun.sdk.login.LoginUtil;
import cn.norvavio.yun.sdk.login.core.ILoginCore;
import cn.norvavio.yun.sdk.login.js.QingLoginJSCallback;
import cn.norvavio.yun.sdk.login.js.QingLoginNativeJSInterface;
import cn.norvavio.yun.sdk.login.js.QingSSOLoginNativeJSInterface;
import cn.norvavio.yun.sdk.utils.LogUtil;
import cn.norvavio.yun.sdk.utils.MsgUtil;
import cn.norvavio.yun.sdk.utils.SoftKeyboardUtil;
import cn.norvavio.yun.sdk.utils.SystemUiUtil;
import cn.norvavio.yun.sdk.utils.ToastUtil;
import cn.norvavio.yun.sdk.utils.WebViewUtil;
import cn.norvavio.obderio.model.session.Session;

import com.google.gson.Gson;
import com.norvavio.woa.sdk.entry.WpsServiceEntry;

import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginWebViewDialog extends Dialog {
    /**
     * Values meant for setFrom; the stored mFrom is handed back unchanged to onTwiceVerifySuccess.
     */
    public static final int FROM_LOGIN = 0;
    public static final int FROM_SWITCH = 1;
    private static final String TAG = "LoginWebViewDialog";
    private static final String WPS_SID = "wps_sid";
    private Activity mActivity;
    private View mRootView;
    private WebView mWebView;
    private View mProgressBar;
    /**
     * Set by onReceivedError and cleared by refresh, which reloads the page once on the next
     * onStart.
     */
    private boolean mHasError;
    private boolean mCleanCookies;
    /**
     * Raised by the page's registSuccess callback; doCreateSuccess consumes it on the next back
     * press or back/title tap, sending the page back instead of closing.
     */
    private boolean mIsRegistSuccess;
    private boolean isTwiceVerify;
    private int mFrom;
    /**
     * Fallback restored by resetSoftInputMode if initSoftInputMode never ran because the window
     * was null.
     */
    private int mOldSoftInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
    private ILoginCore mLoginCore;
    private boolean isSSOLogin;
    /**
     * Built during field initialisation, before the constructor body, so it already exists when
     * init registers it; isSSOLogin replaces it under the same name.
     */
    private QingLoginNativeJSInterface jsInterface = new QingLoginNativeJSInterface(new QingLoginJSCallbackImpl());

    private class LoginWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.d(TAG, "finished page: \n" + url);
            KLoginSdkManager.getInstance().onAccountWebViewFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtil.d(TAG, "start page: \n" + url);
            // Hidden again by the chrome client once progress reaches 100.
            setProgressBar(true);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogUtil.d(TAG, "error page: \n" + errorCode + ", description:" + description + " , failingUrl:" + failingUrl);
            // Only flags the error; nothing is retried until refresh runs in the next onStart.
            mHasError = true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            LogUtil.d(TAG, "SslErrorHandler \n");
            // Cancelling makes the WebView abandon the load on any certificate error instead of
            // continuing.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Returning true stops the WebView from loading the URL itself.
            boolean override = handleUrl(webView, url);
            LogUtil.d(TAG, "shouldOverrideUrlLoading: override:" + override + " - " + url);
            return override;
        }


        /**
         * Returns true when the URL was handled natively. A mailto link still returns true when no
         * app can take it, because the failure is only printed, so the WebView never tries to load
         * the mailto scheme.
         */
        private boolean handleUrl(WebView webView, String url) {
            if (url.startsWith("mailto:")) {
                Intent intent;
                try {
                    intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setData(Uri.parse(url));
                    Context context = webView.getContext();
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.equals("http://norvavio.com/pc.install/") || url.equals("https://norvavio.com/pc.install/")) {
                // Opened through the activity so the install page leaves the dialog for an
                // external viewer.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                mActivity.startActivity(intent);
                return true;
            } else if (url.startsWith("https://meeting.kdocs.cn/meeting/view/homepage")) {
                // Reaching this page means the web login finished; it is not loaded, and the
                // session is read from cookies instead.
                processWpsSid();
                return true;
            }
            return false;
        }
    }

    private class LoginWebViewChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            LogUtil.d(TAG, "onProgressChanged: progress:" + progress);
            // The WebView is made visible at full progress in case it was still hidden, and the
            // spinner started in onPageStarted is cleared.
            if (progress >= 100) {
                if (mWebView.getVisibility() != View.VISIBLE) {
                    mWebView.setVisibility(View.VISIBLE);
                }
                setProgressBar(false);
            }
            super.onProgressChanged(view, progress);
        }
    }

    public LoginWebViewDialog(Activity activity, ILoginCore loginCore) {
        super(activity, R_2.style.wpsyunsdk_dialog_login_webview);
        setCanceledOnTouchOutside(false);

        mActivity = activity;
        mLoginCore = loginCore;
        // Runs in the constructor so the views exist before onCreate sets mRootView as content.
        init();
    }


    /**
     * Returns true when the back press was consumed. A pending registration success wins first;
     * otherwise history is used, except on an empty or about:blank page, so that case returns
     * false and the caller closes the dialog.
     */
    private boolean canBack() {
        if (doCreateSuccess()) {
            return true;
        }
        String url = mWebView.getUrl();
        final boolean homePage = TextUtils.isEmpty(url) || url.equals("about:blank");
        boolean canBack;
        if (!homePage && mWebView.canGoBack()) {
            canBack = true;
            mWebView.goBack();
        } else {
            canBack = false;
        }
        return canBack;
    }

    private void cancelWebView() {
        // Runs on the activity's UI thread; dismiss(true) also hides the login core's progress
        // bars.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SoftKeyboardUtil.hideSoftKeyboard(mRootView);
                dismiss(true);
            }
        });
    }

    private boolean doCreateSuccess() {
        // One-shot: the flag is cleared so a second back press closes normally.
        if (mIsRegistSuccess) {
            goAppJsBack();
            mIsRegistSuccess = false;
            return true;
        }
        return false;
    }

    /**
     * Falls back to the default origin when not privatised, when the account service has no URI
     * (requireNonNull throws) or when its host is empty, because every exception is swallowed.
     */
    private String getCookieHost() {
        String host = "https://account.norvavio.cn";
        try {
            if (SdkAgent.isPrivatization()) {
                URI uri = WpsServiceEntry.INSTANCE.getService("account").getUri();
                Objects.requireNonNull(uri);
                String privatizationHost = uri.getHost();
                if (!TextUtils.isEmpty(privatizationHost)) {
                    host = privatizationHost;
                }
            }
        } catch (Exception e) {}
        return host;
    }


    private String getLoginUrl() {
        return LoginUtil.getMobileLoginUrl();
    }

    private void goAppJsBack() {
        // Posted so the script runs through the WebView's message queue.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:appJs_back()");
            }
        });
    }

    private void init() {
        // 1. 加载XML
        mRootView = LayoutInflater.from(getContext()).inflate(R_2.layout.wpsyunsdk_login_webview_dialog, null);
        mProgressBar = mRootView.findViewById(R_2.id.wpsyunsdk_login_progressBar);
        mWebView = mRootView.findViewById(R_2.id.wpsyunsdk_login_webview);
        setupWebView(mWebView);
        //隐藏私有化返回按钮
        if (SdkAgent.isPrivatization()) {
            mRootView.findViewById(R_2.id.wpsyunsdk_back).setVisibility(View.GONE);
        } else {
            mRootView.findViewById(R_2.id.wpsyunsdk_back).setVisibility(View.VISIBLE);
        }
        // The back button and the title both first try doCreateSuccess, so after a registration
        // success a tap returns the page instead of cancelling login.
        mRootView.findViewById(R_2.id.wpsyunsdk_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!doCreateSuccess()) {
                    cancelWebView();
                }
            }
        });
        mRootView.findViewById(R_2.id.wpsyunsdk_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!doCreateSuccess()) {
                    cancelWebView();
                }
            }
        });
    }

    /**
     * Saves the window's current mode before switching to resize with a hidden keyboard, so
     * dismiss can restore it.
     */
    private void initSoftInputMode() {
        Window window = getWindow();
        if (window != null) {
            mOldSoftInputMode = window.getAttributes().softInputMode;
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }

    /**
     * A device counts as a pad when the resource flag says it is not a phone; with no context or
     * resources it is treated as a phone.
     */
    private boolean isPad() {
        Context context = getContext();
        if (context != null && context.getResources() != null) {
            return !context.getResources().getBoolean(R_2.bool.wpsyunsdk_isPhone);
        }
        return false;
    }

    /**
     * Parses the cookie header for the account host. If there is no cookie at all, nothing happens
     * and the dialog stays open. With WPS_SID present it broadcasts a session and closes without
     * the cancel path. Without it, privatised mode may reload for authentication, and otherwise a
     * failure is broadcast.
     */
    private void processWpsSid() {
        String wpsSid = null;
        CookieManager cookieManager = CookieManager.getInstance();
        String cookieStr = cookieManager.getCookie(getCookieHost());
        if (!TextUtils.isEmpty(cookieStr)) {
            Map<String, String> cookies = new HashMap<>();
            cookieStr = cookieStr.trim();
            String[] cookieTags = cookieStr.split(";");
            for (String kv : cookieTags) {
                int index = kv.indexOf("=");
                if (index != -1) {
                    // Splits on the first '=' only, so "a=1; s=x=y" gives {a: "1", s: "x=y"}.
                    // Pieces without '=' are skipped, and a repeated name keeps its last value.
                    cookies.put(kv.substring(0, index).trim(), kv.substring(index + 1).trim());
                }
            }
            if (cookies.containsKey(WPS_SID)) {
                wpsSid = cookies.get(WPS_SID);
                JSONObject ClouddocsSession = new JSONObject();
                try {
                    ClouddocsSession.put(WPS_SID, wpsSid);
                } catch (JSONException e) {}
                // The session is built from a JSON object holding only the sid and sent encoded as
                // the success message payload.
                MsgUtil.send("cn.norvavio.yun.login.LOGIN_SUCCESS", Session.fromJson(ClouddocsSession).encodeToString());
                dismiss(false);
            } else {
                // 如果登录页是私有化的url，跳转过来后需要进行鉴权操作
                if (SdkAgent.isPrivatization()) {
                    String privatizationUrl = WpsServiceEntry.INSTANCE.getPrivatizationConfigUrl();
                    Uri uri = Uri.parse(privatizationUrl);
                    String privatizationHost = uri.getHost();
                    // Reloads only when the privatisation config host matches the cookie host.
                    // Otherwise the dialog stays on the current page with nothing broadcast.
                    if (mWebView != null && TextUtils.equals(privatizationHost, getCookieHost())) {
                        mWebView.loadUrl(mWebView.getOriginalUrl());
                        LogUtil.d(TAG, "login page redirect to privatizationUrl auth page");
                    }
                } else {
                    MsgUtil.send("cn.norvavio.yun.login.LOGIN_FAIL");
                    dismiss(false);
                }
            }
        }
    }

    /**
     * Called on every onStart. The first show finds an empty page and runs start, and later shows
     * reload only after a recorded error.
     */
    private void refresh() {
        String url = mWebView.getUrl();
        final boolean homePage = TextUtils.isEmpty(url) || url.equals("about:blank");
        if (homePage) {
            start();
        } else if (mHasError) {
            mHasError = false;
            mWebView.reload();
        }
    }

    private void resetSoftInputMode() {
        Window window = getWindow();
        if (window != null) {
            window.setSoftInputMode(mOldSoftInputMode);
        }
    }


    private void setupWebView(WebView webView) {
        WebViewUtil.initWebView(webView);
        webView.setWebChromeClient(new LoginWebViewChromeClient());
        webView.setWebViewClient(new LoginWebViewClient());
        //增加qing调用内部原生app的方法供其使用
        webView.addJavascriptInterface(jsInterface, "qing");
        webView.requestFocus();
        // Passing true also deletes the disk cache, not only the in-memory one.
        webView.clearCache(true);
    }

    /**
     * Cookies are set before loadUrl so the first request carries them. When the sid cookie is
     * forbidden, cache and cookies are wiped and the login manager prepares the WebView for this
     * one URL instead.
     */
    private void start() {
        mHasError = false;
        String loginUrl = getLoginUrl();
        if (!SdkAgent.isForbidWpsSid()) {
            WebViewUtil.addWpsSidCookie(loginUrl);
        } else {
            WebViewUtil.cleanCacheAndCookie(mWebView);
            KLoginSdkManager.getInstance().initAccountWebView(mWebView, Collections.singletonList(loginUrl), mActivity);
        }
        WebViewUtil.addWPSUACookie(loginUrl);
        mWebView.loadUrl(loginUrl);
    }

    /**
     * fromCancel is true on user-abort paths (back, title, back press, backToNativeLogin) and
     * false after a result was delivered. Only cancels hide the core's progress bars. The bridge
     * is removed before closing.
     */
    public void dismiss(boolean fromCancel) {
        resetSoftInputMode();
        mWebView.removeJavascriptInterface("qing");
        WebViewUtil.cleanCache(mWebView);
        if (fromCancel) {
            mLoginCore.setAllProgressBarShow(false);
        }
        super.dismiss();
    }

    /**
     * Asks the page to start its own OAuth flow; used when oauthLogin or oauthVerify receives JSON
     * that cannot be parsed.
     */
    public void goWebViewLogin() {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl("javascript:appJs_goWebsiteOauthLogin()");
            }
        });
    }

    /**
     * A replaced JavaScript interface becomes visible to the page only after the next page load,
     * as with any addJavascriptInterface call.
     */
    public void isSSOLogin(boolean isSSOLogin) {
        this.isSSOLogin = isSSOLogin;
        mWebView.removeJavascriptInterface("qing");
        mWebView.addJavascriptInterface(new QingSSOLoginNativeJSInterface(new QingLoginJSCallbackImpl()), "qing");
    }

    /**
     * Unlike start, cache and cookies are cleared only in privatised mode, and the UA cookie is
     * added before the sid decision.
     */
    public void load(String url) {

        if (SdkAgent.isPrivatization() && mWebView != null) {
            WebViewUtil.cleanCacheAndCookie(mWebView);
        }
        WebViewUtil.addWPSUACookie(url);
        if (!SdkAgent.isForbidWpsSid()) {
            WebViewUtil.addWpsSidCookie(url);
        } else {
            KLoginSdkManager.getInstance().initAccountWebView(mWebView, Collections.singletonList(url), mActivity);
        }
        mWebView.loadUrl(url);

    }

    public void oauthVerifyCallback(final String ssid, final String utype) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // ssid and utype are inserted as single-quoted string arguments to the page
                // function.
                mWebView.loadUrl("javascript:appJs_oauthVerifyCallback('" + ssid + "','" + utype + "')");
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called; the dialog closes through dismiss(true) only when canBack did not
        // consume the press.
        if (!canBack()) {
            dismiss(true);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 1. 加载XML
        setContentView(mRootView);

        // 2. 禁止截屏
        Window window = getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        // Pads get a white status bar; phones keep the theme's colour.
        if (isPad()) {
            getWindow().setStatusBarColor(Color.parseColor("#FFFFFF"));
        }
        // Done here because the window and its attributes exist once the dialog is created.
        initSoftInputMode();

        // 3. 设置 edge to edge
        SystemUiUtil.initEdgeToEdge(getWindow(), mRootView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Loads or repairs the page each time the dialog becomes visible.
        refresh();
    }

    public void setCleanCookies(boolean cleanCookies) {
        this.mCleanCookies = cleanCookies;
    }

    public void setFrom(int from) {
        this.mFrom = from;
    }

    public void setProgressBar(boolean show) {
        mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setTwiceVerify(boolean isTwiceVerify) {
        this.isTwiceVerify = isTwiceVerify;
    }

    /**
     * Receives calls from the page through the "qing" bridge and forwards them to the login core
     * or back to the page.
     */
    private class QingLoginJSCallbackImpl implements QingLoginJSCallback {

        //注册成功
        @Override
        public void registSuccess() {
            LogUtil.d(TAG, "registSuccess");
            // Only records the event; the effect comes on the next back action through
            // doCreateSuccess.
            mIsRegistSuccess = true;
        }

        @Override
        public void checkAppInstall() {
            // Replies to the page with an empty argument rather than reporting an installed app.
            mWebView.loadUrl("javascript:appJs_closeTPLogin('')");
        }

        @Override
        public void checkAppSupport() {
            mWebView.loadUrl("javascript:appJs_supportTPLogin('')");
        }

        @Override
        public void callback(String data) {
            LogUtil.d(TAG, "callback data = " + data);
            // The data is only logged; the result is taken from cookies by processWpsSid.
            processWpsSid();
        }

        //退出 webview
        @Override
        public void closeWebView() {
            LogUtil.d(TAG, "closeWebView");
            cancel();
        }

        @Override
        public void doubleCheckCallback(String ssid) {
            LogUtil.d(TAG, "doubleCheckCallback ssid:" + ssid);
            // mFrom is whatever setFrom stored, 0 if it was never called.
            mLoginCore.onTwiceVerifySuccess(ssid, mFrom);
        }

        @Override
        public void oauthDoubleCheck(String msg) {

            try {
                LogUtil.d(TAG, "oauthDoubleCheck msg:" + msg);
                JSONObject jsonObject = new JSONObject(msg);
                // optString yields empty strings for missing keys, so the core may receive "" for
                // type or ssid.
                String type = jsonObject.optString("type");
                String ssid = jsonObject.optString("ssid");
                mLoginCore.onTwiceVerifyFromWebPage(type, ssid);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        //选择账号回调
        @Override
        public void selectAccountResultCallback(String data) {
            // Empty data skips the core call but still closes the dialog. A parse error or a null
            // bean throws, which is caught before dismiss, so the dialog stays open.
            try {
                LogUtil.d(TAG, "selectAccountResultCallback data = " + data);

                //直接通过Gson来解析传过来的数据
                if (TextUtils.isEmpty(data)) {
                    Log.d(TAG, "selectAccountResultCallback data is null");
                } else {
                    Gson gson = new Gson();
                    SelectAccountResultBean selectAccountResultBean = gson.fromJson(data, SelectAccountResultBean.class);

                    String ssid = selectAccountResultBean.ssid;
                    if (TextUtils.isEmpty(ssid)) {
                        Log.d(TAG, "selectAccountResultCallback ssid is null");
                    } else {
                        Log.d(TAG, "selectAccountResultCallback ssid no null");
                    }

                    //存在多个用户时，把用户的userid以逗号分隔拼接
                    String userids = "";
                    List<SelectAccountResultBean.UsersDTO> users = selectAccountResultBean.users;
                    if (users != null && users.size() > 0) {
                        Log.d(TAG, "selectAccountResultCallback users size = " + selectAccountResultBean.users.size());
                        for (int i = 0; i < selectAccountResultBean.users.size(); i++) {
                            SelectAccountResultBean.UsersDTO dto = selectAccountResultBean.users.get(i);
                            // Joins ids with commas. Users a and b give "a,b", and an empty or
                            // null leading id is replaced by the next one, so "", "b" gives "b".
                            if (TextUtils.isEmpty(userids)) {
                                userids = dto.userid;
                            } else {
                                userids = userids + "," + dto.userid;
                            }
                        }

                    } else {
                        Log.d(TAG, "selectAccountResultCallback users is null");
                    }

                    mLoginCore.onAccountSelect(ssid, userids);
                }

                dismiss(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void oauthLogin(String jsonStr) {

            try {
                LogUtil.d(TAG, "oauthLogin jsonStr = " + jsonStr);
                JSONObject jsonObject = new JSONObject(jsonStr);
                mLoginCore.loginByThirdParty(jsonObject.optString("type"), true);
            } catch (JSONException e) {
                e.printStackTrace();
                // Bad JSON falls back to the page's own web OAuth login.
                goWebViewLogin();
            }
        }


        @Override
        public void oauthVerify(String jsonStr) {

            try {
                LogUtil.d(TAG, "oauthVerify jsonStr = " + jsonStr);
                JSONObject jsonObject = new JSONObject(jsonStr);
                mLoginCore.oauthVerify(jsonObject.optString("type"));
            } catch (JSONException e) {
                e.printStackTrace();
                goWebViewLogin();
            }

        }

        @Override
        public void verifyCallback(String ssid) {
            LogUtil.d(TAG, "verifyCallback | ssid = " + ssid + " | isTwiceVerify = " + isTwiceVerify);
            // isTwiceVerify is the value last given to setTwiceVerify, false by default.
            mLoginCore.onWebLoginNeedVerifyBack(isTwiceVerify, ssid);
            dismiss(false);
        }

        @Override
        public void backToNativeLogin(String code) {
            LogUtil.d(TAG, "backToNativeLogin error code:" + code);
            //没有网络“操作失败”
            if (code != null && code.length() > 0) {
                try {
                    JSONObject jsonText = new JSONObject(code);
                    if (!jsonText.get("errorcode").equals("")) {
                        ToastUtil.show(R_2.string.wpsyunsdk_no_network_operation_fail);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Closed on the UI thread with the cancel path, so the core's progress bars are
            // hidden.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismiss(true);
                }
            });
        }
    }
}
