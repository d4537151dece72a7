package cn.norvavio.yun.meetingbase.util;

import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Settings and cookies of the meeting web views. The account cookie (wps_sid) is set on every host of getHostList: the
 * account domain and the hosts of the pages the meeting web views load (the home page, meeting links, the docs server).
 */
public class WebViewUtil {

    private static final List<String> HOSTS = Collections.unmodifiableList(Arrays.asList("https://.cloudsvc.example/",
            "https://meeting.service.example/", "https://meeting.example/", "https://meeting.cloudoffice.example/",
            "https://www.cloudoffice.example/"));

    public static List<String> getHostList() {
        return HOSTS;
    }

    public static void initWebView(WebView webView) {
        if (webView == null) return;
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    }

    /** Stops loading and drops cache, form data and history; cookies stay. */
    public static void cleanCache(WebView webView) {
        if (webView == null) return;
        webView.stopLoading();
        webView.loadUrl("about:blank");
        webView.clearCache(true);
        webView.clearFormData();
        webView.clearHistory();
    }

    /** Sets key=value on every host of getHostList. */
    public static void setCookies(String key, String value) {
        CookieManager cm = CookieManager.getInstance();
        for (String host : HOSTS) {
            cm.setCookie(host, key + "=" + value);
        }
        cm.flush();
    }

    /** An empty sid sets nothing. */
    public static void setWPSIDCookie(String wpsSid) {
        if (TextUtils.isEmpty(wpsSid)) return;
        setCookies("wps_sid", wpsSid);
    }

    /** Expires the wps_sid cookie on every host. */
    public static void deleteWPSIDCookie() {
        CookieManager cm = CookieManager.getInstance();
        for (String host : HOSTS) {
            cm.setCookie(host, "wps_sid=; Max-Age=0");
        }
        cm.flush();
    }

    /** Logout: removes every web cookie, the account cookie with them. */
    public static void cleanWPSIDCookie() {
        CookieManager cm = CookieManager.getInstance();
        cm.removeAllCookies(null);
        cm.flush();
    }
}
