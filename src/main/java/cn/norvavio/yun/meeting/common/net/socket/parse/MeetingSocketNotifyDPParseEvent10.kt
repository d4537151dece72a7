/*
 * Runnable that casts the stored data to NotifyMeetingStart and hands it to the adapter's
 * notifyMeetingStartTrigger; with a null adapter the run does nothing.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.NotifyMeetingStart
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter

class MeetingSocketNotifyDPParseEvent10(
        private val data: Any?,
        private val adapter: MSNotifyCallBackAdapter?,
) : Runnable {
    override fun run() {
        val start = data as NotifyMeetingStart?
        adapter?.notifyMeetingStartTrigger(start)
    }
}
