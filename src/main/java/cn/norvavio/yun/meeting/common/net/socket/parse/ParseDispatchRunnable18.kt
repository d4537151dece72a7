/*
 * Hands the stored data, as a ResponseRtcScreenTokenRenew, to onScreenShareNewToken on run.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.ResponseRtcScreenTokenRenew
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter

/**
 * Description:屏幕共享的新token下发
 */
class ParseDispatchRunnable18(
    private val data: Any?,
    private val adapter: MSResponseCallBackAdapter?
) : Runnable {
    override fun run() {
        // A null or differently typed data value throws from the cast.
        adapter?.onScreenShareNewToken(data as ResponseRtcScreenTokenRenew)
    }
}
