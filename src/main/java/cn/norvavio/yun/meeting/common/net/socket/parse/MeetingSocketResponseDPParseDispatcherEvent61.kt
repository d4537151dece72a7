/*
 * Casts the payload to an initial screen layout bean and delivers it, possibly null, to the
 * adapter's initial screen layout callback when the runnable executes.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.ResponseInitialScreenLayoutBean
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter

class MeetingSocketResponseDPParseDispatcherEvent61(private val data: Any?, private val adapter: MSResponseCallBackAdapter?
                                                    ): Runnable {
    override fun run() {
        val bean = data as ResponseInitialScreenLayoutBean?
        adapter?.onInitialScreenLayoutResponse(bean)
    }

}
