/*
 * Casts the payload to an allow-rename response when run and hands it to the adapter's
 * allow-rename callback; a null payload reaches it as null.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.AllowRenameResponse
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter

class MeetingSocketResponseDPParseDispatcherEvent63(private val data: Any?, private val adapter: MSResponseCallBackAdapter?
                                                    ):Runnable {
    override fun run() {
        val response = data as AllowRenameResponse?
        adapter?.onAllowRenameResponse(response)
    }
}
