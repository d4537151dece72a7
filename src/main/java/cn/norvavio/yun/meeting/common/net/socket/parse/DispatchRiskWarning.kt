/*
 * Runnable that casts its payload to an audit risk notification and forwards it to the adapter.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.NotificationAuditRisk
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter

class DispatchRiskWarning(
    private val data: Any,
    private val adapter: MSNotifyCallBackAdapter?
) : Runnable {
    override fun run() {
        // A payload of another type throws here, even when the adapter is null.
        val risk = data as NotificationAuditRisk
        adapter?.notifyRiskWarning(risk)
    }
}
