/*
 * Web view that opens the questionnaire page bundled in the assets and copies the page's console
 * output into the app log. The page is loaded once, during construction. The environment value
 * from RealInteraction.getJsHttpEnv is therefore read only at that moment, and later changes are
 * not picked up by an existing instance.
 */
package com.sellelor.interaction.ui.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import com.sellelor.common.utils.LogUtil
import com.sellelor.dsbridge.webview.DWebView
import com.sellelor.interaction.RealInteraction
import java.net.URLEncoder

class QuestionnaireWebview : DWebView {

    constructor(context: Context) : super(context) { init() }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) { init() }

    private fun init() {
        // Logs each console message with its level, text, source and line; a null message logs
        // null in each slot, and the default handling still runs.
        webChromeClient = object : WebChromeClient() {
            override fun onConsoleMessage(msg: ConsoleMessage?): Boolean {
                val level = msg?.messageLevel()
                val message = msg?.message()
                val sourceID = msg?.sourceId()
                val lineNumber = msg?.lineNumber()
                LogUtil.i("BaseCommentWebView", "[${level}] ${message}($sourceID:$lineNumber)")
                return super.onConsoleMessage(msg)
            }
        }

        val envHeader = RealInteraction.getJsHttpEnv()
        // Only the length of the environment value is logged, not its content.
        LogUtil.i(TAG, "beforeBuildUrl jsEnvLen=${envHeader?.length ?: 0}")

        // A missing or blank value loads the page without the parameter. Otherwise the value is
        // URL-encoded and put before the fragment, so the #/wenjuan route stays intact.
        val url = if (envHeader.isNullOrBlank()) {
            "file:///android_asset/wenjuan/index.html?#/wenjuan"
        } else {
            val encodedHeader = URLEncoder.encode(envHeader, "UTF-8")
            "file:///android_asset/wenjuan/index.html?jsHttpEnv=$encodedHeader#/wenjuan"
        }
        LogUtil.i(TAG, "loadUrl=$url, jsEnvLen=${envHeader?.length ?: 0}")
        loadUrl(url)
    }

    companion object {
        private const val TAG = "QuestionnaireWebview"
    }
}
