/*
 * Runnable that casts data to RTCUserSwitchNotification and passes it to notifyAudioStatusChange;
 * a non-null value of another type throws ClassCastException.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.RTCUserSwitchNotification
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter

class MeetingSocketNotifyDPParseEvent25(
        private val data: Any?,
        private val adapter: MSNotifyCallBackAdapter?,
) : Runnable {
    override fun run() {
        val notification = data as RTCUserSwitchNotification?
        adapter?.notifyAudioStatusChange(notification)
    }
}
