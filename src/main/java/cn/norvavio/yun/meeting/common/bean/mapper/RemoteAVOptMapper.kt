/*
 * Maps RTCUserSwitchNotificationData into a RemoteAVOptBus wrapper with a RemoteAVOptBus.Data
 * payload.
 */
package cn.norvavio.yun.meeting.common.bean.mapper

import cn.norvavio.yun.meeting.common.bean.bus.RemoteAVOptBus
import cn.norvavio.yun.meeting.common.bean.server.RTCUserSwitchNotification

open class RemoteAVOptMapper :
    NotifyDataMapper<RTCUserSwitchNotification.RTCUserSwitchNotificationData, RemoteAVOptBus,RemoteAVOptBus.Data>() {
    override fun map(
        serverData: RTCUserSwitchNotification.RTCUserSwitchNotificationData,
        busData: RemoteAVOptBus.Data
    ): Boolean {
        // Nothing is copied from serverData and sending is always allowed, so the result carries
        // the event name and a default-constructed payload unless a subclass overrides this.
        return true
    }

    override fun createBusData(): RemoteAVOptBus.Data {
        return RemoteAVOptBus.Data()
    }

    override fun createNotifyData(): RemoteAVOptBus {
        return RemoteAVOptBus()
    }
}
