/*
 * Opens login pages in one LoginWebViewDialog per helper, turning relative account paths into
 * absolute URLs with query parameters. It also passes OAuth callbacks, progress state and
 * web-login triggers to that dialog while it exists. The dialog is created on the first open and
 * reused by later opens. Its reference is cleared on dismiss or when creating, showing or loading
 * throws, so the next open builds a fresh one. A static synchronized map of third-party login URLs
 * is shared by every instance, and destroy both closes the dialog and empties that map.
 */
package cn.norvavio.yun.sdk.login.core.impl.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;

import cn.norvavio.yun.sdk.login.LoginConst;
import cn.norvavio.yun.sdk.login.LoginUtil;
import cn.norvavio.yun.sdk.login.core.ILoginCore;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class WebLoginHelper {

    /**
     * Null whenever no dialog is open; the forwarding methods then do nothing.
     */
    private LoginWebViewDialog mLoginWebViewDialog;
    private Activity mActivity;
    private ILoginCore mLoginCore;
    /**
     * Static, so entries put through any instance are seen by all and wiped by any instance's
     * destroy.
     */
    private static Map<String, String> mThirdPartyUrlMap = Collections.synchronizedMap(new HashMap<String, String>());

    public WebLoginHelper(Activity activity, ILoginCore loginCore) {
        mActivity = activity;
        mLoginCore = loginCore;
    }

    private void closeWebLoginDialog() {
        if (mLoginWebViewDialog != null) {
            mLoginWebViewDialog.dismiss();
            // Cleared here directly so an open right after this builds a new dialog.
            mLoginWebViewDialog = null;
        }
    }

    /**
     * Returns null for an unknown key or after destroy has cleared the map.
     */
    public static String get3rdLoginUrl(String key) {
        return mThirdPartyUrlMap.get(key);
    }

    /**
     * A null url throws at endsWith; for example "/login" becomes the host plus "/login", run
     * through appendQingParameter, then "&logintype=applogin".
     */
    private String getUrlWhitParameter(String url) {
        //SSO 登录地址不用拼额外的 logintype 参数
        if (url.endsWith(LoginConst.TO_LOGIN_SSO_ACTION)) {
            return LoginUtil.appendQingParameter("https://account.example" + url);
        } else {
            return LoginUtil.appendQingParameter("https://account.example" + url) + "&logintype=applogin";
        }
    }

    public static void put3rdLoginUrl(String key, String value) {
        mThirdPartyUrlMap.put(key, value);
    }

    public void destroy() {
        closeWebLoginDialog();
        mThirdPartyUrlMap.clear();
    }

    public void doWebOpenUrl(String url, boolean twiceVerify, int from) {
        try {
            // An existing dialog is reused, so a second open while it is showing reloads it with
            // the new url.
            if (mLoginWebViewDialog == null) {
                mLoginWebViewDialog = new LoginWebViewDialog(mActivity, mLoginCore);
                mLoginWebViewDialog.setOnDismissListener(new Dialog.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Lets the next open create a new dialog once the user dismisses this one.
                        mLoginWebViewDialog = null;
                    }
                });
            }
            mLoginWebViewDialog.setFrom(from);
            mLoginWebViewDialog.setTwiceVerify(twiceVerify);
            mLoginWebViewDialog.show();
            mLoginWebViewDialog.load(url);
        } catch (Exception e) {
            e.printStackTrace();
            mLoginWebViewDialog = null;
        }
    }

    public void doWebOpenUrlWhitParameter(String relativeUrl) {
        doWebOpenUrl(getUrlWhitParameter(relativeUrl), false, 0);
    }

    public void goWebOauthLogin() {
        if (mLoginWebViewDialog != null) {
            mLoginWebViewDialog.goWebViewLogin();
        }
    }

    public void oauthVerifyCallback(String cmd, String arg) {
        if (mLoginWebViewDialog != null) {
            mLoginWebViewDialog.oauthVerifyCallback(cmd, arg);
        }
    }

    public void setProgressBar(boolean visible) {
        if (mLoginWebViewDialog != null) {
            mLoginWebViewDialog.setProgressBar(visible);
        }
    }

    public void doWebOpenUrlWhitParameter(String relativeUrl, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(getUrlWhitParameter(relativeUrl));
        // A null or empty map leaves the URL unchanged.
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                // Keys and values go in raw, without encoding, in HashMap-dependent order; {a="b
                // c"} adds "&a=b c".
                sb.append("&").append(key).append("=").append(params.get(key));
            }
        }
        doWebOpenUrl(sb.toString(), false, 0);
    }

    public void doWebOpenUrlWhitParameter(String url, boolean twiceVerify) {
        doWebOpenUrl(getUrlWhitParameter(url), twiceVerify, 0);
    }
    
    public void doWebOpenUrlWhitParameter(String url, boolean twiceVerify, boolean cleanCookies, boolean isSSOLogin) {
        doWebOpenUrl(getUrlWhitParameter(url), twiceVerify, cleanCookies, isSSOLogin);
    }

    /**
     * Unlike the int overload, this sets the cookie and SSO flags instead of the from value before
     * showing and loading.
     */
    public void doWebOpenUrl(String url, boolean twiceVerify, boolean cleanCookies, boolean isSSOLogin) {
        try {
            if (mLoginWebViewDialog == null) {
                mLoginWebViewDialog = new LoginWebViewDialog(mActivity, mLoginCore);
                mLoginWebViewDialog.setOnDismissListener(new Dialog.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mLoginWebViewDialog = null;
                    }
                });
            }
            mLoginWebViewDialog.setTwiceVerify(twiceVerify);
            mLoginWebViewDialog.setCleanCookies(cleanCookies);
            mLoginWebViewDialog.isSSOLogin(isSSOLogin);
            mLoginWebViewDialog.show();
            mLoginWebViewDialog.load(url);
        } catch (Exception e) {
            e.printStackTrace();
            mLoginWebViewDialog = null;
        }
    }

    public void doWebOpenUrlWhitParameter(String relativeUrl, Map<String, String> params, boolean hideNavi, int from) {
        String newUrl = getUrlWhitParameter(relativeUrl);
        if (params != null && params.size() > 0) {
            Uri.Builder uriBuilder = Uri.parse(newUrl).buildUpon();
            Set<Map.Entry<String, String>> entries = params.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                // appendQueryParameter encodes each key and value, so "b c" becomes "b%20c",
                // unlike the StringBuilder overload.
                uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            newUrl = uriBuilder.toString();
        }
        doWebOpenUrl(newUrl, hideNavi, from);
    }
}
