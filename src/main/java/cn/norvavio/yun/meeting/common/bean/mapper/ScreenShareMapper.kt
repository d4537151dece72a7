/*
 * Accepts any server type S and yields a ScreenShareBeanBus with a default ScreenShareBeanBus.Data
 * payload.
 */
package cn.norvavio.yun.meeting.common.bean.mapper

import cn.norvavio.yun.meeting.common.bean.bus.ScreenShareBeanBus

/**
 * 屏幕共享信息
 *
 */
open class ScreenShareMapper<S> : NotifyDataMapper<S, ScreenShareBeanBus, ScreenShareBeanBus.Data>() {

    /**
     * Always returns true, so the notification is sent even though no fields are copied.
     */
    override fun map(serverData: S, busData: ScreenShareBeanBus.Data): Boolean {
        return true
    }

    override fun createNotifyData(): ScreenShareBeanBus {
        return ScreenShareBeanBus()
    }

    override fun createBusData(): ScreenShareBeanBus.Data {
        return ScreenShareBeanBus.Data()
    }
}
