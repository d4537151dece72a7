/*
 * Holds at most one preloaded CacheWebView in a stack kept on the companion object. preload
 * creates a WebView wrapped around the application context, starts loading it, and runs bindApi on
 * it. getWebView later hands out that same WebView, or a new one, after re-pointing its wrapper's
 * base context at the caller's context. release detaches, destroys and pops it. reload either
 * reloads the cached view or preloads again with the last bindApi. Timings go through the
 * replaceable logger.
 */
package com.sellelor.dsbridge

import android.content.Context
import android.content.MutableContextWrapper
import android.view.ViewGroup
import com.sellelor.dsbridge.webview.CacheWebView
import java.util.Stack

class PreloadManager private constructor() {
    var onLoadListener: OnLoadListener? = null
    var startTime: Long = 0
    var preLoadComplete = false
    private val TAG = "PreloadManager"
    /**
     * Stored so that reload can bind a freshly created WebView the same way.
     */
    var bindApi: (view: CacheWebView) -> Unit = {}
    private fun createWebView(context: Context, url: String): CacheWebView {
        // The MutableContextWrapper lets getWebView swap the base context later without recreating
        // the view.
        val mWebView = CacheWebView(MutableContextWrapper(context.applicationContext))
        // The onStart callback logs setup time and resets startTime, so the completion log
        // measures only the load.
        mWebView.init(onStart = {
            logger.i(TAG, "WebView初始化耗时: ----${System.currentTimeMillis() - startTime}ms----")
            startTime = System.currentTimeMillis()
            logger.i(TAG, "加载($it)")
            onLoadListener?.onStart()
        }) {
            // Fires once per cycle: preLoadComplete blocks repeats until release or reload resets
            // it. It matches url itself or url with the literal "#/" appended.
            if (!preLoadComplete && (url == it || url + "#/" == it)) {
                preLoadComplete = true
                onLoadListener?.onComplete()
                logger.i(TAG, "加载耗时($it): ----${System.currentTimeMillis() - startTime}ms----")
            }
        }
        mWebView.loadUrl(url)
        return mWebView
    }

    interface OnLoadListener {
        fun onComplete()
        fun onStart()
    }

    fun getWebView(context: Context, url: String): CacheWebView {
        val preloadMWebView: CacheWebView
        // The stack is empty, so a WebView is built, cached and bound; it stays in the stack after
        // being returned.
        if (mCachedWebViewStack.isEmpty()) {
            preloadMWebView = createWebView(context, url)
            (preloadMWebView.context as MutableContextWrapper).baseContext = context
            mCachedWebViewStack.push(preloadMWebView)
            bindApi(preloadMWebView)
            logger.i(TAG, "webview from new")
        } else {
            // The stack holds at most one view, so index 0 is the cached one, and repeated calls
            // return the same instance.
            preloadMWebView = mCachedWebViewStack[0]
            (preloadMWebView.context as MutableContextWrapper).baseContext = context
            logger.i(TAG, "webview from preload")
        }
        return preloadMWebView
    }

    /**
     * 预加载 WebView
     */
    fun preload(context: Context, url: String, bindApi: (CacheWebView) -> Unit, onLoadListener: OnLoadListener? = null) {
        logger.i(TAG, "webview preload start $startTime")
        this.bindApi = bindApi
        this.onLoadListener = onLoadListener
        startTime = System.currentTimeMillis()
        // With a limit of 1, a second preload while a view is cached only replaces bindApi, the
        // listener and startTime.
        if (mCachedWebViewStack.size < CACHED_WEBVIEW_MAX_NUM) {
            val webView = createWebView(context, url)
            mCachedWebViewStack.push(webView)
            this.bindApi(webView)
        }
    }

    fun release() {
        preLoadComplete = false
        if (mCachedWebViewStack.isNotEmpty()) {
            val webView = mCachedWebViewStack[0]
            // The view is detached from any parent before it is destroyed.
            webView.parent?.let { (it as ViewGroup).removeView(webView) }
            webView.destroy()
            mCachedWebViewStack.pop()
            logger.i(TAG, "webview released")
        }
    }

    fun reload(context: Context, url: String) {
        preLoadComplete = false
        startTime = System.currentTimeMillis()
        logger.i(TAG, "webview reload start $startTime")
        if (mCachedWebViewStack.isNotEmpty()) {
            // The cached view is reused, and bindApi is not run again.
            mCachedWebViewStack[0].loadUrl(url)
        } else {
            preload(context, url, bindApi)
        }
    }

    companion object {
        /**
         * Shared across instances, although the private constructor leaves INSTANCE as the only
         * one.
         */
        private val mCachedWebViewStack = Stack<CacheWebView>()
        private const val CACHED_WEBVIEW_MAX_NUM = 1
        val INSTANCE: PreloadManager by lazy { PreloadManager() }
        /**
         * Replaceable; the default uses JSLogger's built-in Log forwarding.
         */
        var logger: JSLogger = object : JSLogger {}
    }
}
