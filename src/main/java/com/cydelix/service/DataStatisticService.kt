/*
 * Wraps the SDK's data statistic manager as a service that pushes a network status snapshot to
 * registered listeners. Callers register a DataStatisticServiceCallBack and then call
 * queryNetworkStatisticInfo. That call reads network quality, network type and online state
 * synchronously, converts the two enums to integers and hands one result object to every
 * registered callback. release shuts down the base service before the manager.
 */
package com.cydelix.service

import com.cydelix.meeting.wifi.NetworkStatisticInfoResult
import com.cydelix.sdk.manager.DataStatisticManager
import com.cydelix.sdk.manager.TangService
import com.cydelix.service.base.IDataStatisticService
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 流量统计服务
 */
class DataStatisticService : IDataStatisticService() {
    /**
     * Resolved from the TangService singleton on first access, then kept for this service's
     * lifetime.
     */
    private val dataStatisticManager: DataStatisticManager by lazy {
        TangService.getInstance().dataStatisticManager
    }

    /**
     * A copy-on-write list lets callbacks be added or removed while queryNetworkStatisticInfo is
     * iterating, because the loop walks a snapshot.
     */
    private val dataStatisticServiceCallBackList =
        CopyOnWriteArrayList<DataStatisticServiceCallBack>()


    /**
     * The contains check keeps each callback, compared by equals, registered at most once.
     */
    override fun addDataStatisticServiceCallBack(callback: DataStatisticServiceCallBack) {
        if (!dataStatisticServiceCallBackList.contains(callback)) {
            dataStatisticServiceCallBackList.add(callback)
        }
    }


    override fun removeDataStatisticServiceCallback(callback: DataStatisticServiceCallBack) {
        if (dataStatisticServiceCallBackList.contains(callback)) {
            dataStatisticServiceCallBackList.remove(callback)
        }
    }

    override fun queryNetworkStatisticInfo() {
        val statisticInfo = dataStatisticManager.QueryNetworkStatisticInfo()
        // Quality and type are stored as their swigValue integers rather than enum objects.
        val networkStatisticInfoResult = NetworkStatisticInfoResult(
            statisticInfo.get_eNetworkQuality().swigValue(),
            statisticInfo.get_eNetworkType().swigValue(),
            statisticInfo.get_isOnline()
        )
        // Callbacks run in registration order on the thread that called queryNetworkStatisticInfo.
        // With no callbacks registered, the query still runs and its result is discarded.
        for (callBack in dataStatisticServiceCallBackList) {
            callBack.onQueryNetworkStatisticInfo(networkStatisticInfoResult)
        }
    }

    interface DataStatisticServiceCallBack {
        fun onQueryNetworkStatisticInfo(result: NetworkStatisticInfoResult?)
    }

    override fun release() {
        super.release()
        dataStatisticManager.releaseOnQuit()
    }
}
