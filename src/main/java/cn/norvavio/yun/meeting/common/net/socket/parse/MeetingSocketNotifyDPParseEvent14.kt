/*
 * Runnable that casts data to NotificationFileChanged and forwards it to the adapter's
 * notifyFileChanged; with a null adapter the call is skipped entirely.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.NotificationFileChanged
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter

class MeetingSocketNotifyDPParseEvent14(
        private val data: Any?,
        private val adapter: MSNotifyCallBackAdapter?,
) : Runnable {
    override fun run() {
        val changed = data as NotificationFileChanged?
        adapter?.notifyFileChanged(changed)
    }
}
