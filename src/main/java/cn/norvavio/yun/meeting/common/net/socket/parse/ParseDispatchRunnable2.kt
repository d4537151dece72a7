/*
 * Calls the same onStartYunRecordResponse handler as ParseDispatchRunnable1, with the same cast,
 * when run.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage

/**
 * Description:云录制，录制响应分发
 */
class ParseDispatchRunnable2(
    private val data: Any?,
    private val adapter: MSResponseCallBackAdapter?
) : Runnable {
    override fun run() {
        // Null adapter: no call; otherwise data must be a non-null BaseResponseMessage.
        adapter?.onStartYunRecordResponse(data as BaseResponseMessage)
    }
}
