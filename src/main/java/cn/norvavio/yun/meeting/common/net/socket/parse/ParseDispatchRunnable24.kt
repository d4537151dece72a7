/*
 * Hands stored data, as a NotificationMeetingClose, to onMeetingClose when run.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.NotificationMeetingClose
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter

/**
 * Description:关闭会议
 */
class ParseDispatchRunnable24(
    private val data: Any?,
    private val adapter: MSResponseCallBackAdapter?
) : Runnable {
    override fun run() {
        // Data of any other type, or null, makes the cast throw.
        adapter?.onMeetingClose(data as NotificationMeetingClose)
    }
}
