/*
 * Forwards the stored message to onMeetingHostSet when the Runnable executes.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage

/**
 * Description:会议主持人改变通知
 */
class ParseDispatchRunnable25(
    private val messageBase: Any?,
    private val adapter: MSResponseCallBackAdapter?
) : Runnable {
    override fun run() {
        // The cast is evaluated only after adapter is found non-null.
        adapter?.onMeetingHostSet(messageBase as BaseResponseMessage)
    }
}
