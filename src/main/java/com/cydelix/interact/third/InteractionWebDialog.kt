package com.cydelix.interact.third

import android.app.Activity
import android.app.Dialog
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import com.cydelix.interact.third.data.MobileWindowSize
import com.sellelor.dsbridge.webview.DWebView

/**
 * Shows a third-party interaction page in a web view whose JavaScript talks to the meeting through
 * [JsBridgeHandler]. The interaction centre may give the window's size for each orientation as
 * fractions of the screen; without it the page fills the screen.
 */
class InteractionWebDialog(
    private val activity: Activity,
    private val url: String,
    private val mobileParam: MobileWindowSize?
) : Dialog(activity) {

    private val webView = DWebView(activity)
    private val bridge = JsBridgeHandler(activity, webView) { dismiss() }

    init {
        setContentView(webView)
        webView.addJavascriptObject(bridge, null)
        setOnDismissListener {
            bridge.destroy()
            webView.destroy()
        }
    }

    override fun show() {
        super.show()
        val landscape = activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        val size = if (landscape) mobileParam?.horizontal else mobileParam?.vertical
        val metrics = activity.resources.displayMetrics
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(
                size?.width?.let { (metrics.widthPixels * it).toInt() } ?: ViewGroup.LayoutParams.MATCH_PARENT,
                size?.height?.let { (metrics.heightPixels * it).toInt() } ?: ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        bridge.init()
        webView.loadUrl(url)
    }

    companion object {
        @JvmStatic
        @JvmOverloads
        fun show(activity: Activity, url: String, mobileParam: MobileWindowSize? = null): InteractionWebDialog =
            InteractionWebDialog(activity, url, mobileParam).also { it.show() }
    }
}
