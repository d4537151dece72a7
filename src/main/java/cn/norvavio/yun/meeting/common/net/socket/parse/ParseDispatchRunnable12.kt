/*
 * Defers handing a ResponseRtcScreenTokenGet to the adapter's onScreenShareToken until run.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.ResponseRtcScreenTokenGet
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter

/**
 * Description:获取用于屏幕共享的token
 */
class ParseDispatchRunnable12(
    private val data: Any?,
    private val adapter: MSResponseCallBackAdapter?
) : Runnable {
    override fun run() {
        // No adapter means no call and no cast; a wrong type throws here, inside run.
        adapter?.onScreenShareToken(data as ResponseRtcScreenTokenGet)
    }
}
