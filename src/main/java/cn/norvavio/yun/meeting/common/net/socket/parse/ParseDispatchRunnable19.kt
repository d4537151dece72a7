/*
 * Forwards the stored message to onScreenShareState when the Runnable executes.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage

/**
 * Description:屏幕共享状态的改变
 */
class ParseDispatchRunnable19(
    private val messageBase: Any?,
    private val adapter: MSResponseCallBackAdapter?
) : Runnable {
    override fun run() {
        // Each run repeats the call, so running it twice notifies the adapter twice.
        adapter?.onScreenShareState(messageBase as BaseResponseMessage)
    }
}
