/*
 * Runnable that casts data to NotificationCommon and forwards it to notifyUserLeave; a non-null
 * value of another type throws ClassCastException.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.NotificationCommon
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter

class MeetingSocketNotifyDPParseEvent21(
        private val data: Any?,
        private val adapter: MSNotifyCallBackAdapter?,
) : Runnable {
    override fun run() {
        val common = data as NotificationCommon?
        adapter?.notifyUserLeave(common)
    }
}
