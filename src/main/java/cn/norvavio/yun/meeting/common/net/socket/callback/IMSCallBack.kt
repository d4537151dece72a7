package cn.norvavio.yun.meeting.common.net.socket.callback

/** Service key (MAutoService/MServiceLoader) of the socket listeners that DataEngine loads; each is a MeetingSocketCallBackAdapter. */
interface IMSCallBack
