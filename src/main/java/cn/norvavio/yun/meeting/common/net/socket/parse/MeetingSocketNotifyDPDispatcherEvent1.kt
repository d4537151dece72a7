/*
 * Runnable that defers one call of onEvent with the stored data.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

class MeetingSocketNotifyDPDispatcherEvent1(
        val onEvent: (Any?) -> Unit,
        val data: Any?
) : Runnable {
    override fun run() {
        onEvent(data)
    }

}
