package cn.norvavio.yun.meeting.common.net.socket.callback

import okio.ByteString

/** Socket open, message, close and failure; not overridden, each passes on to the base adapter of every callback in the list. */
open class MSBaseCallBackAdapter(callBacks: List<MeetingSocketCallBackAdapter>? = null) : IMSBaseCallBack {
    protected val mCallBacks: List<MeetingSocketCallBackAdapter>? = callBacks

    override fun onSocketOpen() { mCallBacks?.forEach { it.msBaseCallBack?.onSocketOpen() } }
    override fun onSocketMessage(text: String?) { mCallBacks?.forEach { it.msBaseCallBack?.onSocketMessage(text) } }
    override fun onSocketMessage(bytes: ByteString?) { mCallBacks?.forEach { it.msBaseCallBack?.onSocketMessage(bytes) } }
    override fun onSocketClosed(code: Int, reason: String?) { mCallBacks?.forEach { it.msBaseCallBack?.onSocketClosed(code, reason) } }
    override fun onSocketFailure(throwable: String?) { mCallBacks?.forEach { it.msBaseCallBack?.onSocketFailure(throwable) } }
}
