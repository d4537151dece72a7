/*
 * Casts the payload to a transcript response and passes it to the same onMeetingTranscriptResponse
 * callback that event 52 uses, so the adapter cannot tell the two apart.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.MeetingTranscriptResponse
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter

class MeetingSocketResponseDPParseDispatcherEvent53(private val data: Any?, private val adapter: MSResponseCallBackAdapter?
                                                    ): Runnable {
    override fun run() {
        val response = data as MeetingTranscriptResponse?
        adapter?.onMeetingTranscriptResponse(response)
    }

}
