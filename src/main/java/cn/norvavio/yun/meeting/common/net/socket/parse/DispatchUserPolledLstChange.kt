/*
 * Runnable that casts its payload to a polled users change notification and forwards it to the
 * adapter.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.NotificationLayoutPolledUsersChanged
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter

class DispatchUserPolledLstChange(
    private val data: Any,
    private val adapter: MSNotifyCallBackAdapter?
) : Runnable {
    override fun run() {
        // A payload of another type throws ClassCastException here, even when the adapter is null.
        val changed = data as NotificationLayoutPolledUsersChanged
        adapter?.notifyUserPolledLstChange(changed)
    }
}
