/*
 * Runnable that casts its payload to a meeting room invite bean and forwards it to the adapter.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.meetingroom.NotificationMeetingRoomInviteBean
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter

class DispatchMeetingRoomInvite(
    private val data: Any,
    private val adapter: MSNotifyCallBackAdapter?
) : Runnable {
    override fun run() {
        // The cast happens before the adapter null check, so a mismatched payload throws even with
        // no adapter.
        val bean = data as NotificationMeetingRoomInviteBean
        adapter?.notifyMeetingRoomInvite(bean)
    }
}
