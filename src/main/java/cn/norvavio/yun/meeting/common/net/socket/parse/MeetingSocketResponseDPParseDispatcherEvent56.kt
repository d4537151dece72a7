package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.BrimeZoUnJoinResponse
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter

class MeetingSocketResponseDPParseDispatcherEvent56(private val data: Any?, private val adapter: MSResponseCallBackAdapter?
                                                    ): Runnable {
    override fun run() {
        // Non-null data of any type other than BrimeZoUnJoinResponse throws here, and the
        // callback never runs.
        val response = data as BrimeZoUnJoinResponse?
        adapter?.onThirdUnJoinResponse(response)
    }

}
