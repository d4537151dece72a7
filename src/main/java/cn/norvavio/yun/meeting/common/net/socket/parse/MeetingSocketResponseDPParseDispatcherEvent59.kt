/*
 * Casts the payload to a screen layout bean on run and delivers it to the adapter's screen layout
 * callback, passing null through unchanged.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.ResponseScreenLayoutBean
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter

class MeetingSocketResponseDPParseDispatcherEvent59(private val data: Any?, private val adapter: MSResponseCallBackAdapter?
                                                    ): Runnable {
    override fun run() {
        val bean = data as ResponseScreenLayoutBean?
        adapter?.onScreenLayoutResponse(bean)
    }

}
