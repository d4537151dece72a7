/*
 * Defers one callback call: run passes messageBase, even null, uncast to onEvent.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

class DispatcherEventRunnable2(
    private val onEvent: Function1<Any?, Unit>,
    private val messageBase: Any?
) : Runnable {
    override fun run() {
        onEvent.invoke(messageBase)
    }

}
