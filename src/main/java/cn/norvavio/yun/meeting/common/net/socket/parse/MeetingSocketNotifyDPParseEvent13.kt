/*
 * Runnable that casts data to MicTakeOverNotify and hands it to notifyMicTakeOver; a non-null
 * value of another type throws ClassCastException on run.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.MicTakeOverNotify
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter

class MeetingSocketNotifyDPParseEvent13(
        private val data: Any?,
        private val adapter: MSNotifyCallBackAdapter?,
) : Runnable {
    override fun run() {
        val notify = data as MicTakeOverNotify?
        adapter?.notifyMicTakeOver(notify)
    }
}
