/*
 * Maps a ScreenCastStatus into a ScreenCastStatusBus whose payload is also a ScreenCastStatus, so
 * the input and the payload share one type.
 */
package cn.norvavio.yun.meeting.common.bean.mapper

import cn.norvavio.yun.meeting.common.bean.bus.ScreenCastStatusBus

open class ScreenCastMapper :
    NotifyDataMapper<ScreenCastStatusBus.ScreenCastStatus, ScreenCastStatusBus,
            ScreenCastStatusBus.ScreenCastStatus>() {

    override fun map(
        serverData: ScreenCastStatusBus.ScreenCastStatus,
        notifyBus: ScreenCastStatusBus.ScreenCastStatus): Boolean {
        // Nothing is copied from serverData, so the payload keeps default values unless a subclass
        // overrides this.
        return true
    }

    override fun createNotifyData(): ScreenCastStatusBus {
        return ScreenCastStatusBus()
    }

    override fun createBusData(): ScreenCastStatusBus.ScreenCastStatus {
        return ScreenCastStatusBus.ScreenCastStatus()
    }
}
