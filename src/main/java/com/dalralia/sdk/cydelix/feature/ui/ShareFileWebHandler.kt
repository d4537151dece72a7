/*
 * Gives the document web view a handler whose page start, finish, progress, error and title
 * callbacks all do nothing.
 */
package com.dalralia.sdk.cydelix.feature.ui

import cn.norvavio.yun.meetingbase.widget.webview.MeetingWebViewTool

internal class ShareFileWebHandler : MeetingWebViewTool.WebViewHandler {
    override fun onPageStarted(url: String?) {}

    override fun onPageFinished(
        webViewTool: MeetingWebViewTool?,
        url: String?
    ) {
    }

    override fun onProgressChanged(newProgress: Int) {
    }

    /**
     * Load errors are swallowed here: no retry, message or log.
     */
    override fun onReceivedError(
        webViewTool: MeetingWebViewTool?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
    }

    override fun onReceivedTitle(title: String?) {
    }
}
