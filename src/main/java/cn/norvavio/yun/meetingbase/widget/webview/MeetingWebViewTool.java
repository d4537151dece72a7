/*
 * Wraps a web view that has its own loading and error overlay (a supplied ILoadingWebView or a new
 * LoadingWebView) and keeps that overlay in step with page events. The constructors pick the view
 * and register a network-state receiver. Chained setters store the user agent suffix, JavaScript
 * interfaces, channel, container and optional delegates, and build() reads them, so they are set
 * before it. build() installs its own WebViewClient and WebChromeClient: each event goes first to
 * the WebViewHandler, then to the matching delegate client, then updates isLoading, hasError and
 * the overlay. Page loads are posted to the UI thread, and clear() tears the wiring down.
 */
package cn.norvavio.yun.meetingbase.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Keep;

import cn.norvavio.yun.meetingbase.R;
import cn.norvavio.yun.meetingbase.common.ThreadManager;
import cn.norvavio.yun.meetingbase.receiver.NetWorkStateReceiver;
import cn.norvavio.yun.meetingbase.util.AppUtil;
import cn.norvavio.yun.meetingbase.util.CommonUtil;
import cn.norvavio.yun.meetingbase.util.LogUtil;
import cn.norvavio.yun.meetingbase.util.WebViewUtil;
import cn.norvavio.yun.meetingbase.widget.RoundedWebView;

import java.util.HashMap;

@Keep
public class MeetingWebViewTool implements ILoadingWebView {
    /**
     * Page events reported by the clients installed in build(). Each one is called before the
     * matching method of the delegate WebViewClient or WebChromeClient.
     */
    public interface WebViewHandler {
        void onPageFinished(MeetingWebViewTool webview, String url);

        void onPageStarted(String url);

        void onReceivedError(MeetingWebViewTool webview, int errorCode,
                             String description, String failingUrl);

        void onReceivedTitle(String title);

        void onProgressChanged(int newProgress);
    }

    private static final String TAG = "MeetingWebViewTool";

    public static final int LOADING_DELAY = 3000;
    /**
     * Passed as the first argument of setReloadingVisible whenever an error is shown, in
     * onReceivedError and in the offline branch of onProgressChanged.
     */
    private final boolean initBackVisible;
    /**
     * When true, reaching progress 100 with no recorded error hides the overlay and ends loading.
     * When false, the caller must hide it.
     */
    private final boolean autoCloseLoadingView;
    private Context mContext;
    /**
     * Registered by build() under the name "WPSDoc", which clear() removes again.
     */
    private Object jsInterface;
    /**
     * Maps a JavaScript name to its object. build() registers every entry, next to jsInterface.
     */
    private HashMap<String, Object> jsInterfaceMap;
    private RoundedWebView mWebView;
    /**
     * Appended by build() to the default user agent, after one space, so it must be set before
     * build().
     */
    private String meetingUA;
    /**
     * Passed to CommonUtil.addCommonParams by reloadUrl and showWebView(String) before loading.
     */
    private String channel;
    private ILoadingWebView loadingWebView;
    private NetWorkStateReceiver mNetWorkStateReceiver;
    /**
     * Read only when initMeetingWebViewTool creates the default LoadingWebView. Setting it later
     * only changes this field.
     */
    private boolean setTransparent;
    private LoadingWebView.ClickCallback clickCallback;

    /**
     * Optional delegate clients. They are called after webViewHandler, and their return values
     * decide URL overriding and the file chooser.
     */
    private WebViewClient webViewClient;
    private WebViewHandler webViewHandler;
    private WebChromeClient webChromeClient;
    /**
     * Host for showWebView's addToView and the parent of full-screen custom views.
     */
    private FrameLayout webViewContainer;

    /**
     * The view last given to onShowCustomView, which onHideCustomView removes from the container.
     */
    private View fullScreenView;
    /**
     * Set by loadUrl and clearCache inside their UI-thread tasks. onPageFinished uses it to clear
     * back history once, then resets it.
     */
    private volatile boolean clearHistory = false;
    /**
     * The last URL requested through loadUrl, or about:blank after clearCache. onPageStarted
     * compares it against blank-page starts.
     */
    private volatile String currentUrl = null;

