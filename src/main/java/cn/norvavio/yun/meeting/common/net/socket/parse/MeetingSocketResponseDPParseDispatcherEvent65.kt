/*
 * Casts the payload to a record-owner-set response when run and delivers it, null included, to the
 * adapter's record-owner-set callback.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.ResponseRecordOwnerSet
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter

class MeetingSocketResponseDPParseDispatcherEvent65(private val data: Any?, private val adapter: MSResponseCallBackAdapter?
                                                    ):Runnable {
    override fun run() {
        val set = data as ResponseRecordOwnerSet?
        adapter?.onRecordOwnerSetResponse(set)
    }
}
