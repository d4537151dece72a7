package com.sellelor.document

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.sellelor.document.data.DocConfig
import com.sellelor.router.token.ITokenProvider

/**
 * Cloud documents of a meeting: a shared document is reached by its short url on the url server,
 * with its security code, and opened in the browser.
 */
object DocManager {
    private var context: Context? = null
    private var config: DocConfig? = null
    private var token: ITokenProvider? = null
    private var cloudDocEnabled = true

    val enableCloudDoc: Boolean get() = cloudDocEnabled && config != null

    fun init(context: Context, config: DocConfig, token: ITokenProvider) {
        this.context = context.applicationContext ?: context
        this.config = config
        this.token = token
    }

    fun setEnableCloudDoc(enable: Boolean) {
        cloudDocEnabled = enable
    }

    /** null while cloud documents are off, before init, or without a short url. */
    fun getPreviewUrl(shortUrl: String, securityCode: String, complete: (url: String?) -> Unit) {
        val server = config?.urlServer?.trimEnd('/')
        if (!enableCloudDoc || server.isNullOrEmpty() || shortUrl.isEmpty()) return complete(null)
        val url = Uri.parse("$server/${shortUrl.trimStart('/')}").buildUpon()
        if (securityCode.isNotEmpty()) url.appendQueryParameter("code", securityCode)
        complete(url.build().toString())
    }

    fun openPreviewUrl(docTitle: String, shortUrl: String, securityCode: String) {
        val ctx = context ?: return
        getPreviewUrl(shortUrl, securityCode) { url ->
            url ?: return@getPreviewUrl
            ctx.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).putExtra(Intent.EXTRA_TITLE, docTitle)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
