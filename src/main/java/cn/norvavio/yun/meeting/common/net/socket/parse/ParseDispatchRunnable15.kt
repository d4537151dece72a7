/*
 * Forwards the stored message to onSummaryStopEd when run is called.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage

/**
 * Description:关闭智能纪要
 */
class ParseDispatchRunnable15(
    private val messageBase: Any?,
    private val adapter: MSResponseCallBackAdapter?
) : Runnable {
    override fun run() {
        // Adapter null: nothing is called; otherwise messageBase must be a BaseResponseMessage.
        adapter?.onSummaryStopEd(messageBase as BaseResponseMessage)
    }
}
