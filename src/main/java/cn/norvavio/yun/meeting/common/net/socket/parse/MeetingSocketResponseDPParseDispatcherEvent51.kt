/*
 * Casts the payload to a user list response, stores the raw message text on it, and then passes it
 * to the adapter's meeting users callback.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.ResponseGetUsers
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter

class MeetingSocketResponseDPParseDispatcherEvent51(private val data: Any?, private val msg: String, private val adapter: MSResponseCallBackAdapter?
                                                    ): Runnable {
    override fun run() {
        val users:ResponseGetUsers? = data as ResponseGetUsers?
        users?.json= msg
        adapter?.onGetMeetingUsersResponse(users)
    }

}
