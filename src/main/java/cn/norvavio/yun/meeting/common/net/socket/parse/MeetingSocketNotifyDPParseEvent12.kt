/*
 * Runnable that casts data to NotificationMeetingUserListUpdate and forwards it to
 * notifyMeetingUserListUpdate; null data reaches the adapter as null instead of being dropped.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.NotificationMeetingUserListUpdate
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter

class MeetingSocketNotifyDPParseEvent12(
        val data: Any?,
        val adapter: MSNotifyCallBackAdapter?
) : Runnable {
    override fun run() {
        val update = data as NotificationMeetingUserListUpdate?
        adapter?.notifyMeetingUserListUpdate(update)
    }
}
