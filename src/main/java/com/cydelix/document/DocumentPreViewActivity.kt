/*
 * Shows a document preview in a WebView, using a URL and title passed as extras in the launching
 * intent. launch puts both extras into the intent and starts the activity. The views are found
 * lazily by id in the layout from getLayoutId, so they must not be used before that layout is set.
 * initWebSettings configures the WebView, initData loads the URL and title, and the close button
 * finishes the activity.
 */
package com.cydelix.document

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.sellelor.common.base.BaseSkinCompactActivity
import com.sellelor.common.utils.setNoDoubleClickListener
import com.cydelix.tangmeeting.AppResources

class DocumentPreViewActivity : BaseSkinCompactActivity() {

    private val gnet_doc_webview: WebView by lazy {
        findViewById<WebView>(AppResources.id.gnet_doc_webview)
    }

    private val gnet_doc_title: TextView by lazy {
        findViewById<TextView>(AppResources.id.gnet_doc_title)
    }

    private val gnet_doc_close: AppCompatImageView by lazy {
        findViewById<AppCompatImageView>(AppResources.id.gnet_doc_close)
    }

    override fun getLayoutId(): Int {
        return AppResources.layout.gnet_activity_document_preview
    }

    override fun initData() {
        val url = intent.getStringExtra(KEY_DOCS_PREVIEW_URL)
        val title = intent.getStringExtra(KEY_DOCS_PREVIEW_TITLE)
        // A missing or empty URL leaves the WebView blank. Anything thrown by loadUrl is printed
        // and not passed on.
        if (!url.isNullOrEmpty()) {
            try {
                gnet_doc_webview.loadUrl(url)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        // An empty title keeps whatever text the layout already gives the title view.
        if (!title.isNullOrEmpty()) {
            gnet_doc_title.text = title
        }
    }

    override fun initListener() {
        gnet_doc_close.setNoDoubleClickListener {
            finish()
        }
    }
    override fun initView() {
        initWebSettings()
    }

    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled", "AddJavascriptInterface")
    fun initWebSettings() {
        gnet_doc_webview.setLayerType(WebView.LAYER_TYPE_HARDWARE, null)
        gnet_doc_webview.settings.javaScriptEnabled = true
        gnet_doc_webview.settings.builtInZoomControls = false
        gnet_doc_webview.settings.allowFileAccess = false
        gnet_doc_webview.settings.savePassword = false
        // Keeps the default user agent and appends " _android" to it.
        gnet_doc_webview.settings.userAgentString =
            gnet_doc_webview.settings.userAgentString + " _android"
        // The safeBrowsingEnabled setting only exists from API 26 (O), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            gnet_doc_webview.settings.safeBrowsingEnabled = false
        }
        // Pinch zoom stays available while the built-in zoom controls are turned off.
        gnet_doc_webview.settings.setSupportZoom(true)
        gnet_doc_webview.settings.useWideViewPort = true
    }
    companion object {
        const val KEY_DOCS_PREVIEW_URL = "key_docs_preview_url"
        const val KEY_DOCS_PREVIEW_TITLE = "key_docs_preview_title"

        fun launch(context: Context, previewUrl: String, previewTitle: String) {
            val intent = Intent(context, DocumentPreViewActivity::class.java).apply {
                // NEW_TASK is needed so that launch works from a context that is not an Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra(KEY_DOCS_PREVIEW_URL, previewUrl)
                putExtra(KEY_DOCS_PREVIEW_TITLE, previewTitle)
            }
            context.startActivity(intent)
        }
    }
}
