/*
 * Casts the payload to a user list response on run and forwards it, possibly null, to the
 * adapter's onUserList callback when an adapter is present.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.UserListGetResponse
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter

class MeetingSocketResponseDPParseDispatcherEvent8(private val data: Any?, private val adapter: MSResponseCallBackAdapter?
                                                   ): Runnable {
    override fun run() {
        val response = data as UserListGetResponse?
        adapter?.onUserList(response)
    }

}
