/*
 * Runnable that defers one call of onEvent with the stored messageBase.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

class MeetingSocketNotifyDPDispatcherEvent2(
        val onEvent: (Any?) -> Unit,
        val messageBase: Any?
) : Runnable {
    override fun run() {
        onEvent(messageBase)
    }

}
