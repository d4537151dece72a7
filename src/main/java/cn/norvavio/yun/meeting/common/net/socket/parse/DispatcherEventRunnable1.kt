/*
 * Defers one callback call: run hands the stored value, even null, to onEvent.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

class DispatcherEventRunnable1(
    private val onEvent: Function1<Any?, Unit>,
    private val data: Any?
) : Runnable {
    override fun run() {
        onEvent(data)
    }

}
