/*
 * Abstract binding of NotifyDataMapper to the MeetingControlStateBus types: both factory methods
 * return new empty objects, and the default map changes nothing and returns true unless a subclass
 * overrides it.
 */
package cn.norvavio.yun.meeting.common.bean.mapper

import cn.norvavio.yun.meeting.common.bean.bus.MeetingControlStateBus

abstract class MeetingControlStateMapper<S> :
    NotifyDataMapper<S, MeetingControlStateBus, MeetingControlStateBus.MeetingControlState>() {

    override fun map(serverData: S, busData: MeetingControlStateBus.MeetingControlState): Boolean {
        return true
    }

    override fun createBusData(): MeetingControlStateBus.MeetingControlState {
        return MeetingControlStateBus.MeetingControlState()
    }

    override fun createNotifyData(): MeetingControlStateBus {
        return MeetingControlStateBus()
    }
}
