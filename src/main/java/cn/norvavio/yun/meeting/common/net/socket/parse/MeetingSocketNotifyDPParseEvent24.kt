/*
 * Runnable that casts data to RTCUserSwitchNotification, the same type used for mic changes, and
 * forwards it to notifyCameraStatusChange instead.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.RTCUserSwitchNotification
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter

class MeetingSocketNotifyDPParseEvent24(
        private val data: Any?,
        private val adapter: MSNotifyCallBackAdapter?,
) : Runnable {
    override fun run() {
        val notification = data as RTCUserSwitchNotification?
        adapter?.notifyCameraStatusChange(notification)
    }
}
