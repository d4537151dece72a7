/*
 * Runnable that casts message to BaseNotificationMessage and forwards it to the adapter's
 * notifyScreenShareSwitch; a null adapter makes the run a no-op.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter
import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage

class MeetingSocketNotifyDPParseEvent26(
        private val message: Any?,
        private val adapter: MSNotifyCallBackAdapter?
) : Runnable {
    override fun run() {
        val notificationMessage = message as BaseNotificationMessage?
        adapter?.notifyScreenShareSwitch(notificationMessage)
    }
}
