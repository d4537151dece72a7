/*
 * Runnable that casts its payload and forwards it to the adapter's record AI list apply hook.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.NotificationRecordAIListApply
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter

class DispatchRecordAiListApply(
    private val data: Any,
    private val adapter: MSNotifyCallBackAdapter?
) : Runnable {
    override fun run() {
        // A payload of another type throws ClassCastException here, even with a null adapter.
        val apply = data as NotificationRecordAIListApply
        adapter?.notifyRecordAiListApply(apply)
    }
}
