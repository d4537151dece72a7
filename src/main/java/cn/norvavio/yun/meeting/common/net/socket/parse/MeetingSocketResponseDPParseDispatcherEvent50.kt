/*
 * Casts the stored payload to a content layout bean when run and hands it to the adapter's content
 * layout callback, skipping the call if the adapter is null.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.ResponseContentLayoutBean
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter

class MeetingSocketResponseDPParseDispatcherEvent50(private val data: Any?, private val adapter: MSResponseCallBackAdapter?
                                                    ): Runnable {
    override fun run() {
        // A null payload reaches the callback as null, while a payload of any other type throws
        // ClassCastException.
        val bean = data as ResponseContentLayoutBean?
        adapter?.onContentLayoutResponse(bean)
    }

}
