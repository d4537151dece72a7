/*
 * Casts the payload to an AI summary operator response on run and passes it to the adapter's
 * onAISummaryOperator callback, doing nothing when the adapter is null.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.ResponseAISummaryOperator
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter

class MeetingSocketResponseDPParseDispatcherEvent62(private val data: Any?, private val adapter: MSResponseCallBackAdapter?
                                                    ): Runnable {
    override fun run() {
        val operator = data as ResponseAISummaryOperator?
        adapter?.onAISummaryOperator(operator)
    }

}
