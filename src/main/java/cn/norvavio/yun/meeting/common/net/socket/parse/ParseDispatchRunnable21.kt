/*
 * Forwards the stored message to onRtcJoin when the Runnable executes.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage

/**
 * Description:会议rtc用户加入的通知
 */
class ParseDispatchRunnable21(
    private val messageBase: Any?,
    private val adapter: MSResponseCallBackAdapter?
) : Runnable {
    override fun run() {
        // A null messageBase throws here unless adapter is null, which skips the cast.
        adapter?.onRtcJoin(messageBase as BaseResponseMessage)
    }
}
