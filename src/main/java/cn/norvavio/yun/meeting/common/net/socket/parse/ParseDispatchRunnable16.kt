/*
 * Forwards the stored message to onScreenShareLeave when the Runnable executes.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage

/**
 * Description:屏幕共享离开的通知
 */
class ParseDispatchRunnable16(
    private val messageBase: Any?,
    private val adapter: MSResponseCallBackAdapter?
) : Runnable {
    override fun run() {
        // messageBase must be a non-null BaseResponseMessage, or the cast throws inside run.
        adapter?.onScreenShareLeave(messageBase as BaseResponseMessage)
    }
}
