/*
 * Runnable that casts data to PCodeAlwayShowNotify and hands it to the adapter's
 * notifyPCodeAlwayShowChange; a null adapter turns the run into a no-op.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.PCodeAlwayShowNotify
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter

class MeetingSocketNotifyDPParseEvent17(
        private val data: Any?,
        private val adapter: MSNotifyCallBackAdapter?,
) : Runnable {
    override fun run() {
        val notify = data as PCodeAlwayShowNotify?
        adapter?.notifyPCodeAlwayShowChange(notify)
    }
}
