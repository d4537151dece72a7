/*
 * Forwards each invocation to the fragment's handleSessionTerminal so it can be passed where a
 * no-argument function is expected.
 */
package cn.norvavio.yun.meetingsdk.meetless

internal class SessionTerminalAction(
    private val fragment: MeetlessMobileWebViewFragment
) : () -> Unit {

    override fun invoke() {
        fragment.handleSessionTerminal()
    }
}
