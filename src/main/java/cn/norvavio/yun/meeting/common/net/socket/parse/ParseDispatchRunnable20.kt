/*
 * Hands stored data, as an RtcTokenGetResponse, to onGetNewToken when run.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.RtcTokenGetResponse
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter

/**
 * Description:会议rtc新token下发
 */
class ParseDispatchRunnable20(
    private val data: Any?,
    private val adapter: MSResponseCallBackAdapter?
) : Runnable {
    override fun run() {
        // ParseDispatchRunnable27 casts to the same type but calls onGetToken instead.
        adapter?.onGetNewToken(data as RtcTokenGetResponse)
    }
}
