/*
 * Casts the payload to a transcript config response and passes it to the adapter's transcript
 * config callback when the runnable executes, doing nothing without an adapter.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.TranscriptConfigResponse
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter

class MeetingSocketResponseDPParseDispatcherEvent54(private val data: Any?, private val adapter: MSResponseCallBackAdapter?
                                                    ): Runnable {
    override fun run() {
        val response = data as TranscriptConfigResponse?
        adapter?.onTranscriptConfigResponse(response)
    }

}
