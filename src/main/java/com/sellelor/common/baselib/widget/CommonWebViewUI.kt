/*
 * Shows one URL in a WebView under a title bar, both read from the launching Intent. launch packs
 * the title and URL into extras, and onCreate inflates the layout, sets the title and loads the
 * URL. JavaScript, zoom and autoplay are enabled, the cache is bypassed, and page console messages
 * go to the log. onDestroy destroys the WebView.
 */
package com.sellelor.common.baselib.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView

import com.sellelor.common.baselib.R_2
import com.sellelor.common.baselib.ui.AppBarBlue
import com.sellelor.common.baselib.ui.CommonBaseActivity
import com.sellelor.common.baselib.util.LogUtil

class CommonWebViewUI : CommonBaseActivity() {
    /**
     * Read lazily on first use; a missing or null extra becomes an empty string, so a null title
     * passed to launch shows a blank title.
     */
    private val extraTitle: String by lazy { intent.getStringExtra(WEBVIEW_TITLE) ?: "" }
    private val extraUrl: String by lazy { intent.getStringExtra(WEBVIEW_URL) ?: "" }

    companion object {
        private const val TAG = "CommonWebViewUI"
        private const val WEBVIEW_TITLE = "webview_title"
        private const val WEBVIEW_URL = "webview_url"

        /**
         * Does not add FLAG_ACTIVITY_NEW_TASK, so the context should be an Activity.
         */
        fun launch(context: Context, title: String?, url: String) {
            context.startActivity(Intent(context, CommonWebViewUI::class.java).apply {
                putExtra(WEBVIEW_TITLE, title)
                putExtra(WEBVIEW_URL, url)
            })
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initView() {
        findViewById<AppBarBlue>(R_2.id.app_bar).run {
            setTitle(extraTitle)
            // A long title is shortened in the middle, keeping its start and end visible.
            titleTv.ellipsize = TextUtils.TruncateAt.MIDDLE
        }
        findViewById<WebView>(R_2.id.web_view).run {
            initWebViewSetting(this)
            loadUrl(extraUrl)
            LogUtil.i(TAG, "loadUrl -> $extraUrl")
        }
    }

    /**
     * Calls initWebViewSetting before loadUrl so the settings apply to the first page load.
     */
    private fun initWebViewSetting(webview: WebView) = webview.run {
        settings.apply {
            // 设置 js 支持
            javaScriptEnabled = true
            // 支持缩放
            setSupportZoom(true)
            // 手势缩放
            builtInZoomControls = true
            // 自适应屏幕
            loadWithOverviewMode = true
            // 设置为 false 表示允许自动播放媒体文件，否则需要手势触发播放
            setMediaPlaybackRequiresUserGesture(false)
            // 禁用缓存
            cacheMode = WebSettings.LOAD_NO_CACHE
        }
        webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(msg: ConsoleMessage): Boolean {
                // Joins message, source id and line number, e.g. "x is undefined, source: app.js
                // in 12".
                val stringBuilder = TextUtils.concat("${msg.message()}, source: ${msg.sourceId()} in ${msg.lineNumber()}");
                LogUtil.i(TAG, "onConsoleMessage -> ${msg.messageLevel()} $stringBuilder")
                // Returns the superclass result, so the default console handling is kept.
                return super.onConsoleMessage(msg)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R_2.layout.bl_webview_layout)
        initView()
    }

    override fun onDestroy() {
        // Destroys the WebView before super.onDestroy, while it can still be found.
        findViewById<WebView>(R_2.id.web_view).destroy()
        super.onDestroy()
    }
}
