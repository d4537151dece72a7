/*
 * Casts the payload to a function-enable response and hands it to the adapter's functions-enable
 * callback; a null payload arrives as null, and a null adapter skips the call.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.ResponseGetFunctionEnable
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter

class MeetingSocketResponseDPParseDispatcherEvent58(private val data: Any?, private val adapter: MSResponseCallBackAdapter?
                                                    ): Runnable {
    override fun run() {
        val enable = data as ResponseGetFunctionEnable?
        adapter?.onFunctionsEnableResponse(enable)
    }

}
