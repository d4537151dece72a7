/*
 * Same shape as the MeetingFileBus mapper but built on NotifyDataMapperExternal and
 * MeetingFileBusExternal: the factories return new empty objects, and map returns true without
 * touching serverData or busData.
 */
package cn.norvavio.yun.meeting.common.bean.mapper

import cn.norvavio.yun.meeting.common.bean.bus.MeetingFileBusExternal

abstract class MeetingFileDataMapperExternal<S> :
    NotifyDataMapperExternal<S, MeetingFileBusExternal, MeetingFileBusExternal.MeetingFile>() {

    override fun map(serverData: S, busData: MeetingFileBusExternal.MeetingFile): Boolean {
        return true;
    }

    override fun createBusData(): MeetingFileBusExternal.MeetingFile {
        return MeetingFileBusExternal.MeetingFile()
    }

    override fun createNotifyData(): MeetingFileBusExternal {
        return MeetingFileBusExternal()
    }
}
