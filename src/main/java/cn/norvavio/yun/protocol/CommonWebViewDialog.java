/*
 * Shows a URL in a centred, translucent dialog with a title, a back button and a progress
 * indicator above a WebView. The constructor computes the window size and inflates the layout at
 * once, so load can be called before show. onCreate only attaches the prebuilt view, and onStart
 * applies the size. load prepares cookies according to SdkAgent, then loads the URL and sets the
 * title. The two inner clients drive the indicator: a page start shows it, and progress reaching
 * 100 hides it and reveals the WebView, while finished pages are reported to KLoginSdkManager.
 */
package cn.norvavio.yun.protocol;

import android.content.Context;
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
import cn.norvavio.yun.meetingbase.widget.divider.Dp2Px;
import cn.norvavio.yun.sdk.context.SdkAgent;
import cn.norvavio.yun.sdk.login.KLoginSdkManager;
import cn.norvavio.yun.sdk.utils.WebViewUtil;

import java.util.Collections;

public class CommonWebViewDialog extends AppCompatDialog {
    /**
     * Toggled by setProgressBar: shown on each page start and hidden once progress reaches 100.
     */
    private View progressBar;

    private View rootView;
    private TextView titleView;
    private ImageView backButton;
    private WebView webView;
    /**
     * Pixel sizes applied to the window in onStart. They stay 0 when the context, its resources or
     * the display metrics are missing.
     */
    private int dialogWidth = 0;
    private int dialogHeight = 0;

    public CommonWebViewDialog(Context context) {
        super(context, R.style.app_dialog_translucent_style);
        if (context != null && context.getResources() != null) {
            //屏宽
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            if (displayMetrics != null) {
                //dialog宽度为屏幕宽度 - 20 和最大宽度之间的较小值
                dialogWidth = Math.min(displayMetrics.widthPixels - Dp2Px.convert(getContext(), 20.0F),
                        context.getResources().getDimensionPixelSize(R.dimen.meetingsdk_max_fragment_width));
                // dialog高度为屏幕高度 - 20 和最小高度之间的较小值
                dialogHeight = Math.min(displayMetrics.heightPixels - Dp2Px.convert(getContext(), 20.0F),
                        context.getResources().getDimensionPixelSize(R.dimen.min_fragment_height));
            }
        }

        // Builds the views before show, so rootView is ready for onCreate and webView is ready for
        // load.
        init();
        // Only the back button or the back key closes the dialog, and taps outside it are ignored.
        setCanceledOnTouchOutside(false);
    }

    private void init() {
        // Inflated with a null parent because the dialog window supplies the container once
        // setContentView runs in onCreate.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.protocol_webview_dialog, null);
        titleView = rootView.findViewById(R.id.wpsyunsdk_title);
        backButton = rootView.findViewById(R.id.wpsyunsdk_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        progressBar = rootView.findViewById(R.id.wpsyunsdk_login_progressBar);
        webView = rootView.findViewById(R.id.wpsyunsdk_login_webview);
        setupWebView(webView);

    }

    private void setupWebView(WebView view) {
        WebViewUtil.initWebView(view);
        view.setWebChromeClient(new ProgressWebChromeClient());
        view.setWebViewClient(new DialogWebViewClient());
        view.requestFocus();//触摸焦点起作用
        // Passing true also removes disk-cached files, so each dialog starts without cached pages.
        view.clearCache(true);
    }

    public void dismiss(boolean dialog) {
        super.dismiss();
    }

    public void load(String title, String loadUrl) {
        //判断WebView是否为空
        if (webView != null) {
            // When SdkAgent does not forbid it, WebViewUtil adds its cookie for loadUrl. Otherwise
            // cookies and cache are cleared and KLoginSdkManager sets up the WebView for this
            // single URL. The page is loaded in both cases.
            if (!SdkAgent.isForbidWpsSid()) {
                WebViewUtil.addWpsSidCookie(loadUrl);
            } else {
                // 清除cookie
                WebViewUtil.cleanCacheAndCookie(webView);
                // 初始化账号 WebView
                KLoginSdkManager.getInstance().initAccountWebView(webView, Collections.singletonList(loadUrl), getContext());
            }
            webView.loadUrl(loadUrl);
        }
        // A null or empty title leaves the title text from the layout unchanged.
        if (titleView != null && !TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key closes the dialog through dismiss(boolean) instead of the default cancel
        // path.
        dismiss(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(rootView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        // Runs on every start, so the computed size and centring are applied again each time the
        // dialog is shown.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        layoutParams.width = dialogWidth;
        layoutParams.height = dialogHeight;
        window.setAttributes(layoutParams);
    }

    public void setProgressBar(boolean isShow) {
        // progressBar comes from the layout in init, so this works both before and after show.
        progressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private class DialogWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d("ProtocolWebViewDialog", "finished page: \n" + url);
            // Lets KLoginSdkManager react to each finished page. The progress indicator is hidden
            // by the chrome client instead.
            KLoginSdkManager.getInstance().onAccountWebViewFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.d("ProtocolWebViewDialog", "start page: \n" + url);
            setProgressBar(true);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.d("ProtocolWebViewDialog", "error page: \n" + errorCode + ", description:" + description + " , failingUrl:" + failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Log.d("ProtocolWebViewDialog", "SslErrorHandler \n");
            // Hands off to the default handling, which cancels the load on a certificate error.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("ProtocolWebViewDialog", "shouldOverrideUrlLoading url : " + url);
            // Returning false lets the WebView load every navigation itself, inside the dialog.
            return false;
        }
    }

    private class ProgressWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            Log.d("ProtocolWebViewDialog", "onProgressChanged: progress:" + newProgress);
            // webView is the dialog's own field, the same view passed in. The visibility check
            // skips the call when the view is already visible, and hiding the indicator again is
            // harmless.
            if (newProgress >= 100) {
                if (webView.getVisibility() != View.VISIBLE) {
                    webView.setVisibility(View.VISIBLE);
                }
                setProgressBar(false);
            }
            super.onProgressChanged(view, newProgress);
        }
    }
}
