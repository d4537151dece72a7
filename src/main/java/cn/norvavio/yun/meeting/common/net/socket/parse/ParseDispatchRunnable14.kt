/*
 * Forwards the stored message to onSummaryOpenEd when run is called.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage

/**
 * Description:打开智能纪要
 */
class ParseDispatchRunnable14(
    private val messageBase: Any?,
    private val adapter: MSResponseCallBackAdapter?
) : Runnable {
    override fun run() {
        // Null messageBase throws here, since the cast target is non-null.
        adapter?.onSummaryOpenEd(messageBase as BaseResponseMessage)
    }
}
