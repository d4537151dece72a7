/*
 * Delivers the stored data to the adapter's onMeetingAiBotSet handler when run is called.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.ResponseMeetingAiBotSet
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter

/**
 * Description:设置智能纪要成功/失败
 */
class ParseDispatchRunnable10(
    private val data: Any?,
    private val adapter: MSResponseCallBackAdapter?
) : Runnable {
    override fun run() {
        // Safe call skips the cast when adapter is null; data of any other type throws.
        adapter?.onMeetingAiBotSet(data as ResponseMeetingAiBotSet)
    }
}
