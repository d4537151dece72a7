/*
 * Accepts any server type S and yields a SocketEventBus wrapping a SocketEventBus.Data payload.
 */
package cn.norvavio.yun.meeting.common.bean.mapper

import cn.norvavio.yun.meeting.common.bean.bus.SocketEventBus

/**
 * Socket 相关事件
 *
 */
open class SocketEventMapper<S> : NotifyDataMapper<S, SocketEventBus, SocketEventBus.Data>() {

    /**
     * Leaves the payload untouched and always sends; subclasses override this to read serverData.
     */
    override fun map(serverData: S, busData: SocketEventBus.Data): Boolean {
        return true
    }

    override fun createNotifyData(): SocketEventBus {
        return SocketEventBus()
    }

    override fun createBusData(): SocketEventBus.Data {
        return SocketEventBus.Data()
    }

}
