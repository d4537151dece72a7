/*
 * Casts the payload to a device screen layout bean on run and forwards it to the adapter's device
 * screen layout callback, skipping it without an adapter.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.ResponseDeviceScreenLayoutBean
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter

class MeetingSocketResponseDPParseDispatcherEvent60(private val data: Any?, private val adapter: MSResponseCallBackAdapter?
                                                    ): Runnable {
    override fun run() {
        val bean = data as ResponseDeviceScreenLayoutBean?
        adapter?.onDeviceScreenLayoutResponse(bean)
    }

}
