/*
 * Extends WebView with a thin progress bar drawn over the page, keeps link navigation inside the
 * view, and passes page titles to an optional callback. Setup runs in init from every constructor:
 * it inflates and adds the bar, sets the web settings, and installs both clients. Page-load
 * progress goes from the inner chrome client to the bar. onScrollChanged moves the bar so it
 * follows the scroll offset.
 */
package com.sellelor.customer.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.sellelor.customer.R;

public class ProgressWebView extends WebView {
    /**
     * Null until setCallback is called; titles received before then are dropped.
     */
    private ChromeClientCallback callback;
    private ProgressBar progressbar;

    public interface ChromeClientCallback {
        void onReceiveTitle(String title);
    }

    public ProgressWebView(Context context) {
        super(context);
        init(context);
    }

    public ProgressWebView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    public ProgressWebView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflated with no parent, then given AbsoluteLayout params that onScrollChanged casts
        // back to later.
        ProgressBar progressBar = (ProgressBar) LayoutInflater.from(context).inflate(R.layout.gnet_webview_progressbar, null);
        this.progressbar = progressBar;
        // Full width; the bar is 6 px high and placed at (0, 0).
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, 6, 0, 0));
        addView(this.progressbar);
        initWebSettings();
        setWebChromeClient(new WebChromeClient());
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                webView.loadUrl(url);
                return true;
            }
        });
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private void initWebSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // File URLs stay blocked while JavaScript and DOM storage are on.
        settings.setAllowFileAccess(false);
        settings.setSupportMultipleWindows(true);
        settings.setSavePassword(false);
        // The check is strictly greater than LOLLIPOP (21), so the mixed-content mode is set only
        // on API 22 and above.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // HTTPS pages may not load HTTP subresources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    /**
     * Only detaches the bar. The field still points to it, so the chrome client and
     * onScrollChanged keep updating a bar that is no longer shown.
     */
    public void dismissPb() {
        ProgressBar progressBar = this.progressbar;
        if (progressBar != null) {
            removeView(progressBar);
        }
    }

    // Keeps the progress bar pinned to the visible top edge while scrolling
    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // The cast holds because init gave the bar AbsoluteLayout params. Setting x and y to the
        // scroll offset redraws the bar at the visible top-left corner.
        AbsoluteLayout.LayoutParams layoutParams = (AbsoluteLayout.LayoutParams) this.progressbar.getLayoutParams();
        layoutParams.x = x;
        layoutParams.y = y;
        this.progressbar.setLayoutParams(layoutParams);
        super.onScrollChanged(x, y, oldX, oldY);
    }

    public void setCallback(ChromeClientCallback chromeClientCallback) {
        this.callback = chromeClientCallback;
    }

    /**
     * A non-static inner class, so it reads the enclosing view's progress bar and callback
     * directly.
     */
    public class WebChromeClient extends android.webkit.WebChromeClient {
        public WebChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            // 100 means loading finished.
            if (newProgress == 100) {
                ProgressWebView.this.progressbar.setVisibility(View.GONE);
            } else {
                // Shows the bar again when a new load starts after a previous one hid it at 100.
                if (ProgressWebView.this.progressbar.getVisibility() == View.GONE) {
                    ProgressWebView.this.progressbar.setVisibility(View.VISIBLE);
                }
                ProgressWebView.this.progressbar.setProgress(newProgress);
            }
            super.onProgressChanged(webView, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            if (ProgressWebView.this.callback != null) {
                ProgressWebView.this.callback.onReceiveTitle(title);
            }
        }
    }
}
