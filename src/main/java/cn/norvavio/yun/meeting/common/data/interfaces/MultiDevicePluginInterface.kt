package cn.norvavio.yun.meeting.common.data.interfaces

import cn.norvavio.yun.meeting.common.bean.websocket.multidevice.NotificationRtcDeviceChange

/** The multi-device plugin ("MultiDevicePlugin"): applies a change of which device carries a user's audio or camera. */
interface MultiDevicePluginInterface {
    fun rtcDeviceChange(msg: NotificationRtcDeviceChange?)
}
