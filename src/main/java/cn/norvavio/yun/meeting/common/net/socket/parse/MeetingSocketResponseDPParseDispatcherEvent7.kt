/*
 * Casts the payload to a TV device offline bean and calls the adapter's onTvUnLink, the
 * counterpart of event 6's onTvReLink for the same bean type.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.TVDeviceOfflineBean
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter

class MeetingSocketResponseDPParseDispatcherEvent7(private val data: Any?, private val adapter: MSResponseCallBackAdapter?
                                                   ): Runnable {
    override fun run() {
        val bean = data as TVDeviceOfflineBean?
        adapter?.onTvUnLink(bean)
    }

}
