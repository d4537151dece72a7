/*
 * Six subclasses that only pass the list to their parent's constructor and add no members, so all
 * fan-out behaviour lives in the parent adapters.
 */
package cn.norvavio.yun.meeting.common.net.socket.callback

// The adapters MeetingWebSocketManager builds over its callback list: each event reaches every registered callback.
class MSBaseCallBackDelegate(callBacks: List<MeetingSocketCallBackAdapter>) : MSBaseCallBackAdapter(callBacks)
class MSRequestCallBackDelegate(callBacks: List<MeetingSocketCallBackAdapter>) : MSRequestCallBackAdapter(callBacks)
class MSResponseCallBackDelegate(callBacks: List<MeetingSocketCallBackAdapter>) : MSResponseCallBackAdapter(callBacks)
class MSNotifyCallBackDelegate(callBacks: List<MeetingSocketCallBackAdapter>) : MSNotifyCallBackAdapter(callBacks)
class MSCommonCallBackDelegate(callBacks: List<MeetingSocketCallBackAdapter>) : MSCommonCallBackAdapter(callBacks)
/**
 * Named CommonTv, but its parent is MSTVCommonCallbackAdapter.
 */
class MSCommonTvCallBackDelegate(callBacks: List<MeetingSocketCallBackAdapter>) : MSTVCommonCallbackAdapter(callBacks)
