/*
 * A generic mapper that accepts any server type S and produces an RtcDetailInfoBus with an RtcInfo
 * payload.
 */
package cn.norvavio.yun.meeting.common.bean.mapper

import cn.norvavio.yun.meeting.common.bean.bus.RtcDetailInfoBus

/**
 * Rtc信息
 *
 */
open class RtcInfoDataMapper<S> : NotifyDataMapper<S, RtcDetailInfoBus, RtcDetailInfoBus.RtcInfo>() {

    override fun map(serverData: S, busData: RtcDetailInfoBus.RtcInfo): Boolean {
        // Ignores serverData and always sends; subclasses override this to fill the payload.
        return true
    }

    override fun createNotifyData(): RtcDetailInfoBus {
        return RtcDetailInfoBus()
    }

    override fun createBusData(): RtcDetailInfoBus.RtcInfo {
        return RtcDetailInfoBus.RtcInfo()
    }

}
