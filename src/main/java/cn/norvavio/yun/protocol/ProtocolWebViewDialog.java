/*
 * Dialog that shows a web page with a title, a back button and a progress indicator, sized to fit
 * the screen. The constructor computes the size and inflates the views through init(). onCreate
 * then sets the content, and onStart applies the size to the window. load() first asks
 * WebVerifyUtil whether a verify step is needed. Only when its callback reports true are the cache
 * and cookies cleared, the login SDK set up for that url, and the page loaded. The progress bar
 * appears when a page starts and hides once progress reaches 100.
 */
package cn.norvavio.yun.protocol;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import cn.norvavio.yun.R;
import cn.norvavio.yun.meetingbase.common.WebVerifyUtil;
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.sdk.login.KLoginSdkManager;
import cn.norvavio.yun.sdk.utils.LogUtil;
import cn.norvavio.yun.sdk.utils.WebViewUtil;

import java.util.Collections;

public class ProtocolWebViewDialog extends AppCompatDialog {
    private static final String TAG = "ProtocolWebViewDialog";

    /**
     * Both stay 0 unless the constructor can read display metrics. onStart writes them into the
     * window attributes.
     */
    private int dialogWidth = 0;
    private int dialogHeight = 0;

    private View contentView;
    private TextView titleView;
    private ImageView backButton;
    private WebView webView;
    private View progressBar;

    private Activity activity;

    public ProtocolWebViewDialog(Activity activity) {
        super(activity, R.style.app_dialog_translucent_style);
        this.activity = activity;
        if (activity != null && activity.getResources() != null) {
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            if (dm != null) {
                // Screen width less a 20 dp margin, capped by a dimension resource. For example, a
                // 1080 px screen at density 3 leaves 1020 px, and a 900 px cap then gives 900.
                this.dialogWidth = Math.min(dm.widthPixels - Dp2Px.convert(getContext(), 20.0f),
                        activity.getResources().getDimensionPixelSize(R.dimen.meetingsdk_max_fragment_width));
                // Height uses the same 20 dp margin, but is capped by the min_fragment_height
                // resource.
                this.dialogHeight = Math.min(dm.heightPixels - Dp2Px.convert(getContext(), 20.0f),
                        activity.getResources().getDimensionPixelSize(R.dimen.min_fragment_height));
            }
        }
        init();
        this.setCanceledOnTouchOutside(false);

    }

    /**
     * Only a true result loads the page. Otherwise nothing is loaded and the web view keeps its
     * current content.
     */
    private void onVerifyResult(String url, Boolean result, View verifyView) {
        Log.d(TAG, "load | result = " + result);
        if (result) {
            if (webView != null) {
                // Cleared before the login SDK setup, so the page starts without earlier cookies
                // or cache.
                WebViewUtil.cleanCacheAndCookie(webView);
                KLoginSdkManager.getInstance().initAccountWebView(webView, Collections.singletonList(url), getContext());
                webView.loadUrl(url);
            }
        }
    }

    private void init() {
        // Inflated without a parent, because onCreate later makes it the dialog content. init()
        // must therefore run before onCreate.
        this.contentView = LayoutInflater.from(this.getContext()).inflate(R.layout.protocol_webview_dialog, null);
        this.titleView = this.contentView.findViewById(R.id.wpsyunsdk_title);
        this.backButton = this.contentView.findViewById(R.id.wpsyunsdk_back);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProtocolWebViewDialog.this.dismiss();
            }
        });
        this.progressBar = this.contentView.findViewById(R.id.wpsyunsdk_login_progressBar);
        webView = this.contentView.findViewById(R.id.wpsyunsdk_login_webview);
        setupWebView(webView);
    }

    private void setupWebView(WebView webView) {
        WebViewUtil.initWebView(webView);
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setWebViewClient(new PageWebViewClient());
        webView.requestFocus();
        // Passing true also removes the disk cache files, not only the memory cache.
        webView.clearCache(true);
    }

    /**
     * Closes the dialog with a plain dismiss, whatever anim is.
     */
    public void dismiss(boolean anim) {
        super.dismiss();
    }

    public void load(String actTitle, String url) {
        Log.d(TAG, "load | url = " + url);
        // The page loads later, from the callback, but the title is set right away.
        WebVerifyUtil.getInstance().showWebVerifyIfNeed(activity, url, (result, view) ->
                onVerifyResult(url, result, view));
        if (titleView != null && !TextUtils.isEmpty(actTitle)) {
            titleView.setText(actTitle);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the dialog through dismiss(true), the same way as the back button does.
        this.dismiss(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(this.contentView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = this.getWindow();
        // The size is applied here, once the window exists, rather than in the constructor.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        layoutParams.width = dialogWidth;
        layoutParams.height = dialogHeight;

        window.setAttributes(layoutParams);
    }

    public void setProgressBar(boolean b) {
        this.progressBar.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    private class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView webView, String url) {
            LogUtil.d(TAG, "finished page: \n" + url);

            // Lets the login SDK react to each page that finishes loading.
            KLoginSdkManager.getInstance().onAccountWebViewFinished(webView, url);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            LogUtil.d(TAG, "start page: \n" + url);
            // Hidden again by ProgressChromeClient once progress reaches 100.
            setProgressBar(true);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            LogUtil.d(TAG, "shouldOverrideUrlLoading url : " + url);
            // Returning false lets the WebView load every link itself.
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            LogUtil.d(TAG, "error page: \n" + errorCode + ", description:" + description + " , failingUrl:" + failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            LogUtil.d(TAG, "SslErrorHandler \n");
            // Any SSL error cancels the load, so pages with certificate problems never show.
            handler.cancel();
        }
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            LogUtil.d(TAG, "onProgressChanged: progress:" + newProgress);
            boolean finished = newProgress >= 100;
            if (finished) {
                // When progress reaches 100, the web view is made visible if it is hidden.
                if (getWebView(ProtocolWebViewDialog.this).getVisibility() != View.VISIBLE) {
                    getWebView(ProtocolWebViewDialog.this).setVisibility(View.VISIBLE);
                }
                setProgressBar(false);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Static accessor that the inner chrome client uses to reach the dialog's web view.
     */
    static WebView getWebView(ProtocolWebViewDialog dialog) {
        return dialog.webView;
    }
}
