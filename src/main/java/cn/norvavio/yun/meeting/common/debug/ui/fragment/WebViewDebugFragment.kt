/*
 * Hosts a WebView for debugging and logs its page lifecycle to standard output, which Android
 * routes to logcat. onCreateView only looks up the WebView. onViewCreated then applies
 * WebViewUtil's shared settings, clears history and installs a client. That client prints each
 * page start, finish, error and URL override, tagged with TAG.
 */
package cn.norvavio.yun.meeting.common.debug.ui.fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import cn.norvavio.yun.meeting.common.R_2
import cn.norvavio.yun.meetingbase.util.WebViewUtil

/**
 * 查看webview日志及错误
 */
class WebViewDebugFragment : Fragment() {
    private lateinit var debugWebView: WebView
    /**
     * Set by onReceivedError and printed on each later onPageFinished. Nothing resets it, so once
     * true it stays true for this fragment instance.
     */
    private var mIsError = false
    private fun initWebView() {
        WebViewUtil.initWebView(debugWebView)
        debugWebView.clearHistory()
        debugWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                println("$TAG,onPageFinished: $url  mIsError=$mIsError")
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                println("$TAG,onPageStarted: $url")
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                // This overload also fires for failed subresources, not only the main page, so a
                // single broken resource is enough to set the flag.
                super.onReceivedError(view, request, error)
                println("$TAG,onReceivedError: $error")
                mIsError = true
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                println("$TAG,shouldOverrideUrlLoading: $url")
                // Returning the default result leaves loading behaviour unchanged; the override
                // only adds logging.
                return super.shouldOverrideUrlLoading(view, url)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R_2.layout.meetingcommon_fragment_branch_switch, container, false)
        debugWebView = view.findViewById(R_2.id.meetingcommon_debug_webview)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run after onCreateView has assigned the lateinit debugWebView; accessing it earlier
        // would throw.
        initWebView()
    }

    companion object {
        const val TAG = "BranchSwitchFragment"
    }
}
