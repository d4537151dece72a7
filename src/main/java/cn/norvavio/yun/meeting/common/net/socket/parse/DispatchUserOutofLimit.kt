/*
 * Runnable that casts its payload to an out-of-limit notification and forwards it to the adapter.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.NotificationOutofLimit
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter

class DispatchUserOutofLimit(
    private val data: Any,
    private val adapter: MSNotifyCallBackAdapter?
) : Runnable {
    override fun run() {
        // A payload of another type throws here, even when the adapter is null.
        val limit = data as NotificationOutofLimit
        adapter?.notifyUserOutofLimit(limit)
    }
}
