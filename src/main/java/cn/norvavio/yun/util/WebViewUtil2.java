package cn.norvavio.yun.util;

import android.webkit.WebView;

import app.util.WebViewUtils;

/** WebView set-up, release, and the login cookie shared with the web pages. */
public class WebViewUtil2 {
    public static void setup(WebView webView) {
        WebViewUtils.setupWebView(webView);
    }

    public static void release(WebView webView) {
        if (webView == null) {
            return;
        }
        WebViewUtils.clearWebView(webView);
        webView.destroy();
    }

    /** Sets (or, with "", clears) the wps_sid cookie of the web pages. */
    public static void setWpsSid(String wpsSid) {
        WebViewUtils.syncCookie(wpsSid == null ? "" : wpsSid);
    }
}
