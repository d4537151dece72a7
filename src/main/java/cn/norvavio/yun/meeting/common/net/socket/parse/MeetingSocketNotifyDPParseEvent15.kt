/*
 * Runnable that casts data to DurationBalanceNotification and passes it to the adapter's
 * notifyDurationBalance; null data is forwarded as null rather than filtered out.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.DurationBalanceNotification
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter

class MeetingSocketNotifyDPParseEvent15(
        private val data: Any?,
        private val adapter: MSNotifyCallBackAdapter?,
) : Runnable {
    override fun run() {
        val notification = data as DurationBalanceNotification?
        adapter?.notifyDurationBalance(notification)
    }
}
