/*
 * Runnable that casts data to NotificationMeetingAiBotChanged and forwards it to
 * notifyMeetingAiBotChanged; a non-null value of another type throws ClassCastException.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.NotificationMeetingAiBotChanged
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter

class MeetingSocketNotifyDPParseEvent19(
        val data: Any?,
        val adapter: MSNotifyCallBackAdapter?
) : Runnable {
    override fun run() {
        val changed = data as NotificationMeetingAiBotChanged?
        adapter?.notifyMeetingAiBotChanged(changed)
    }
}
