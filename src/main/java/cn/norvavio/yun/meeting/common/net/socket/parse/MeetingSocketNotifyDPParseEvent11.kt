/*
 * Runnable that casts data to NotifyMeetingStart and passes it to the adapter's
 * notifyMeetingStarting; when the adapter is null, running it has no effect.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.NotifyMeetingStart
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter

class MeetingSocketNotifyDPParseEvent11(
        private val data: Any?,
        private val adapter: MSNotifyCallBackAdapter?,
) : Runnable {
    override fun run() {
        val start = data as NotifyMeetingStart?
        adapter?.notifyMeetingStarting(start)
    }
}
