/*
 * Runnable that casts message to BaseNotificationMessage and forwards it to the adapter's
 * notifyDefault; a non-null value of another type throws ClassCastException.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter
import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage

class MeetingSocketNotifyDPParseEvent101(
    val message: Any?,
    val adapter: MSNotifyCallBackAdapter?
): Runnable {
    override fun run() {
        val notificationMessage = message as BaseNotificationMessage?
        adapter?.notifyDefault(notificationMessage)
    }
}
