/*
 * Binds NotifyDataMapper to the duration-balance types: createNotifyData and createBusData return
 * new DurationBalanceBus objects, and map leaves busData unchanged and returns true.
 */
package cn.norvavio.yun.meeting.common.bean.mapper

import cn.norvavio.yun.meeting.common.bean.bus.DurationBalanceBus

open class DurationBalanceMapper<S> : NotifyDataMapper<S, DurationBalanceBus, DurationBalanceBus.Data>() {

    override fun map(serverData: S, busData: DurationBalanceBus.Data): Boolean {
        return true
    }

    override fun createBusData(): DurationBalanceBus.Data {
        return DurationBalanceBus.Data();
    }

    override fun createNotifyData(): DurationBalanceBus {
        return DurationBalanceBus()
    }
}
