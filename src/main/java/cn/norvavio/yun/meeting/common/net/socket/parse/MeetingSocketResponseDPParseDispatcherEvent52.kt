/*
 * Casts the payload to a transcript response when run and forwards it, possibly null, to the
 * adapter's transcript callback.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.MeetingTranscriptResponse
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter

class MeetingSocketResponseDPParseDispatcherEvent52(private val data: Any?, private val adapter: MSResponseCallBackAdapter?
                                                    ): Runnable {
    override fun run() {
        // A non-null payload of any other type throws ClassCastException here.
        val response = data as MeetingTranscriptResponse?
        adapter?.onMeetingTranscriptResponse(response)
    }

}
