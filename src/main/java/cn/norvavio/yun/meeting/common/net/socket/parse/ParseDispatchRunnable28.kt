/*
 * Hands stored data, as an RTCUserSwitchNotification, to onMicSwitch when run.
 */
package cn.norvavio.yun.meeting.common.net.socket.parse

import cn.norvavio.yun.meeting.common.bean.server.RTCUserSwitchNotification
import cn.norvavio.yun.meeting.common.net.socket.callback.MSResponseCallBackAdapter

/**
 * Description:麦克风切换通知
 */
class ParseDispatchRunnable28(
    private val data: Any?,
    private val adapter: MSResponseCallBackAdapter?
) : Runnable {
    override fun run() {
        // ParseDispatchRunnable29 takes the same type but calls onCameraSwitch.
        adapter?.onMicSwitch(data as RTCUserSwitchNotification)
    }
}
