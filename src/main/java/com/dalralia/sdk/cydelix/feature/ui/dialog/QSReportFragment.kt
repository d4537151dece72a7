/*
 * newInstance stores url and title in the arguments. onCreateView reads them back to build a title
 * bar over a WebView in a vertical LinearLayout. The WebView reference is kept only between
 * onCreateView and onDestroyView, where it is destroyed.
 */
package com.dalralia.sdk.cydelix.feature.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * 举报页: a full-screen dialog that shows the meeting's complaint page (url) under its title.
 */
class QSReportFragment : DialogFragment() {

    companion object {
        private const val TAG = "QSReportFragment"

        fun newInstance(url: String, title: String?): QSReportFragment = QSReportFragment().apply {
            arguments = Bundle().apply {
                putString("url", url)
                putString("title", title)
            }
        }
    }

    private var webView: WebView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Drops the dialog's title area and uses a full-screen light theme without an action bar.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_DeviceDefault_Light_NoActionBar)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        // 16 dp in pixels: at a density of 2.0 this is 32 px.
        val pad = (16 * resources.displayMetrics.density).toInt()
        val titleView = TextView(ctx).apply {
            text = arguments?.getString("title")
            gravity = Gravity.CENTER
            setPadding(pad, pad, pad, pad)
        }
        val web = WebView(ctx).also { webView = it }
        web.settings.javaScriptEnabled = true
        // With a WebViewClient set, links opened in the page load in this WebView instead of being
        // handed to another app.
        web.webViewClient = WebViewClient()
        // Without a url argument the page stays blank.
        arguments?.getString("url")?.let { web.loadUrl(it) }
        return LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            addView(titleView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(web, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    /**
     * Uses TAG as the fragment tag.
     */
    fun show(manager: FragmentManager) = show(manager, TAG)

    override fun onDestroyView() {
        webView?.destroy()
        webView = null
        super.onDestroyView()
    }
}
