/*
 * Shows a centered modal dialog that loads a titled page in a WebView and reports the user's
 * choice through a three-method callback. The constructor inflates the layout and wires the back,
 * cancel and ok controls. onCreate then sets the content and computes a size, which onStart
 * applies to the window. Callers construct the dialog and call load with a title and URL; when
 * SdkAgent.isForbidWpsSid() is true, cache and cookies are cleared and the account WebView setup
 * runs for that URL before it loads. Page-start and progress callbacks show the spinner and hide
 * it once progress reaches 100.
 */
package cn.norvavio.yun.sdk.login.core.impl.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import cn.norvavio.yun.sdk.R_2;
import cn.norvavio.yun.sdk.context.SdkAgent;
import cn.norvavio.yun.sdk.login.KLoginSdkManager;
import cn.norvavio.yun.sdk.utils.Dp2Px;
import cn.norvavio.yun.sdk.utils.LogUtil;
import cn.norvavio.yun.sdk.utils.WebViewUtil;

import java.util.Collections;

public class LoginProtocolDetailDialog extends AppCompatDialog {
    /**
     * The tag takes LoginWebViewDialog's simple name, so this dialog's log lines appear under that
     * class's tag.
     */
    private static final String TAG = LoginWebViewDialog.class.getSimpleName();
    private RelativeLayout mTopRL;
    private TextView mTitleView;
    private WebView mWebView;
    private View mProgressBar;
    private View mRootView;

    /**
     * Both stay 0 until setWidthAndHeight runs in onCreate, and stay 0 if it returns early;
     * onStart copies them into the window layout either way.
     */
    private int mDialogWidth = 0;
    private int mDialogHeight = 0;
    private Context mCtx;

    private ProtocolDetailCallBack mCallBack;

    /**
     * callBack may be null, since every handler checks it before calling. Touches outside do not
     * close the dialog, so it closes only through the three controls or the back key.
     */
    public LoginProtocolDetailDialog(Context context, ProtocolDetailCallBack callBack) {
        super(context, R_2.style.wpsyunsdk_dialog_login_protocol_detail_webview);
        mCtx = context;
        mCallBack = callBack;
        init();
        setCanceledOnTouchOutside(false);
    }

