/*
 * Runnable that casts data to NotificationBeinviteEventBean and forwards it to
 * notifyBeinviteEvent; null data is passed on as null rather than skipped.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.meetingroom.NotificationBeinviteEventBean
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter

class MeetingSocketNotifyDPParseEvent100(
        val data: Any?,
        val adapter: MSNotifyCallBackAdapter?
) : Runnable {
    override fun run() {
        val bean = data as NotificationBeinviteEventBean?
        adapter?.notifyBeinviteEvent(bean)
    }
}
