/*
 * Binds NotifyDataMapper to the MeetingFileCheckBus types; createNotifyData and createBusData each
 * return a new empty object, and map returns true without reading serverData or changing busData.
 */
package cn.norvavio.yun.meeting.common.bean.mapper

import cn.norvavio.yun.meeting.common.bean.bus.MeetingFileCheckBus

open class MeetingFileCheckDataMapper<S> :
    NotifyDataMapper<S, MeetingFileCheckBus, MeetingFileCheckBus.MeetingFileCheck>() {

    override fun map(serverData: S, busData: MeetingFileCheckBus.MeetingFileCheck): Boolean {
        return true;
    }

    override fun createBusData(): MeetingFileCheckBus.MeetingFileCheck {
        return MeetingFileCheckBus.MeetingFileCheck()
    }

    override fun createNotifyData(): MeetingFileCheckBus {
        return MeetingFileCheckBus()
    }
}
