/*
 * Hands stored data, as a ResponseMeetingFIle, to onOpenShareFile when run.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.ResponseMeetingFIle
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter

/**
 * Description:打开共享文件
 */
class ParseDispatchRunnable23(
    private val data: Any?,
    private val adapter: MSResponseCallBackAdapter?
) : Runnable {
    override fun run() {
        // With a null adapter neither the cast nor the call happens.
        adapter?.onOpenShareFile(data as ResponseMeetingFIle)
    }
}
