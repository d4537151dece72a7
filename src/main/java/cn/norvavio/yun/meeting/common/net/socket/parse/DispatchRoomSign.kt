/*
 * Runnable that casts its payload to a meeting room sign notification and forwards it to the
 * adapter.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.meetingroom.NotificationMeetingRoomSign
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter

class DispatchRoomSign(
    private val data: Any,
    private val adapter: MSNotifyCallBackAdapter?
) : Runnable {
    override fun run() {
        // A payload of another type throws here, even when the adapter is null.
        val sign = data as NotificationMeetingRoomSign
        adapter?.notifyRoomSign(sign)
    }
}
