/*
 * Record-info mapper whose factories return new, empty YunRecordInfoBus objects. Its map copies
 * nothing from the server data and always reports success.
 */
package cn.norvavio.yun.meeting.common.bean.mapper

import cn.norvavio.yun.meeting.common.bean.bus.YunRecordInfoBus

open class YunRecordMapper<S>: NotifyDataMapper<S, YunRecordInfoBus, YunRecordInfoBus.YunRecordInfo>() {
    override fun createNotifyData(): YunRecordInfoBus {
        return YunRecordInfoBus()
    }

    override fun createBusData(): YunRecordInfoBus.YunRecordInfo {
        return YunRecordInfoBus.YunRecordInfo()
    }

    override fun map(serverData: S, busData: YunRecordInfoBus.YunRecordInfo): Boolean {
        return true
    }
}
