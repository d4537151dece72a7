/*
 * Socket URL and callback adapter pair; both nullable and default to null.
 */
package cn.norvavio.yun.meeting.common.bean.bus

import cn.norvavio.yun.meeting.common.net.socket.callback.MeetingSocketCallBackAdapter

data class SocketCreateBean(var url: String? = null, var callBack: MeetingSocketCallBackAdapter? = null)
