/*
 * Template for mappers: mapper() fills busData, or a new object from createBusData() when busData
 * is null, through map() and returns it, ignoring map's Boolean.
 */
package cn.norvavio.yun.meeting.common.bean.mapper

abstract class DataMapperBase<S, B> : IMapper<S, B> {

    override fun mapper(serverData: S, busData: B?): B {
        val result: B = busData ?: createBusData()
        map(serverData, result)
        return result
    }

    /**
     * 数据转换
     */
    abstract fun map(serverData: S, busData: B): Boolean

    /**
     * 子类可复写，提供业务数据对象
     */
    abstract fun createBusData(): B
}
