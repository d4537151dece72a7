/*
 * Loads the fragment's meetingUrl into the given web view, reading the URL when invoked rather
 * than when the action is built.
 */
package cn.norvavio.yun.meetingsdk.meetless

import cn.norvavio.yun.meetingsdk.web.webview.base.BaseWebView

internal class LoadMeetlessPageAction(
    private val targetWebView: BaseWebView,
    private val fragment: MeetlessMobileWebViewFragment
) : () -> Unit {

    override fun invoke() {
        targetWebView.loadUrl(fragment.meetingUrl)
    }
}