    /**
     * Overlay state: the delayed setReloadingVisible reads isLoading, and onProgressChanged reads
     * hasError and isNetConnected before hiding the overlay.
     */
    private boolean isLoading = true;
    private boolean isNetConnected = true;
    private boolean hasError = false;
    /**
     * Returned by shouldOverrideUrlLoading when no delegate client is set. A true value makes the
     * WebView drop each navigation it is asked about.
     */
    private boolean isRedirect = false;

    public MeetingWebViewTool(Context context, boolean initBackVisible) {
        this(context, initBackVisible, true);
    }

    public MeetingWebViewTool(Context context, boolean initBackVisible, boolean autoCloseLoadingView) {
        this(context, initBackVisible, autoCloseLoadingView, (ILoadingWebView) null);
    }

    public MeetingWebViewTool(Context context, boolean initBackVisible, boolean autoCloseLoadingView, boolean setTransparent) {
        this(context, initBackVisible, autoCloseLoadingView, setTransparent, null);
    }

    /**
     * This overload always builds a non-transparent default view, because it clears setTransparent
     * before initMeetingWebViewTool reads it.
     */
    public MeetingWebViewTool(Context context, boolean initBackVisible, boolean autoCloseLoadingView, ILoadingWebView loadingWebView) {
        setTransparent = false;
        this.initBackVisible = initBackVisible;
        this.autoCloseLoadingView = autoCloseLoadingView;
        initMeetingWebViewTool(context, loadingWebView);
    }

    public MeetingWebViewTool(Context context, boolean initBackVisible, boolean autoCloseLoadingView, boolean setTransparent, ILoadingWebView loadingWebView) {
        this.initBackVisible = initBackVisible;
        this.autoCloseLoadingView = autoCloseLoadingView;
        this.setTransparent = setTransparent;
        initMeetingWebViewTool(context, loadingWebView);
    }

    /**
     * The wrapped view is fixed here. mWebView is cached once, and the click callback and network
     * receiver are installed on each call.
     */
    public void initMeetingWebViewTool(Context context, ILoadingWebView loadingWebView) {
        mContext = context;
        this.loadingWebView = loadingWebView != null ? loadingWebView : new LoadingWebView(context, setTransparent);
        mWebView = this.loadingWebView.getWebView();
        this.loadingWebView.setWebViewClickCallback(new LoadingWebView.ClickCallback() {
            @Override
            public void onClick(int viewId, String id) {
                // View id 2 reloads the current page before the caller's callback is told of the
                // click.
                if (viewId == 2) {
                    refreshWebView();
                }
                LoadingWebView.ClickCallback clickCallback = getClickCallback();
                if (clickCallback != null) {
                    clickCallback.onClick(viewId, id);
                }
            }
        });
        // Needs mContext. With a null context no receiver exists, and isNetConnected stays true.
        registerNetWorkReceiver();
    }

    private void unregisterNetWorkReceiver() {
        if (mNetWorkStateReceiver != null && mContext != null) {
            mNetWorkStateReceiver.unregister(mContext);
        }
    }

    /**
     * A hidden or gone web view reports no history, so a back press is not consumed by it.
     */
    public boolean canGoBack() {
        if (mWebView != null && mWebView.getVisibility() == View.VISIBLE) {
            return mWebView.canGoBack();
        }

        return false;
    }

    @Override
    public void removeSelf() {
        if (loadingWebView != null) {
            loadingWebView.removeSelf();
        }
    }

    @Override
    public void removeAllViews() {
        if (loadingWebView != null) {
            loadingWebView.removeAllViews();
        }
    }

