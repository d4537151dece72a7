/*
 * Runnable that casts its payload and forwards it to the adapter's AI minutes action apply result
 * hook.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.NotificationAIMinutesActionApplyResult
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter

class DispatchAiMinutesActionApplyResult(
    private val data: Any,
    private val adapter: MSNotifyCallBackAdapter?
) : Runnable {
    override fun run() {
        // The cast runs before the adapter null check, so a wrong payload type throws even without
        // an adapter.
        val result = data as NotificationAIMinutesActionApplyResult
        adapter?.notifyAiMinutesActionApplyResult(result)
    }
}
