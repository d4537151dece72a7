/*
 * Runnable that casts data to NotificationCommon and forwards it to
 * notifyPreviewDocPermissionChange; a wrongly typed non-null value throws ClassCastException.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.NotificationCommon
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter

class MeetingSocketNotifyDPParseEvent16(
        val data: Any?,
        val adapter: MSNotifyCallBackAdapter?,
) : Runnable {
    override fun run() {
        val common = data as NotificationCommon?
        adapter?.notifyPreviewDocPermissionChange(common)
    }
}
