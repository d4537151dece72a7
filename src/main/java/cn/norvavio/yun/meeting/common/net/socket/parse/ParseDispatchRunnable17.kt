/*
 * Forwards the stored message to onScreenShareSwitch when run is called.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage

/**
 * Description:屏幕共享的切换
 */
class ParseDispatchRunnable17(
    private val messageBase: Any?,
    private val adapter: MSResponseCallBackAdapter?
) : Runnable {
    override fun run() {
        // The cast is skipped along with the call when adapter is null.
        adapter?.onScreenShareSwitch(messageBase as BaseResponseMessage)
    }
}
