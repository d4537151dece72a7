/*
 * Forwards the stored BaseResponseMessage to onScreenShareJoin when the Runnable executes.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage

/**
 * Description:屏幕共享加入的通知
 */
class ParseDispatchRunnable13(
    private val messageBase: Any?,
    private val adapter: MSResponseCallBackAdapter?
) : Runnable {
    override fun run() {
        // The cast runs only when adapter is non-null, so a null adapter lets a bad message pass
        // unnoticed.
        adapter?.onScreenShareJoin(messageBase as BaseResponseMessage)
    }
}
