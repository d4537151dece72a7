/*
 * Runnable that casts its payload to a schedule update bean and forwards it to the adapter.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.meetingroom.NotificationMeetingRoomScheduleUpdateBean
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter

class DispatchMeetingRoomScheduleUpdate(
    private val data: Any,
    private val adapter: MSNotifyCallBackAdapter?
) : Runnable {
    override fun run() {
        // The cast happens before the adapter null check, so a mismatched payload throws even when
        // no adapter is set.
        val bean = data as NotificationMeetingRoomScheduleUpdateBean
        adapter?.notifyMeetingRoomScheduleUpdate(bean)
    }
}
