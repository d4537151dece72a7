/*
 * Runnable that casts its payload and forwards it to the adapter's meeting room device request
 * auth code hook.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.meetingroom.NotificationMeetingRoomDeviceRequestAuthCode
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter

class DispatchMeetingRoomDeviceRequestAuthCode(
    private val data: Any,
    private val adapter: MSNotifyCallBackAdapter?
) : Runnable {

    override fun run() {
        // The cast happens before the adapter null check, so a mismatched payload throws even
        // without an adapter.
        val code = data as NotificationMeetingRoomDeviceRequestAuthCode
        adapter?.notifyMeetingRoomDeviceRequestAuthCode(code)
    }
}
