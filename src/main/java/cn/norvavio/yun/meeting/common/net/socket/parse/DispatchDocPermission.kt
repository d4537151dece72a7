/*
 * Runnable that casts its payload to a file permission change and forwards it to the adapter.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.NFilePermissionChange
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter

class DispatchDocPermission(
    private val data: Any,
    private val adapter: MSNotifyCallBackAdapter?
) : Runnable {
    override fun run() {
        // A payload of another type throws here, whether or not an adapter is set.
        val change = data as NFilePermissionChange
        adapter?.notifyDocPermission(change)
    }
}
