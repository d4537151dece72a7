/*
 * Declares a single callback that receives a nullable generic request command.
 */
package cn.norvavio.yun.meeting.common.net.socket.callback

import cn.norvavio.yun.meeting.common.bean.server.request.RequestCommonCommand

interface IMSRequestCallBack {
    fun onRequestBase(data: RequestCommonCommand<Any>?)
}
