/*
 * Runnable that casts its payload and forwards it to the adapter's allow-rename hook.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.NotifyAllowRename
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter

class DispatchAllowRename(
    private val data: Any,
    private val adapter: MSNotifyCallBackAdapter?
) : Runnable {
    override fun run() {
        // A payload of another type throws ClassCastException here, even with no adapter.
        val rename = data as NotifyAllowRename
        adapter?.notifyAllowRename(rename)
    }
}
