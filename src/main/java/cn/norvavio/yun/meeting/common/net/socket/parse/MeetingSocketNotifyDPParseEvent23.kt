/*
 * Runnable that casts data to RTCUserSwitchNotification and forwards it to the adapter's
 * notifyMicStatusChange; null data reaches the adapter as null.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.RTCUserSwitchNotification
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter

class MeetingSocketNotifyDPParseEvent23(
        private val data: Any?,
        private val adapter: MSNotifyCallBackAdapter?,
) : Runnable {
    override fun run() {
        val notification = data as RTCUserSwitchNotification?
        adapter?.notifyMicStatusChange(notification)
    }
}
