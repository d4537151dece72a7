/*
 * Forwards the stored message to onMeetingSpeakerSet when run is called.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter
import cn.norvavio.yun.meetingbase.bean.websocket.BaseResponseMessage

/**
 * Description:会议发言人改变通知
 */
class ParseDispatchRunnable26(
    private val messageBase: Any?,
    private val adapter: MSResponseCallBackAdapter?
) : Runnable {
    override fun run() {
        // messageBase must be a non-null BaseResponseMessage whenever adapter is set.
        adapter?.onMeetingSpeakerSet(messageBase as BaseResponseMessage)
    }
}
