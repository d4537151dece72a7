/*
 * Forwards the stored message to onRtcLeave when run is called.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage

/**
 * Description:会议rtc用户离开的通知
 */
class ParseDispatchRunnable22(
    private val messageBase: Any?,
    private val adapter: MSResponseCallBackAdapter?
) : Runnable {
    override fun run() {
        // Same cast rule: a non-null BaseResponseMessage is required whenever adapter is present.
        adapter?.onRtcLeave(messageBase as BaseResponseMessage)
    }
}
