/*
 * Hands stored data, as an RTCUserSwitchNotification, to onCameraSwitch when run.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.RTCUserSwitchNotification
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter

/**
 * Description:摄像头切换通知
 */
class ParseDispatchRunnable29(
    private val data: Any?,
    private val adapter: MSResponseCallBackAdapter?
) : Runnable {
    override fun run() {
        // Null adapter skips the call; null or other data makes the cast throw.
        adapter?.onCameraSwitch(data as RTCUserSwitchNotification)
    }
}
