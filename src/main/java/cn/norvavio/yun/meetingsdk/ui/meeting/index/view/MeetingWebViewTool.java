/*
 * Manages one RoundedWebView for in-meeting pages. Builder-style setters store the JS interface,
 * UA suffix, container and handler. build() must come after them, because it reads jsInterface and
 * meetingUA only then while wiring the clients. showWebView attaches the view if it is unattached,
 * shows it and loads the URL with common params on the UI thread. Each finished page forwards
 * events to the handler, clears history after a fresh load, and copies the page's cookies into
 * ApiServer. clear releases clients, interface, cache and the view, after which methods that use
 * the view return early.
 */
package cn.norvavio.yun.meetingsdk.ui.meeting.index.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import cn.norvavio.yun.meetingsdk.net.ApiServer;

import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.WebViewUtil;
import cn.norvavio.yun.meetingbase.widget.RoundedWebView;
import cn.norvavio.yun.meetingsdk.util.MeetingBusinessUtil;
import cn.norvavio.yun.meetingsdk.util.MeetingAppUtil;

/**
 * 会议中的WebView工具
 */
public class MeetingWebViewTool {
    private static final String TAG = "MeetingWebViewTool";

    private Context mContext;
    private FrameLayout webViewContainer;
    private RoundedWebView mWebView;
    //JsInterface的设置
    private Object jsInterface;
    //UA的后缀标识
    private String meetingUA;

    /**
     * Set by loadUrl and consumed in onPageFinished, so after a new load the back stack starts at
     * that page.
     */
    private boolean clearHistory = false;
    private boolean paramsHandled = false;

    private WebViewHandler webViewHandler;

    public MeetingWebViewTool(Context context) {
        this.mContext = context;
        mWebView = new RoundedWebView(context);
    }

