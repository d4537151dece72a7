package cn.norvavio.yun.meeting.common.webview

import android.content.Context
import android.webkit.CookieManager
import cn.norvavio.yun.meeting.common.webview.config.WebViewConfig
import cn.norvavio.yun.meeting.common.webview.listener.DownloadListener
import cn.norvavio.yun.meeting.common.webview.listener.UrlInterceptor
import cn.norvavio.yun.meeting.common.webview.listener.WebViewLoadListener
import java.net.URLEncoder

/**
 * WebView管理工具类，负责WebView实例的创建、缓存和全局配置
 */
object WebViewManager {
    // 缓存WebView实例，key为唯一标识
    private val webViewCache = mutableMapOf<String, EnhancedWebView>()

    /**
     * 创建并配置WebView实例
     * @param context 上下文
     * @param tag 唯一标识（用于缓存）
     * @param config WebView配置
     * @param loadListener 加载监听器
     * @param downloadListener 下载监听器
     * @param urlInterceptor URL拦截器
     */
    fun createWebView(
        context: Context,
        tag: String,
        config: WebViewConfig,
        loadListener: WebViewLoadListener? = null,
        downloadListener: DownloadListener? = null,
        urlInterceptor: UrlInterceptor? = null
    ): EnhancedWebView {
        // 创建新的WebView实例
        val webView = EnhancedWebView(context)

        // 应用配置
        webView.configure(config)

        // 设置各类监听器
        loadListener?.let { webView.setWebViewLoadListener(it) }
        downloadListener?.let { webView.setDownloadListener(it) }
        urlInterceptor?.let { webView.setUrlInterceptor(it) }

        // 缓存实例
        webViewCache.put(tag, webView)?.takeIf { it !== webView }?.onDestroy()
        // Reusing a tag destroys the previously cached view and replaces the entry, so
        // removeWebView and clearAllWebViews act on the latest view for that tag.
        return webView
    }

    /**
     * 获取缓存的WebView实例
     * @param tag 唯一标识
     */
    fun getCachedWebView(tag: String): EnhancedWebView? = webViewCache[tag]

    /**
     * 移除并销毁WebView实例
     * @param tag 唯一标识
     */
    fun removeWebView(tag: String) {
        // An unknown tag does nothing: the ?. call skips onDestroy and remove finds nothing.
        webViewCache[tag]?.onDestroy()
        webViewCache.remove(tag)
    }

    /**
     * 清除所有Cookie
     */
    fun clearAllCookies() {
        CookieManager.getInstance().apply {
            // A null callback means no notice when the removal finishes.
            removeAllCookies(null)
            // Writes the cookie store to persistent storage so the change outlasts the process.
            flush()
        }
    }

    /**
     * 设置全局Cookie
     */
    fun setGlobalCookie(url: String, name: String, value: String) {
        CookieManager.getInstance().apply {
            // Only the value is encoded, so ';' or '=' in it cannot split the cookie. For example,
            // "a b;c" becomes "a+b%3Bc". The name is used as given.
            setCookie(url, "$name=${URLEncoder.encode(value, "UTF-8")}")
            flush()
        }
    }

    /**
     * 销毁所有WebView实例
     */
    fun clearAllWebViews() {
        // Every view is destroyed before the map drops its references.
        webViewCache.values.forEach { it.onDestroy() }
        webViewCache.clear()
    }
}
