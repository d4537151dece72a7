/*
 * Casts the payload to a TV device offline bean and calls the adapter's onTvReLink, while event 7
 * sends the same bean type to onTvUnLink.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.TVDeviceOfflineBean
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter

class MeetingSocketResponseDPParseDispatcherEvent6(private val data: Any?, private val adapter: MSResponseCallBackAdapter?
                                                   ):Runnable {
    override fun run() {
        val bean = data as TVDeviceOfflineBean?
        adapter?.onTvReLink(bean)
    }
}
