/*
 * Casts the payload to a transcript URL response on run and forwards it, null included, to the
 * adapter's transcript URL callback; a null adapter drops it.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.TranscriptUrlResponse
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter

class MeetingSocketResponseDPParseDispatcherEvent55(private val data: Any?, private val adapter: MSResponseCallBackAdapter?
                                                    ): Runnable {
    override fun run() {
        val response = data as TranscriptUrlResponse?
        adapter?.onTranscriptUrlResponse(response)
    }

}