    /**
     * Exceptions while attaching are logged and swallowed, so the caller never sees a failed
     * attach.
     */
    @Override
    public void addToView(ViewGroup container) {
        try {
            if (loadingWebView != null) {
                loadingWebView.addToView(container);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(TAG, e.getMessage());
        }
    }

    /**
     * Each call creates and registers a new receiver and stores it in the field. Its callback only
     * updates isNetConnected, which the error handlers read to choose their message.
     */
    public void registerNetWorkReceiver() {
        if (mContext != null) {
            mNetWorkStateReceiver = new NetWorkStateReceiver();
            mNetWorkStateReceiver.register(mContext);
            mNetWorkStateReceiver.setCallback(new NetWorkStateReceiver.Callback() {
                @Override
                public void onReceive(boolean isNetConnected) {
                    setIsNetConnected(isNetConnected);
                }
            });
        }
    }

    /**
     * Adds the common parameters for the current channel, then loads the URL through loadUrl.
     */
    public void reloadUrl(String url) {
        LogUtil.d(TAG, "reloadUrl | newUrl = " + url);
        if (mWebView != null) {
            String newUrl = CommonUtil.addCommonParams(url, channel);
            loadUrl(newUrl);
        }
    }

    /**
     * All work is posted to the UI thread. The history flag and currentUrl are set even when the
     * URL is not valid, but initAccountWebView and loading run only for a valid one.
     * initAccountWebView runs before loading, so its cookie change applies to this request.
     */
    private void loadUrl(String finalUrl) {
        LogUtil.d(TAG, "loadUrl | finalUrl = " + finalUrl);
        if (mWebView != null) {
            ThreadManager.getInstance().runOnUi(() -> {
                this.clearHistory = true;
                setCurrentUrl(finalUrl);
                if (mWebView != null && CommonUtil.isStrValid(finalUrl)) {
                    LogUtil.d(TAG, "hashcode: " + mWebView.hashCode() + ", loadUrl:" + finalUrl);
                    initAccountWebView(mWebView, finalUrl);
                    mWebView.loadUrl(finalUrl);
                }
            });
        }
    }

    public void goBack() {
        if (mWebView != null && mWebView.getVisibility() == View.VISIBLE) {
            mWebView.goBack();
        }
    }

    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void setRoundCorner(int roundCorner, @ColorInt int showType) {
        if (loadingWebView != null) {
            loadingWebView.setRoundCorner(roundCorner, showType);
        }
    }

    @Override
    public void setReloadingVisible(boolean isShowError, boolean showBack, boolean showError) {
        if (loadingWebView != null) {
            loadingWebView.setReloadingVisible(isShowError, showBack, showError);
        }
    }

    /**
     * Shows the overlay only if loading is still running once the delay ends. With a delay of 3000
     * ms, if auto-close at progress 100 has already cleared isLoading, nothing appears.
     */
    public void setReloadingVisible(boolean isShowError, boolean showBack, boolean showError, int delayMills) {
        ThreadManager.getInstance().runOnUiDelayed(new Runnable() {
            @Override
            public void run() {
                if (getIsLoading()) {
                    setReloadingVisible(isShowError, showBack, showError);
                }
            }
        }, delayMills);
    }

    @Override
    public void requestLayout() {
        // Forwards only once a container has been set, even though the layout request goes to the
        // wrapped view.
        if (webViewContainer != null && loadingWebView != null) {
            loadingWebView.requestLayout();
        }
    }

    @Override
    public void setVisible(int visible) {
        if (loadingWebView != null) {
            Log.d(TAG, "loadingWebView setVisible = " + (visible == View.VISIBLE));
            loadingWebView.setVisible(visible);
        }
    }

    @Override
    public void setErrorText(String text) {
        if (loadingWebView != null) {
            loadingWebView.setErrorText(text);
        }
    }

    @SuppressLint("JavascriptInterface")
    public MeetingWebViewTool build(boolean isDebugEnabled) {
        if (mWebView == null) {
            return this;
        }
        if (jsInterface != null) {
            mWebView.addJavascriptInterface(jsInterface, "WPSDoc");
        }
        if (jsInterfaceMap != null && !jsInterfaceMap.isEmpty()) {
            for (String name : jsInterfaceMap.keySet()) {
                mWebView.addJavascriptInterface(jsInterfaceMap.get(name), name);
            }
        }
        WebViewUtil.initWebView(mWebView);
        if (isDebugEnabled) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        mWebView.getSettings().setUserAgentString(mWebView.getSettings().getUserAgentString() + " " + meetingUA);
        mWebView.clearHistory();
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(TAG, "shouldOverrideUrlLoading = " + url);
                WebViewClient webViewClient = getWebViewClient();
                if (webViewClient != null) {
                    return webViewClient.shouldOverrideUrlLoading(view, url);
                }
                return isRedirect;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // A configured SSL proxy takes over the decision completely, and the handler is
                // then left to it.
                if (AppUtil.getInstance().getSslProxy() != null) {
                    AppUtil.getInstance().getSslProxy().onReceivedSslError(view, handler, error);
                } else if (handler != null) {
                    // reject certificates that failed validation
                    handler.cancel();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                Log.d(TAG, "onReceivedError description = " + description);
                WebViewHandler webViewHandler = getWebViewHandler();
                if (webViewHandler != null) {
                    webViewHandler.onReceivedError(MeetingWebViewTool.this, errorCode, description, failingUrl);
                }
                WebViewClient webViewClient = getWebViewClient();
                if (webViewClient != null) {
                    webViewClient.onReceivedError(view, errorCode, description, failingUrl);
                }

                setReloadingVisible(initBackVisible, true, false);
                if (!isNetConnected) {
                    setErrorText(AppUtil.getString(R.string.meetingbase_network_error_tips, ""));
                } else {
                    setErrorText(AppUtil.getString(R.string.meetingbase_timeout_retry, ""));
                }

                setIsLoading(false);
                setHasError(true);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (CommonUtil.isStrValid(getCurrentUrl())
                        && !TextUtils.equals("about:blank", getCurrentUrl())
                        && TextUtils.equals("about:blank", url)) {
                    Log.d(TAG, "onPageStarted == about:blank, reload url = " + getCurrentUrl());
                    reloadCurrentUrl(getCurrentUrl());
                }
                WebViewHandler webViewHandler = getWebViewHandler();
                if (webViewHandler != null) {
                    webViewHandler.onPageStarted(url);
                }
                WebViewClient webViewClient = getWebViewClient();
                if (webViewClient != null) {
                    webViewClient.onPageStarted(view, url, favicon);
                }

                // Each page start resets the overlay to the loading message and clears any
                // previous error.
                setReloadingVisible(false, false, true);
                setErrorText(AppUtil.getString(R.string.meetingbase_loading, ""));
                setIsLoading(true);
                setHasError(false);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                WebViewHandler webViewHandler = getWebViewHandler();
                if (webViewHandler != null) {
                    webViewHandler.onPageFinished(MeetingWebViewTool.this, s);
                }
                WebViewClient webViewClient = getWebViewClient();
                if (webViewClient != null) {
                    webViewClient.onPageFinished(webView, s);
                }

                // The flag set by loadUrl or clearCache clears history only after the new page has
                // finished, so back history does not lead to pages before that load.
                if (getClearHistory()) {
                    clearHistory();
                    setClearHistory(false);
                }
                // The app-wide listener is told after the local handlers, with the wrapped view
                // and the finished URL.
                if (AppUtil.getInstance().getListener() != null) {
                    AppUtil.getInstance().getListener().onAccountWebViewFinished(getRoundedWebView(), s);
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onCloseWindow(WebView webView) {
                super.onCloseWindow(webView);
                WebChromeClient webChromeClient = getWebChromeClient();
                if (webChromeClient != null) {
                    webChromeClient.onCloseWindow(webView);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                WebViewHandler webViewHandler = getWebViewHandler();
                if (webViewHandler != null) {
                    webViewHandler.onProgressChanged(newProgress);
                }
                WebChromeClient webChromeClient = getWebChromeClient();
                if (webChromeClient != null) {
                    webChromeClient.onProgressChanged(view, newProgress);
                }
                // This runs before the auto-close check on purpose. When offline, progress 100
                // sets hasError, so the next block leaves the error overlay visible. Online with
                // no error, the next block hides the overlay.
                if (!isNetConnected && newProgress == 100) {
                    setReloadingVisible(initBackVisible, true, false);
                    setErrorText(AppUtil.getString(R.string.meetingbase_network_error_check_your));
                    setIsLoading(false);
                    setHasError(true);
                }

                if (autoCloseLoadingView && !hasError && newProgress == 100) {
                    setReloadingVisible(false, false, false);
                    setIsLoading(false);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                WebViewHandler webViewHandler = getWebViewHandler();
                if (webViewHandler != null) {
                    webViewHandler.onReceivedTitle(title);
                }
                WebChromeClient webChromeClient = getWebChromeClient();
                if (webChromeClient != null) {
                    webChromeClient.onReceivedTitle(view, title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                WebChromeClient webChromeClient = getWebChromeClient();
                if (webChromeClient != null) {
                    return webChromeClient.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }
                return false;
            }

            @Override
            public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                try {
                    LogUtil.d(TAG, "onShowCustomView");
                    fullScreenView = view;
                    if (webViewContainer != null && view != null) {
                        webViewContainer.addView(view);
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "onShowCustomView | exception is " + e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onHideCustomView() {
                try {
                    LogUtil.d(TAG, "onHideCustomView");
                    if (webViewContainer != null && fullScreenView != null) {
                        webViewContainer.removeView(fullScreenView);
                    }
                } catch (Exception e) {
                    LogUtil.e(TAG, "onHideCustomView | exception is " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });

        return this;
    }

    public void hideWebView() {
        setVisible(View.GONE);
    }

    /**
     * Attaches to whatever container was set, which may be null, and then makes the view visible.
     */
    public void showWebView() {
        addToView(webViewContainer);
        setVisible(View.VISIBLE);
    }

    /**
     * An empty URL returns before anything is loaded, attached or shown.
     */
    public void showWebView(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String newUrl = CommonUtil.addCommonParams(url, channel);
        loadUrl(newUrl);
        addToView(webViewContainer);
        setVisible(View.VISIBLE);
    }

    /**
     * The receiver is unregistered before mContext is cleared, because unregistering needs the
     * context. The clients and the "WPSDoc" interface are detached, and clearCache posts a
     * blank-page reset. mWebView itself stays referenced, and the child views are removed.
     */
    public synchronized void clear() {
        unregisterNetWorkReceiver();
        mContext = null;
        webViewHandler = null;
        if (mWebView != null) {
            LogUtil.d(TAG, "hashcode: " + mWebView.hashCode() + ", clear()");
            mWebView.setWebViewClient(null);
            mWebView.setWebChromeClient(null);
            mWebView.removeJavascriptInterface("WPSDoc");
            clearCache();
        }
        if (loadingWebView != null) {
            loadingWebView.removeAllViews();
        }
    }

    /**
     * Does nothing without the app listener. When the listener's flag is set, the cookie is
     * deleted first, and then the listener prepares the view with the URL and the host list.
     */
    public void initAccountWebView(WebView webView, String url) {
        if (AppUtil.getInstance().getListener() != null) {
            boolean isForbidWpsSid = AppUtil.getInstance().getListener().isForbidWpsSid();
            LogUtil.d(TAG, "initAccountWebView |  webView = " + webView + " | url = " + url
                    + " | hostList = " + WebViewUtil.getHostList() + " | isForbidWpsSid = " + isForbidWpsSid);
            if (isForbidWpsSid) {
                WebViewUtil.deleteWPSIDCookie();
            }
            AppUtil.getInstance().getListener().initAccountWebView(webView, url, WebViewUtil.getHostList());
        }
    }

    /**
     * Runs on the UI thread. Setting currentUrl to about:blank keeps onPageStarted from reloading
     * the old page when the blank page starts, and the history flag clears history after that page
     * finishes.
     */
    public void clearCache() {
        if (mWebView != null) {
            ThreadManager.getInstance().runOnUi(() -> {
                clearHistory = true;
                currentUrl = "about:blank";
                if (mWebView != null) {
                    LogUtil.d(TAG, "hashcode: " + mWebView.hashCode() + ", clearCache()");
                    WebViewUtil.cleanCache(mWebView);
                }
            });
        }
    }

    public void clearHistory() {
        if (mWebView != null) {
            Log.d(TAG, "clearHistory()");
            mWebView.clearHistory();
        }
    }

    /**
     * Reloads whatever page the web view holds now, without adding parameters again.
     */
    public void refreshWebView() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    public MeetingWebViewTool setMeetingUA(String meetingUA) {
        this.meetingUA = meetingUA;
        return this;
    }

    public MeetingWebViewTool setJsInterface(Object jsInterface) {
        this.jsInterface = jsInterface;
        return this;
    }

    public MeetingWebViewTool setJsInterfaceMap(HashMap<String, Object> jsInterfaceMap) {
        this.jsInterfaceMap = jsInterfaceMap;
        return this;
    }

    /**
     * Sets the cookie at once, not at build(). An empty value is ignored.
     */
    @Deprecated
    public MeetingWebViewTool setWpsSid(String wpsSid) {
        if (!TextUtils.isEmpty(wpsSid)) {
            WebViewUtil.setWPSIDCookie(wpsSid);
        }
        return this;
    }

    public MeetingWebViewTool setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    /**
     * Only changes the field. The default view has already been created by the constructor.
     */
    public MeetingWebViewTool setBackgroundTransparent(boolean setTransparent) {
        this.setTransparent = setTransparent;
        return this;
    }

    public MeetingWebViewTool setWebViewContainer(FrameLayout webViewContainer) {
        this.webViewContainer = webViewContainer;
        return this;
    }

    public MeetingWebViewTool setWebViewHandler(WebViewHandler handler) {
        this.webViewHandler = handler;
        return this;
    }

    public MeetingWebViewTool setWebViewClient(WebViewClient webViewClient) {
        this.webViewClient = webViewClient;
        return this;
    }

    public MeetingWebViewTool setWebChromeClient(WebChromeClient webChromeClient) {
        this.webChromeClient = webChromeClient;
        return this;
    }

    public MeetingWebViewTool setClickCallback(LoadingWebView.ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
        return this;
    }

    /**
     * Takes effect on the next navigation check and only when no delegate WebViewClient is set.
     */
    public MeetingWebViewTool setRedirect(boolean isRedirectUrlError) {
        this.isRedirect = isRedirectUrlError;
        return this;
    }

    /**
     * Null web views and empty scripts are ignored before anything is posted. The WebView is then
     * called on the UI thread, which it requires.
     */
    public void evaluateJavascript(String script, ValueCallback<String> resultCallback) {
        if (mWebView == null) {
            return;
        }
        if (TextUtils.isEmpty(script)) {
            return;
        }
        ThreadManager.getInstance().runOnUi(new Runnable() {
            @Override
            public void run() {
                if (getRoundedWebView() != null) {
                    if (TextUtils.isEmpty(script)) {
                        return;
                    }
                    // Only the first single quote and the first "')" change. For example fn('it's')
                    // becomes fn(`it's`), so a quote inside the argument is kept.
                    String newScript = script.replaceFirst("'", "`") //单引号转成反引号
                            .replaceFirst("'\\)", "`)");//单引号转成反引号
                    getRoundedWebView().evaluateJavascript(newScript, resultCallback);
                }
            }
        });
    }

    private RoundedWebView getRoundedWebView() {
        return mWebView;
    }

    /**
     * Public twin of setIsLoading. It changes only the flag that the delayed setReloadingVisible
     * checks, not the overlay.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    private boolean getIsLoading() {
        return isLoading;
    }

    private void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    private void setIsNetConnected(boolean isNetConnected) {
        this.isNetConnected = isNetConnected;
    }

    private void setHasError(boolean hasError) {
        this.hasError = hasError;
    }

    private String getCurrentUrl() {
        return currentUrl;
    }

    private void setCurrentUrl(String url) {
        this.currentUrl = url;
    }

    private LoadingWebView.ClickCallback getClickCallback() {
        return clickCallback;
    }

    private WebViewHandler getWebViewHandler() {
        return webViewHandler;
    }

    private WebViewClient getWebViewClient() {
        return webViewClient;
    }

    private WebChromeClient getWebChromeClient() {
        return webChromeClient;
    }

    /**
     * Asks the wrapped view each time rather than returning the mWebView cached at construction.
     */
    @Override
    public RoundedWebView getWebView() {
        if (loadingWebView != null) {
            return loadingWebView.getWebView();
        }
        return null;
    }

    private boolean getClearHistory() {
        return clearHistory;
    }

    private void setClearHistory(boolean clearHistory) {
        this.clearHistory = clearHistory;
    }

    /**
     * The URL already carries the common parameters from its first load, so it goes straight to
     * loadUrl without adding them again.
     */
    private void reloadCurrentUrl(String url) {
        loadUrl(url);
    }
}
