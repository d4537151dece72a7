/*
 * Abstract binding of NotifyDataMapper to the MeetingFileBus types: the factories return new empty
 * objects, and map returns true without touching busData unless a subclass overrides it.
 */
package cn.norvavio.yun.meeting.common.bean.mapper

import cn.norvavio.yun.meeting.common.bean.bus.MeetingFileBus

abstract class MeetingFileDataMapper<S> :
    NotifyDataMapper<S, MeetingFileBus, MeetingFileBus.MeetingFile>() {

    override fun map(serverData: S, busData: MeetingFileBus.MeetingFile): Boolean {
        return true;
    }

    override fun createBusData(): MeetingFileBus.MeetingFile {
        return MeetingFileBus.MeetingFile()
    }

    override fun createNotifyData(): MeetingFileBus {
        return MeetingFileBus()
    }
}
