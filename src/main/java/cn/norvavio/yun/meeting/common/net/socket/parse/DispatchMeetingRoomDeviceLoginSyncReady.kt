/*
 * Runnable that casts its payload and forwards it to the adapter's meeting room device login sync
 * ready hook.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.meetingroom.NotificationMeetingRoomDeviceLoginSyncReady
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter

class DispatchMeetingRoomDeviceLoginSyncReady(
    private val data: Any,
    private val adapter: MSNotifyCallBackAdapter?
) : Runnable {
    override fun run() {
        // The cast happens before the adapter null check, so a mismatched payload throws even
        // without an adapter.
        val ready = data as NotificationMeetingRoomDeviceLoginSyncReady
        adapter?.notifyMeetingRoomDeviceLoginSyncReady(ready)
    }
}
