/*
 * Passes stored data, cast to RequestMeetingMicroPhoneSet, to onMicroPhoneSet once run executes.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.RequestMeetingMicroPhoneSet
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter

/**
 * Description:设置麦克风成功/失败
 */
class ParseDispatchRunnable11(
    private val data: Any?,
    private val adapter: MSResponseCallBackAdapter?
) : Runnable {
    override fun run() {
        // Data must be a non-null RequestMeetingMicroPhoneSet, or the cast throws
        // NullPointerException or ClassCastException.
        adapter?.onMicroPhoneSet(data as RequestMeetingMicroPhoneSet)
    }
}
