/*
 * Declares the statistics contract: callers add or remove DataStatisticServiceCallBack listeners
 * and call queryNetworkStatisticInfo. Because that method returns no value, the signature gives
 * callers no direct result.
 */
package com.cydelix.service.base

import com.cydelix.service.DataStatisticService

/**
 * 统计
 *
 */
abstract class IDataStatisticService : BaseService() {


    /**
     * 添加监听
     *
     * @param callback
     */
    abstract fun addDataStatisticServiceCallBack(callback: DataStatisticService.DataStatisticServiceCallBack)
    /**
     * 移除监听
     *
     * @param callback
     */
    abstract fun removeDataStatisticServiceCallback(callback: DataStatisticService.DataStatisticServiceCallBack)


    abstract fun  queryNetworkStatisticInfo()

}
