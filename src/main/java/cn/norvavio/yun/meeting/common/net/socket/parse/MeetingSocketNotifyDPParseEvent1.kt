/*
 * Runnable that casts data to UserUpdateNotification, writes msg into its nested json field, then
 * passes the result to the adapter's notifyUserUpdate.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.UserUpdateNotification
import cn.norvavio.yun.meeting.common.net.socket.callback.MSNotifyCallBackAdapter

class MeetingSocketNotifyDPParseEvent1(
        val data: Any?,
        val msg: String,
        private val adapter: MSNotifyCallBackAdapter?,
) : Runnable {
    override fun run() {
        // Null data stays null, so the json write and the callback receive null; data of another
        // type throws ClassCastException.
        val notification = data as UserUpdateNotification?
        // Attach the raw message text to the parsed payload
        notification?.data?.json = msg
        adapter?.notifyUserUpdate(notification)
    }
}
