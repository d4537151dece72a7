/*
 * Casts the payload to a polled-users layout response on run and forwards it to the adapter's
 * polled-users callback, skipped entirely when no adapter is set.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.ResponseLayoutPolledUsers
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter

class MeetingSocketResponseDPParseDispatcherEvent64(private val data: Any?, private val adapter: MSResponseCallBackAdapter?
                                                    ):Runnable {
    override fun run() {
        val users = data as ResponseLayoutPolledUsers?
        adapter?.onLayoutPolledUsersResponse(users)
    }
}
