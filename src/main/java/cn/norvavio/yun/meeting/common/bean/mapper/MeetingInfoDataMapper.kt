/*
 * Binds NotifyDataMapper to the MeetingInfoBus types. The factories return new empty objects, and
 * map returns false and leaves busData unchanged, unlike the sibling mappers here, which return
 * true.
 */
package cn.norvavio.yun.meeting.common.bean.mapper

import cn.norvavio.yun.meeting.common.bean.bus.MeetingInfoBus

open class MeetingInfoDataMapper<S> :
    NotifyDataMapper<S, MeetingInfoBus, MeetingInfoBus.MeetingInfo>() {

    override fun map(serverData: S, busData: MeetingInfoBus.MeetingInfo): Boolean {
        return false
    }

    override fun createBusData(): MeetingInfoBus.MeetingInfo {
        return MeetingInfoBus.MeetingInfo()
    }

    override fun createNotifyData(): MeetingInfoBus {
        return MeetingInfoBus()
    }
}
