/*
 * Declares a single callback that receives a fragment, its close request and a cached page id so
 * the page can be removed.
 */
package cn.norvavio.yun.meetingsdk.meetless

internal interface PageRemovalHandler {
    fun requestPageRemoval(
        fragment: MeetlessMobileWebViewFragment,
        request: MeetlessMobileCloseRequest,
        cachedPageId: String
    )
}
