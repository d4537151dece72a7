/*
 * Runnable that casts its payload and forwards it to the adapter's meeting room device auth code
 * login hook.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.meetingroom.NotificationMeetingRoomDeviceAuthCodeBean
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter

class DispatchMeetingRoomDeviceAuthCodeLogin(
    private val data: Any,
    private val adapter: MSNotifyCallBackAdapter?
) : Runnable {
    override fun run() {
        // The cast happens before the adapter null check, so a mismatched payload throws even
        // without an adapter.
        val bean = data as NotificationMeetingRoomDeviceAuthCodeBean
        adapter?.notifyMeetingRoomDeviceAuthCodeLogin(bean)
    }
}
