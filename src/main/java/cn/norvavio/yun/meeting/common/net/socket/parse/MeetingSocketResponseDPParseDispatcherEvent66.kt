/*
 * Casts the payload to the base response message type and hands it to the adapter's onDefault
 * callback when the runnable executes.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage

class MeetingSocketResponseDPParseDispatcherEvent66(private val messageBase: Any?, private val adapter: MSResponseCallBackAdapter?
                                                    ):Runnable {
    override fun run() {
        // Null passes through as null, but any other non-matching type throws ClassCastException.
        val message = messageBase as BaseResponseMessage?
        adapter?.onDefault(message)
    }
}
