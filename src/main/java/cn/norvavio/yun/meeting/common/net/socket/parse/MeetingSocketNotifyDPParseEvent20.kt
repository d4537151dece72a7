/*
 * Runnable that casts data to BaseNotificationMessage and passes it to the adapter's
 * notifyPermissibleChange; null data is forwarded as null, not skipped.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter
import cn.norvavio.yun.meetingbase.bean.websocket.BaseNotificationMessage

class MeetingSocketNotifyDPParseEvent20(
        private val data: Any?,
        private val adapter: MSNotifyCallBackAdapter?,
) : Runnable {
    override fun run() {
        val message = data as BaseNotificationMessage?
        adapter?.notifyPermissibleChange(message)
    }
}
