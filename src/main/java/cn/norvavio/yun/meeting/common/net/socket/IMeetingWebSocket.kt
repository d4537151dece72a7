/*
 * An implementation receives a URL and a MeetingSocketCallBackAdapter when the socket is created,
 * reports each text send as a Boolean, and exposes its connection state through two read-only
 * flags.
 */
package cn.norvavio.yun.meeting.common.net.socket

import cn.norvavio.yun.meeting.common.net.socket.callback.MeetingSocketCallBackAdapter

/** What callers do with a meeting websocket (MeetingWebSocketManager). */
interface IMeetingWebSocket {
    val isConnected: Boolean
    val isActive: Boolean
    fun createWebSocket(url: String?, cb: MeetingSocketCallBackAdapter?)
    fun closeWebSocket(clearCallback: Boolean)
    fun reconnectRightNow()
    fun reconnect()
    fun forceCloseWebSocket()
    fun sendWebSocketMessage(text: String?): Boolean
}
