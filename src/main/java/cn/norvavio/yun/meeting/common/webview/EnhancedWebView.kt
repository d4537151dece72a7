/*
 * Wraps a platform WebView in a FrameLayout, with a thin horizontal progress bar drawn over it,
 * and exposes loading, navigation, cookie and focus helpers. configure() applies a WebViewConfig
 * to the WebView settings and attaches either the caller's clients or the built-in ones. Only the
 * built-in clients feed the progress bar, the load listener, the URL interceptor and the error
 * flag. loadUrl() records the URL and headers so that reload() can replay them after an error.
 * That error flag is set by the error callbacks and cleared when a new page starts or a new URL is
 * loaded.
 */
package cn.norvavio.yun.meeting.common.webview

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog

import cn.norvavio.yun.meeting.common.webview.config.WebViewConfig
import cn.norvavio.yun.meeting.common.webview.listener.DownloadListener
import cn.norvavio.yun.meeting.common.webview.listener.UrlInterceptor
import cn.norvavio.yun.meeting.common.webview.listener.WebViewLoadListener
import cn.norvavio.yun.meetingbase.R
import cn.norvavio.yun.meetingbase.util.AppUtil
import cn.norvavio.yun.meetingbase.util.LogUtil

import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.net.URLEncoder

class EnhancedWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        const val TAG = "EnhancedWebView"
    }

    private lateinit var webView: WebView
    private lateinit var progressBar: ProgressBar

    /**
     * These callbacks are null until their setters are called, and every use goes through a safe
     * call, so a missing listener or interceptor is skipped silently.
     */
    private var loadListener: WebViewLoadListener? = null
    private var downloadListener: cn.norvavio.yun.meeting.common.webview.listener.DownloadListener? = null
    private var urlInterceptor: UrlInterceptor? = null
    
    // 默认实现
    private val defaultWebViewClient = object: WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            LogUtil.d(TAG, "onPageStarted | url=$url")
            // The flag is cleared here, at the start of every load. An error reported afterwards
            // for the same load sets it again through showErrorPage, so after a failed load the
            // flag stays true until the next page starts.
            isErrorPageShown = false
            progressBar.visibility = VISIBLE
            loadListener?.onPageStarted(url)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            LogUtil.d(TAG, "onPageFinished | url=$url")
            progressBar.visibility = GONE
            loadListener?.onPageFinished(url)
        }

        // This is the legacy callback form with an integer error code. It records the error state
        // and then forwards a non-null description to the listener, using an empty string when
        // none was given.
        override fun onReceivedError(
            view: WebView?,
            errorCode: Int,
            description: String?,
            failingUrl: String?
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            LogUtil.e(TAG, "onReceivedError | url=$failingUrl | description=$description | errorCode=$errorCode")
            showErrorPage(failingUrl, errorCode, description)
            loadListener?.onReceivedError(errorCode, description ?: "", failingUrl)
        }

        @RequiresApi(Build.VERSION_CODES.M)
        override fun onReceivedHttpError(
            view: WebView?,
            request: WebResourceRequest?,
            errorResponse: WebResourceResponse?
        ) {
            super.onReceivedHttpError(view, request, errorResponse)
            LogUtil.e(TAG, "onReceivedHttpError | request=$request | errorResponse=$errorResponse")
            // Only main-frame failures switch on the error state; a 404 on an image or script is
            // only logged. The load listener is not notified of HTTP errors here.
            if (request?.isForMainFrame == true) {
                // A missing response is reported as status 0, for example "HTTP error: 0".
                val statusCode = errorResponse?.statusCode ?: 0
                showErrorPage(request.url.toString(), statusCode, "HTTP error: $statusCode")
            }
        }

        // super is not called, so the request stays pending until the dialog resolves it with
        // proceed() or cancel().
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            LogUtil.e(TAG, "onReceivedSslError | error=$error")
            showSslErrorDialog(handler, error)
        }

        // The interceptor gets the first chance to answer each resource request. A non-null
        // response is served as-is, and null falls through to the normal network load. When
        // request is null, the interceptor receives the text "null".
        override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
            LogUtil.d(TAG, "shouldInterceptRequest | url=${request?.url}")
            urlInterceptor?.let {
                val response = it.shouldInterceptRequest(request?.url.toString())
                if (response != null) {
                    return response
                }
            }
            return super.shouldInterceptRequest(view, request)

        }

        // Returning true means the WebView does not navigate to the URL; handleUrlLoading decides
        // that.
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val url = request?.url.toString()
            LogUtil.d(TAG, "shouldOverrideUrlLoading | url=$url")
            return handleUrlLoading(url)
        }
    }

    private val defaultWebChromeClient = object: WebChromeClient() {
        // Reaching 100 hides the bar and any lower value shows it, so the bar reappears if
        // progress restarts without a new onPageStarted.
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)
            progressBar.progress = newProgress
            loadListener?.onProgressChanged(newProgress)

            if (newProgress == 100) {
                progressBar.visibility = GONE
            } else {
                progressBar.visibility = VISIBLE
            }
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            loadListener?.onReceivedTitle(title)
        }
    }

    /**
     * The WebView is added before the progress bar. FrameLayout draws later children on top, so
     * this order keeps the bar visible over the page.
     */
    init {
        initWebView()
        initProgressBar()
    }

    /**
     * 启用Cookie支持
     */
    private fun enableCookies() {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // Third-party cookies are a per-WebView setting, so this needs the initialized webView;
        // the first-party setting above is global to the CookieManager.
        cookieManager.setAcceptThirdPartyCookies(webView, true)
    }

    /**
     * 处理特殊URL（如tel、mailto等）
     */
    private fun handleUrlLoading(url: String?): Boolean {
        LogUtil.d(TAG, "handleUrlLoading | url=$url")
        // Returning false for an empty URL lets the WebView handle it as it normally would.
        if (url.isNullOrEmpty()) return false

        // An interceptor that claims the URL stops all further handling, including the scheme
        // checks below.
        urlInterceptor?.let {
            if(it.shouldOverrideUrlLoading(url)) {
                return true
            }
        }

        return when {
            // Returns true even when no app can handle the intent, because startActivitySafely
            // only logs ActivityNotFoundException.
            url.startsWith("tel:") -> {
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                startActivitySafely(intent)
                true
            }
            url.startsWith("mailto:") -> {
                val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(url))
                startActivitySafely(intent)
                true
            }
            url.startsWith("sms:") -> {
                val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(url))
                startActivitySafely(intent)
                true
            }
            url.startsWith("geo:") -> {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                startActivitySafely(intent)
                true
            }
            // Unlike the other schemes, any failure here returns false, so the WebView then
            // attempts to load the market: URL itself.
            url.startsWith("market:") -> {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    context.startActivity(intent)
                    true
                } catch (e: Exception) {
                    Log.e(TAG, "No app store installed", e)
                    false
                }
            }
            else -> false
        }
    }

    /**
     * Only ActivityNotFoundException is caught; any other exception from startActivity propagates
     * to the caller.
     */
    private fun startActivitySafely(intent: Intent) {
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Log.e(TAG, "No app found to handle ${intent.data}", e)
        }
    }

    private fun initProgressBar() {
        progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
            // The height is 8 pixels, not dp, so its physical size depends on screen density.
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, 8)
            max = 100
            visibility = GONE
        }
        addView(progressBar)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        webView = WebView(context).apply {
            setBackgroundColor(Color.TRANSPARENT)
        }
        addView(webView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))
    }

    /**
     * 配置WebView
     */
    fun configure(config: WebViewConfig) {
        // configure() should run before the first loadUrl(). Until it does, none of this class's
        // clients are attached, so progress, listener, interceptor, scheme handling and the error
        // flag are inactive.
        val settings = webView.settings

        // 基础设置
        settings.javaScriptEnabled = config.enableJavaScript
        settings.javaScriptCanOpenWindowsAutomatically =
            config.javaScriptCanOpenWindowsAutomatically
        settings.domStorageEnabled = config.enableDomStorage
        settings.saveFormData = config.saveFormData
        settings.databaseEnabled = config.databaseEnabled

        // Disabling the cache forces LOAD_NO_CACHE and ignores config.cacheMode entirely.
        if (config.enableCache) {
            settings.cacheMode = config.cacheMode
        } else {
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
        }

        //设置文件访问
        settings.allowFileAccess = config.allowFileAccess
        // These two are always false whatever the config holds; only allowFileAccess and
        // allowContentAccess are configurable.
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false
        settings.allowContentAccess = config.allowContentAccess

        // 用户代理
        config.userAgentString?.let {
            settings.userAgentString = it
        }

        // 缩放控制
        settings.setSupportZoom(config.builtInZoomControls)
        settings.builtInZoomControls = config.builtInZoomControls
        settings.displayZoomControls = config.displayZoomControls
        // Zoom support follows builtInZoomControls, so zoom is either fully enabled with built-in
        // controls or disabled.
        webView.setInitialScale(config.initialScale)

        // 视图设置
        settings.loadWithOverviewMode = config.loadWithOverviewMode
        settings.useWideViewPort = config.useWideViewPort
        settings.textZoom = config.textZoom

        // 字体设置
        settings.defaultFontSize = config.defaultFontSize
        settings.minimumFontSize = config.minimumFontSize
        settings.defaultTextEncodingName = config.defaultTextEncodingName

        // 网络设置
        settings.blockNetworkImage = config.blockNetworkImage
        settings.blockNetworkLoads = config.blockNetworkLoads
        if (config.geolocationEnabled) {
            settings.setGeolocationEnabled(true)
        }

        // Geolocation is only ever switched on; a config with geolocationEnabled false leaves the
        // current setting unchanged.
        settings.mixedContentMode = config.mixedContentMode

        // 设置客户端
        webView.webViewClient = config.webViewClient ?: defaultWebViewClient
        // A custom client replaces the built-in one, so when config supplies its own clients, this
        // class's listener, interceptor, progress bar and error handling are bypassed for that
        // client.
        webView.webChromeClient = config.webChromeClient ?: defaultWebChromeClient

        // 添加JavaScript接口
        config.javaScriptInterfaces.forEach { (name, obj) ->
            webView.addJavascriptInterface(obj, name)
        }

        // Cookie设置
        if (config.enableCookies) {
            // Cookie acceptance is only turned on here. When enableCookies is false, the
            // CookieManager is left as it is.
            enableCookies()
        }
    }

    /**
     * 清除缓存
     */
    fun clearCache(includeDiskFiles: Boolean) {
        webView.clearCache(includeDiskFiles)
    }

    /**
     * 清除历史记录
     */
    fun clearHistory() {
        webView.clearHistory()
    }

    /**
     * 执行JavaScript代码
     */
    fun evaluateJavascript(script: String, resultCallback: ValueCallback<String>? = null) {
        // This delegates straight to the WebView; the callback, when given, receives the script's
        // result as a string.
        webView.evaluateJavascript(script, resultCallback)
    }

    /**
     * 获取指定URL和name的cookie值
     */
    fun getCookie(url: String, name: String): String? {
        // The cookie header is split on ";" and each pair on the first "=" only. For example,
        // "a=1; tok=x%3Dy" with name "tok" yields "x=y" after URL decoding. It returns null when
        // no cookies exist or no name matches exactly.
        val cookies = CookieManager.getInstance().getCookie(url)
        cookies?.split(";")?.forEach { cookie ->
            val parts = cookie.trim().split("=", limit = 2)
            if (parts.size == 2 && parts[0] == name) {
                // URLDecoder also turns "+" into a space, which reverses the URLEncoder form
                // written by setCookie.
                return URLDecoder.decode(parts[1], "UTF-8")
            }
        }
        return null
    }

    /**
     * 获取WebView实例
     */
    fun getWebView(): WebView = webView

    /**
     * 可以后退时后退并返回true，否则返回false
     */
    fun goBack(): Boolean {
        // A false result lets the caller fall back to its own handling, such as closing the
        // screen.
        return if (webView.canGoBack()) {
            webView.goBack()
            true
        } else {
            false
        }
    }

    /**
     * 可以前进时前进并返回true，否则返回false
     */
    fun goForward(): Boolean {
        return if (webView.canGoForward()) {
            webView.goForward()
            true
        } else {
            false
        }
    }

    /**
     * 加载URL
     */
    fun loadUrl(url: String, additionalHeaders: Map<String, String>? = null) {
        LogUtil.d("EnhancedWebView", "loadUrl | $url")

        // The URL and headers are saved so that reload() after an error can repeat the exact
        // request, including custom headers.
        retryUrl = url
        retryHeaders = additionalHeaders
        isErrorPageShown = false

        // The headers overload is used only when headers were given; otherwise the plain loadUrl
        // is called.
        if (additionalHeaders != null) {
            webView.loadUrl(url, additionalHeaders)
        } else {
            webView.loadUrl(url)
        }
    }

    /**
     * 释放资源
     */
    fun onDestroy() {
        // Stops the load first, then replaces both clients so no callbacks from this class fire
        // during teardown, then destroys the WebView. Calls made afterwards reach a destroyed
        // WebView.
        LogUtil.d(TAG, "onDestroy")
        webView.stopLoading()
        webView.webChromeClient = null
        webView.webViewClient = android.webkit.WebViewClient()
        webView.removeAllViews()
        webView.destroy()
    }

    /**
     * Set by showErrorPage and cleared by onPageStarted and loadUrl; reload() reads it to choose
     * its path.
     */
    private var isErrorPageShown = false
    private var retryUrl: String? = null
    private var retryHeaders: Map<String, String>? = null


    /**
     * 重新加载当前页面
     */
    fun reload() {
        // After an error, the saved request is reissued through loadUrl instead of
        // WebView.reload(). If nothing was ever loaded through loadUrl, retryUrl is null and
        // nothing happens.
        if(isErrorPageShown) {
            retryUrl?.let { url ->
                retryHeaders?.let { loadUrl(url, it) } ?: loadUrl(url)
            }
        } else {
            webView.reload()
        }
    }

    /**
     * 移除指定URL和name的cookie
     */
    fun removeCookie(url: String, name: String) {
        // The empty value with an expiry date in the past makes the cookie expired for that URL,
        // so a later getCookie no longer returns it.
        CookieManager.getInstance().setCookie(
            url, "$name=; Expires=Thu, 01 Jan 1970 00:00:00 GMT"
        )
    }

    /**
     * 设置Cookie
     */
    @Throws(UnsupportedEncodingException::class)
    fun setCookie(url: String, name: String, value: String) {
        // The value is URL-encoded, for example "a b;c" becomes "a+b%3Bc", so separators in the
        // value cannot split the cookie. getCookie decodes it back.
        val cookieString = "$name=${URLEncoder.encode(value, "UTF-8")}"
        CookieManager.getInstance().setCookie(url, cookieString)
    }

    /**
     * 设置下载监听器
     */
    fun setDownloadListener(listener: cn.norvavio.yun.meeting.common.webview.listener.DownloadListener?) {
        this.downloadListener = listener
    }

    /**
     * 设置自身及WebView的focusable属性，并控制WebView子View能否获取焦点
     *
     * @param focusable true=允许获取焦点, false=不获取焦点
     */
    fun setRemoteFocusable(focusable: Boolean) {
        // 设置自身及WebView的focusable属性
        this.isFocusable = focusable
        this.isFocusableInTouchMode = focusable
        webView.isFocusable = focusable
        webView.isFocusableInTouchMode = focusable

        // 设置WebView的descendantFocusability属性
        // FOCUS_AFTER_DESCENDANTS: 子View优先获得焦点
        // FOCUS_BLOCK_DESCENDANTS: 阻止子View获取焦点
        if (focusable) {
            // 允许子View获焦
            webView.descendantFocusability = ViewGroup.FOCUS_AFTER_DESCENDANTS
        } else {
            // 阻止子View获焦
            webView.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        }

        LogUtil.d(TAG, "setRemoteFocusable: focusable=$focusable")
    }

    /**
     * 设置URL拦截器
     */
    fun setUrlInterceptor(interceptor: UrlInterceptor?) {
        this.urlInterceptor = interceptor
    }

    /**
     * 设置WebView加载监听器
     */
    fun setWebViewLoadListener(listener: WebViewLoadListener?) {
        this.loadListener = listener
    }

    /**
     * 停止加载
     */
    fun stopLoading() {
        webView.stopLoading()
    }

    /**
     * 同步Cookie到持久存储
     */
    fun syncCookie() {
        // Writes in-memory cookies to persistent storage, so they survive a process restart.
        CookieManager.getInstance().flush()
    }

    /**
     * Only records the failure and logs it; the flag is what makes reload() replay the saved
     * request.
     */
    private fun showErrorPage(url: String?, errorCode: Int, description: String?) {
        isErrorPageShown = true
        // 可以在这里显示自定义错误页面
        Log.e(TAG, "Error loading URL: $url, Code: $errorCode, Description: $description")
    }

    /**
     * Continue calls proceed() and lets the page load despite the certificate error. Cancel, the
     * back key or touching outside calls cancel(). If handler is null, all of these do nothing.
     */
    private fun showSslErrorDialog(handler: SslErrorHandler?, error: SslError?) {
        val builder = AlertDialog.Builder(context)
            .setTitle(AppUtil.getString(cn.norvavio.yun.meeting.common.R.string.meetingcommon_ssl_cert_error))
            .setMessage(AppUtil.getString(cn.norvavio.yun.meeting.common.R.string.meetingcommon_ssl_cert_warning_detail))
            .setPositiveButton(AppUtil.getString(R.string.meetingbase_continue_access)) { _, _ ->
                handler?.proceed()
            }
            .setNegativeButton(AppUtil.getString(R.string.meetingbase_public_cancel)) { _, _ ->
                handler?.cancel()
            }
            .setOnCancelListener {
                handler?.cancel()
            }
            .create()

        // The dialog is shown using this view's context, so that context must be able to host an
        // AppCompat dialog.
        builder.show()
    }
}
