/*
 * Carries a message and adapter so run can later hand the message to onStartYunRecordResponse.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage

/**
 * Description:云录制，开始录制，消息分发
 */
class ParseDispatchRunnable1(
    private val data: Any?,
    private val adapter: MSResponseCallBackAdapter?
) : Runnable {
    override fun run() {
        // A null adapter skips the cast; null or other data throws.
        adapter?.onStartYunRecordResponse(data as BaseResponseMessage)
    }
}