    /**
     * Posting to the WebView queues the JavaScript call behind any pending work on the view's
     * thread instead of running it immediately.
     */
    private void goAppJsBack() {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                //异步操作
                mWebView.loadUrl("javascript:appJs_back()");
            }
        });
    }


    private void init() {
        mRootView = LayoutInflater.from(getContext()).inflate(R_2.layout.wpsyunsdk_login_protocol_detail_dialog, null);
        mTitleView = mRootView.findViewById(R_2.id.wpsyunsdk_title);
        mProgressBar = mRootView.findViewById(R_2.id.wpsyunsdk_login_progressBar);
        mWebView = mRootView.findViewById(R_2.id.wpsyunsdk_login_webview);
        setupWebView(mWebView);
        // The back control follows the same path as the system back key: onBack first, then
        // dismiss(true).
        mRootView.findViewById(R_2.id.wpsyunsdk_rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallBack != null) {
                    mCallBack.onBack();
                }
                LoginProtocolDetailDialog.this.dismiss(true);
            }
        });
        // The callback runs before dismiss, so the dialog is still showing while onCancel
        // executes.
        mRootView.findViewById(R_2.id.wpsyunsdk_login_protocol_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallBack != null) {
                    mCallBack.onCancel();
                }
                LoginProtocolDetailDialog.this.dismiss();
            }
        });
        // As with cancel, onPositive runs before the dialog is dismissed.
        mRootView.findViewById(R_2.id.wpsyunsdk_login_protocol_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallBack != null) {
                    mCallBack.onPositive();
                }
                LoginProtocolDetailDialog.this.dismiss();
            }
        });
    }

    private void setupWebView(WebView webView) {
        WebViewUtil.initWebView(webView);
        webView.setWebChromeClient(new LoginProtocolWebViewChromeClient());
        webView.setWebViewClient(new LoginProtocolWebViewClient());
        webView.requestFocus();
        // Passing true also clears disk-cached files, so each new dialog fetches the page fresh.
        webView.clearCache(true);
    }

    /**
     * Closes the dialog exactly as dismiss() does; isfromBack does not change the result.
     */
    public void dismiss(boolean isfromBack) {
        super.dismiss();
    }

    /**
     * Nothing loads if the WebView is null. A null or empty title leaves the layout's existing
     * title in place.
     */
    public void load(String title, String url) {
        if (mWebView != null) {
            if (SdkAgent.isForbidWpsSid()) {
                WebViewUtil.cleanCacheAndCookie(mWebView);
                // The URL is wrapped in an immutable one-element list for initAccountWebView.
                KLoginSdkManager.getInstance().initAccountWebView(mWebView, Collections.singletonList(url), getContext());
            }
            mWebView.loadUrl(url);
        }
        if (mTitleView != null && !TextUtils.isEmpty(title)) {
            mTitleView.setText(title);
        }
    }

    @Override
    public void onBackPressed() {
        if (mCallBack != null) {
            mCallBack.onBack();
        }
        LoginProtocolDetailDialog.this.dismiss(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mRootView was inflated in the constructor, so load can be called before the dialog is
        // shown.
        setContentView(mRootView);
        setWidthAndHeight();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs after onCreate, so the computed size is available here, and it is reapplied
        // each time the dialog starts.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        lp.width = mDialogWidth;
        lp.height = mDialogHeight;
        window.setAttributes(lp);
    }

    private class LoginProtocolWebViewChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            LogUtil.d(TAG, "onProgressChanged: progress:" + newProgress);
            // Once loading completes, the WebView is made visible if it was hidden and the spinner
            // is hidden.
            if (newProgress >= 100) {
                if (mWebView.getVisibility() != View.VISIBLE) {
                    mWebView.setVisibility(View.VISIBLE);
                }
                setProgressBar(false);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    private class LoginProtocolWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil.d(TAG, "shouldOverrideUrlLoading url : " + url);
            // Returning false lets the WebView load every link itself, so navigation stays inside
            // the dialog.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtil.d(TAG, "finished page: \n" + url);
            KLoginSdkManager.getInstance().onAccountWebViewFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtil.d(TAG, "start page: \n" + url);
            setProgressBar(true);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Load errors are only logged, and the spinner stays until progress reaches 100.
            LogUtil.d(TAG, "error page: \n" + errorCode + ", description:" + description + " , failingUrl:" + failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            LogUtil.d(TAG, "SslErrorHandler \n");
            // Cancelling stops the load of a page with a certificate error instead of proceeding
            // to it.
            handler.cancel();
        }
    }

    public void setProgressBar(boolean show) {
        mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setWidthAndHeight() {
        if (getContext() == null) {
            return;
        }
        if (getContext().getResources() == null) {
            return;
        }
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        if (dm == null) {
            return;
        }
        // Each side takes the smaller of the screen minus a 20dp margin and a resource dimension.
        // For example, a 1080px-wide screen with a 60px converted margin gives 1020, and a 900px
        // dimension then makes the width 900. The height works the same way, so its dimension also
        // acts as a cap.
        mDialogWidth = Math.min(dm.widthPixels - Dp2Px.convert(getContext(), 20F),
                getContext().getResources().getDimensionPixelSize(R_2.dimen.meetingsdk_max_fragment_width));
        mDialogHeight = Math.min(dm.heightPixels - Dp2Px.convert(getContext(), 20F),
                getContext().getResources().getDimensionPixelSize(R_2.dimen.meetingsdk_min_fragment_height));
    }

    /**
     * onCancel and onPositive come from the two buttons, while onBack comes from both the back
     * control and the system back key.
     */
    public interface ProtocolDetailCallBack {

        void onCancel();

        void onPositive();

        void onBack();
    }
}
