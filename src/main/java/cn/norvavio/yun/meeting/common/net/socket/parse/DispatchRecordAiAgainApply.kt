/*
 * Runnable that casts its payload and forwards it to the adapter's record AI again apply hook.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.NotificationRecordAIAgainApply
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter

class DispatchRecordAiAgainApply(
    private val data: Any,
    private val adapter: MSNotifyCallBackAdapter?
) : Runnable {
    override fun run() {
        // A payload of another type throws ClassCastException here, even with a null adapter.
        val apply = data as NotificationRecordAIAgainApply
        adapter?.notifyRecordAiAgainApply(apply)
    }
}
