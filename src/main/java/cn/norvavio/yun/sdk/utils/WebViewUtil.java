/*
 * Prepares Android WebViews for account pages by configuring settings and cookies, writing session
 * and client-identity cookies into the app-wide CookieManager, and wiping caches, history and
 * cookies on request. The client-identity value is built once from app, ROM and device details,
 * Base64-encoded and cached in a static field that addWPSUACookie reuses. The static synchronized
 * methods share the class lock, so building that value and running the account WebView hooks never
 * overlap. The account hooks forward to the login SDK manager only when their flag is true.
 */
package cn.norvavio.yun.sdk.utils;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.norvavio.yun.sdk.SdkUtil;
import cn.norvavio.yun.sdk.context.SdkAgent;
import cn.norvavio.yun.sdk.login.KLoginSdkManager;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Locale;

public class WebViewUtil {

    private static final String TAG = "WebViewUtil";
    /**
     * Loaded last by both cleanup methods, replacing the current document.
     */
    public static final String BLANK_URL = "about:blank";
    /**
     * Cached result of getWPSUACookie; it stays empty until a build succeeds and is then reused,
     * since nothing shown resets it.
     */
    private static String WPSUA_COOKIE = null;
    @Deprecated
    public static void addWpsSidCookie(final String url) {

        // Both cookies are written only when both values are non-empty; if either is empty nothing
        // is set.
        final String wpsSid = SdkAgent.getWpsSid();
        final String wpsSids = SdkAgent.getWpsSids();
        try {
            if (!TextUtils.isEmpty(wpsSid) && !TextUtils.isEmpty(wpsSids)) {
                Uri uri = Uri.parse(url);
                // Only scheme and authority are kept, so the cookies are set for the host root
                // rather than the given path.
                Uri start = new Uri.Builder().scheme(uri.getScheme()).authority(uri.getAuthority()).build();
                CookieManager cookiemanager = CookieManager.getInstance();
                cookiemanager.setCookie(start.toString(), "wps_sid=" + wpsSid);
                cookiemanager.setCookie(start.toString(), "wps_sids=" + wpsSids);
            }
        }
        catch (Exception ex) {
            // Any failure while parsing or setting is printed and swallowed, so callers never see
            // an exception.
            ex.printStackTrace();
        }
    }

    public static void setWPSIDCookie(String sessid) {
        CookieManager cookieManager = CookieManager.getInstance();
        // The httponly attribute keeps the session value out of reach of page scripts.
        cookieManager.setCookie("https://.cloudsvc.example/", "wps_sid=" + sessid +";" + "httponly");
    }

