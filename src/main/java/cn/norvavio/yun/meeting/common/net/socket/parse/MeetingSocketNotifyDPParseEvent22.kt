/*
 * Runnable that casts data to NotificationCommon and hands it to the adapter's notifyMeetingLock;
 * when the adapter is null, the run does nothing.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.NotificationCommon
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter

class MeetingSocketNotifyDPParseEvent22(
        private val data: Any?,
        private val adapter: MSNotifyCallBackAdapter?,
) : Runnable {
    override fun run() {
        val common = data as NotificationCommon?
        adapter?.notifyMeetingLock(common)
    }
}
