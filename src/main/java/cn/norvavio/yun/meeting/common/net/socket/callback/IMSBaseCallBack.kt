/*
 * Receives raw socket events: open, a text or binary message, close with code and reason, and
 * failure as text.
 */
package cn.norvavio.yun.meeting.common.net.socket.callback

import okio.ByteString

interface IMSBaseCallBack {
    fun onSocketOpen()
    fun onSocketMessage(text: String?)
    fun onSocketMessage(bytes: ByteString?)
    fun onSocketClosed(code: Int, reason: String?)
    fun onSocketFailure(throwable: String?)
}
