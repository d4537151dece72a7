/*
 * Hands stored data, as an RtcTokenGetResponse, to onGetToken when run.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.RtcTokenGetResponse
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter

/**
 * Description:获取会议rtc token
 */
class ParseDispatchRunnable27(
    private val data: Any?,
    private val adapter: MSResponseCallBackAdapter?
) : Runnable {
    override fun run() {
        // ParseDispatchRunnable20 takes the same type but routes it to onGetNewToken.
        adapter?.onGetToken(data as RtcTokenGetResponse)
    }
}
