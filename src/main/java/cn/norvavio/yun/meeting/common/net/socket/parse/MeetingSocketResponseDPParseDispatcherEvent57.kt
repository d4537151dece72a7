/*
 * On run, casts the payload to the forbid-invite response and forwards it to the adapter's
 * onThirdForbidInviteResponse callback, doing nothing when the adapter is null.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.BrimeZoForbidInviteResponse
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter

class MeetingSocketResponseDPParseDispatcherEvent57(private val data: Any?, private val adapter: MSResponseCallBackAdapter?
                                                    ): Runnable {
    override fun run() {
        val response = data as BrimeZoForbidInviteResponse?
        adapter?.onThirdForbidInviteResponse(response)
    }

}
