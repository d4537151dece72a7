/*
 * Deferred notification that calls the given listener's session-terminal hook each time it is
 * invoked.
 */
package cn.norvavio.yun.meetingsdk.meetless

/** 通知监听者当前会话已彻底终止。 */
internal class SessionTerminalNotifier(
    private val callback: MeetlessMobileRuntimeManager.RuntimeEventListener
) : () -> Unit {

    override fun invoke() {
        callback.onSessionTerminal()
    }
}
