/*
 * Calls goBack on the given web view each time it is invoked.
 */
package cn.norvavio.yun.meetingsdk.meetless

import cn.norvavio.yun.meetingsdk.web.webview.base.BaseWebView

internal class TopBackButtonAction(
    private val targetWebView: BaseWebView
) : () -> Unit {

    override fun invoke() {
        targetWebView.goBack()
    }
}
