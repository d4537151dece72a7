/*
 * Casts the payload to a meeting info response when run and passes it to the adapter's
 * onMeetingInfo callback, doing nothing if the adapter is null.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.MeetingGetInfoResponse
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter

class MeetingSocketResponseDPParseDispatcherEvent9(private val data: Any?, private val adapter: MSResponseCallBackAdapter?
                                                   ): Runnable {
    override fun run() {
        val response = data as MeetingGetInfoResponse?
        adapter?.onMeetingInfo(response)
    }

}
