/*
 * Runnable that casts data to MeetingInfoChangeNotify and passes it to the adapter's
 * notifyMeetingInfoChange; null data arrives at the adapter as null.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.MeetingInfoChangeNotify
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter

class MeetingSocketNotifyDPParseEvent18(
        private val data: Any?,
        private val adapter: MSNotifyCallBackAdapter?,
) : Runnable {
    override fun run() {
        val notify = data as MeetingInfoChangeNotify?
        adapter?.notifyMeetingInfoChange(notify)
    }
}
