/*
 * Adapts the fragment into a function value that forwards each close request to its
 * destroyMeetlessWebView method.
 */
package cn.norvavio.yun.meetingsdk.meetless

internal class CloseRequestBridgeFunction(
    private val fragment: MeetlessMobileWebViewFragment
) : (MeetlessMobileCloseRequest) -> Unit {

    override fun invoke(request: MeetlessMobileCloseRequest) {
        fragment.destroyMeetlessWebView(request)
    }
}
