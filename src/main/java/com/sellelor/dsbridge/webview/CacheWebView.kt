package com.sellelor.dsbridge.webview

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient

/** The bridge web view PreloadManager keeps loaded in advance; it reports each page's start and finish by URL. */
class CacheWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : DWebView(context, attrs) {

    fun init(onStart: (String) -> Unit, onFinish: (String) -> Unit) {
        webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                onStart(url)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                onFinish(url)
            }
        }
    }
}
