/*
 * Runnable that casts data to NotificationMeetingHostChanged and hands it to the adapter's
 * notifyHostChanged; with a null adapter nothing is called.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.NotificationMeetingHostChanged
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter

class MeetingSocketNotifyDPParseEvent2(
        val data: Any?,
        val adapter: MSNotifyCallBackAdapter?
) : Runnable {
    override fun run() {
        val changed = data as NotificationMeetingHostChanged?
        adapter?.notifyHostChanged(changed)
    }
}