    /**
     * Returns if the view already has any parent, because adding a child that has a parent to a
     * ViewGroup throws IllegalStateException.
     */
    private void addToView() {
        if (mWebView != null && mWebView.getParent() instanceof ViewGroup) {
            return;
        }

        if (webViewContainer == null || mWebView == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webViewContainer.addView(mWebView, layoutParams);
    }

    private void loadUrl(String url) {
        // Set before the checks, so it is true even when the URL is invalid and nothing loads.
        clearHistory = true;

        if (mWebView == null) {
            return;
        }

        if (!CommonUtil.isStrValid(url)) {
            return;
        }

        String finalUrl = CommonUtil.addCommonParams(url, MeetingAppUtil.getChannel());
        // The load is posted to the UI thread. The view is checked again there, because clear may
        // have run in between.
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                if (mWebView == null || !CommonUtil.isStrValid(finalUrl)) {
                    return;
                }
                mWebView.loadUrl(finalUrl);
            }
        });
    }

    private void removeSelf() {
        if (mWebView != null && mWebView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        }
    }

    /**
     * 同步cookie
     */
    private void saveCookies(String url) {
        // Reads the cookies for the finished URL from the shared CookieManager, parses them with
        // CommonUtil and passes them to ApiServer.setCookies.
        String cookieStr = CookieManager.getInstance().getCookie(url);
        ApiServer.getInstance().setCookies(CommonUtil.getCookies(cookieStr));
        paramsHandled = true;
    }

    /**
     * 构建JSBridge等
     */
    @SuppressLint("JavascriptInterface")
    public MeetingWebViewTool build() {
        if (mWebView == null) {
            return this;
        }

        if (mWebView != null && jsInterface != null) {
            // Exposed to page scripts under a fixed name. setJsInterface has to come before build,
            // or no interface is added.
            mWebView.addJavascriptInterface(jsInterface, "WPSDoc");
        }

        WebViewUtil.initWebView(mWebView);

        //添加会议的UA标识
        String genUa = MeetingBusinessUtil.genMeetingUA(mContext, meetingUA);
        // Appends the suffix to the current user agent, so each further call to build appends it
        // again.
        mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString() + genUa);
        mWebView.clearHistory();
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (webViewHandler != null) {
                    webViewHandler.onPageFinished(MeetingWebViewTool.this, url);
                }
                // Runs after the handler's callback. Clearing here drops earlier pages, so
                // canGoBack is false on the newly loaded page.
                if (mWebView != null && clearHistory) {
                    mWebView.clearHistory();
                    clearHistory = false;
                }
                saveCookies(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (webViewHandler != null) {
                    webViewHandler.onPageStarted(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (webViewHandler != null) {
                    webViewHandler.onReceivedError(failingUrl);
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (webViewHandler != null) {
                    webViewHandler.onProgressChanged(newProgress);
                }

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (webViewHandler != null) {
                    webViewHandler.onReceivedTitle(title);
                }
            }
        });

        return this;
    }

    public boolean canGoBack() {
        // Returns false while hidden or after clear, so back presses are not consumed by a hidden
        // page.
        if (mWebView != null && mWebView.getVisibility() == View.VISIBLE) {
            return mWebView.canGoBack();
        }
        return false;
    }

    /**
     * 清除WebView相关
     */
    public synchronized void clear() {
        // The handler is dropped and the clients are detached, so no later page event reaches the
        // caller. The view is removed from its parent before the reference is released.
        mContext = null;
        webViewHandler = null;
        if (mWebView != null) {
            mWebView.setWebViewClient(null);
            mWebView.setWebChromeClient(null);
            mWebView.removeJavascriptInterface("WPSDoc");
            WebViewUtil.cleanCache(mWebView);
            if (mWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
                mWebView = null;
            }
            mWebView = null;
        }
    }

    /**
     * 清除历史记录
     */
    public void clearHistory() {
        if (mWebView != null) {
            mWebView.clearHistory();
        }
    }

    /**
     * WebView执行JavaScript的方法
     *
     * @param script
     * @param resultCallback
     */
    public void evaluateJavascript(final String script, final ValueCallback<String> resultCallback) {
        if (mWebView == null) {
            return;
        }
        if (TextUtils.isEmpty(script)) {
            return;
        }

        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                // A null resultCallback skips evaluation entirely, not just the result.
                if (mWebView == null || TextUtils.isEmpty(script) || resultCallback == null) {
                    return;
                }
                // Turns the first quote and the first quote before a closing parenthesis into
                // backticks. For example, fn('a') becomes fn(`a`), so the argument becomes a
                // template literal.
                String runUrl = script.replaceFirst("'", "`").replaceFirst("'\\)", "`)");
                mWebView.evaluateJavascript(runUrl, resultCallback);
            }
        });
    }

    public void goBack() {
        if (mWebView != null && mWebView.getVisibility() == View.VISIBLE) {
            mWebView.goBack();
        }
    }

    public void hideWebView() {
        if (mWebView != null) {
            // The view is also detached, and showWebView attaches it again.
            mWebView.setVisibility(View.GONE);
        }

        removeSelf();
    }

    public void refreshWebView() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    /**
     * 请求重新布局
     */
    public void requestLayout() {
        if (webViewContainer == null || mWebView == null) {
            return;
        }
        // The cast holds because addToView attaches the view with FrameLayout params. The reset is
        // skipped if the view was never laid out under a parent.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mWebView.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            mWebView.setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置JavaScriptInterface
     *
     * @param jsInterface
     * @return
     */
    public MeetingWebViewTool setJsInterface(Object jsInterface) {
        this.jsInterface = jsInterface;
        return this;
    }

    public void setRoundCorner(int cornerRadius, int cornerColor) {
        if (mWebView != null) {
            mWebView.setCornerColor(cornerColor);
            mWebView.setRect_Radius(cornerRadius);
            mWebView.invalidate();
        }
    }

    /**
     * 设置会议UA后缀
     *
     * @param meetingUA
     * @return
     */
    public MeetingWebViewTool setUA(String meetingUA) {
        this.meetingUA = meetingUA;
        return this;
    }

    /**
     * 设置WebView的容器
     *
     * @param webViewContainer
     * @return
     */
    public MeetingWebViewTool setWebViewContainer(FrameLayout webViewContainer) {
        this.webViewContainer = webViewContainer;
        return this;
    }

    /**
     * 设置WebViewHandler
     *
     * @param webViewHandler
     * @return
     */
    public MeetingWebViewTool setWebViewHandler(WebViewHandler webViewHandler) {
        this.webViewHandler = webViewHandler;
        return this;
    }

    /**
     * 设置WPS SID
     *
     * @param wpsSid
     * @return
     */
    public MeetingWebViewTool setWpsSid(String wpsSid) {
        // Works without the view, so it still applies before build or after clear.
        WebViewUtil.setWPSIDCookie(wpsSid);
        return this;
    }

    public void showWebView(String url) {
        if (mWebView != null) {
            // The view is attached and made visible before the load is posted.
            addToView();
            mWebView.setVisibility(View.VISIBLE);
            loadUrl(url);
        }
    }

    /**
     * Event callbacks from the view's clients. onPageFinished also gets the tool, so the handler
     * can call evaluateJavascript or clearHistory from it.
     */
    public interface WebViewHandler {
        void onPageFinished(MeetingWebViewTool meetingWebViewTool, String url);

        void onPageStarted(String url);

        void onProgressChanged(int newProgress);

        void onReceivedError(String failingUrl);

        void onReceivedTitle(String title);
    }
}
