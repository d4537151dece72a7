package cn.norvavio.yun.meeting.common.net.socket.callback

import cn.norvavio.yun.meeting.common.bean.server.request.RequestCommonCommand

/** Requests the server sends to the client; not overridden, they pass on to every callback in the list. */
open class MSRequestCallBackAdapter(callBacks: List<MeetingSocketCallBackAdapter>? = null) : IMSRequestCallBack {
    protected val mCallBacks: List<MeetingSocketCallBackAdapter>? = callBacks

    override fun onRequestBase(data: RequestCommonCommand<Any>?) { mCallBacks?.forEach { it.msRequestCallBack?.onRequestBase(data) } }
}