    public static void addWPSUACookie(String url)
    {
        // Reuses the cached identity value, and nothing is written when it is empty, for example
        // after an encoding failure.
        String wpsua_cookie = getWPSUACookie();
        try {
            if (!TextUtils.isEmpty(wpsua_cookie)) {
                Uri uri = Uri.parse(url);
                // The encoded authority keeps host and port exactly as they appear in the URL.
                String host = "" + uri.getScheme() + "://" + uri.getEncodedAuthority();
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setCookie(host, "wpsua=" + wpsua_cookie);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns the cached value when present; otherwise the value is built under the class lock, so
     * a second caller waiting on the lock finds it cached.
     */
    public static synchronized String getWPSUACookie() {
        String rom_version = "unknow";
        if (!TextUtils.isEmpty(WPSUA_COOKIE))
            return WPSUA_COOKIE;

        try {
            String app_name = SdkAgent.getWPSUAName();
            String wpsua_version = SdkAgent.getAppVersion();

            // An unrecognised ROM uses the Android release string, falling back to "unknow" when
            // that is empty.
            if (KOSUtils.getRomType() == KOSUtils.ROM.Unknow) {
                rom_version = Build.VERSION.RELEASE;
                if (TextUtils.isEmpty(rom_version)) {
                    rom_version = "unknow";
                }
            } else {
                String nRomVersion_str = KOSUtils.getRomType().getVersion();
                int nRomVersion = KOSUtils.getRomType().getBaseVersion();
                // Falls back to the Android release only when the version text is empty and the
                // base version is -1. Any other combination is joined with a space: text X with
                // base 3 gives "X 3", and empty text with base 5 gives " 5".
                if (TextUtils.isEmpty(nRomVersion_str) && -1 == nRomVersion) {
                    rom_version = Build.VERSION.RELEASE;
                    if (TextUtils.isEmpty(rom_version)) {
                        rom_version = "unknow";
                    }
                } else {
                    rom_version = nRomVersion_str + " " + nRomVersion;
                }
            }

            String device_name = SdkUtil.Device.getDeviceName();
            String encodedDeviceName = "unknow";
            if (!TextUtils.isEmpty(device_name)) {
                // Encoding the device name keeps any colons, semicolons or brackets in it apart
                // from the delimiters below. Android Base64 wraps long output with newlines, so
                // those are stripped to leave one token.
                encodedDeviceName = Base64.encodeToString(
                        device_name.getBytes("UTF-8"),
                        Base64.URL_SAFE
                ).replaceAll("\\n+", "");
            }

            // Produces WPSUA/1.0 (app:version;android:rom;deviceId:encodedName)brand/model,
            // formatted with Locale.US so the result doesn't depend on the device locale.
            String cookie_str = String.format(
                    Locale.US,
                    "WPSUA/1.0 (%s:%s;android:%s;%s:%s)%s/%s",
                    app_name,
                    wpsua_version,
                    rom_version,
                    SdkUtil.Device.getDeviceId(),
                    encodedDeviceName,
                    Build.BRAND,
                    Build.MODEL
            );
            // The whole string is encoded again, so the cookie value holds only URL-safe Base64
            // characters, with no spaces, semicolons or line breaks.
            WPSUA_COOKIE = Base64.encodeToString(
                    cookie_str.getBytes("UTF-8"),
                    Base64.URL_SAFE
            ).replaceAll("\\n+", "");

        } catch (UnsupportedEncodingException e) {
            // On an encoding failure the field stays empty, this call returns that empty value,
            // and the next call tries again.
            e.printStackTrace();
        }
        return WPSUA_COOKIE;
    }


    @SuppressLint("SetJavaScriptEnabled")
    public static void initWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Taking focus on press and release lets form fields in the page receive keyboard input;
        // returning false leaves the touch to the WebView's own handling.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                    if (!v.hasFocus()) {
                        v.requestFocus();
                    }
                }
                return false;
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setUserAgentString("Mozilla/5.0 (Linux; Android 14; PEUM00 Build/UKQ1.230924.001; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/117.0.0.0 Mobile Safari/537.36 android-woa/5.21.0 (inner001) device_id/00000000000000000000000000000000 appIsPhone");
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptEnabled(true);
        // Pages are loaded from the network rather than served from cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSaveFormData(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);


        // On older Android versions the sync manager must exist before CookieManager is used; the
        // application context avoids holding on to an activity.
        CookieSyncManager.createInstance(webView.getContext().getApplicationContext());

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.flush();
        cookieManager.setAcceptCookie(true);
        // Third-party cookie acceptance is set per WebView, so it applies only to the view passed
        // in.
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        // Fixing text zoom at 100 percent stops system font scaling from resizing page text.
        webSettings.setTextZoom(100);
        webSettings.setDatabaseEnabled(true);

        // Blocks HTTP subresources on HTTPS pages.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    /**
     * 清除浏览器缓存
     */
    public static void cleanCache(WebView webView) {
        if (webView == null) {
            return;
        }

        // 1、注意先停掉网页的loading
        webView.stopLoading();

        // 2、清除网页访问留下的缓存
        // 由于内核缓存是全局的因此这个方法不仅仅针对webview而是针对整个应用程序.
        webView.clearCache(false);

        // 3、清除网页form表单保存的数据
        webView.clearFormData();

        // 4、清除历史记录
        webView.clearHistory();

        // 5、清除网页SSL/TLS证书加载安全警告
        webView.clearSslPreferences();

        // 6、清除查找的结果
        webView.clearMatches();

        // 7、加载空白的页面,清除内存里的页面资源.
        webView.loadUrl(BLANK_URL);
    }

    /**
     * Runs the same steps as cleanCache and also removes every cookie in the app-wide
     * CookieManager, which affects all WebViews in the process.
     */
    public static void cleanCacheAndCookie(WebView webView) {
        if (webView == null) {
            return;
        }

        // 1、注意先停掉网页的loading
        webView.stopLoading();

        // 2、清除网页访问留下的缓存
        // 由于内核缓存是全局的因此这个方法不仅仅针对webview而是针对整个应用程序.
        webView.clearCache(false);

        // 3、清除网页form表单保存的数据
        webView.clearFormData();

        // 4、清除历史记录
        webView.clearHistory();

        // 5、清除网页SSL/TLS证书加载安全警告
        webView.clearSslPreferences();

        // 6、清除查找的结果
        webView.clearMatches();

        // 7、清除cookie
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(webView.getContext().getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager != null) {
            // Cookie acceptance stays on so pages loaded afterwards can set new cookies, and sync
            // writes the emptied store to persistent storage.
            cookieManager.setAcceptCookie(true);
            cookieManager.removeSessionCookie();
            cookieManager.removeAllCookie();
            cookieSyncManager.sync();
        }

        // 8、加载空白的页面,清除内存里的页面资源.
        webView.loadUrl(BLANK_URL);
    }

    /**
     * Only logs the call when needWpsSid is false; otherwise it hands the page to the login SDK
     * manager.
     */
    public static synchronized void onAccountWebViewFinished(WebView webView, String url, boolean needWpsSid) {
        Log.d(TAG, "KMeeting Init CallBack onAccountWebViewFinished webView = " + webView + "   url = " + url + "   isForbidWpsSid = "  + needWpsSid);
        if(needWpsSid){
            KLoginSdkManager.getInstance().onAccountWebViewFinished(webView, url);
        }
    }

    /**
     * hostUrl is only logged, and when needWpsSid is true webView must be non-null because its
     * context is passed on.
     */
    public static synchronized void initAccountWebView(WebView webView, String hostUrl, List<String> redirectHostList, boolean needWpsSid) {
        Log.d(TAG, "KMeeting Init CallBack initAccountWebView webView = " + webView + "   url = " + hostUrl + "   hostList = " + redirectHostList + "   isForbidWpsSid = "  + needWpsSid);
        if(needWpsSid){
            KLoginSdkManager.getInstance().initAccountWebView(webView, redirectHostList, webView.getContext());
        }
    }
}
