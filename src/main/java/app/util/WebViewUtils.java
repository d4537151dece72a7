/*
 * Helpers that reset a WebView, set it up for JavaScript pages with cookies, and store a session
 * cookie on two hosts.
 */
package app.util;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.norvavio.yun.YunApp;

public class WebViewUtils {
    public static void clearWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        // Stops any load first. clearCache(false) clears only the in-memory cache and keeps disk
        // files, and about:blank then replaces the shown page.
        webView.stopLoading();
        webView.clearCache(false);
        webView.clearFormData();
        webView.clearHistory();
        webView.clearSslPreferences();
        webView.clearMatches();
        webView.loadUrl("about:blank");
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void setupWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        webView.setHorizontalScrollBarEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // Gives the view focus on touch down and up so fields inside the page can take keyboard
        // input. Returning false lets the WebView still handle the touch itself.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!view.hasFocus()) {
                            view.requestFocus();
                        }
                        break;
                }
                return false;
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSaveFormData(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Creates the legacy cookie sync manager for the application context before the cookie
        // manager is used.
        CookieSyncManager.createInstance(webView.getContext().getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.flush();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies are accepted only for this WebView instance.
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        webSettings.setTextZoom(100);
        webSettings.setDatabaseEnabled(true);
        // Compatibility mode lets a secure page load some insecure content.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    public static void syncCookie(String wpsSid) {
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(YunApp.getInstance());
        CookieManager cookieManager = CookieManager.getInstance();
        // Sets the same httponly session cookie for both hosts; sync then pushes the cookies to
        // storage.
        cookieManager.setCookie("https://.cloud-office.example/", "wps_sid=" + wpsSid + ";httponly");
        cookieManager.setCookie("https://.online-docs.example/", "wps_sid=" + wpsSid + ";httponly");
        cookieSyncManager.sync();
    }
}
